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
    public static final int upload_notification = R.layout.upload_notification;
    public static final int FILE_ROW = R.layout.file_row;
    public static final int LIST_ROW = R.layout.list_row;
    public static final int TABS_LAYOUT = R.layout.tabs_layout;
  }

  public static final class NotificationIds {
    public static final int notification_icon = R.id.notification_icon;
    public static final int notification_title = R.id.notification_title;
    public static final int notification_bytes = R.id.notification_bytes;
    public static final int notification_percent = R.id.notification_percent;
    public static final int notification_progress = R.id.notification_progress;
    public static final int MENU_REFRESH = R.id.menu_refresh;
    public static final int NAME_VIEW = R.id.name_view;
    public static final int TYPE_VIEW = R.id.type_view;
    public static final int SIZE_VIEW = R.id.size_view;
    public static final int DATE_VIEW = R.id.date_view;
    public static final int TITLE_VIEW = R.id.title_view;
    public static final int STATUS_VIEW = R.id.status_view;
    public static final int PROGRESS_VIEW = R.id.progress_view;
  }

  public static final class Menus {
    public static final int DATA_UPLOAD_MENU = R.menu.data_upload_menu;
  }

  public static final class Drawables {
    public static final int CENTER_MARKER = R.drawable.center_marker;
    public static final int ICON_SAVED = R.drawable.icon_saved;
    public static final int ICON_ALL = R.drawable.icon_all;
  }
}
