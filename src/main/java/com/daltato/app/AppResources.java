/*
 * Maps the names the app's code uses onto generated R resource ids, grouped by resource kind in
 * nested static classes; IndoorMapActivity, for one, reads its menu and item ids from here. Some
 * groups mix kinds: NotificationLayout also holds list and tab layouts, and NotificationIds also
 * holds a menu id and list-row view ids.
 */
package com.daltato.app;

import com.daltato.R;

/**
 * The app's resources under the names its code reads them by; each member is aapt's R.
 */
public final class AppResources {
  /**
   * No instances are made; only the nested static fields are read.
   */
  private AppResources() {}

  /**
   * Layout ids, each the R.layout entry of the same name.
   */
  public static final class layout {
    public static final int login = R.layout.login;
    public static final int loading = R.layout.loading;
    public static final int loading_item = R.layout.loading_item;
    public static final int list_item = R.layout.list_item;
    public static final int localizer_listener_preference = R.layout.localizer_listener_preference;
  }

  /**
   * View and menu-item ids; the menu_ ones are the items that
   * IndoorMapActivity.onOptionsItemSelected compares against.
   */
  public static final class id {
    public static final int username = R.id.username;
    public static final int password = R.id.password;
    public static final int login_button = R.id.login_button;
    public static final int skip_button = R.id.skip_button;
    public static final int loading_title = R.id.loading_title;
    public static final int load_list = R.id.load_list;
    public static final int stream_progress = R.id.stream_progress;
    public static final int task_progress = R.id.task_progress;
    public static final int heading = R.id.heading;
    public static final int name = R.id.name;
    public static final int position = R.id.position;
    public static final int time = R.id.time;
    public static final int value = R.id.value;
    public static final int menu_select_location = R.id.menu_select_location;
    public static final int menu_log_in = R.id.menu_log_in;
    public static final int menu_uploads = R.id.menu_uploads;
    public static final int menu_localizer_service = R.id.menu_localizer_service;
    public static final int menu_record_data_run = R.id.menu_record_data_run;
  }

  public static final class string {
    public static final int about_build = R.string.about_build;
  }

  public static final class xml {
    public static final int localizer_preferences = R.xml.localizer_preferences;
  }

  /**
   * Layout ids: upload_notification keeps its R name, and the other three are upper-case aliases
   * of file_row, list_row and tabs_layout.
   */
  public static final class NotificationLayout {
    public static final int upload_notification = R.layout.upload_notification;
    public static final int FILE_ROW = R.layout.file_row;
    public static final int LIST_ROW = R.layout.list_row;
    public static final int TABS_LAYOUT = R.layout.tabs_layout;
  }

  /**
   * View and menu ids: the notification_ ones keep their R names, and the rest are upper-case
   * aliases, such as MENU_REFRESH for menu_refresh.
   */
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

  /**
   * Menu resource ids; MAP_MENU is the menu that IndoorMapActivity inflates.
   */
  public static final class Menus {
    public static final int DATA_UPLOAD_MENU = R.menu.data_upload_menu;
    public static final int MAP_MENU = R.menu.map_menu;
  }

  /**
   * Drawable resource ids, upper-case aliases of the R.drawable names.
   */
  public static final class Drawables {
    public static final int CENTER_MARKER = R.drawable.center_marker;
    public static final int ICON_SAVED = R.drawable.icon_saved;
    public static final int ICON_ALL = R.drawable.icon_all;
  }
}
