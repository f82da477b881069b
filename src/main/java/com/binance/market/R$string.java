/*
 * Maps 310 string entry names to int values, and holds no state or logic. Every field is a static
 * final int set from a literal, so each is a compile-time constant. Code that reads one gets the
 * number copied in when it compiles, and can use it as a switch case label. Declarations run in
 * ASCII name order and values rise strictly with them, so no two names share a value. The sequence
 * still skips numbers in many places.
 */
package com.binance.market;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated from
 * outside, so every member is reached statically as R$string.name; the dollar sign is an ordinary
 * identifier character in Java.
 */
public final class R$string {
   /**
    * Uppercase names sort before underscore and lowercase ones in ASCII, which is why Failure, No,
    * OFF, OK, ON and Yes lead the list. Values are not consecutive: Failure at 2131886084 is
    * followed by No at 2131886087, three higher, so one constant cannot be reached from another by
    * adding a fixed offset.
    */
   public static final int Failure = 2131886084;
   public static final int No = 2131886087;
   public static final int OFF = 2131886088;
   /**
    * OK here and the lowercase ok further down are separate constants, 2131886089 and 2131887297,
    * which differ by 1208. Java names are case-sensitive, so using one in place of the other
    * silently selects a different entry with no compile error.
    */
   public static final int OK = 2131886089;
   public static final int ON = 2131886090;
   public static final int Yes = 2131886093;
   /**
    * Names starting with an underscore sit between the uppercase and lowercase blocks because '_'
    * falls between 'Z' and 'a' in ASCII. _Pair and _Submit come before _amount for the same
    * reason, since uppercase letters sort first.
    */
   public static final int _Pair = 2131886100;
   public static final int _Submit = 2131886101;
   public static final int _amount = 2131886105;
   public static final int _announcements = 2131886106;
   /**
    * _cancel, cancel, string_alert_cancel and mtrl_picker_cancel hold four distinct values:
    * 2131886110, 2131886329, 2131887614 and 2131887086. Similarly named constants are never
    * interchangeable, because each value selects its own entry.
    */
   public static final int _cancel = 2131886110;
   public static final int _connecting_ = 2131886115;
   public static final int _cost = 2131886116;
   public static final int _decimals = 2131886118;
   public static final int _new_pair = 2131886131;
   public static final int _notifications = 2131886133;
   public static final int _price = 2131886135;
   public static final int _search = 2131886140;
   /**
    * _total at 2131886148 ends the underscore block, and the next value,
    * abc_action_bar_home_description, is 2131886152, four higher.
    */
   public static final int _total = 2131886148;
   /**
    * The 27 abc_ constants run without a gap from 2131886152 to 2131886178, one per line. The next
    * value, action_enable at 2131886189, is eleven higher.
    */
   public static final int abc_action_bar_home_description = 2131886152;
   public static final int abc_action_bar_up_description = 2131886153;
   public static final int abc_action_menu_overflow_description = 2131886154;
   public static final int abc_action_mode_done = 2131886155;
   public static final int abc_activity_chooser_view_see_all = 2131886156;
   public static final int abc_activitychooserview_choose_application = 2131886157;
   public static final int abc_capital_off = 2131886158;
   public static final int abc_capital_on = 2131886159;
   public static final int abc_menu_alt_shortcut_label = 2131886160;
   public static final int abc_menu_ctrl_shortcut_label = 2131886161;
   public static final int abc_menu_delete_shortcut_label = 2131886162;
   public static final int abc_menu_enter_shortcut_label = 2131886163;
   public static final int abc_menu_function_shortcut_label = 2131886164;
   public static final int abc_menu_meta_shortcut_label = 2131886165;
   public static final int abc_menu_shift_shortcut_label = 2131886166;
   public static final int abc_menu_space_shortcut_label = 2131886167;
   public static final int abc_menu_sym_shortcut_label = 2131886168;
   public static final int abc_prepend_shortcut_label = 2131886169;
   public static final int abc_search_hint = 2131886170;
   public static final int abc_searchview_description_clear = 2131886171;
   public static final int abc_searchview_description_query = 2131886172;
   public static final int abc_searchview_description_search = 2131886173;
   public static final int abc_searchview_description_submit = 2131886174;
   public static final int abc_searchview_description_voice = 2131886175;
   public static final int abc_shareactionprovider_share_with = 2131886176;
   public static final int abc_shareactionprovider_share_with_application = 2131886177;
   public static final int abc_toolbar_collapse_description = 2131886178;
   public static final int action_enable = 2131886189;
   public static final int action_later = 2131886190;
   public static final int action_not_now = 2131886191;
   public static final int add_favorites = 2131886196;
   public static final int alert_display_options = 2131886215;
   public static final int alert_only_for_this_pair = 2131886216;
   public static final int alert_show_all_alerts = 2131886217;
   public static final int app_name = 2131886226;
   public static final int appbar_scrolling_view_behavior = 2131886227;
   public static final int at_least_4_points_required = 2131886282;
   public static final int block_chain_explorer = 2131886314;
   public static final int bottom_sheet_behavior = 2131886315;
   public static final int buy = 2131886316;
   public static final int cancel = 2131886329;
   public static final int canceled = 2131886336;
   public static final int candle_chg = 2131886337;
   public static final int candle_close = 2131886338;
   public static final int candle_high = 2131886339;
   public static final int candle_low = 2131886340;
   public static final int candle_open = 2131886341;
   public static final int candle_vol = 2131886342;
   public static final int central_loading = 2131886349;
   public static final int character_counter_content_description = 2131886356;
   public static final int character_counter_overflowed_content_description = 2131886357;
   public static final int character_counter_pattern = 2131886358;
   public static final int check_alert_message = 2131886364;
   public static final int check_alert_title = 2131886365;
   public static final int chip_text = 2131886370;
   public static final int circulation_supply = 2131886371;
   public static final int clear_alert_dialog_content = 2131886375;
   public static final int clear_text_end_icon_content_description = 2131886376;
   public static final int click_exit_again = 2131886377;
   public static final int close = 2131886379;
   /**
    * The fifteen common_google_play_services_ constants are consecutive from 2131886387 to
    * 2131886401, and the three common_ entries after them continue the run to 2131886404.
    */
   public static final int common_google_play_services_enable_button = 2131886387;
   public static final int common_google_play_services_enable_text = 2131886388;
   public static final int common_google_play_services_enable_title = 2131886389;
   public static final int common_google_play_services_install_button = 2131886390;
   public static final int common_google_play_services_install_text = 2131886391;
   public static final int common_google_play_services_install_title = 2131886392;
   public static final int common_google_play_services_notification_channel_name = 2131886393;
   public static final int common_google_play_services_notification_ticker = 2131886394;
   public static final int common_google_play_services_unknown_issue = 2131886395;
   public static final int common_google_play_services_unsupported_text = 2131886396;
   public static final int common_google_play_services_update_button = 2131886397;
   public static final int common_google_play_services_update_text = 2131886398;
   public static final int common_google_play_services_update_title = 2131886399;
   public static final int common_google_play_services_updating_text = 2131886400;
   public static final int common_google_play_services_wear_update_text = 2131886401;
   public static final int common_open_on_phone = 2131886402;
   public static final int common_signin_button_text = 2131886403;
   public static final int common_signin_button_text_long = 2131886404;
   public static final int confirm = 2131886406;
   public static final int copy = 2131886415;
   public static final int copy_successful = 2131886417;
   public static final int country_code_require = 2131886420;
   public static final int create_alert = 2131886423;
   /**
    * The nine cube_ptr_ values run consecutively from 2131886425 to 2131886433. Hours_ago,
    * minutes_ago and seconds_ago are placed in alphabetical order rather than time order.
    */
   public static final int cube_ptr_hours_ago = 2131886425;
   public static final int cube_ptr_last_update = 2131886426;
   public static final int cube_ptr_minutes_ago = 2131886427;
   public static final int cube_ptr_pull_down = 2131886428;
   public static final int cube_ptr_pull_down_to_refresh = 2131886429;
   public static final int cube_ptr_refresh_complete = 2131886430;
   public static final int cube_ptr_refreshing = 2131886431;
   public static final int cube_ptr_release_to_refresh = 2131886432;
   public static final int cube_ptr_seconds_ago = 2131886433;
   public static final int daily_withdraw_limit_ = 2131886435;
   public static final int delete = 2131886444;
   /**
    * depth at 2131886505 is 61 above delete at 2131886444, one of the larger skips. Comparisons on
    * these values can rely on their relative order but not on the distance between them.
    */
   public static final int depth = 2131886505;
   public static final int disabled = 2131886547;
   public static final int done = 2131886550;
   public static final int empty_country_code = 2131886563;
   public static final int enabled = 2131886570;
   public static final int error_icon_content_description = 2131886579;
   public static final int exposed_dropdown_menu_content_description = 2131886590;
   public static final int fab_transformation_scrim_behavior = 2131886592;
   public static final int fab_transformation_sheet_behavior = 2131886593;
   public static final int failed = 2131886600;
   public static final int favorites = 2131886602;
   public static final int fcm_fallback_notification_channel_label = 2131886603;
   public static final int file_permission_content = 2131886615;
   public static final int file_permission_left_bt = 2131886616;
   public static final int file_permission_right_bt = 2131886617;
   public static final int file_permission_title = 2131886618;
   public static final int finish_2fa_tip = 2131886622;
   public static final int foot = 2131886631;
   /**
    * The format_ constants between 2131886634 and 2131886682 are not consecutive;
    * format_amount_tag to format_brackets, for example, is a step of five. They therefore cannot
    * be walked as a contiguous range.
    */
   public static final int format_amount_tag = 2131886634;
   public static final int format_brackets = 2131886639;
   public static final int format_decimals = 2131886644;
   public static final int format_dollar = 2131886648;
   public static final int format_k_detail_c = 2131886653;
   public static final int format_k_detail_change = 2131886654;
   public static final int format_k_detail_h = 2131886655;
   public static final int format_k_detail_l = 2131886656;
   public static final int format_k_detail_o = 2131886657;
   public static final int format_k_detail_txn = 2131886658;
   public static final int format_minimum_withdrawal = 2131886662;
   public static final int format_network_request_failed = 2131886664;
   public static final int format_network_request_timeout = 2131886665;
   public static final int format_price_tag = 2131886669;
   /**
    * format_slash_ at 2131886672 and slash at 2131887589 are separate constants. The trailing
    * underscore is part of the name.
    */
   public static final int format_slash_ = 2131886672;
   public static final int format_symbol = 2131886674;
   public static final int format_timer_count_down = 2131886675;
   public static final int format_timer_resend = 2131886676;
   public static final int format_vol = 2131886682;
   public static final int go_back = 2131886692;
   public static final int go_setting = 2131886693;
   public static final int go_to_web_set_white_status = 2131886695;
   public static final int google_auth_code = 2131886699;
   public static final int google_auth_tip = 2131886700;
   public static final int google_auth_title = 2131886701;
   public static final int h24_chg = 2131886727;
   public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
   public static final int i_understand = 2131886779;
   public static final int i_understand_continue = 2131886780;
   public static final int icon_content_description = 2131886781;
   public static final int important = 2131886785;
   public static final int info = 2131886791;
   public static final int input_error_tips = 2131886793;
   public static final int issue_date = 2131886860;
   public static final int issue_price = 2131886861;
   public static final int item_view_role_description = 2131886862;
   /**
    * Interval names sort as strings, not by duration. k_12h (2131886895) comes before k_15min and
    * k_1d, and k_1min (2131886899) comes before k_30min (2131886903), so value order says nothing
    * about interval length. The thirteen interval constants are contiguous through 2131886907, and
    * k_time then skips to 2131886909.
    */
   public static final int k_12h = 2131886895;
   public static final int k_15min = 2131886896;
   public static final int k_1d = 2131886897;
   public static final int k_1h = 2131886898;
   public static final int k_1min = 2131886899;
   public static final int k_1mon = 2131886900;
   public static final int k_1w = 2131886901;
   public static final int k_2h = 2131886902;
   public static final int k_30min = 2131886903;
   public static final int k_3d = 2131886904;
   public static final int k_4h = 2131886905;
   public static final int k_5min = 2131886906;
   public static final int k_6h = 2131886907;
   public static final int k_time = 2131886909;
   public static final int keep = 2131886910;
   /**
    * The nine kv_ constants are contiguous from 2131886912 through 2131886920. Alphabetical
    * placement puts kv_none in the middle, at 2131886916.
    */
   public static final int kv_boll = 2131886912;
   public static final int kv_ema = 2131886913;
   public static final int kv_kdj = 2131886914;
   public static final int kv_macd = 2131886915;
   public static final int kv_none = 2131886916;
   public static final int kv_rsi = 2131886917;
   public static final int kv_sma = 2131886918;
   public static final int kv_vol = 2131886919;
   public static final int kv_wr = 2131886920;
   /**
    * kyc_level_pending is 2131886952 and kyc_level_unverified is 2131886954, so 2131886953 is
    * unused here. The three levels therefore do not form a dense run that could be indexed by
    * offset.
    */
   public static final int kyc_level_pending = 2131886952;
   public static final int kyc_level_unverified = 2131886954;
   public static final int kyc_level_verified = 2131886955;
   /**
    * last_price at 2131887014 is 59 above kyc_level_verified at 2131886955.
    */
   public static final int last_price = 2131887014;
   public static final int limit_and_notice = 2131887024;
   public static final int market_cap = 2131887060;
   public static final int market_detail_tab_order_book = 2131887061;
   public static final int market_detail_tab_trade_history = 2131887062;
   public static final int market_price = 2131887064;
   public static final int markets = 2131887067;
   public static final int material_slider_range_end = 2131887068;
   public static final int material_slider_range_start = 2131887069;
   public static final int max_supply = 2131887072;
   public static final int mtrl_badge_numberless_content_description = 2131887079;
   public static final int mtrl_chip_close_icon_content_description = 2131887080;
   public static final int mtrl_exceed_max_badge_number_content_description = 2131887081;
   public static final int mtrl_exceed_max_badge_number_suffix = 2131887082;
   /**
    * The 31 mtrl_picker_ constants form an unbroken run from 2131887083 to 2131887113.
    */
   public static final int mtrl_picker_a11y_next_month = 2131887083;
   public static final int mtrl_picker_a11y_prev_month = 2131887084;
   public static final int mtrl_picker_announce_current_selection = 2131887085;
   public static final int mtrl_picker_cancel = 2131887086;
   public static final int mtrl_picker_confirm = 2131887087;
   public static final int mtrl_picker_date_header_selected = 2131887088;
   public static final int mtrl_picker_date_header_title = 2131887089;
   public static final int mtrl_picker_date_header_unselected = 2131887090;
   public static final int mtrl_picker_day_of_week_column_header = 2131887091;
   public static final int mtrl_picker_invalid_format = 2131887092;
   public static final int mtrl_picker_invalid_format_example = 2131887093;
   public static final int mtrl_picker_invalid_format_use = 2131887094;
   public static final int mtrl_picker_invalid_range = 2131887095;
   public static final int mtrl_picker_navigate_to_year_description = 2131887096;
   public static final int mtrl_picker_out_of_range = 2131887097;
   public static final int mtrl_picker_range_header_only_end_selected = 2131887098;
   public static final int mtrl_picker_range_header_only_start_selected = 2131887099;
   public static final int mtrl_picker_range_header_selected = 2131887100;
   public static final int mtrl_picker_range_header_title = 2131887101;
   public static final int mtrl_picker_range_header_unselected = 2131887102;
   public static final int mtrl_picker_save = 2131887103;
   public static final int mtrl_picker_text_input_date_hint = 2131887104;
   public static final int mtrl_picker_text_input_date_range_end_hint = 2131887105;
   public static final int mtrl_picker_text_input_date_range_start_hint = 2131887106;
   public static final int mtrl_picker_text_input_day_abbr = 2131887107;
   public static final int mtrl_picker_text_input_month_abbr = 2131887108;
   public static final int mtrl_picker_text_input_year_abbr = 2131887109;
   public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887110;
   public static final int mtrl_picker_toggle_to_day_selection = 2131887111;
   public static final int mtrl_picker_toggle_to_text_input_mode = 2131887112;
   public static final int mtrl_picker_toggle_to_year_selection = 2131887113;
   /**
    * network_request_failed (2131887192) and network_request_timeout (2131887193) are distinct
    * from format_network_request_failed and format_network_request_timeout (2131886664 and
    * 2131886665). The prefix alone decides which entry is chosen.
    */
   public static final int network_request_failed = 2131887192;
   public static final int network_request_timeout = 2131887193;
   public static final int no_data_yet = 2131887198;
   public static final int no_more_data = 2131887199;
   public static final int not_enough = 2131887202;
   public static final int notification_switch_title = 2131887206;
   public static final int ok = 2131887297;
   public static final int pair_name = 2131887309;
   public static final int password_toggle_content_description = 2131887313;
   /**
    * The four path_password_ values are consecutive from 2131887316 to 2131887319. They follow
    * password_toggle_content_description at 2131887313 after a gap of three.
    */
   public static final int path_password_eye = 2131887316;
   public static final int path_password_eye_mask_strike_through = 2131887317;
   public static final int path_password_eye_mask_visible = 2131887318;
   public static final int path_password_strike_through = 2131887319;
   public static final int payment_ach_re_auth_required = 2131887325;
   public static final int payment_ach_re_auth_required_desc = 2131887326;
   public static final int phone_no = 2131887386;
   public static final int phone_number_must_10_digits = 2131887387;
   public static final int phone_number_require = 2131887388;
   public static final int placeholder = 2131887391;
   public static final int please_input_keywords = 2131887402;
   public static final int poa_dialog_bt = 2131887409;
   public static final int poa_dialog_content = 2131887410;
   public static final int poa_dialog_title = 2131887411;
   public static final int price_alerts = 2131887418;
   public static final int pull_to_refresh_pull_label = 2131887426;
   public static final int pull_to_refresh_refreshing_label = 2131887427;
   public static final int pull_to_refresh_release_label = 2131887428;
   public static final int rank = 2131887434;
   public static final int reauth_required = 2131887436;
   public static final int reauthenticate = 2131887437;
   public static final int save_failed = 2131887485;
   public static final int save_image = 2131887486;
   public static final int save_successful = 2131887487;
   public static final int search_coin = 2131887491;
   public static final int search_history = 2131887492;
   public static final int search_menu_title = 2131887493;
   public static final int select_currency = 2131887502;
   public static final int sell = 2131887505;
   public static final int set_alert = 2131887572;
   /**
    * The seven single_ values run from 2131887582 to 2131887588, and slash continues the run at
    * 2131887589. single_chg and single_chgp are adjacent, distinct constants that differ by one.
    */
   public static final int single_chg = 2131887582;
   public static final int single_chgp = 2131887583;
   public static final int single_close = 2131887584;
   public static final int single_high = 2131887585;
   public static final int single_low = 2131887586;
   public static final int single_open = 2131887587;
   public static final int single_vol = 2131887588;
   public static final int slash = 2131887589;
   public static final int sms_auth_code = 2131887591;
   public static final int sms_auth_tip = 2131887592;
   public static final int sms_auth_tip_extended = 2131887593;
   public static final int sms_auth_title = 2131887594;
   public static final int sms_phone_label = 2131887597;
   public static final int sort = 2131887601;
   /**
    * sort is 2131887601 and sort_by is 2131887603, with 2131887602 skipped between them.
    */
   public static final int sort_by = 2131887603;
   public static final int status_bar_notification_info_overflow = 2131887607;
   public static final int string_alert_cancel = 2131887614;
   public static final int string_title_confirm_deposit = 2131887647;
   public static final int success = 2131887695;
   public static final int temporary_no = 2131887700;
   public static final int time = 2131887710;
   public static final int tip_dont_close_all_notify = 2131887711;
   public static final int tip_dont_close_one_notify = 2131887712;
   public static final int top = 2131887715;
   public static final int total_supply = 2131887719;
   public static final int try_again_later = 2131887769;
   public static final int two_fa_check_subtitle = 2131887774;
   public static final int two_fa_check_title = 2131887775;
   public static final int united_states = 2131887792;
   public static final int use_new_address = 2131887805;
   public static final int vol = 2131887824;
   /**
    * you_have_no_address, at 2131887841, is the largest value in this class. Every R$xml constant,
    * from 2132082688 upward, is larger still, so values from the two classes never coincide.
    */
   public static final int you_have_no_address = 2131887841;

   /**
    * This empty private constructor is the only constructor, so nothing outside the class can
    * create an instance; all use goes through the static fields.
    */
   private R$string() {
   }
}
