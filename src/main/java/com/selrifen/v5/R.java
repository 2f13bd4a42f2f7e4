package com.selrifen.v5;

/**
 * The SDK's resource numbers; each nested class is one resource type.
 */
public final class R {

    /**
     * Each field is an Android resource ID that names a view or an id-typed attribute value, as passed
     * to findViewById or set as a view's id. A static final int is copied into every class that reads
     * it when that class is compiled. If a number changes here and those classes are not recompiled,
     * they keep looking up the old number. A number must also match the resource table built with it,
     * or a lookup finds nothing or the wrong view.
     */
    public static final class id
    {
        /**
         * Android packs a resource ID as 0xPPTTEEEE: package, type, entry. For example, 2131492965 is
         * 0x7F0C0065, which is package 0x7F, type 0x0C, entry 0x65. Every field in this class has the
         * 0x7F0C prefix, so only the low 16 bits tell two ids apart.
         */
        public static final int alertTitle = 2131492965;
        public static final int alertWebView = 2131493032;
        public static final int action0 = 2131493116;
        public static final int action_bar = 2131492982;
        /**
         * 2131492864 is 0x7F0C0000, entry 0, the lowest value in the class. The highest is
         * navigation_item_user at 2131493159, which is 0x7F0C0127, entry 295. Here 282 fields share
         * those 296 entries, and they are not listed in value order. So neither a field's position nor
         * the field count gives the next unused number.
         */
        public static final int action_bar_activity_content = 2131492864;
        public static final int action_bar_container = 2131492981;
        public static final int action_bar_root = 2131492977;
        public static final int action_bar_spinner = 2131492865;
        public static final int action_bar_subtitle = 2131492951;
        public static final int action_bar_title = 2131492950;
        public static final int action_context_bar = 2131492983;
        public static final int action_divider = 2131493120;
        public static final int action_menu_divider = 2131492866;
        public static final int action_menu_presenter = 2131492867;
        public static final int action_mode_bar = 2131492979;
        public static final int action_mode_bar_stub = 2131492978;
        public static final int action_mode_close_button = 2131492952;
        public static final int activity_chooser_view_content = 2131492953;
        public static final int add = 2131492937;
        public static final int always = 2131492901;
        public static final int automatic = 2131492938;
        public static final int beginning = 2131492898;
        public static final int bottom = 2131492914;
        public static final int bottom_sheet_title = 2131492882;
        public static final int bottom_sheet_title_image = 2131492881;
        public static final int box_count = 2131492946;
        public static final int browser_menu_close = 2131493143;
        public static final int bs_list_image = 2131492879;
        public static final int bs_list_title = 2131492880;
        public static final int bs_main = 2131492997;
        public static final int bs_more = 2131492878;
        public static final int dialogButton = 2131493028;
        public static final int dialogButtonCancel = 2131493030;
        public static final int dialogButtonOK = 2131493029;
        public static final int btnTabInfo = 2131493067;
        public static final int btnTabTopUp = 2131493066;
        public static final int button = 2131492947;
        public static final int buttonPanel = 2131492960;
        public static final int cancel_action = 2131493117;
        public static final int cancel_button = 2131493005;
        public static final int center = 2131492915;
        public static final int center_horizontal = 2131492916;
        public static final int center_vertical = 2131492917;
        public static final int checkbox = 2131492974;
        public static final int chronometer = 2131493123;
        public static final int circular = 2131492934;
        public static final int clip_horizontal = 2131492923;
        public static final int clip_vertical = 2131492924;
        public static final int collapseActionView = 2131492902;
        /**
         * Ids with a library-style prefix share one numbering with the rest. These com_facebook_
         * values fall between 2131493001 and 2131493013, interleaved with ids such as progress_bar
         * (2131493003), so a prefix does not mark a reserved range.
         */
        public static final int com_facebook_body_frame = 2131493009;
        public static final int com_facebook_button_xout = 2131493011;
        public static final int com_facebook_device_auth_instructions = 2131493004;
        public static final int com_facebook_fragment_container = 2131493001;
        public static final int com_facebook_login_activity_progress_bar = 2131493006;
        public static final int com_facebook_smart_instructions_0 = 2131493007;
        public static final int com_facebook_smart_instructions_or = 2131493008;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131493013;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131493012;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131493010;
        public static final int com_gamota_action_call = 2131493144;
        public static final int com_gamota_action_email = 2131493149;
        public static final int com_gamota_action_fan_page = 2131493147;
        public static final int com_gamota_action_fbgroup = 2131493146;
        public static final int com_gamota_action_forgot = 2131493150;
        public static final int com_gamota_action_messager = 2131493148;
        public static final int com_gamota_action_update_phone = 2131493151;
        public static final int com_gamota_action_website = 2131493145;
        public static final int com_gamota_btnClose = 2131493031;
        public static final int com_gamota_btnLogin = 2131493042;
        public static final int com_gamota_btnPlay = 2131493043;
        public static final int com_gamota_btn_appota_vi = 2131493049;
        public static final int com_gamota_btn_change_pass = 2131493074;
        public static final int com_gamota_btn_close = 2131493038;
        public static final int com_gamota_btn_fb = 2131493044;
        public static final int com_gamota_btn_gg = 2131493046;
        public static final int com_gamota_btn_help = 2131493037;
        public static final int com_gamota_btn_invite = 2131493061;
        public static final int com_gamota_btn_register = 2131493058;
        public static final int com_gamota_btn_support = 2131493048;
        public static final int com_gamota_btn_update = 2131493073;
        public static final int com_gamota_container = 2131493016;
        public static final int com_gamota_editEmail = 2131493071;
        public static final int com_gamota_editLoginName = 2131493040;
        public static final int com_gamota_editPassword = 2131493041;
        public static final int com_gamota_editPhone = 2131493072;
        public static final int com_gamota_editUserName = 2131493069;
        public static final int com_gamota_edit_email = 2131493057;
        public static final int com_gamota_edit_new_pass = 2131493078;
        public static final int com_gamota_edit_old_pass = 2131493077;
        public static final int com_gamota_edit_password = 2131493070;
        public static final int com_gamota_edit_username = 2131493056;
        public static final int com_gamota_layout_gg = 2131493045;
        public static final int com_gamota_line_edit_password = 2131493075;
        public static final int com_gamota_logo = 2131493033;
        public static final int com_gamota_logo_age18 = 2131493054;
        public static final int com_gamota_logout = 2131493076;
        public static final int com_gamota_pager = 2131493035;
        public static final int com_gamota_tabs = 2131493034;
        public static final int com_gamota_tv_gg = 2131493047;
        public static final int confirmation_code = 2131493002;
        public static final int contentPanel = 2131492966;
        public static final int custom = 2131492972;
        public static final int customPanel = 2131492971;
        public static final int decor_content_parent = 2131492980;
        public static final int default_activity_button = 2131492956;
        public static final int design_menu_item_action_area = 2131493091;
        public static final int design_menu_item_action_area_stub = 2131493090;
        public static final int design_menu_item_text = 2131493089;
        public static final int design_navigation_view = 2131493088;
        public static final int disableHome = 2131492886;
        public static final int display_always = 2131492939;
        public static final int dynamic = 2131492936;
        public static final int edit_query = 2131492984;
        public static final int end = 2131492899;
        public static final int end_padder = 2131493126;
        public static final int enterAlways = 2131492907;
        public static final int enterAlwaysCollapsed = 2131492908;
        public static final int exitUntilCollapsed = 2131492909;
        public static final int expand_activities_button = 2131492954;
        public static final int expanded_menu = 2131492973;
        public static final int fill = 2131492925;
        public static final int fill_horizontal = 2131492926;
        public static final int fill_vertical = 2131492918;
        public static final int fixed = 2131492928;
        public static final int frTabVertical = 2131493064;
        public static final int header = 2131493000;
        public static final int headerlayout = 2131492999;
        public static final int home = 2131492868;
        public static final int homeAsUp = 2131492887;
        public static final int horizontal = 2131492935;
        public static final int icon = 2131492958;
        public static final int ifRoom = 2131492903;
        public static final int image = 2131492955;
        public static final int info = 2131493082;
        public static final int inline = 2131492949;
        public static final int itemLayout = 2131493081;
        public static final int item_touch_helper_previous_elevation = 2131492874;
        public static final int ivItem = 2131493093;
        public static final int large = 2131492941;
        public static final int left = 2131492919;
        public static final int left_bottom = 2131492930;
        public static final int left_drawer = 2131493015;
        public static final int left_top = 2131492931;
        public static final int line1 = 2131493121;
        public static final int line3 = 2131493125;
        public static final int listMode = 2131492883;
        public static final int list_item = 2131492957;
        public static final int lnTabVertical = 2131493065;
        public static final int lnTabWrap = 2131493063;
        public static final int ln_com_gamota_language = 2131493050;
        public static final int ln_com_gamota_logo_age18 = 2131493053;
        public static final int md_buttonDefaultNegative = 2131493110;
        public static final int md_buttonDefaultNeutral = 2131493109;
        public static final int md_buttonDefaultPositive = 2131493111;
        public static final int md_content = 2131493100;
        public static final int md_contentListViewFrame = 2131493105;
        public static final int md_contentRecyclerView = 2131493106;
        public static final int md_contentScrollView = 2131493099;
        public static final int md_control = 2131493108;
        public static final int md_customViewFrame = 2131493103;
        public static final int md_icon = 2131493114;
        public static final int md_label = 2131493112;
        public static final int md_minMax = 2131493104;
        public static final int md_promptCheckbox = 2131493101;
        public static final int md_root = 2131493102;
        public static final int md_title = 2131493107;
        public static final int md_titleFrame = 2131493113;
        public static final int media_actions = 2131493119;
        public static final int messenger_send_button = 2131493115;
        public static final int middle = 2131492900;
        public static final int mini = 2131492927;
        public static final int multiply = 2131492893;
        public static final int myCoordinator = 2131493017;
        public static final int navigation_header_container = 2131493087;
        public static final int navigation_item_fanpage = 2131493158;
        public static final int navigation_item_giftcode = 2131493154;
        public static final int navigation_item_homepage = 2131493157;
        public static final int navigation_item_news = 2131493152;
        public static final int navigation_item_report = 2131493155;
        public static final int navigation_item_support = 2131493156;
        public static final int navigation_item_topup = 2131493153;
        public static final int navigation_item_user = 2131493159;
        public static final int never = 2131492904;
        public static final int never_display = 2131492940;
        public static final int none = 2131492888;
        public static final int normal = 2131492884;
        public static final int open_graph = 2131492943;
        public static final int page = 2131492944;
        public static final int parallax = 2131492912;
        public static final int parent = 2131493095;
        public static final int parentPanel = 2131492962;
        public static final int pin = 2131492913;
        public static final int progress_bar = 2131493003;
        public static final int progress_circular = 2131492869;
        public static final int progress_horizontal = 2131492870;
        public static final int radio = 2131492976;
        public static final int realtabcontent = 2131493068;
        public static final int relativeLayout1 = 2131493092;
        public static final int right = 2131492920;
        public static final int right_bottom = 2131492932;
        public static final int right_top = 2131492933;
        public static final int satelliteMainButton = 2131493080;
        public static final int satelliteMenu = 2131493079;
        public static final int screen = 2131492894;
        public static final int scroll = 2131492910;
        public static final int scrollIndicatorDown = 2131492970;
        public static final int scrollIndicatorUp = 2131492967;
        public static final int scrollView = 2131492968;
        public static final int scrollable = 2131492929;
        public static final int search_badge = 2131492986;
        public static final int search_bar = 2131492985;
        public static final int search_button = 2131492987;
        public static final int search_close_btn = 2131492992;
        public static final int search_edit_frame = 2131492988;
        public static final int search_go_btn = 2131492994;
        public static final int search_mag_icon = 2131492989;
        public static final int search_plate = 2131492990;
        public static final int search_src_text = 2131492991;
        public static final int search_voice_btn = 2131492995;
        public static final int select_dialog_listview = 2131492996;
        public static final int shortcut = 2131492975;
        public static final int showCustom = 2131492889;
        public static final int showHome = 2131492890;
        public static final int showTitle = 2131492891;
        public static final int small = 2131492942;
        public static final int snackbar_action = 2131493086;
        public static final int snackbar_text = 2131493085;
        public static final int snap = 2131492911;
        public static final int spacer = 2131492961;
        public static final int spinner = 2131493051;
        public static final int split_action_bar = 2131492871;
        public static final int src_atop = 2131492895;
        public static final int src_in = 2131492896;
        public static final int src_over = 2131492897;
        public static final int standard = 2131492948;
        public static final int start = 2131492921;
        public static final int status_bar_latest_event_content = 2131493118;
        public static final int submit_area = 2131492993;
        public static final int tabMode = 2131492885;
        public static final int tabhost = 2131493062;
        public static final int text = 2131493096;
        public static final int text2 = 2131493124;
        public static final int textSpacerNoButtons = 2131492969;
        public static final int time = 2131493122;
        public static final int title = 2131492959;
        public static final int title_template = 2131492964;
        public static final int toolbar = 2131493018;
        public static final int top = 2131492922;
        public static final int topPanel = 2131492963;
        public static final int tvAccount = 2131493020;
        public static final int tvAlertNativeContent = 2131493027;
        public static final int tvFanpage = 2131493021;
        public static final int tvForgotPassword = 2131493052;
        public static final int tvGameName = 2131493059;
        public static final int tvGiftCode = 2131493022;
        public static final int tvItem = 2131493094;
        public static final int tvNews = 2131493023;
        public static final int tvPay = 2131493024;
        public static final int tvSupport = 2131493025;
        public static final int tvTitle = 2131493036;
        public static final int tvUsername = 2131493060;
        public static final int tvWarningMessage = 2131493055;
        public static final int unknown = 2131492945;
        public static final int up = 2131492872;
        public static final int useLogo = 2131492892;
        public static final int imv = 2131493019;
        public static final int view_offset_helper = 2131492873;
        public static final int webView = 2131493098;
        public static final int webView1 = 2131493026;
        public static final int withText = 2131492905;
        public static final int wrap_content = 2131492906;
        public static final int trash_view_id = 2131492875;
        public static final int float_view_id = 2131492876;
        public static final int wlc_view_id = 2131492877;
        public static final int drawer_icon = 2131493083;
        public static final int drawer_itemName = 2131493084;
        public static final int packageAmount = 2131493127;
        public static final int packagesItem = 2131493039;
        public static final int paymentMethodsAmount = 2131493128;
        public static final int gridView1 = 2131493097;
        public static final int bottom_sheet_gridview = 2131492998;
        public static final int drawer_layout = 2131493014;
    }

