/*
 * Declares one int constant for each named string entry, under a binary class name in the form
 * Java gives a nested class inside R. The class holds no state and runs no code, so there is no
 * call order to respect. Callers read the constants by name and pass them to whatever does the
 * lookup. Because each field is static, final and initialized with a literal, it is a compile-time
 * constant, and javac copies its value into every class that reads it.
 */
package com.binance.dev.wallet;

/**
 * Being final, with the only constructor private (further down), the class cannot be subclassed or
 * instantiated and serves purely as a namespace. The dollar sign is legal in a Java identifier, so
 * code in this package can name the class directly as R$string.
 */
public final class R$string {
    /**
     * Names are listed in ASCII order, where uppercase letters (65 to 90) sort before the
     * underscore (95) and both sort before lowercase (97 to 122). That is why Failure, No, OFF,
     * OK, ON and Yes come before _Submit, and _Submit comes before a_z. Values increase down the
     * list, but not always by one. For example, Failure is 2131886084 and No is 2131886087, a step
     * of 3, so 2131886085 and 2131886086 have no field here.
     */
    public static final int Failure = 2131886084;
    public static final int No = 2131886087;
    public static final int OFF = 2131886088;
    /**
     * OK (2131886089) and ok (2131887297) are separate fields because Java identifiers are
     * case-sensitive. They differ by 1208, so swapping one name for the other in calling code
     * selects a different entry, and the compiler gives no warning.
     */
    public static final int OK = 2131886089;
    public static final int ON = 2131886090;
    /**
     * Yes, No, ON and OFF are standalone constants with no link between them. Code that wants a
     * pair must pick both ids itself, because nothing here ties them together.
     */
    public static final int Yes = 2131886093;
    /**
     * A leading underscore makes a legal Java identifier. _Submit sorts ahead of _amount because
     * uppercase S (83) precedes lowercase a (97), which explains the order seen in this underscore
     * group.
     */
    public static final int _Submit = 2131886101;
    public static final int _amount = 2131886105;
    public static final int _announcements = 2131886106;
    public static final int _available = 2131886107;
    /**
     * _cancel shares its wording with cancel (2131886329), string_alert_cancel,
     * mtrl_picker_cancel, dialog_appeal_button_cancel and recurring_string_dialog_cancel. Each has
     * its own value, so changing which one a caller uses, or the entry behind one, leaves the
     * others untouched.
     */
    public static final int _cancel = 2131886110;
    public static final int _connecting_ = 2131886115;
    public static final int _notifications = 2131886133;
    public static final int _search = 2131886140;
    /**
     * a_z holds 2131886151, which is exactly one below abc_action_bar_home_description. The two
     * sit next to each other with no gap.
     */
    public static final int a_z = 2131886151;
    /**
     * The abc_ group runs from 2131886152 here to 2131886178 at abc_toolbar_collapse_description.
     * That is 27 fields in 27 consecutive values with no holes. The next field, action_enable,
     * jumps to 2131886189.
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
     * After the abc_ block the values skip from 2131886178 to 2131886189. The 10 values in between
     * have no field in this class.
     */
    public static final int action_enable = 2131886189;
    public static final int action_later = 2131886190;
    public static final int action_not_now = 2131886191;
    public static final int add_coin = 2131886195;
    public static final int add_more_coins_desc = 2131886197;
    public static final int address = 2131886211;
    public static final int address_txid = 2131886214;
    /**
     * app_name (2131886226) and appbar_scrolling_view_behavior (2131886227) are adjacent. The
     * behavior entries bottom_sheet_behavior, fab_transformation_scrim_behavior,
     * fab_transformation_sheet_behavior and hide_bottom_view_on_scroll_behavior are scattered by
     * alphabetical order, not grouped.
     */
    public static final int app_name = 2131886226;
    public static final int appbar_scrolling_view_behavior = 2131886227;
    /**
     * The digit 4 is simply part of the identifier, which is legal because it does not come first.
     * The constant carries no count or threshold that the code could read; it is only an id.
     */
    public static final int at_least_4_points_required = 2131886282;
    public static final int bottom_sheet_behavior = 2131886315;
    /**
     * Each base name and its _arg variant, such as buy_crypto (2131886318) and buy_crypto_arg
     * (2131886319), is a distinct constant. A caller must choose the one matching how it uses the
     * entry, because the compiler cannot tell them apart by type.
     */
    public static final int buy_crypto = 2131886318;
    public static final int buy_crypto_arg = 2131886319;
    public static final int buy_crypto_with_cash = 2131886320;
    public static final int buy_crypto_with_cash_arg = 2131886321;
    /**
     * cancel, cancel_recurring_purchase, cancel_transaction, cancel_transaction_dialog_content and
     * canceled take values 2131886329 and then 2131886333 to 2131886336. The gap of 3 after cancel
     * means those three values are not declared here.
     */
    public static final int cancel = 2131886329;
    public static final int cancel_recurring_purchase = 2131886333;
    public static final int cancel_transaction = 2131886334;
    public static final int cancel_transaction_dialog_content = 2131886335;
    public static final int canceled = 2131886336;
    public static final int card = 2131886343;
    public static final int card_join_content = 2131886344;
    public static final int card_join_success_content = 2131886345;
    public static final int card_join_success_title = 2131886346;
    public static final int card_join_title = 2131886347;
    public static final int card_join_waitlist = 2131886348;
    public static final int central_loading = 2131886349;
    /**
     * chain_name_wallet_address is 2131886350, and the next field,
     * character_counter_content_description, is 2131886356. The five values between them have no
     * field.
     */
    public static final int chain_name_wallet_address = 2131886350;
    public static final int character_counter_content_description = 2131886356;
    public static final int character_counter_overflowed_content_description = 2131886357;
    public static final int character_counter_pattern = 2131886358;
    public static final int check_alert_message = 2131886364;
    public static final int check_alert_title = 2131886365;
    public static final int chip_text = 2131886370;
    public static final int clear_text_end_icon_content_description = 2131886376;
    public static final int click_exit_again = 2131886377;
    public static final int close = 2131886379;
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
    /**
     * confirm (2131886406), confirm_withdrawal (2131886409) and confirmations (2131886410) differ
     * by suffix only. A misspelled reference fails to compile rather than resolving to a
     * neighbour.
     */
    public static final int confirm = 2131886406;
    public static final int confirm_withdrawal = 2131886409;
    public static final int confirmations = 2131886410;
    public static final int copy = 2131886415;
    public static final int copy_successful = 2131886417;
    public static final int country_code_require = 2131886420;
    public static final int crypto_category_name = 2131886424;
    /**
     * The cube_ptr_ group occupies 2131886425 to 2131886433, nine consecutive values through
     * cube_ptr_seconds_ago. Its fields rely on alphabetical position rather than on any numeric
     * relation between them.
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
    /**
     * daily_withdraw_limit_ keeps its trailing underscore, which is part of the identifier. Any
     * reference must spell it exactly this way.
     */
    public static final int daily_withdraw_limit_ = 2131886435;
    public static final int date = 2131886436;
    public static final int delete = 2131886444;
    /**
     * The deposit group runs from 2131886450 to 2131886503 with one hole: deposit_date is
     * 2131886461 and deposit_fiat_add_payment_method is 2131886463, so 2131886462 is not declared.
     * Digits such as 1 (49) and 3 (51) sort before letters, which places deposit_1_day through
     * deposit_3_month ahead of deposit_apply.
     */
    public static final int deposit = 2131886450;
    public static final int deposit_1_day = 2131886451;
    public static final int deposit_1_month = 2131886452;
    public static final int deposit_1_week = 2131886453;
    public static final int deposit_3_month = 2131886454;
    public static final int deposit_apply = 2131886455;
    public static final int deposit_crypto_memo_dialog_content = 2131886456;
    public static final int deposit_crypto_memo_dialog_ok = 2131886457;
    public static final int deposit_crypto_memo_dialog_title = 2131886458;
    public static final int deposit_crypto_no_memo_dialog_content = 2131886459;
    public static final int deposit_crypto_tip = 2131886460;
    public static final int deposit_date = 2131886461;
    public static final int deposit_fiat_add_payment_method = 2131886463;
    public static final int deposit_fiat_button_preview = 2131886464;
    public static final int deposit_fiat_confirm_amount = 2131886465;
    public static final int deposit_fiat_confirm_btn_content_deposit = 2131886466;
    public static final int deposit_fiat_confirm_btn_content_deposit_wire = 2131886467;
    public static final int deposit_fiat_confirm_dialog_content = 2131886468;
    public static final int deposit_fiat_confirm_dialog_left_text = 2131886469;
    public static final int deposit_fiat_confirm_dialog_right_text = 2131886470;
    public static final int deposit_fiat_confirm_from = 2131886471;
    public static final int deposit_fiat_confirm_tip = 2131886472;
    public static final int deposit_fiat_confirm_trust_fee = 2131886473;
    public static final int deposit_fiat_confirm_us_fee = 2131886474;
    public static final int deposit_fiat_confirm_will_receive = 2131886475;
    public static final int deposit_fiat_input_above_max_amount_content = 2131886476;
    public static final int deposit_fiat_input_below_min_amount_content = 2131886477;
    public static final int deposit_fiat_payment_linked = 2131886478;
    public static final int deposit_fiat_payment_method_title = 2131886479;
    public static final int deposit_fiat_payment_method_wire = 2131886480;
    public static final int deposit_fiat_payment_other = 2131886481;
    public static final int deposit_fiat_result_btn_go_wallet = 2131886482;
    public static final int deposit_fiat_result_failed_content = 2131886483;
    public static final int deposit_fiat_result_failed_title = 2131886484;
    public static final int deposit_fiat_result_progress_content = 2131886485;
    public static final int deposit_fiat_result_progress_title = 2131886486;
    public static final int deposit_fiat_result_success_content = 2131886487;
    public static final int deposit_fiat_result_success_title = 2131886488;
    public static final int deposit_fiat_select_payment = 2131886489;
    public static final int deposit_fiat_usd_placeholder = 2131886490;
    public static final int deposit_fiat_usd_unit = 2131886491;
    /**
     * detial is spelled exactly as it appears. Renaming any of these three fields means changing
     * every reference in the same build, since the fields are referenced by exact name.
     */
    public static final int deposit_fiat_wire_detial_tip1 = 2131886492;
    public static final int deposit_fiat_wire_detial_tip2 = 2131886493;
    public static final int deposit_fiat_wire_detial_tip3 = 2131886494;
    public static final int deposit_hide_all_canceled = 2131886495;
    public static final int deposit_include_memo_sub_string = 2131886496;
    public static final int deposit_only_transfer_sub_string = 2131886497;
    public static final int deposit_reset = 2131886498;
    public static final int deposit_select_type = 2131886499;
    public static final int deposit_to_this_address_sub_string = 2131886500;
    public static final int deposit_transaction_filter = 2131886501;
    /**
     * deposit_type (2131886502) and deposit_types (2131886503) differ only by a trailing s and
     * hold adjacent values. Picking the wrong one still compiles.
     */
    public static final int deposit_type = 2131886502;
    public static final int deposit_types = 2131886503;
    /**
     * The dialog_appeal_ fields fill 2131886513 to 2131886527, 15 consecutive values through
     * dialog_appeal_under_review_title. dialog_state_select_title then jumps to 2131886533.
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
    public static final int dialog_state_select_title = 2131886533;
    /**
     * disabled (2131886547) and enabled (2131886570) are independent constants 23 apart. No
     * arithmetic between them yields the other.
     */
    public static final int disabled = 2131886547;
    public static final int done = 2131886550;
    public static final int empty_country_code = 2131886563;
    public static final int enabled = 2131886570;
    public static final int error_icon_content_description = 2131886579;
    public static final int error_message = 2131886580;
    public static final int exposed_dropdown_menu_content_description = 2131886590;
    public static final int fab_transformation_scrim_behavior = 2131886592;
    public static final int fab_transformation_sheet_behavior = 2131886593;
    public static final int failed = 2131886600;
    /**
     * fcm_fallback_notification_channel_label is a plain int like its neighbours. Nothing in this
     * class registers or reads it.
     */
    public static final int fcm_fallback_notification_channel_label = 2131886603;
    public static final int fees = 2131886609;
    public static final int fiat_category_name = 2131886610;
    public static final int file_permission_content = 2131886615;
    public static final int file_permission_left_bt = 2131886616;
    public static final int file_permission_right_bt = 2131886617;
    public static final int file_permission_title = 2131886618;
    public static final int finish_2fa_tip = 2131886622;
    public static final int foot = 2131886631;
    /**
     * Within the format_ group the values skip. For example, format_balance is 2131886637 and
     * format_brackets is 2131886639, so 2131886638 has no field. Code must use each name rather
     * than counting from the first value.
     */
    public static final int format_balance = 2131886637;
    public static final int format_brackets = 2131886639;
    public static final int format_deposit_suspend = 2131886646;
    public static final int format_dollar = 2131886648;
    public static final int format_fiat_balance = 2131886652;
    public static final int format_minimum_withdrawal = 2131886662;
    public static final int format_network_request_failed = 2131886664;
    public static final int format_network_request_timeout = 2131886665;
    public static final int format_symbol = 2131886674;
    public static final int format_timer_count_down = 2131886675;
    public static final int format_timer_resend = 2131886676;
    public static final int format_vol = 2131886682;
    public static final int format_withdraw_suspend = 2131886685;
    public static final int go_back = 2131886692;
    public static final int go_setting = 2131886693;
    public static final int go_to_web_set_white_status = 2131886695;
    /**
     * google_auth_code, google_auth_tip and google_auth_title are consecutive, 2131886699 to
     * 2131886701. The sms_auth_ fields further down fill 2131887591 to 2131887594, four
     * consecutive values, with sms_phone_label at 2131887597.
     */
    public static final int google_auth_code = 2131886699;
    public static final int google_auth_tip = 2131886700;
    public static final int google_auth_title = 2131886701;
    public static final int hide_balance = 2131886732;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
    public static final int i_understand = 2131886779;
    public static final int i_understand_continue = 2131886780;
    public static final int icon_content_description = 2131886781;
    public static final int important = 2131886785;
    public static final int in_order = 2131886787;
    public static final int item_view_role_description = 2131886862;
    /**
     * kyc_level_pending is 2131886952 and kyc_level_unverified is 2131886954, skipping 2131886953.
     * kyc_level_verified is 2131886955.
     */
    public static final int kyc_level_pending = 2131886952;
    public static final int kyc_level_unverified = 2131886954;
    public static final int kyc_level_verified = 2131886955;
    /**
     * The digits in last_24h are part of the identifier and are never evaluated. The constant is
     * 2131887013, like any other id.
     */
    public static final int last_24h = 2131887013;
    public static final int limit_and_notice = 2131887024;
    public static final int looking_for_another_coin = 2131887050;
    public static final int material_slider_range_end = 2131887068;
    public static final int material_slider_range_start = 2131887069;
    public static final int memo = 2131887073;
    public static final int minerFee = 2131887074;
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
     * network, network_request_failed and network_request_timeout are 2131887191 to 2131887193.
     * The format_network_request_ pair sits at 2131886664 and 2131886665 instead.
     */
    public static final int network = 2131887191;
    public static final int network_request_failed = 2131887192;
    public static final int network_request_timeout = 2131887193;
    public static final int new_address = 2131887194;
    public static final int no_more_data = 2131887199;
    public static final int not_enough = 2131887202;
    public static final int notification_switch_title = 2131887206;
    /**
     * ok at 2131887297 comes after notification_switch_title at 2131887206, a jump of 91 values
     * with nothing declared between.
     */
    public static final int ok = 2131887297;
    public static final int password_toggle_content_description = 2131887313;
    /**
     * The four path_password_ fields occupy 2131887316 to 2131887319 with no holes.
     */
    public static final int path_password_eye = 2131887316;
    public static final int path_password_eye_mask_strike_through = 2131887317;
    public static final int path_password_eye_mask_visible = 2131887318;
    public static final int path_password_strike_through = 2131887319;
    public static final int payment_ach_re_auth_required = 2131887325;
    public static final int payment_ach_re_auth_required_desc = 2131887326;
    public static final int phone_no = 2131887386;
    /**
     * phone_number_must_10_digits includes 10 only as text in the identifier. The constant itself
     * is 2131887387.
     */
    public static final int phone_number_must_10_digits = 2131887387;
    public static final int phone_number_require = 2131887388;
    public static final int placeholder = 2131887391;
    public static final int please_input_keywords = 2131887402;
    public static final int poa_dialog_bt = 2131887409;
    public static final int poa_dialog_content = 2131887410;
    public static final int poa_dialog_title = 2131887411;
    public static final int portfolio_value = 2131887413;
    public static final int price = 2131887417;
    /**
     * pull_to_refresh_pull_label, pull_to_refresh_refreshing_label and
     * pull_to_refresh_release_label are consecutive, 2131887426 to 2131887428. They are unrelated
     * to the cube_ptr_ fields.
     */
    public static final int pull_to_refresh_pull_label = 2131887426;
    public static final int pull_to_refresh_refreshing_label = 2131887427;
    public static final int pull_to_refresh_release_label = 2131887428;
    public static final int reauth_required = 2131887436;
    public static final int reauthenticate = 2131887437;
    /**
     * recurring_purchase and the nine recurring_string_ fields fill 2131887438 to 2131887447
     * consecutively. recurring_string_dialog_Keep sorts before recurring_string_dialog_cancel
     * because K (75) precedes c (99).
     */
    public static final int recurring_purchase = 2131887438;
    public static final int recurring_string_dialog_Keep = 2131887439;
    public static final int recurring_string_dialog_cancel = 2131887440;
    public static final int recurring_string_dialog_content = 2131887441;
    public static final int recurring_string_next_purchase = 2131887442;
    public static final int recurring_string_payment_method = 2131887443;
    public static final int recurring_string_purchase_amount = 2131887444;
    public static final int recurring_string_purchase_type = 2131887445;
    public static final int recurring_string_tip_for_crypto = 2131887446;
    public static final int recurring_string_tip_for_fiat = 2131887447;
    /**
     * resend_email through resend_email_dialog_title use 2131887474 to 2131887477, and
     * resend_successful is 2131887479, skipping 2131887478.
     */
    public static final int resend_email = 2131887474;
    public static final int resend_email_count_down = 2131887475;
    public static final int resend_email_dialog_content = 2131887476;
    public static final int resend_email_dialog_title = 2131887477;
    public static final int resend_successful = 2131887479;
    public static final int save_failed = 2131887485;
    public static final int save_image = 2131887486;
    public static final int save_successful = 2131887487;
    public static final int search_coin = 2131887491;
    public static final int search_menu_title = 2131887493;
    public static final int select_address = 2131887500;
    public static final int sell_crypto = 2131887506;
    public static final int sell_crypto_arg = 2131887507;
    public static final int sell_crypto_for_cash = 2131887508;
    public static final int sell_crypto_for_cash_arg = 2131887509;
    /**
     * The send group runs from send at 2131887513 to send_fiat_top_coin_item_name at 2131887569.
     * That is 57 fields in 57 consecutive values, so every value in that range has a field here.
     */
    public static final int send = 2131887513;
    public static final int send_crypto_address = 2131887514;
    public static final int send_crypto_button_next = 2131887515;
    public static final int send_crypto_button_preview = 2131887516;
    public static final int send_crypto_button_send_crypto = 2131887517;
    public static final int send_crypto_chain_address = 2131887518;
    public static final int send_crypto_confirm_title = 2131887519;
    public static final int send_crypto_email_confirm_input_hint = 2131887520;
    public static final int send_crypto_input_address_check_dialog_content = 2131887521;
    public static final int send_crypto_input_address_check_dialog_ok = 2131887522;
    public static final int send_crypto_input_address_check_dialog_title = 2131887523;
    public static final int send_crypto_input_amount_above_max_amount_dialog_content = 2131887524;
    public static final int send_crypto_input_amount_above_max_amount_dialog_title = 2131887525;
    public static final int send_crypto_input_amount_below_min_amount_dialog_content = 2131887526;
    public static final int send_crypto_input_amount_below_min_amount_dialog_title = 2131887527;
    public static final int send_crypto_input_max = 2131887528;
    /**
     * memmo is spelled as it stands, and both of its fields sit between send_crypto_input_max and
     * send_crypto_input_memo_check_dialog_content. In that position memm sorts before memo.
     */
    public static final int send_crypto_input_memmo_check_dialog_left_btn = 2131887529;
    public static final int send_crypto_input_memmo_check_dialog_right_btn = 2131887530;
    public static final int send_crypto_input_memo_check_dialog_content = 2131887531;
    public static final int send_crypto_input_memo_check_dialog_title = 2131887532;
    public static final int send_crypto_memo = 2131887533;
    public static final int send_crypto_miner_fee = 2131887534;
    public static final int send_crypto_miner_fee_amount = 2131887535;
    public static final int send_crypto_result_failed_btn_back = 2131887536;
    public static final int send_crypto_result_failed_btn_try = 2131887537;
    public static final int send_crypto_result_failed_tip = 2131887538;
    public static final int send_crypto_result_failed_title = 2131887539;
    public static final int send_crypto_result_pending_btn_go_balance = 2131887540;
    public static final int send_crypto_result_pending_btn_resend = 2131887541;
    public static final int send_crypto_result_pending_content_1 = 2131887542;
    public static final int send_crypto_result_pending_content_2 = 2131887543;
    public static final int send_crypto_result_pending_title = 2131887544;
    public static final int send_crypto_title = 2131887545;
    public static final int send_crypto_white_address_list_empty_hint_1 = 2131887546;
    public static final int send_crypto_white_address_list_empty_hint_2 = 2131887547;
    public static final int send_crypto_will_get = 2131887548;
    public static final int send_fiat_above_max_amount = 2131887549;
    public static final int send_fiat_add_account = 2131887550;
    public static final int send_fiat_below_min_amount = 2131887551;
    public static final int send_fiat_confirm_btn_content = 2131887552;
    public static final int send_fiat_confirm_tip = 2131887553;
    public static final int send_fiat_confirm_withdraw_to = 2131887554;
    public static final int send_fiat_limit_dialog_account_limit_content = 2131887555;
    public static final int send_fiat_limit_dialog_payment_limit_content = 2131887556;
    public static final int send_fiat_limit_dialog_payment_limit_title = 2131887557;
    public static final int send_fiat_limit_dialog_payment_more_than_balance_avail_title = 2131887558;
    public static final int send_fiat_limit_dialog_pertime_limit_content = 2131887559;
    public static final int send_fiat_preview_btn_content = 2131887560;
    public static final int send_fiat_result_btn_content = 2131887561;
    public static final int send_fiat_result_failed_content = 2131887562;
    public static final int send_fiat_result_failed_title = 2131887563;
    public static final int send_fiat_result_pending_tip = 2131887564;
    public static final int send_fiat_result_success_content = 2131887565;
    public static final int send_fiat_result_success_title = 2131887566;
    public static final int send_fiat_select_payment_title = 2131887567;
    public static final int send_fiat_top_coin_item_code = 2131887568;
    public static final int send_fiat_top_coin_item_name = 2131887569;
    public static final int set_up_recurring_purchase = 2131887574;
    public static final int setup_rec_purchase = 2131887575;
    public static final int share_address = 2131887576;
    public static final int sms_auth_code = 2131887591;
    public static final int sms_auth_tip = 2131887592;
    public static final int sms_auth_tip_extended = 2131887593;
    public static final int sms_auth_title = 2131887594;
    public static final int sms_phone_label = 2131887597;
    public static final int sort = 2131887601;
    public static final int sort_balances_by = 2131887602;
    public static final int status = 2131887606;
    public static final int status_bar_notification_info_overflow = 2131887607;
    /**
     * The string_ prefixed fields are not contiguous. For example, string_alert_cancel is
     * 2131887614 and string_bank_address is 2131887616. Like every other field here, they are read
     * only by name.
     */
    public static final int string_account_number = 2131887613;
    public static final int string_alert_cancel = 2131887614;
    public static final int string_bank_address = 2131887616;
    public static final int string_bank_name = 2131887617;
    public static final int string_done = 2131887627;
    public static final int string_indicated = 2131887634;
    public static final int string_recipient_address = 2131887643;
    public static final int string_recipient_name = 2131887644;
    public static final int string_routing_number = 2131887645;
    public static final int string_title_confirm_deposit = 2131887647;
    public static final int string_title_wallet = 2131887658;
    public static final int string_title_wire_deposit_details = 2131887659;
    public static final int string_wire_amount = 2131887664;
    public static final int string_wire_deposit_note = 2131887665;
    public static final int string_wire_deposit_reference_tips = 2131887666;
    public static final int string_wire_deposit_submitted = 2131887667;
    public static final int string_your_reference_code = 2131887685;
    public static final int success = 2131887695;
    public static final int suspend = 2131887697;
    public static final int temporary_no = 2131887700;
    public static final int tip_dont_close_all_notify = 2131887711;
    public static final int tip_dont_close_one_notify = 2131887712;
    public static final int top = 2131887715;
    public static final int total = 2131887716;
    /**
     * The transaction_ fields span 2131887754 to 2131887768, 15 consecutive values through
     * transaction_withdraw_days_tip. try_again_later follows at 2131887769.
     */
    public static final int transaction_cancel = 2131887754;
    public static final int transaction_details = 2131887755;
    public static final int transaction_details_split = 2131887756;
    public static final int transaction_details_usd_less_than_0_place_holder = 2131887757;
    public static final int transaction_details_usd_more_than_0_place_holder = 2131887758;
    public static final int transaction_enter_verification_code_tip = 2131887759;
    public static final int transaction_from = 2131887760;
    public static final int transaction_history = 2131887761;
    public static final int transaction_keep = 2131887762;
    public static final int transaction_sell_amount = 2131887763;
    public static final int transaction_to = 2131887764;
    public static final int transaction_type = 2131887765;
    public static final int transaction_type_otc = 2131887766;
    public static final int transaction_type_otc_fee = 2131887767;
    public static final int transaction_withdraw_days_tip = 2131887768;
    public static final int try_again_later = 2131887769;
    public static final int two_fa_check_subtitle = 2131887774;
    public static final int two_fa_check_title = 2131887775;
    /**
     * The type_ fields cover 2131887780 to 2131887788, nine consecutive values from type_all to
     * type_withdrawals.
     */
    public static final int type_all = 2131887780;
    public static final int type_buys_orders = 2131887781;
    public static final int type_conversions = 2131887782;
    public static final int type_deposits = 2131887783;
    public static final int type_distribution = 2131887784;
    public static final int type_purchases = 2131887785;
    public static final int type_sales = 2131887786;
    public static final int type_sell_orders = 2131887787;
    public static final int type_withdrawals = 2131887788;
    public static final int united_states = 2131887792;
    public static final int usd_value = 2131887804;
    public static final int use_new_address = 2131887805;
    public static final int wallet_address = 2131887827;
    public static final int wallet_deposit_crypto_title = 2131887828;
    public static final int wallet_deposit_title = 2131887829;
    public static final int wallet_send_title = 2131887830;
    public static final int withdraw = 2131887836;
    /**
     * you_have_no_address holds 2131887841, the largest value in this class and the last field in
     * ASCII order.
     */
    public static final int you_have_no_address = 2131887841;

    /**
     * Private and empty, this constructor stops callers from creating instances. Together with
     * final on the class, it leaves the static constants as the only usable members.
     */
    private R$string() {
    }
}
