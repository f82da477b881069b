/*
 * Maps each string resource of the app to the int identifier that Android lookups take, one public
 * static final field per entry. Callers pass a field to calls such as Context.getString(int) or
 * TextView.setText(int), and the platform returns the text for the device's current locale and
 * configuration. The class has no logic and no shared state. It only gives stable names to
 * numbers, so each value must agree with the resource table packaged with the app. Because every
 * field is a constant variable, Java copies its value into each class that reads it. Changing a
 * number here therefore has no effect on callers until they are rebuilt.
 */
package com.binance.trade.internal;

/**
 * Fields follow ASCII name order: capitalized names such as Failure come first, then names
 * starting with an underscore, then lowercase names. The values rise along that same order, for
 * example Failure 2131886084, then No 2131886087, then OFF 2131886088. Java itself ignores field
 * order, so the sorting is only a convention that keeps the list easy to search.
 */
public final class R$string {
  public static final int Failure = 2131886084;
  public static final int No = 2131886087;
  public static final int OFF = 2131886088;
  /**
   * Names are case sensitive. OK (2131886089) and ok (2131887297) are two unrelated resources with
   * different identifiers, and the same holds for ON and OFF against the lowercase entries further
   * down. Switching a call site from one to the other changes which text it shows, even if both
   * happen to read alike today.
   */
  public static final int OK = 2131886089;
  public static final int ON = 2131886090;
  public static final int Yes = 2131886093;
  /**
   * A Java identifier cannot begin with a digit, so these period names carry a leading underscore.
   * The values skip numbers: _1_week is 2131886096 but _3_month is 2131886098. Code must never
   * derive one identifier from another by adding an offset. It must always name the field it
   * needs.
   */
  public static final int _1_day = 2131886094;
  public static final int _1_month = 2131886095;
  public static final int _1_week = 2131886096;
  public static final int _3_month = 2131886098;
  public static final int _Submit = 2131886101;
  public static final int _all = 2131886103;
  public static final int _announcements = 2131886106;
  public static final int _buy = 2131886108;
  /**
   * _cancel, cancel (2131886329), string_alert_cancel (2131887614) and mtrl_picker_cancel
   * (2131887086) are four separate resources. Editing or replacing one changes the text only where
   * that particular identifier is used, so check each call site before merging them.
   */
  public static final int _cancel = 2131886110;
  public static final int _connecting_ = 2131886115;
  public static final int _notifications = 2131886133;
  public static final int _search = 2131886140;
  public static final int _sell = 2131886141;
  /**
   * The abc_ entries belong to the AndroidX AppCompat library. Its action bar, overflow menu,
   * activity chooser, share provider and search view load them by these identifiers, mostly as
   * accessibility descriptions and shortcut labels. Removing or renaming them breaks those
   * widgets, not just code in this package.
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
  public static final int amt = 2131886223;
  public static final int app_name = 2131886226;
  /**
   * Material Components stores a behavior class name in this string instead of display text.
   * CoordinatorLayout reads the name from a child's layout_behavior attribute and creates that
   * class by reflection. The same holds for bottom_sheet_behavior,
   * fab_transformation_scrim_behavior, fab_transformation_sheet_behavior and
   * hide_bottom_view_on_scroll_behavior. Translating or editing these values breaks the scrolling
   * and sheet layouts that refer to them.
   */
  public static final int appbar_scrolling_view_behavior = 2131886227;
  public static final int apply = 2131886274;
  public static final int at_least_4_points_required = 2131886282;
  public static final int avg = 2131886289;
  public static final int bottom_sheet_behavior = 2131886315;
  public static final int cancel = 2131886329;
  public static final int cancel_all_open_orders = 2131886330;
  public static final int cancel_all_open_orders_content = 2131886331;
  public static final int cancel_all_open_orders_title = 2131886332;
  public static final int canceled = 2131886336;
  public static final int central_loading = 2131886349;
  public static final int character_counter_content_description = 2131886356;
  public static final int character_counter_overflowed_content_description = 2131886357;
  public static final int character_counter_pattern = 2131886358;
  public static final int check_alert_message = 2131886364;
  public static final int check_alert_title = 2131886365;
  public static final int chip_text = 2131886370;
  public static final int clear_text_end_icon_content_description = 2131886376;
  public static final int click_exit_again = 2131886377;
  public static final int close = 2131886379;
  /**
   * The common_google_play_services_ entries are used by the Google Play services client library.
   * It shows them in its own dialogs and notifications when the services are missing, disabled,
   * outdated or updating, and the app does not need to reference them directly.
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
  /**
   * The cube_ptr_ group and the later pull_to_refresh_ group are two independent sets of
   * refresh-state labels, each with its own identifiers. A widget that uses one set is not
   * affected by edits to the other.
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
  public static final int date = 2131886436;
  public static final int delete = 2131886444;
  public static final int disabled = 2131886547;
  public static final int done = 2131886550;
  public static final int empty_country_code = 2131886563;
  public static final int empty_open_orders_tip = 2131886564;
  public static final int empty_order_history_tip = 2131886565;
  public static final int enabled = 2131886570;
  public static final int error_icon_content_description = 2131886579;
  public static final int exposed_dropdown_menu_content_description = 2131886590;
  public static final int fab_transformation_scrim_behavior = 2131886592;
  public static final int fab_transformation_sheet_behavior = 2131886593;
  public static final int failed = 2131886600;
  public static final int fcm_fallback_notification_channel_label = 2131886603;
  public static final int file_permission_content = 2131886615;
  public static final int file_permission_left_bt = 2131886616;
  public static final int file_permission_right_bt = 2131886617;
  public static final int file_permission_title = 2131886618;
  public static final int finish_2fa_tip = 2131886622;
  public static final int foot = 2131886631;
  /**
   * Where a resource text holds format specifiers, getString(int, Object...) passes the arguments
   * to String.format using the current locale. The arguments must match the stored specifiers in
   * number and type. A mismatch throws an IllegalFormatException at runtime, not at build time, so
   * a translation that changes a specifier fails only when that locale is active.
   */
  public static final int format_brackets = 2131886639;
  public static final int format_dollar = 2131886648;
  public static final int format_double_string = 2131886649;
  public static final int format_double_string_no_blank = 2131886650;
  public static final int format_minimum_withdrawal = 2131886662;
  public static final int format_network_request_failed = 2131886664;
  public static final int format_network_request_timeout = 2131886665;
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
  public static final int got_it_bang = 2131886708;
  public static final int hide_all_cancelled = 2131886731;
  public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
  public static final int i_understand = 2131886779;
  public static final int i_understand_continue = 2131886780;
  public static final int icon_content_description = 2131886781;
  public static final int important = 2131886785;
  public static final int item_view_role_description = 2131886862;
  public static final int keep_all_open_orders = 2131886911;
  public static final int kyc_level_pending = 2131886952;
  public static final int kyc_level_unverified = 2131886954;
  public static final int kyc_level_verified = 2131886955;
  public static final int limit = 2131887023;
  public static final int limit_and_notice = 2131887024;
  public static final int limit_buy = 2131887025;
  public static final int limit_sell = 2131887027;
  public static final int market_buy = 2131887059;
  public static final int market_sell = 2131887065;
  /**
   * The material_slider_ and mtrl_ entries belong to the Material Components library. They cover
   * its slider, badge, chip and date picker, mainly accessibility announcements and input hints.
   * The library resolves them by these identifiers inside its own widgets.
   */
  public static final int material_slider_range_end = 2131887068;
  public static final int material_slider_range_start = 2131887069;
  public static final int mtrl_badge_numberless_content_description = 2131887079;
  public static final int mtrl_chip_close_icon_content_description = 2131887080;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131887081;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131887082;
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
  public static final int network_request_failed = 2131887192;
  public static final int network_request_timeout = 2131887193;
  public static final int no_more_data = 2131887199;
  public static final int not_enough = 2131887202;
  public static final int notification_switch_title = 2131887206;
  public static final int ok = 2131887297;
  public static final int order_detail = 2131887301;
  public static final int order_detail_placeholder = 2131887302;
  public static final int order_filter = 2131887304;
  public static final int pair = 2131887308;
  public static final int password_toggle_content_description = 2131887313;
  /**
   * In Material Components, the path_password_eye strings hold vector path data for the
   * password-visibility toggle icon rather than user-facing words. The drawable reads them as
   * geometry, so any change to their text changes or breaks the icon's shape.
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
  public static final int pull_to_refresh_pull_label = 2131887426;
  public static final int pull_to_refresh_refreshing_label = 2131887427;
  public static final int pull_to_refresh_release_label = 2131887428;
  public static final int reauth_required = 2131887436;
  public static final int reauthenticate = 2131887437;
  public static final int reset = 2131887480;
  public static final int save_failed = 2131887485;
  public static final int save_image = 2131887486;
  public static final int save_successful = 2131887487;
  public static final int search_coin = 2131887491;
  public static final int search_menu_title = 2131887493;
  public static final int select_coin = 2131887501;
  public static final int simple_market_price = 2131887581;
  public static final int sms_auth_code = 2131887591;
  public static final int sms_auth_tip = 2131887592;
  public static final int sms_auth_tip_extended = 2131887593;
  public static final int sms_auth_title = 2131887594;
  public static final int sms_phone_label = 2131887597;
  public static final int sort = 2131887601;
  public static final int status_bar_notification_info_overflow = 2131887607;
  public static final int stop = 2131887608;
  public static final int stop_limit_buy = 2131887610;
  public static final int stop_limit_sell = 2131887611;
  public static final int string_alert_cancel = 2131887614;
  public static final int string_title_confirm_deposit = 2131887647;
  public static final int success = 2131887695;
  public static final int temporary_no = 2131887700;
  public static final int tip_dont_close_all_notify = 2131887711;
  public static final int tip_dont_close_one_notify = 2131887712;
  public static final int top = 2131887715;
  /**
   * The trade_ group is separate from the generic entries above. For example, trade_no is
   * 2131887740 while No is 2131886087, and trade_yes is 2131887752 while Yes is 2131886093.
   * Screens that use one set can be reworded without affecting screens that use the other.
   */
  public static final int trade_amount = 2131887722;
  public static final int trade_avaiable = 2131887723;
  public static final int trade_buy_button = 2131887724;
  public static final int trade_dialog_buy_stop_loss = 2131887726;
  public static final int trade_dialog_buy_take_profit = 2131887727;
  public static final int trade_dialog_price_high_than_latest_price = 2131887728;
  public static final int trade_dialog_price_low_than_latest_price = 2131887729;
  public static final int trade_dialog_sell_stop_loss = 2131887730;
  public static final int trade_dialog_sell_take_profit = 2131887731;
  public static final int trade_limit_price = 2131887737;
  public static final int trade_market_price_text = 2131887739;
  public static final int trade_no = 2131887740;
  public static final int trade_open_orders = 2131887741;
  public static final int trade_order_history = 2131887742;
  public static final int trade_place_order = 2131887743;
  public static final int trade_sell_button = 2131887744;
  public static final int trade_stop_price = 2131887745;
  public static final int trade_total = 2131887746;
  public static final int trade_type_limit = 2131887747;
  public static final int trade_type_market = 2131887748;
  public static final int trade_type_stop_limit = 2131887749;
  public static final int trade_yes = 2131887752;
  public static final int try_again_later = 2131887769;
  public static final int two_fa_check_subtitle = 2131887774;
  public static final int two_fa_check_title = 2131887775;
  public static final int type = 2131887779;
  public static final int united_states = 2131887792;
  public static final int use_new_address = 2131887805;
  /**
   * This is the last entry and has the highest value here, 2131887841. A new resource does not
   * have to come after it, because identifiers are fixed by the resource table and not by their
   * position in this class.
   */
  public static final int you_have_no_address = 2131887841;

  /**
   * The private constructor stops callers from creating instances, so the fields can only be read
   * statically as R$string.name.
   */
  private R$string() {}
}
