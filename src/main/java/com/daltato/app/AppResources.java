package com.daltato.app;

import com.daltato.R;

/**
 * The app's resources under the names its code reads them by; each member is aapt's R.
 */
public final class AppResources {
  private AppResources() {}

  public static final class layout {
    public static final int login = R.layout.login;
  }

  public static final class id {
    public static final int username = R.id.username;
    public static final int password = R.id.password;
    public static final int login_button = R.id.login_button;
    public static final int skip_button = R.id.skip_button;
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
    public static final int CENTER_MARKER = R.drawable.center_marker;
  }
}
