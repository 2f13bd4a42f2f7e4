package com.selrifen.v5;

/**
 * String resource IDs, type byte 0x06. Like the other R classes, these values are inlined into
 * callers at compile time. Renumbering one without rebuilding dependent code leaves stale IDs
 * behind. Resources.getString then either returns the wrong text or throws
 * Resources.NotFoundException when no string has that ID.
 */
public final class R$string {

  /**
   * Worked layout of an ID: 0x7f060000 is package 0x7f, type 0x06, entry index 0, the first string
   * entry.
   */
  public final static int abc_action_bar_home_description = 0x7f060000;
  public final static int abc_action_bar_home_description_format = 0x7f060001;
  public final static int abc_action_bar_home_subtitle_description_format = 0x7f060002;
  public final static int abc_action_bar_up_description = 0x7f060003;
  public final static int abc_action_menu_overflow_description = 0x7f060004;
  public final static int abc_action_mode_done = 0x7f060005;
  public final static int abc_activity_chooser_view_see_all = 0x7f060006;
  public final static int abc_activitychooserview_choose_application = 0x7f060007;
  public final static int abc_capital_off = 0x7f060008;
  public final static int abc_capital_on = 0x7f060009;
  public final static int abc_search_hint = 0x7f06000a;
  public final static int abc_searchview_description_clear = 0x7f06000b;
  public final static int abc_searchview_description_query = 0x7f06000c;
  public final static int abc_searchview_description_search = 0x7f06000d;
  public final static int abc_searchview_description_submit = 0x7f06000e;
  public final static int abc_searchview_description_voice = 0x7f06000f;
  public final static int abc_shareactionprovider_share_with = 0x7f060010;
  public final static int abc_shareactionprovider_share_with_application = 0x7f060011;
  public final static int abc_toolbar_collapse_description = 0x7f060012;
  public final static int status_bar_notification_info_overflow = 0x7f060013;
  public final static int appbar_scrolling_view_behavior = 0x7f060014;
  public final static int character_counter_pattern = 0x7f060015;
  public final static int common_google_play_services_unknown_issue = 0x7f060016;
  /**
   * These library_ names sit in a run of consecutive entries, 0x17 through 0x20. Each is a
   * separate ID even though they share a prefix, so adding or dropping one in this block must not
   * shift the others' numbers.
   */
  public final static int define_EncryptedPreferences = 0x7f060017;
  public final static int library_EncryptedPreferences_author = 0x7f060018;
  public final static int library_EncryptedPreferences_authorWebsite = 0x7f060019;
  public final static int library_EncryptedPreferences_libraryName = 0x7f06001a;
  public final static int library_EncryptedPreferences_libraryDescription = 0x7f06001b;
  public final static int library_EncryptedPreferences_libraryVersion = 0x7f06001c;
  public final static int library_EncryptedPreferences_libraryWebsite = 0x7f06001d;
  public final static int library_EncryptedPreferences_licenseId = 0x7f06001e;
  public final static int library_EncryptedPreferences_isOpenSource = 0x7f06001f;
  public final static int library_EncryptedPreferences_repositoryLink = 0x7f060020;
  public final static int default_web_client_id = 0x7f060021;
  public final static int gcm_defaultSenderId = 0x7f060023;
  /**
   * Entry 0x22 is listed after 0x23. Lookup is by value, so this ordering is harmless, but both
   * values must stay distinct.
   */
  public final static int firebase_database_url = 0x7f060022;
  public final static int google_api_key = 0x7f060024;
  public final static int google_app_id = 0x7f060025;
  public final static int google_crash_reporting_api_key = 0x7f060026;
  public final static int google_storage_bucket = 0x7f060027;
  public final static int messenger_send_button_text = 0x7f060028;
  /**
   * From here the entries jump around, for example 0x56, 0x43, 0x57 and 0x63. Names sharing a
   * prefix do not share a contiguous range of entry numbers, so no code may compute one ID from
   * another by adding an offset.
   */
  public final static int cancel = 0x7f060056;
  public final static int accept = 0x7f060043;
  public final static int ok = 0x7f060057;
  public final static int error = 0x7f060063;
  public final static int empty = 0x7f060076;
  public final static int bs_more = 0x7f060074;
  public final static int loading = 0x7f060075;
  public final static int com_gamota_close_payment = 0x7f060073;
  public final static int com_gamota_news = 0x7f060072;
  public final static int hello_blank_fragment = 0x7f060071;
  public final static int email_invalid = 0x7f06005f;
  public final static int username_characters = 0x7f06005e;
  public final static int password_characters = 0x7f060060;
  public final static int email_empty = 0x7f060061;
  public final static int password_contain_white_space = 0x7f060062;
  /**
   * The float_ entries run 0x65 to 0x6b but are not listed in that order. Each name maps only to
   * its own value.
   */
  public final static int float_Gxu = 0x7f060067;
  public final static int float_payment = 0x7f060066;
  public final static int float_error = 0x7f060065;
  public final static int float_news = 0x7f060068;
  public final static int float_game = 0x7f060069;
  public final static int float_info = 0x7f06006a;
  public final static int float_logout = 0x7f06006b;
  public final static int in_app_support = 0x7f060064;
  public final static int dont_show_again = 0x7f060055;
  public final static int com_gamota_alert_title = 0x7f06005a;
  public final static int com_gamota_401_logout_message = 0x7f060058;
  public final static int guild_show_sdk_button_again = 0x7f060054;
  public final static int com_gamota_tab_user_info = 0x7f06005b;
  public final static int com_gamota_change_pass = 0x7f060049;
  public final static int com_gamota_network_error = 0x7f060046;
  public final static int com_gamota_account = 0x7f060044;
  public final static int com_gamota_update = 0x7f060048;
  public final static int com_gamota_cancel = 0x7f06004b;
  public final static int com_gamota_phone = 0x7f060047;
  public final static int com_gamota_tab_user_recharge = 0x7f06005c;
  public final static int com_gamota_tab_user_top_up = 0x7f06005d;
  public final static int com_gamota_invite = 0x7f06004a;
  public final static int com_gamota_pay = 0x7f060042;
  public final static int com_gamota_giftcode = 0x7f060045;
  public final static int com_gamota_chat = 0x7f060039;
  public final static int com_gamota_fb_group = 0x7f06003a;
  public final static int com_gamota_website = 0x7f06003b;
  public final static int com_gamota_fan_page = 0x7f060038;
  public final static int com_gamota_update_phone = 0x7f060037;
  public final static int com_gamota_call = 0x7f060036;
  public final static int com_gamota_email = 0x7f060035;
  public final static int com_gamota_username_register = 0x7f060034;
  public final static int com_gamota_support = 0x7f060032;
  public final static int com_gamota_login_google = 0x7f060031;
  public final static int com_gamota_login_facebook = 0x7f060030;
  public final static int com_gamota_login_facebook_port = 0x7f06003c;
  public final static int com_gamota_play_now = 0x7f06002f;
  public final static int com_gamota_password = 0x7f06002e;
  public final static int com_gamota_ga = 0x7f06002d;
  public final static int com_gamota_logout = 0x7f06002a;
  public final static int com_gamota_login = 0x7f060029;
  public final static int com_gamota_register = 0x7f06002b;
  public final static int com_gamota_username = 0x7f06002c;
  /**
   * This block covers entries 0x77 through 0x8d in mixed order. Any entry that is renumbered must
   * still fall under type byte 0x06, or it will no longer resolve as a string.
   */
  public final static int com_facebook_smart_device_instructions = 0x7f060089;
  public final static int com_facebook_smart_device_instructions_or = 0x7f06008a;
  public final static int com_facebook_loginview_log_in_button_long = 0x7f06007b;
  public final static int com_facebook_like_button_not_liked = 0x7f060077;
  public final static int com_facebook_like_button_liked = 0x7f060078;
  public final static int com_facebook_loginview_log_in_button = 0x7f06007a;
  public final static int com_facebook_loginview_log_out_button = 0x7f060079;
  public final static int com_facebook_loginview_cancel_action = 0x7f060080;
  public final static int com_facebook_loginview_log_out_action = 0x7f06007f;
  public final static int com_facebook_loginview_logged_in_as = 0x7f06007d;
  public final static int com_facebook_loginview_logged_in_using_facebook = 0x7f06007e;
  public final static int com_facebook_loginview_log_in_button_continue = 0x7f06007c;
  public final static int com_facebook_internet_permission_error_message = 0x7f060083;
  public final static int com_facebook_internet_permission_error_title = 0x7f060082;
  public final static int com_facebook_loading = 0x7f060081;
  public final static int com_facebook_image_download_unknown_error = 0x7f060085;
  public final static int com_facebook_share_button_text = 0x7f060086;
  public final static int com_facebook_send_button_text = 0x7f060087;
  public final static int com_facebook_tooltip_default = 0x7f060084;
  public final static int com_facebook_device_auth_instructions = 0x7f060088;
  public final static int com_facebook_smart_login_confirmation_title = 0x7f06008b;
  public final static int com_facebook_smart_login_confirmation_continue_as = 0x7f06008c;
  public final static int com_facebook_smart_login_confirmation_cancel = 0x7f06008d;
  public final static int com_gamota_choose_google_account = 0x7f060041;
  public final static int com_gamota_login_facebook_canceled = 0x7f060040;
  public final static int com_gamota_error = 0x7f06003f;
  public final static int com_gamota_login_google_port = 0x7f06003d;
  public final static int com_gamota_forgot = 0x7f060033;
  public final static int com_gamota_update_info_first = 0x7f06004c;
  public final static int com_gamota_close = 0x7f060053;
  public final static int com_gamota_setup_username_notice = 0x7f060050;
  public final static int com_gamota_username_empty = 0x7f06004f;
  public final static int com_gamota_email_empty = 0x7f06004e;
  public final static int com_gamota_password_empty = 0x7f06004d;
  public final static int com_gamota_logout_confirm_yes = 0x7f06006e;
  public final static int com_gamota_logout_confirm = 0x7f06006d;
  public final static int com_gamota_logout_confirm_cancel = 0x7f06006f;
  public final static int com_gamota_logout_message = 0x7f060059;
  public final static int com_gamota_current_pass = 0x7f060051;
  public final static int com_gamota_new_pass = 0x7f060052;
  public final static int com_gamota_warning_play_game = 0x7f06006c;
  public final static int com_gamota_title_alert_webview = 0x7f060070;
  /**
   * The last entry listed is 0x3e, not the highest value. Do not assume the final line in this
   * class holds the largest ID when picking a number for a new string.
   */
  public final static int no_network_connection = 0x7f06003e;
}
