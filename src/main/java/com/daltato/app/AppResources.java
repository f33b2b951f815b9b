package com.daltato.app;

import com.daltato.R;

/**
 * The app's resources under the names its code reads them by; each member is aapt's R.
 */
public final class AppResources {
  private AppResources() {}

  public static final class layout {
  }

  public static final class id {
  }

  public static final class string {
  }

  public static final class xml {
  }

  public static final class NotificationLayout {
  }

  public static final class NotificationIds {
  }

  public static final class Menus {
  }

  public static final class Drawables {
  }
}