    /**
     * Each field is the ID of an integer resource, not the integer itself; Resources.getInteger turns
     * the ID into the stored value. As in R$id, these constants are copied into callers at compile
     * time.
     */
    public static final class integer
    {
        /**
         * These twelve values run from 0x7F0A0000 to 0x7F0A000B and fill every entry in that range.
         */
        public static final int abc_config_activityDefaultDur = 2131361793;
        public static final int abc_config_activityShortDur = 2131361794;
        public static final int abc_max_action_buttons = 2131361792;
        public static final int cancel_button_image_alpha = 2131361795;
        public static final int design_snackbar_text_max_lines = 2131361797;
        public static final int google_play_services_version = 2131361798;
        public static final int no_limit = 2131361799;
        public static final int status_bar_notification_info_maxnum = 2131361796;
        public static final int bs_grid_colum = 2131361800;
        public static final int bs_initial_list_row = 2131361802;
        public static final int bs_initial_grid_row = 2131361801;
        public static final int isMobile = 2131361803;
    }

    /**
     * Compile-time constants naming layout resources. Java copies each value into every class that
     * reads it when that class is compiled, so a changed number here does not reach code that has not
     * been recompiled. That code keeps asking for the old ID and may get a different layout or a
     * Resources.NotFoundException. Every value must match the resource table packaged with the app.
     */
    public static final class layout {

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

