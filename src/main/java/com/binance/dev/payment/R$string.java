/*
 * Maps 313 names to fixed int values so that other code can refer to each entry by a readable
 * constant instead of a bare number. There is no state and no behaviour: the class only declares
 * static final int fields with literal initialisers, plus a private constructor. Because each
 * field is a compile-time constant, the Java compiler copies its value into every class that uses
 * it, so a changed value here reaches those users only after they are recompiled too.
 */
package com.binance.dev.payment;

/**
 * Being final, and having only the private constructor below, the class can never be instantiated
 * or extended, so it acts purely as a namespace for the constants. The dollar sign is an ordinary
 * character in a Java identifier here, so other code names the type as R$string and reads fields
 * statically, for example R$string.OK, never through an instance.
 */
public final class R$string {
        /**
         * Values rise with the names in sorting order but are not consecutive: Failure is
         * 2131886084 and the next field, No, is 2131886087, a gap of 3. Code must therefore never
         * derive one entry from another by adding to or subtracting from an id; each one has to be
         * taken from its own field.
         */
        public static final int Failure = 2131886084;
        public static final int No = 2131886087;
        public static final int OFF = 2131886088;
        /**
         * Field names are case sensitive, so OK here (2131886089) and ok further down (2131887297)
         * are two separate constants whose values are 1208 apart. Using one where the other was
         * meant still compiles but selects a different entry.
         */
        public static final int OK = 2131886089;
        public static final int ON = 2131886090;
        public static final int Yes = 2131886093;
        /**
         * A leading underscore is legal in a Java identifier, and _Submit is a different constant
         * from text_submit (2131887704) and submit_request (2131887687); the three share no value,
         * so swapping one reference for another changes the entry used.
         */
        public static final int _Submit = 2131886101;
        public static final int _announcements = 2131886106;
        /**
         * Several constants carry cancel in their names, each with its own value: _cancel
         * 2131886110, cancel 2131886329, mtrl_picker_cancel 2131887086, plaid_cancel 2131887393
         * and string_alert_cancel 2131887614. None of them aliases another, so a reference must
         * use the exact field it means.
         */
        public static final int _cancel = 2131886110;
        public static final int _connecting_ = 2131886115;
        public static final int _notifications = 2131886133;
        public static final int _search = 2131886140;
        /**
         * The 27 abc_ fields from here through abc_toolbar_collapse_description run without gaps
         * from 2131886152 to 2131886178, each one more than the last. The run then breaks, because
         * ach_dialog_click_ok jumps to 2131886187. Contiguity inside a group is only a property of
         * these particular literals, not a rule the class enforces, so code should not loop over
         * an id range to visit a group.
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
        public static final int ach_dialog_click_ok = 2131886187;
        public static final int ach_dialog_click_verify_now = 2131886188;
        /**
         * action_verify_now is 2131886193 while action_not_now is 2131886191, so even fields that
         * sit next to each other in one group can skip a value; 2131886192 is declared nowhere in
         * this class.
         */
        public static final int action_enable = 2131886189;
        public static final int action_later = 2131886190;
        public static final int action_not_now = 2131886191;
        public static final int action_verify_now = 2131886193;
        public static final int add_ach_page_loading_text = 2131886194;
        public static final int app_name = 2131886226;
        public static final int appbar_scrolling_view_behavior = 2131886227;
        public static final int at_least_4_points_required = 2131886282;
        public static final int bottom_sheet_behavior = 2131886315;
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
        public static final int client_side_validation_error = 2131886378;
        public static final int close = 2131886379;
        /**
         * The 15 common_google_play_services_ fields run from 2131886387 to 2131886401 without
         * gaps, and the three common_ fields after them continue the count to 2131886404. Each
         * literal is independent, so editing one value does not move any of the others.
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
         * The nine cube_ptr_ fields hold 2131886425 to 2131886433 in name order. Because these are
         * plain literals, keeping a run sorted and gap-free is left to whoever edits the file;
         * nothing here checks it.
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
         * deprecated_client_version is 2131886504, 60 above delete at 2131886444. Jumps like this
         * make the covered number range sparse, so most ints inside it are not any of these
         * constants.
         */
        public static final int deprecated_client_version = 2131886504;
        public static final int disabled = 2131886547;
        public static final int done = 2131886550;
        public static final int dont_see_your_bank = 2131886551;
        public static final int empty_country_code = 2131886563;
        public static final int empty_string = 2131886566;
        public static final int enabled = 2131886570;
        /**
         * The error_ fields come as three sets of three, button_text, content and header, for
         * five_hundred (2131886576 to 2131886578), no_network (2131886581 to 2131886583) and
         * session_expired (2131886584 to 2131886586). error_icon_content_description takes
         * 2131886579 and 2131886580 is skipped, so one set cannot be reached from another by a
         * fixed offset.
         */
        public static final int error_five_hundred_button_text = 2131886576;
        public static final int error_five_hundred_content = 2131886577;
        public static final int error_five_hundred_header = 2131886578;
        public static final int error_icon_content_description = 2131886579;
        public static final int error_no_network_button_text = 2131886581;
        public static final int error_no_network_content = 2131886582;
        public static final int error_no_network_header = 2131886583;
        public static final int error_session_expired_button_text = 2131886584;
        public static final int error_session_expired_content = 2131886585;
        public static final int error_session_expired_header = 2131886586;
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
        public static final int information_icon = 2131886792;
        public static final int institution_logo = 2131886795;
        public static final int item_view_role_description = 2131886862;
        /**
         * The kyc_level_ fields are 2131886952, 2131886954 and 2131886955; the value between
         * pending and unverified is unused here, another case where neighbouring names do not mean
         * neighbouring numbers.
         */
        public static final int kyc_level_pending = 2131886952;
        public static final int kyc_level_unverified = 2131886954;
        public static final int kyc_level_verified = 2131886955;
        public static final int limit_and_notice = 2131887024;
        /**
         * Like every field in this class, these _key constants and sentry_api_key further down
         * hold only an int id, not the text of any key. Reading one yields a number such as
         * 2131887029, and nothing in this class supplies any text.
         */
        public static final int link_client_segment_development_key = 2131887029;
        public static final int link_client_segment_production_key = 2131887030;
        public static final int link_client_segment_sandbox_key = 2131887031;
        public static final int link_connection_missing_required_field_display_message = 2131887032;
        public static final int material_slider_range_end = 2131887068;
        public static final int material_slider_range_start = 2131887069;
        public static final int missing_required_field_display_message = 2131887075;
        public static final int missing_required_field_message = 2131887076;
        /**
         * The 35 mtrl_ fields from here through mtrl_picker_toggle_to_year_selection occupy
         * 2131887079 to 2131887113 with no gaps.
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
        public static final int network_request_failed = 2131887192;
        public static final int network_request_timeout = 2131887193;
        public static final int no_more_data = 2131887199;
        public static final int not_enough = 2131887202;
        public static final int notification_switch_title = 2131887206;
        public static final int ok = 2131887297;
        public static final int password_toggle_content_description = 2131887313;
        public static final int path_password_eye = 2131887316;
        public static final int path_password_eye_mask_strike_through = 2131887317;
        public static final int path_password_eye_mask_visible = 2131887318;
        public static final int path_password_strike_through = 2131887319;
        /**
         * The 59 payment_ fields from here through payment_swift_code_hint hold the values
         * 2131887322 to 2131887380 with none skipped and none repeated, which makes this the
         * longest unbroken run in the class.
         */
        public static final int payment_ach = 2131887323;
        public static final int payment_ach_note = 2131887324;
        public static final int payment_ach_re_auth_required = 2131887325;
        public static final int payment_ach_re_auth_required_desc = 2131887326;
        public static final int payment_ach_tips = 2131887327;
        /**
         * This field is listed after the payment_ach fields (2131887323 to 2131887327), yet its
         * value is the lowest in the payment_ block, so source order is not value order. Any test
         * or tool that assumes the two match would fail here.
         */
        public static final int payment_account_details = 2131887322;
        public static final int payment_add = 2131887328;
        public static final int payment_add_ach_account = 2131887329;
        public static final int payment_add_int_wire_account = 2131887330;
        public static final int payment_add_wire_account = 2131887331;
        public static final int payment_add_wire_account_link_target = 2131887332;
        public static final int payment_add_wire_account_tips = 2131887333;
        public static final int payment_add_wire_tips = 2131887334;
        public static final int payment_bank_account_number = 2131887335;
        public static final int payment_bank_account_number_l = 2131887336;
        public static final int payment_bank_account_number_rule = 2131887337;
        public static final int payment_bank_account_number_tips = 2131887338;
        public static final int payment_bank_name = 2131887339;
        public static final int payment_beneficiary_address = 2131887340;
        public static final int payment_city = 2131887341;
        public static final int payment_country = 2131887342;
        public static final int payment_debit_cards = 2131887343;
        public static final int payment_debit_cards_note = 2131887344;
        public static final int payment_debit_cards_tips = 2131887345;
        public static final int payment_domestic_wire = 2131887346;
        public static final int payment_domestic_wire_note = 2131887347;
        public static final int payment_enter_blank_tips = 2131887348;
        public static final int payment_enter_city_tips = 2131887349;
        public static final int payment_enter_country_tips = 2131887350;
        public static final int payment_enter_region_tips = 2131887351;
        public static final int payment_enter_street_tips = 2131887352;
        public static final int payment_enter_swift_code_tips = 2131887353;
        public static final int payment_enter_zip_tips = 2131887354;
        public static final int payment_intermediary_bank = 2131887355;
        public static final int payment_intermediary_bank_name = 2131887356;
        public static final int payment_intermediary_bank_optional = 2131887357;
        public static final int payment_intermediary_reference = 2131887358;
        public static final int payment_internation_wire = 2131887359;
        public static final int payment_internation_wire_tips = 2131887360;
        public static final int payment_name_on_bank_account = 2131887361;
        public static final int payment_next = 2131887362;
        public static final int payment_postal_zip_code = 2131887363;
        public static final int payment_result_add_ach = 2131887364;
        public static final int payment_result_add_wire = 2131887365;
        public static final int payment_result_dialog_go_back = 2131887366;
        public static final int payment_result_dialog_return = 2131887367;
        public static final int payment_result_dialog_title = 2131887368;
        public static final int payment_result_dialog_title_ach = 2131887369;
        public static final int payment_result_dialog_try_again = 2131887370;
        public static final int payment_result_error = 2131887371;
        public static final int payment_result_error_tips = 2131887372;
        public static final int payment_result_something_went_wrong = 2131887373;
        public static final int payment_routing_number = 2131887374;
        public static final int payment_routing_number_l = 2131887375;
        public static final int payment_routing_number_rule = 2131887376;
        public static final int payment_routing_number_tips = 2131887377;
        public static final int payment_state_region = 2131887378;
        public static final int payment_street = 2131887379;
        public static final int payment_swift_code_hint = 2131887380;
        public static final int phone_no = 2131887386;
        /**
         * phone_number_must_10_digits (2131887387) and phone_number_require (2131887388) are
         * adjacent ints; the 10 belongs to the identifier only, and no field here stores a digit
         * count.
         */
        public static final int phone_number_must_10_digits = 2131887387;
        public static final int phone_number_require = 2131887388;
        public static final int placeholder = 2131887391;
        public static final int plaid_back = 2131887392;
        public static final int plaid_cancel = 2131887393;
        public static final int plaid_exit = 2131887394;
        public static final int please_input_keywords = 2131887402;
        public static final int please_upgrade_your_sdk_version = 2131887408;
        public static final int poa_dialog_bt = 2131887409;
        public static final int poa_dialog_content = 2131887410;
        public static final int poa_dialog_title = 2131887411;
        public static final int pull_to_refresh_pull_label = 2131887426;
        public static final int pull_to_refresh_refreshing_label = 2131887427;
        public static final int pull_to_refresh_release_label = 2131887428;
        public static final int reauth_required = 2131887436;
        public static final int reauthenticate = 2131887437;
        public static final int save_failed = 2131887485;
        public static final int save_image = 2131887486;
        public static final int save_successful = 2131887487;
        public static final int search = 2131887490;
        public static final int search_coin = 2131887491;
        public static final int search_menu_title = 2131887493;
        public static final int select_your_bank = 2131887504;
        public static final int sentry_api_key = 2131887571;
        /**
         * The sms_auth_ fields take 2131887591 to 2131887594, and sms_phone_label jumps to
         * 2131887597, so the fields sharing the sms_ prefix do not form one unbroken range.
         */
        public static final int sms_auth_code = 2131887591;
        public static final int sms_auth_tip = 2131887592;
        public static final int sms_auth_tip_extended = 2131887593;
        public static final int sms_auth_title = 2131887594;
        public static final int sms_phone_label = 2131887597;
        public static final int sort = 2131887601;
        public static final int status_bar_notification_info_overflow = 2131887607;
        public static final int string_alert_cancel = 2131887614;
        public static final int string_title_confirm_deposit = 2131887647;
        public static final int submit_request = 2131887687;
        public static final int success = 2131887695;
        public static final int temporary_no = 2131887700;
        public static final int terms_of_use_site = 2131887703;
        public static final int text_submit = 2131887704;
        public static final int tip_dont_close_all_notify = 2131887711;
        public static final int tip_dont_close_one_notify = 2131887712;
        public static final int top = 2131887715;
        public static final int try_again_later = 2131887769;
        public static final int two_fa_check_subtitle = 2131887774;
        public static final int two_fa_check_title = 2131887775;
        public static final int united_states = 2131887792;
        public static final int use_new_address = 2131887805;
        /**
         * The two user_agent_string_format_ constants differ only by suffix and by one in value
         * (2131887806 and 2131887807); both are plain ints, and nothing in this class ties either
         * one to a platform.
         */
        public static final int user_agent_string_format_android = 2131887806;
        public static final int user_agent_string_format_react_native = 2131887807;
        public static final int web_site = 2131887832;
        /**
         * you_have_no_address, at 2131887841, is the highest value declared here, and Failure, at
         * 2131886084, is the lowest, a span of 1757. With only 313 fields inside that span, a
         * range check between these two ends would accept many ints that no field holds.
         */
        public static final int you_have_no_address = 2131887841;

        /**
         * The constructor is private and empty, so no instance can be created outside the class.
         * Together with final, it keeps the type a pure holder of constants; without it, callers
         * could write new R$string() to no purpose.
         */
        private R$string() {
        }
    }
