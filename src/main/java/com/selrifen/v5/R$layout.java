package com.selrifen.v5;

/**
 * Compile-time constants naming layout resources. Java copies each value into every class that
 * reads it when that class is compiled, so a changed number here does not reach code that has not
 * been recompiled. That code keeps asking for the old ID and may get a different layout or a
 * Resources.NotFoundException. Every value must match the resource table packaged with the app.
 */
public final class R$layout {

  /**
   * Each ID packs three fields as 0xPPTTEEEE: package byte 0x7f, type byte 0x03 (shared by every
   * layout here), then a 16-bit entry index. For example, 0x7f030024 below is package 0x7f, type
   * 0x03, entry 0x0024 (36).
   */
  public final static int abc_action_bar_title_item = 0x7f030000;
  public final static int abc_action_bar_up_container = 0x7f030001;
  public final static int abc_action_bar_view_list_nav_layout = 0x7f030002;
  public final static int abc_action_menu_item_layout = 0x7f030003;
  public final static int abc_action_menu_layout = 0x7f030004;
  public final static int abc_action_mode_bar = 0x7f030005;
  public final static int abc_action_mode_close_item_material = 0x7f030006;
  public final static int abc_activity_chooser_view = 0x7f030007;
  public final static int abc_activity_chooser_view_list_item = 0x7f030008;
  public final static int abc_alert_dialog_button_bar_material = 0x7f030009;
  public final static int abc_alert_dialog_material = 0x7f03000a;
  public final static int abc_dialog_title_material = 0x7f03000b;
  public final static int abc_expanded_menu_layout = 0x7f03000c;
  public final static int abc_list_menu_item_checkbox = 0x7f03000d;
  public final static int abc_list_menu_item_icon = 0x7f03000e;
  public final static int abc_list_menu_item_layout = 0x7f03000f;
  public final static int abc_list_menu_item_radio = 0x7f030010;
  public final static int abc_popup_menu_item_layout = 0x7f030011;
  public final static int abc_screen_content_include = 0x7f030012;
  public final static int abc_screen_simple = 0x7f030013;
  public final static int abc_screen_simple_overlay_action_mode = 0x7f030014;
  public final static int abc_screen_toolbar = 0x7f030015;
  public final static int abc_search_dropdown_item_icons_2line = 0x7f030016;
  public final static int abc_search_view = 0x7f030017;
  public final static int abc_select_dialog_material = 0x7f030018;
  /**
   * Values are not contiguous with the entries just above; the next ones start at 0x7f030023.
   * Lookup goes by value alone, so a name must never be renumbered to close a gap.
   */
  public final static int com_gamota_activity_browser = 0x7f030023;
  public final static int com_gamota_activity_main = 0x7f030024;
  public final static int com_gamota_appbar_browser = 0x7f030025;
  public final static int com_gamota_btn_account = 0x7f030026;
  public final static int com_gamota_btn_fb = 0x7f030027;
  public final static int com_gamota_btn_giftcode = 0x7f030028;
  public final static int com_gamota_btn_news = 0x7f030029;
  public final static int com_gamota_btn_pay = 0x7f03002a;
  public final static int com_gamota_btn_support = 0x7f03002b;
  public final static int com_gamota_content_browser = 0x7f03002c;
  public final static int com_gamota_fragment_entry = 0x7f03002f;
  public final static int com_gamota_fragment_register = 0x7f030032;
  public final static int com_gamota_fragment_user_profile = 0x7f030035;
  public final static int com_gamota_layout_change_pass = 0x7f030036;
  public final static int com_gamota_satellite_menu = 0x7f030037;
  public final static int design_layout_snackbar = 0x7f030039;
  public final static int design_layout_snackbar_include = 0x7f03003a;
  public final static int design_layout_tab_icon = 0x7f03003b;
  public final static int design_layout_tab_text = 0x7f03003c;
  public final static int design_menu_item_action_area = 0x7f03003d;
  public final static int design_navigation_item = 0x7f03003e;
  public final static int design_navigation_item_header = 0x7f03003f;
  public final static int design_navigation_item_separator = 0x7f030040;
  public final static int design_navigation_item_subheader = 0x7f030041;
  public final static int design_navigation_menu = 0x7f030042;
  public final static int design_navigation_menu_item = 0x7f030043;
  public final static int funtion_button = 0x7f030047;
  public final static int md_stub_actionbuttons = 0x7f030057;
  public final static int md_stub_progress = 0x7f030058;
  public final static int md_stub_progress_indeterminate = 0x7f030059;
  public final static int md_stub_progress_indeterminate_horizontal = 0x7f03005a;
  public final static int md_stub_titleframe = 0x7f03005b;
  public final static int md_stub_titleframe_lesspadding = 0x7f03005c;
  public final static int messenger_button_send_blue_large = 0x7f03005d;
  public final static int messenger_button_send_blue_round = 0x7f03005e;
  public final static int messenger_button_send_blue_small = 0x7f03005f;
  public final static int messenger_button_send_white_large = 0x7f030060;
  public final static int messenger_button_send_white_round = 0x7f030061;
  public final static int messenger_button_send_white_small = 0x7f030062;
  public final static int notification_media_action = 0x7f030063;
  public final static int notification_media_cancel_action = 0x7f030064;
  public final static int notification_template_big_media = 0x7f030065;
  public final static int notification_template_big_media_narrow = 0x7f030066;
  public final static int notification_template_lines = 0x7f030067;
  public final static int notification_template_media = 0x7f030068;
  public final static int notification_template_part_chronometer = 0x7f030069;
  public final static int notification_template_part_time = 0x7f03006a;
  public final static int select_dialog_item_material = 0x7f03006d;
  public final static int select_dialog_multichoice_material = 0x7f03006e;
  public final static int select_dialog_singlechoice_material = 0x7f03006f;
  public final static int support_simple_spinner_dropdown_item = 0x7f030070;
  /**
   * From here the listing restarts at 0x7f030019 and stays out of numeric order. Position in this
   * file carries no meaning; only the number matters. Two names given the same value would inflate
   * the same layout.
   */
  public final static int bottom_sheet_dialog = 0x7f030019;
  public final static int bs_grid_entry = 0x7f03001a;
  public final static int bs_header = 0x7f03001b;
  public final static int bs_list_divider = 0x7f03001c;
  public final static int bs_list_entry = 0x7f03001d;
  public final static int com_facebook_activity_layout = 0x7f03001e;
  public final static int com_facebook_device_auth_dialog_fragment = 0x7f03001f;
  public final static int com_facebook_login_fragment = 0x7f030020;
  public final static int com_facebook_smart_device_dialog_fragment = 0x7f030021;
  public final static int com_facebook_tooltip_bubble = 0x7f030022;
  public final static int com_gamota_fragment_alert = 0x7f03002d;
  public final static int com_gamota_fragment_alert_webview = 0x7f03002e;
  public final static int com_gamota_fragment_google_payment = 0x7f030030;
  public final static int com_gamota_fragment_login = 0x7f030031;
  public final static int com_gamota_fragment_user_about = 0x7f030033;
  public final static int com_gamota_fragment_user_info = 0x7f030034;
  public final static int custom_drawer_item = 0x7f030038;
  public final static int expandable_item_button = 0x7f030044;
  public final static int expandable_item_image_button = 0x7f030045;
  public final static int float_menu_item = 0x7f030046;
  public final static int layout_function_buttons = 0x7f030048;
  public final static int login_google_web = 0x7f030049;
  public final static int md_dialog_basic = 0x7f03004a;
  public final static int md_dialog_basic_check = 0x7f03004b;
  public final static int md_dialog_custom = 0x7f03004c;
  public final static int md_dialog_input = 0x7f03004d;
  public final static int md_dialog_input_check = 0x7f03004e;
  public final static int md_dialog_list = 0x7f03004f;
  public final static int md_dialog_list_check = 0x7f030050;
  public final static int md_dialog_progress = 0x7f030051;
  public final static int md_dialog_progress_indeterminate = 0x7f030052;
  public final static int md_dialog_progress_indeterminate_horizontal = 0x7f030053;
  public final static int md_listitem = 0x7f030054;
  public final static int md_listitem_multichoice = 0x7f030055;
  public final static int md_listitem_singlechoice = 0x7f030056;
  /**
   * Because these are final static ints they may appear as switch case labels. Making any of them
   * non-final would break those switches at compile time.
   */
  public final static int package_item = 0x7f03006b;
}
