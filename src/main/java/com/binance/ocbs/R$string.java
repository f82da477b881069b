/*
 * Holds int constants naming string resources, one per field, for code that fetches text through
 * the Android resource API, such as Context.getString(int) or TextView.setText(int). The class has
 * no behavior. Every field is a public static final int with a constant initializer, so javac
 * copies its value into each class that reads it, and the private constructor keeps any instance
 * from being made. Fields appear in ASCII order of their names: uppercase-led names first, then
 * underscore-led, then lowercase. Their values rise strictly down the list, so no two names share
 * an id.
 */
package com.binance.ocbs;

public final class R$string {
   /**
    * Names led by an uppercase letter come first because 'F', 'N', 'O' and 'Y' sort before '_' and
    * every lowercase letter in ASCII. The values rise with that order but are not adjacent:
    * Failure is 2131886084 and No is 2131886087.
    */
   public static final int Failure = 2131886084;
   public static final int No = 2131886087;
   public static final int OFF = 2131886088;
   public static final int OK = 2131886089;
   public static final int ON = 2131886090;
   public static final int Yes = 2131886093;
   /**
    * Underscore-led names sit between the uppercase-led and lowercase-led ones, because '_' (95)
    * falls between 'Z' (90) and 'a' (97) in ASCII.
    */
   public static final int _Submit = 2131886101;
   public static final int _announcements = 2131886106;
   public static final int _cancel = 2131886110;
   public static final int _connecting_ = 2131886115;
   public static final int _notifications = 2131886133;
   public static final int _search = 2131886140;
   /**
    * The abc_ run takes 27 consecutive values, one per line, from abc_action_bar_home_description
    * at 2131886152 to abc_toolbar_collapse_description at 2131886178.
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
   /**
    * These fields are constant expressions, so they can serve as case labels in a switch over a
    * resource id. They are also inlined, so a caller compiled against an older copy keeps the old
    * number until it is recompiled.
    */
   public static final int action_enable = 2131886189;
   public static final int action_later = 2131886190;
   public static final int action_not_now = 2131886191;
   public static final int app_name = 2131886226;
   public static final int appbar_scrolling_view_behavior = 2131886227;
   public static final int at_least_4_points_required = 2131886282;
   public static final int bottom_sheet_behavior = 2131886315;
   /**
    * cancel (2131886329) is a separate entry from _cancel (2131886110), string_alert_cancel and
    * ocbs_string_dialog_cancel. Each id resolves on its own, so changing one entry's text leaves
    * the others as they are.
    */
   public static final int cancel = 2131886329;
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
    * The common_google_play_services_ names, together with common_open_on_phone and the two
    * common_signin_button_text fields, fill the unbroken range 2131886387 to 2131886404, which is
    * eighteen ids.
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
    * The nine cube_ptr_ names take 2131886425 through 2131886433 in a row.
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
    * The fifteen dialog_appeal_ names take 2131886513 through 2131886527 without a gap. Titles,
    * contents and buttons are interleaved because the fields are ordered by name, not by use.
    */
   public static final int dialog_appeal_approved_content = 2131886513;
   public static final int dialog_appeal_approved_title = 2131886514;
   public static final int dialog_appeal_button_cancel = 2131886515;
   public static final int dialog_appeal_button_got_it = 2131886516;
   public static final int dialog_appeal_button_log_out = 2131886517;
   public static final int dialog_appeal_button_skip = 2131886518;
   public static final int dialog_appeal_button_verify = 2131886519;
   public static final int dialog_appeal_mismatch_content = 2131886520;
   public static final int dialog_appeal_mismatch_title = 2131886521;
   public static final int dialog_appeal_rejected_content = 2131886522;
   public static final int dialog_appeal_rejected_title = 2131886523;
   public static final int dialog_appeal_todo_content = 2131886524;
   public static final int dialog_appeal_todo_title = 2131886525;
   public static final int dialog_appeal_under_review_content = 2131886526;
   public static final int dialog_appeal_under_review_title = 2131886527;
   public static final int disabled = 2131886547;
   public static final int done = 2131886550;
   public static final int empty_country_code = 2131886563;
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
    * A field holds only the id, never the text. Any arguments a format_ entry expects are passed
    * at the lookup call, as in getString(id, args), and nothing here shows how many there are.
    */
   public static final int format_brackets = 2131886639;
   public static final int format_minimum_withdrawal = 2131886662;
   public static final int format_network_request_failed = 2131886664;
   public static final int format_network_request_timeout = 2131886665;
   public static final int format_symbol = 2131886674;
   public static final int format_timer_count_down = 2131886675;
   public static final int format_timer_resend = 2131886676;
   public static final int go_back = 2131886692;
   public static final int go_setting = 2131886693;
   public static final int go_to_web_set_white_status = 2131886695;
   public static final int google_auth_code = 2131886699;
   public static final int google_auth_tip = 2131886700;
   public static final int google_auth_title = 2131886701;
   public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
   public static final int i_understand = 2131886779;
   public static final int i_understand_continue = 2131886780;
   public static final int icon_content_description = 2131886781;
   public static final int important = 2131886785;
   public static final int item_view_role_description = 2131886862;
   /**
    * Ids are not always adjacent: kyc_level_pending is 2131886952 and kyc_level_unverified is
    * 2131886954. Code must not step from one id to the next by adding one.
    */
   public static final int kyc_level_pending = 2131886952;
   public static final int kyc_level_unverified = 2131886954;
   public static final int kyc_level_verified = 2131886955;
   public static final int limit_and_notice = 2131887024;
   public static final int material_slider_range_end = 2131887068;
   public static final int material_slider_range_start = 2131887069;
   /**
    * The mtrl_ names form 35 consecutive ids, from 2131887079 to 2131887113.
    */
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
   /**
    * network_request_failed (2131887192) is a different entry from format_network_request_failed
    * (2131886664). Picking one or the other fetches different text.
    */
   public static final int network_request_failed = 2131887192;
   public static final int network_request_timeout = 2131887193;
   public static final int no_more_data = 2131887199;
   public static final int not_enough = 2131887202;
   public static final int notification_switch_title = 2131887206;
   /**
    * The ocbs_ names form 90 consecutive ids, from ocbs_btn_ach_re_auth_required at 2131887207 to
    * ocbs_trade_limit_over_maxlimit at 2131887296. The field ok follows directly at 2131887297.
    */
   public static final int ocbs_btn_ach_re_auth_required = 2131887207;
   public static final int ocbs_buy_limit_over_balance = 2131887208;
   public static final int ocbs_buy_payment_limit = 2131887209;
   public static final int ocbs_confirm_agree_payment_authorization_ach_one_time = 2131887210;
   public static final int ocbs_confirm_agree_payment_authorization_ach_recurring_buy = 2131887211;
   public static final int ocbs_confirm_agree_payment_authorization_debit_card_one_time = 2131887212;
   public static final int ocbs_confirm_agree_payment_authorization_debit_card_recurring_buy = 2131887213;
   public static final int ocbs_confirm_buy_tip_ach = 2131887214;
   public static final int ocbs_confirm_buy_tip_debit_card = 2131887215;
   public static final int ocbs_content_desc_purchase_failed = 2131887216;
   public static final int ocbs_content_desc_purchase_in_progress = 2131887217;
   public static final int ocbs_content_desc_purchase_success = 2131887218;
   public static final int ocbs_content_desc_sale_failed = 2131887219;
   public static final int ocbs_content_desc_sale_in_progress = 2131887220;
   public static final int ocbs_content_desc_sale_success = 2131887221;
   public static final int ocbs_finish_btn_failed = 2131887222;
   public static final int ocbs_finish_btn_in_progress = 2131887223;
   public static final int ocbs_finish_btn_in_success = 2131887224;
   public static final int ocbs_go_back_btn_failed = 2131887225;
   public static final int ocbs_order_detail_amount_sold = 2131887226;
   public static final int ocbs_order_detail_data = 2131887227;
   public static final int ocbs_order_detail_fees = 2131887228;
   public static final int ocbs_order_detail_hint = 2131887229;
   public static final int ocbs_order_detail_information = 2131887230;
   public static final int ocbs_order_detail_payment_method = 2131887231;
   public static final int ocbs_order_detail_price = 2131887232;
   public static final int ocbs_order_detail_purchase_amount = 2131887233;
   public static final int ocbs_order_detail_purchase_type = 2131887234;
   public static final int ocbs_order_detail_title = 2131887235;
   public static final int ocbs_order_detail_total = 2131887236;
   /**
    * Java field names are case-sensitive, so callers must write this name with its capital R
    * exactly as declared.
    */
   public static final int ocbs_order_item_list_status_Rejected = 2131887237;
   public static final int ocbs_order_list_item_amount = 2131887238;
   public static final int ocbs_order_list_item_buy = 2131887239;
   public static final int ocbs_order_list_item_quote = 2131887240;
   public static final int ocbs_order_list_item_sell = 2131887241;
   public static final int ocbs_order_list_item_status_complete = 2131887242;
   public static final int ocbs_order_list_item_status_in_process = 2131887243;
   public static final int ocbs_order_list_item_status_null = 2131887244;
   public static final int ocbs_order_list_item_total = 2131887245;
   public static final int ocbs_payment_auth_dialog_btn = 2131887246;
   public static final int ocbs_payment_auth_dialog_title = 2131887247;
   public static final int ocbs_reauth_content_desc_purchase_failed = 2131887248;
   public static final int ocbs_recurring_buy_go_to_wallet_text = 2131887249;
   public static final int ocbs_recurring_purchase_processing = 2131887250;
   public static final int ocbs_recurring_purchase_success = 2131887251;
   public static final int ocbs_recurring_select_type_title = 2131887252;
   public static final int ocbs_recurring_type_one_time = 2131887253;
   public static final int ocbs_select_coin = 2131887254;
   public static final int ocbs_sell_limit_over_balance = 2131887255;
   public static final int ocbs_string_add_payment_method = 2131887256;
   public static final int ocbs_string_balance = 2131887257;
   public static final int ocbs_string_balance_usd_value = 2131887258;
   public static final int ocbs_string_card_limit = 2131887259;
   /**
    * Keep with a capital K sorts before cancel because 'K' (75) precedes 'c' (99) in ASCII. That
    * is why ocbs_string_dialog_Keep comes first at 2131887260.
    */
   public static final int ocbs_string_dialog_Keep = 2131887260;
   public static final int ocbs_string_dialog_cancel = 2131887261;
   public static final int ocbs_string_dialog_content = 2131887262;
   public static final int ocbs_string_dialog_title = 2131887263;
   public static final int ocbs_string_done = 2131887264;
   public static final int ocbs_string_preview_purchase = 2131887265;
   public static final int ocbs_string_preview_sale = 2131887266;
   public static final int ocbs_string_sell_25 = 2131887267;
   public static final int ocbs_string_sell_50 = 2131887268;
   public static final int ocbs_string_sell_all = 2131887269;
   public static final int ocbs_string_time_count_down = 2131887270;
   public static final int ocbs_string_toast_get_quote_failed = 2131887271;
   public static final int ocbs_string_toast_input_a_correct_number = 2131887272;
   public static final int ocbs_title_ach_re_auth_required = 2131887273;
   public static final int ocbs_title_confirm_purchase = 2131887274;
   public static final int ocbs_title_confirm_sale = 2131887275;
   public static final int ocbs_title_fees = 2131887276;
   public static final int ocbs_title_payment_method = 2131887277;
   public static final int ocbs_title_price = 2131887278;
   public static final int ocbs_title_purchase_failed = 2131887279;
   public static final int ocbs_title_purchase_in_progress = 2131887280;
   public static final int ocbs_title_sale_failed = 2131887281;
   public static final int ocbs_title_sale_in_progress = 2131887282;
   public static final int ocbs_title_settle_to = 2131887283;
   public static final int ocbs_title_total = 2131887284;
   public static final int ocbs_trade_504_gateway_error_tip = 2131887285;
   public static final int ocbs_trade_504_gateway_error_title = 2131887286;
   public static final int ocbs_trade_dialog_available_limit_title = 2131887287;
   public static final int ocbs_trade_dialog_maximun_limit_title = 2131887288;
   public static final int ocbs_trade_dialog_minimum_limit_title = 2131887289;
   public static final int ocbs_trade_dialog_over_buy_balance_title = 2131887290;
   public static final int ocbs_trade_dialog_over_sell_balance_title = 2131887291;
   public static final int ocbs_trade_limit_above_minlimit = 2131887292;
   public static final int ocbs_trade_limit_dialog_OK = 2131887293;
   public static final int ocbs_trade_limit_minimum_hint = 2131887294;
   public static final int ocbs_trade_limit_over_available_maxlimit = 2131887295;
   public static final int ocbs_trade_limit_over_maxlimit = 2131887296;
   /**
    * ok (2131887297) and OK (2131886089) are two fields with different ids because Java names are
    * case-sensitive. Code that uses one gets only that entry's text.
    */
   public static final int ok = 2131887297;
   public static final int password_toggle_content_description = 2131887313;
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
   /**
    * The three pull_to_refresh_ names hold the adjacent ids 2131887426, 2131887427 and 2131887428.
    */
   public static final int pull_to_refresh_pull_label = 2131887426;
   public static final int pull_to_refresh_refreshing_label = 2131887427;
   public static final int pull_to_refresh_release_label = 2131887428;
   public static final int reauth_required = 2131887436;
   public static final int reauthenticate = 2131887437;
   public static final int save_failed = 2131887485;
   public static final int save_image = 2131887486;
   public static final int save_successful = 2131887487;
   public static final int search_coin = 2131887491;
   public static final int search_menu_title = 2131887493;
   public static final int sms_auth_code = 2131887591;
   public static final int sms_auth_tip = 2131887592;
   public static final int sms_auth_tip_extended = 2131887593;
   public static final int sms_auth_title = 2131887594;
   public static final int sms_phone_label = 2131887597;
   public static final int sort = 2131887601;
   public static final int status_bar_notification_info_overflow = 2131887607;
   public static final int string_alert_cancel = 2131887614;
   public static final int string_title_confirm_deposit = 2131887647;
   public static final int string_to_add_a_payment_method = 2131887661;
   public static final int success = 2131887695;
   public static final int temporary_no = 2131887700;
   public static final int tip_dont_close_all_notify = 2131887711;
   public static final int tip_dont_close_one_notify = 2131887712;
   public static final int top = 2131887715;
   public static final int try_again_later = 2131887769;
   public static final int two_fa_check_subtitle = 2131887774;
   public static final int two_fa_check_title = 2131887775;
   public static final int united_states = 2131887792;
   public static final int use_new_address = 2131887805;
   public static final int you_have_no_address = 2131887841;
   /**
    * This is the last field and the highest id in the class, 2131887845.
    */
   public static final int you_will_get = 2131887845;

   /**
    * This private constructor is the only constructor, so no code outside the class can create an
    * instance. The fields are reached statically, as in R$string.ok.
    */
   private R$string() {
   }
}