    /**
     * Menu IDs, all with type byte 0x0e, for MenuInflater.
     */
    public static final class menu {

      public final static int menu_browser = 0x7f0e0000;
      public final static int menu_support = 0x7f0e0001;
      public final static int menu_support_auth = 0x7f0e0002;
      public final static int navigation_items = 0x7f0e0003;
    }

    /**
     * Raw IDs, type 0x05; openRawResource returns unprocessed bytes.
     */
    public static final class raw {

      public final static int apikeystore = 0x7f050000;
      public final static int apisdkcert = 0x7f050001;
      public final static int gamota = 0x7f050002;
      public final static int google_services = 0x7f050003;
      public final static int notification = 0x7f050004;
    }

    /**
     * String resource IDs, type byte 0x06. Like the other R classes, these values are inlined into
     * callers at compile time. Renumbering one without rebuilding dependent code leaves stale IDs
     * behind. Resources.getString then either returns the wrong text or throws
     * Resources.NotFoundException when no string has that ID.
     */
    public static final class string {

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

    /**
     * No numbers were recorded for drawables and colours, so these take the app's.
     */
    public static final class drawable {
        public static final int floating_icon = com.lanrivex.dreamworld.R.drawable.floating_icon;
        public static final int com_gamota_ic_trash = com.lanrivex.dreamworld.R.drawable.com_gamota_ic_trash;
        public static final int com_gamota_ic_trash_hover = com.lanrivex.dreamworld.R.drawable.com_gamota_ic_trash_hover;
        public static final int com_gamota_bg_click = com.lanrivex.dreamworld.R.drawable.com_gamota_bg_click;
        public static final int ic_floatbutton_payment = com.lanrivex.dreamworld.R.drawable.ic_floatbutton_payment;
        public static final int ic_floatbutton_news = com.lanrivex.dreamworld.R.drawable.ic_floatbutton_news;
        public static final int ic_floatbutton_user = com.lanrivex.dreamworld.R.drawable.ic_floatbutton_user;
        public static final int ic_floatbutton_error = com.lanrivex.dreamworld.R.drawable.ic_floatbutton_error;
        public static final int ic_floatbutton_gxu = com.lanrivex.dreamworld.R.drawable.ic_floatbutton_gxu;
        public static final int ic_floatbutton_fanpage = com.lanrivex.dreamworld.R.drawable.ic_floatbutton_fanpage;
        public static final int ic_floatbutton_logout = com.lanrivex.dreamworld.R.drawable.ic_floatbutton_logout;
    }

    public static final class color {
        public static final int transparent = com.lanrivex.dreamworld.R.color.transparent;
    }
}
