/*
 * Maps string resource names to int ids, so code can fetch localized text through Android resource
 * calls such as Context.getString(id) or TextView.setText(id). No state is created or changed
 * here: callers read a field and pass it to those calls, and the resource system returns the text.
 * Every value lies between 2131886084 (0x7F120004) and 2131887841 (0x7F1206E1), so all share the
 * high half 0x7F12, and the values rise strictly from each row to the next. Each field is a
 * compile-time constant, so javac copies the number into every class that reads it, and a changed
 * value reaches those classes only when they are recompiled.
 */
package com.binance.dev.kyc;

/**
 * Holds 491 public static final int fields and nothing else. Because the class is final and its
 * one constructor is private, no instance or subclass can exist, and the fields are read
 * statically as R$string.name. The ids are spread over 1758 possible values (2131886084 to
 * 2131887841), so they are not a dense range. Code must never derive one id from another by
 * arithmetic across groups. Names follow ASCII order, with uppercase before underscore before
 * lowercase, except item_view_role_description, which comes after the jallelor_ names.
 */
public final class R$string {
    /**
     * Failure is 2131886084, or 0x7F120004, the smallest id in the table. Java names are
     * case-sensitive, so Failure is a separate entry from failed (2131886600) and from save_failed
     * (2131887485). Each of them resolves to its own text.
     */
    public static final int Failure = 2131886084;
    public static final int No = 2131886087;
    /**
     * OFF and ON (2131886088 and 2131886090) are separate entries from abc_capital_off and
     * abc_capital_on (2131886158 and 2131886159), and from disabled and enabled. Switching between
     * these fields changes which text is looked up, even where the words look alike.
     */
    public static final int OFF = 2131886088;
    public static final int OK = 2131886089;
    public static final int ON = 2131886090;
    /**
     * Ids here are not consecutive. Yes is 2131886093 and the next field, _Confirm, is 2131886099,
     * a gap of 6. Adding 1 to one field's value gives no declared name here, so every lookup
     * should use a field by name.
     */
    public static final int Yes = 2131886093;
    /**
     * The leading underscore and capital letter are part of the names _Confirm and _Submit.
     * _Confirm (2131886099) is a different entry from confirm (2131886406), mtrl_picker_confirm
     * and kyc_camera_confirm.
     */
    public static final int _Confirm = 2131886099;
    public static final int _Submit = 2131886101;
    public static final int _announcements = 2131886106;
    /**
     * _cancel, cancel, string_alert_cancel, ixrerex_button_cancel and mtrl_picker_cancel are all
     * distinct ids. Pick the one whose text the screen actually needs.
     */
    public static final int _cancel = 2131886110;
    /**
     * The trailing underscore is part of the name _connecting_. This id, 2131886115, is separate
     * from jallelor__prompt_connecting (2131886839).
     */
    public static final int _connecting_ = 2131886115;
    public static final int _next = 2131886132;
    public static final int _notifications = 2131886133;
    public static final int _search = 2131886140;
    /**
     * The abc_ fields take 27 consecutive ids, 2131886152 through abc_toolbar_collapse_description
     * at 2131886178, with no gap. That is the longest unbroken run near the top of the table.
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
     * The action_ ids are 2131886189, 2131886190, 2131886191 and then 2131886193. Nothing here
     * declares 2131886192, so action_verify_now is not action_enable plus 3.
     */
    public static final int action_enable = 2131886189;
    public static final int action_later = 2131886190;
    public static final int action_not_now = 2131886191;
    public static final int action_verify_now = 2131886193;
    public static final int androidx_camera_default_config_provider = 2131886225;
    public static final int app_name = 2131886226;
    public static final int appbar_scrolling_view_behavior = 2131886227;
    /**
     * The digit belongs to the name at_least_4_points_required. Nothing in this field holds or
     * checks the number 4, so any limit it describes lives in the code that shows it.
     */
    public static final int at_least_4_points_required = 2131886282;
    public static final int bottom_sheet_behavior = 2131886315;
    /**
     * cancel (2131886329) and canceled (2131886336) are two entries seven apart. The plain name
     * sorts first because it is a prefix of the longer one.
     */
    public static final int cancel = 2131886329;
    public static final int canceled = 2131886336;
    public static final int central_loading = 2131886349;
    public static final int character_counter_content_description = 2131886356;
    public static final int character_counter_overflowed_content_description = 2131886357;
    public static final int character_counter_pattern = 2131886358;
    public static final int check_alert_message = 2131886364;
    public static final int check_alert_title = 2131886365;
    public static final int check_pobox_address = 2131886368;
    public static final int chip_text = 2131886370;
    public static final int clear_text_end_icon_content_description = 2131886376;
    public static final int click_exit_again = 2131886377;
    public static final int close = 2131886379;
    /**
     * The common_ fields run from 2131886387 to 2131886404 with no gap: fifteen
     * common_google_play_services_ entries, then common_open_on_phone and the two
     * common_signin_button_text entries.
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
    /**
     * confirm is 2131886406. A screen that needs a confirm label can use this id, _Confirm
     * (2131886099), mtrl_picker_confirm (2131887087) or kyc_camera_confirm (2131886932), and each
     * may hold different text.
     */
    public static final int confirm = 2131886406;
    public static final int copy = 2131886415;
    public static final int copy_successful = 2131886417;
    public static final int country_code_require = 2131886420;
    /**
     * The nine cube_ptr_ ids run without a gap from 2131886425 to 2131886433. The pull_to_refresh_
     * labels further down (2131887426 to 2131887428) are a separate set with their own text.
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
     * The trailing underscore is part of the name daily_withdraw_limit_. As an int id it carries
     * no amount; the text lookup returns whatever the resource holds.
     */
    public static final int daily_withdraw_limit_ = 2131886435;
    public static final int delete = 2131886444;
    public static final int disabled = 2131886547;
    public static final int done = 2131886550;
    public static final int empty_country_code = 2131886563;
    public static final int enabled = 2131886570;
    public static final int error_icon_content_description = 2131886579;
    public static final int exposed_dropdown_menu_content_description = 2131886590;
    public static final int fab_transformation_scrim_behavior = 2131886592;
    public static final int fab_transformation_sheet_behavior = 2131886593;
    /**
     * The face_helpview_ ids (2131886594 to 2131886597) are separate from the netverify_helpview_
     * ids (2131887135 to 2131887149), though both name help view text.
     */
    public static final int face_helpview_landscape_description = 2131886594;
    public static final int face_helpview_landscape_header = 2131886595;
    public static final int face_helpview_title_problems = 2131886596;
    public static final int face_helpview_upfront_title = 2131886597;
    public static final int failed = 2131886600;
    public static final int fcm_fallback_notification_channel_label = 2131886603;
    public static final int fiat_quick_check_subtitle = 2131886611;
    public static final int fiat_quick_check_title = 2131886612;
    public static final int file_permission_content = 2131886615;
    public static final int file_permission_left_bt = 2131886616;
    public static final int file_permission_right_bt = 2131886617;
    public static final int file_permission_title = 2131886618;
    public static final int finish_2fa_tip = 2131886622;
    public static final int foot = 2131886631;
    /**
     * The format_ ids are scattered: 2131886639, 2131886662, 2131886664, 2131886665, 2131886674,
     * 2131886675 and 2131886676. They share a prefix but not a range, so no numeric span can
     * select them.
     */
    public static final int format_brackets = 2131886639;
    public static final int format_minimum_withdrawal = 2131886662;
    /**
     * format_network_request_failed (2131886664) and network_request_failed (2131887192) are two
     * entries, as are the two network_request_timeout names. When the text takes arguments, pick
     * the format_ id that matches the call that fills it in.
     */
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
    public static final int got_it = 2131886707;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
    public static final int i_understand = 2131886779;
    public static final int i_understand_continue = 2131886780;
    public static final int icon_content_description = 2131886781;
    public static final int important = 2131886785;
    public static final int input_require = 2131886794;
    /**
     * The double underscore in jallelor__ names is part of the resource name. jallelor__authenticate
     * and jallelor_error_generic are different entries; do not change one spelling into the other.
     */
    public static final int jallelor__authenticate = 2131886800;
    /**
     * The jallelor__ and jallelor_ names take 60 consecutive ids, from jallelor__authenticate at
     * 2131886800 (0x7F1202D0) to jallelor_intro_la at 2131886859 (0x7F12030B). There is no gap
     * inside the block.
     */
    public static final int jallelor__debug_text_default = 2131886801;
    public static final int jallelor__enrol = 2131886802;
    public static final int jallelor__error_camera = 2131886803;
    public static final int jallelor__error_camera_permission_denied = 2131886804;
    public static final int jallelor__error_camera_permission_denied_message = 2131886805;
    public static final int jallelor__error_capture_already_active = 2131886806;
    public static final int jallelor__error_device_not_supported = 2131886807;
    public static final int jallelor__error_encoder = 2131886808;
    public static final int jallelor__error_face_detector = 2131886809;
    public static final int jallelor__error_invalid_options_error = 2131886810;
    public static final int jallelor__error_keystore_manager_exception = 2131886811;
    public static final int jallelor__error_lighting_model = 2131886812;
    public static final int jallelor__error_multi_window_mode_unsupported = 2131886813;
    public static final int jallelor__error_network = 2131886814;
    public static final int jallelor__error_no_listener_exception = 2131886815;
    public static final int jallelor__error_server = 2131886816;
    /**
     * jallelor__failure_ambiguous_outcome is 2131886817, or 0x7F1202E1. It is the first of ten
     * jallelor__failure_ ids, and they run with no gap to jallelor__failure_user_timeout at
     * 2131886826, or 0x7F1202EA.
     */
    public static final int jallelor__failure_ambiguous_outcome = 2131886817;
    /**
     * The jallelor__failure_ group runs from 0x7F120431 to 0x7F12043A, one entry per name. They stay
     * in name order, like the rest of the table.
     */
    public static final int jallelor__failure_generic_angle = 2131886818;
    public static final int jallelor__failure_generic_light = 2131886819;
    public static final int jallelor__failure_lighting_backlit = 2131886820;
    public static final int jallelor__failure_lighting_face_too_bright = 2131886821;
    public static final int jallelor__failure_lighting_flash_reflection_too_low = 2131886822;
    public static final int jallelor__failure_lighting_too_dark = 2131886823;
    public static final int jallelor__failure_motion_too_much_mouth_movement = 2131886824;
    public static final int jallelor__failure_motion_too_much_movement = 2131886825;
    public static final int jallelor__failure_user_timeout = 2131886826;
    /**
     * jallelor__language_file is one string id like the others. The int says nothing about how the
     * text behind it is used.
     */
    public static final int jallelor__language_file = 2131886827;
    public static final int jallelor__message_format = 2131886828;
    public static final int jallelor__message_format_with_username = 2131886829;
    public static final int jallelor__progress_assessing_genuine_presence = 2131886830;
    public static final int jallelor__progress_assessing_liveness = 2131886831;
    public static final int jallelor__progress_confirming_identity = 2131886832;
    public static final int jallelor__progress_creating_identity = 2131886833;
    public static final int jallelor__progress_finding_face = 2131886834;
    public static final int jallelor__progress_identifying_face = 2131886835;
    public static final int jallelor__progress_loading = 2131886836;
    public static final int jallelor__progress_streaming = 2131886837;
    public static final int jallelor__progress_streaming_slow = 2131886838;
    public static final int jallelor__prompt_connecting = 2131886839;
    public static final int jallelor__prompt_genuine_presence_align_face = 2131886840;
    public static final int jallelor__prompt_get_ready = 2131886841;
    public static final int jallelor__prompt_liveness_align_face = 2131886842;
    public static final int jallelor__prompt_liveness_no_target = 2131886843;
    public static final int jallelor__prompt_liveness_scan_completed = 2131886844;
    public static final int jallelor__prompt_pitch_too_high = 2131886845;
    public static final int jallelor__prompt_pitch_too_low = 2131886846;
    public static final int jallelor__prompt_roll_too_high = 2131886847;
    public static final int jallelor__prompt_roll_too_low = 2131886848;
    public static final int jallelor__prompt_scanning = 2131886849;
    public static final int jallelor__prompt_tap_to_begin = 2131886850;
    public static final int jallelor__prompt_too_bright = 2131886851;
    public static final int jallelor__prompt_too_close = 2131886852;
    public static final int jallelor__prompt_too_far = 2131886853;
    public static final int jallelor__prompt_yaw_too_high = 2131886854;
    public static final int jallelor__prompt_yaw_too_low = 2131886855;
    /**
     * The single-underscore jallelor_ names (2131886856 to 2131886859) follow every
     * double-underscore name. After the shared text "jallelor_", the next character is '_' (0x5F)
     * in one set and a letter in the other, for example 'e' (0x65). Since '_' sorts before every
     * lowercase letter, jallelor__prompt_yaw_too_low (2131886855) sorts just before
     * jallelor_error_generic (2131886856).
     */
    public static final int jallelor_error_generic = 2131886856;
    public static final int jallelor_failure_generic_title = 2131886857;
    public static final int jallelor_intro_gpa = 2131886858;
    public static final int jallelor_intro_la = 2131886859;
    /**
     * item_view_role_description is 2131886862. It sits between the jallelor_ block, which ends at
     * 2131886859, and the ixrerex_ block, which starts at 2131886868. Its place follows its id,
     * not its name, so this row is the one break in the table's name order.
     */
    public static final int item_view_role_description = 2131886862;
    /**
     * The 27 ixrerex_ ids run without a gap from 2131886868 (0x7F120314) to
     * ixrerex_scanview_refocus at 2131886894 (0x7F12032E).
     */
    public static final int ixrerex_accessibility_camera_switch_to_back = 2131886868;
    public static final int ixrerex_accessibility_camera_switch_to_front = 2131886869;
    public static final int ixrerex_accessibility_flash_activate = 2131886870;
    public static final int ixrerex_accessibility_flash_deactivate = 2131886871;
    public static final int ixrerex_accessibility_loading = 2131886872;
    public static final int ixrerex_accessibility_quit_scan = 2131886873;
    /**
     * ixrerex_button_cancel (2131886874) is one of the five cancel ids in this class. Swapping it
     * for another cancel field changes the text shown, not only the id.
     */
    public static final int ixrerex_button_cancel = 2131886874;
    public static final int ixrerex_button_continue = 2131886875;
    public static final int ixrerex_button_retry = 2131886876;
    public static final int ixrerex_button_try_again = 2131886877;
    public static final int ixrerex_device_not_support_tip_content = 2131886878;
    public static final int ixrerex_device_not_support_tip_title = 2131886879;
    public static final int ixrerex_error_auth_failed = 2131886880;
    public static final int ixrerex_error_cancelled_by_user = 2131886881;
    public static final int ixrerex_error_certificate_not_valid_anymore = 2131886882;
    public static final int ixrerex_error_device_is_offline = 2131886883;
    public static final int ixrerex_error_dialog_title = 2131886884;
    public static final int ixrerex_error_network_problems = 2131886885;
    public static final int ixrerex_error_no_camera_connection = 2131886886;
    public static final int ixrerex_error_startup_error = 2131886887;
    public static final int ixrerex_error_transaction_already_finished = 2131886888;
    public static final int ixrerex_result_page_bt = 2131886889;
    public static final int ixrerex_result_page_tip = 2131886890;
    public static final int ixrerex_result_page_title = 2131886891;
    public static final int ixrerex_rooted_device_tip_content = 2131886892;
    public static final int ixrerex_rooted_device_tip_title = 2131886893;
    public static final int ixrerex_scanview_refocus = 2131886894;
    /**
     * The kyc_ names run from kyc_accept at 2131886921 (0x7F120349) to
     * kyc_verify_your_identity_no_kyc_1 at 2131887010. Three values inside that span have no
     * field: 2131886927, 2131886953 and 2131886991. So counting rows from kyc_accept does not give
     * a field's id.
     */
    public static final int kyc_accept = 2131886921;
    public static final int kyc_address = 2131886922;
    public static final int kyc_address_lines2_label = 2131886923;
    public static final int kyc_agreement_title = 2131886924;
    public static final int kyc_all_done_tip = 2131886925;
    public static final int kyc_birth_label = 2131886926;
    public static final int kyc_camera_capture_failed_cant_create_file = 2131886928;
    public static final int kyc_camera_capture_failed_storage_perm = 2131886929;
    public static final int kyc_camera_conf_desc = 2131886930;
    public static final int kyc_camera_conf_title = 2131886931;
    public static final int kyc_camera_confirm = 2131886932;
    public static final int kyc_camera_retake = 2131886933;
    public static final int kyc_camera_shoot_desc = 2131886934;
    public static final int kyc_city_label = 2131886935;
    public static final int kyc_create_your_account = 2131886936;
    /**
     * kyc_done_tip1 to kyc_done_tip5 take the consecutive ids 2131886937 to 2131886941. Code that
     * walks the tips should still list the five fields by name, because other numbered groups here
     * are not consecutive.
     */
    public static final int kyc_done_tip1 = 2131886937;
    public static final int kyc_done_tip2 = 2131886938;
    public static final int kyc_done_tip3 = 2131886939;
    public static final int kyc_done_tip4 = 2131886940;
    public static final int kyc_done_tip5 = 2131886941;
    public static final int kyc_enable_sms_done_title = 2131886942;
    public static final int kyc_enable_sms_tip = 2131886943;
    public static final int kyc_enable_sms_title = 2131886944;
    public static final int kyc_enter_address_manually = 2131886945;
    public static final int kyc_error_tip = 2131886946;
    public static final int kyc_first_name_label = 2131886947;
    public static final int kyc_gender = 2131886948;
    public static final int kyc_just_one_more_step = 2131886949;
    public static final int kyc_just_two_more_steps = 2131886950;
    public static final int kyc_last_name_label = 2131886951;
    /**
     * kyc_level_pending is 2131886952 and kyc_level_unverified is 2131886954. Nothing here
     * declares 2131886953, so the three kyc_level_ ids are not a run of three.
     */
    public static final int kyc_level_pending = 2131886952;
    public static final int kyc_level_unverified = 2131886954;
    public static final int kyc_level_verified = 2131886955;
    public static final int kyc_lv2_address_select_file_exceeded_size = 2131886956;
    public static final int kyc_lv2_address_select_file_wrong = 2131886957;
    public static final int kyc_lv2_address_select_file_wrong_type = 2131886958;
    public static final int kyc_lv2_address_submit_success_tip = 2131886959;
    public static final int kyc_lv2_address_submit_success_title = 2131886960;
    public static final int kyc_middle_name_label = 2131886961;
    public static final int kyc_new_lv2_driver_license = 2131886962;
    public static final int kyc_new_lv2_driver_license_tip = 2131886963;
    public static final int kyc_new_lv2_no_driver_license_tip = 2131886964;
    public static final int kyc_new_lv2_passport = 2131886965;
    public static final int kyc_new_lv2_recommended = 2131886966;
    public static final int kyc_new_lv2_state_id = 2131886967;
    public static final int kyc_new_lv2_tip = 2131886968;
    public static final int kyc_new_lv2_visa = 2131886969;
    public static final int kyc_one_error_dialog_tip = 2131886970;
    public static final int kyc_one_error_dialog_title = 2131886971;
    public static final int kyc_one_pending_result_page_bt = 2131886972;
    public static final int kyc_one_pending_result_page_tip = 2131886973;
    public static final int kyc_one_pending_result_page_title = 2131886974;
    public static final int kyc_postal_code_label = 2131886975;
    public static final int kyc_proof_of_address = 2131886976;
    /**
     * The numbered kyc_proof_of_address_ names sort as text, so _10 (2131886978) comes between _1
     * (2131886977) and _2 (2131886979). A loop from 1 to 10 that adds the number to the _1 id
     * would be wrong: for example, 2131886977 + 1 is _10, not _2.
     */
    public static final int kyc_proof_of_address_1 = 2131886977;
    public static final int kyc_proof_of_address_10 = 2131886978;
    public static final int kyc_proof_of_address_2 = 2131886979;
    public static final int kyc_proof_of_address_3 = 2131886980;
    public static final int kyc_proof_of_address_4 = 2131886981;
    public static final int kyc_proof_of_address_5 = 2131886982;
    public static final int kyc_proof_of_address_6 = 2131886983;
    public static final int kyc_proof_of_address_7 = 2131886984;
    public static final int kyc_proof_of_address_8 = 2131886985;
    public static final int kyc_proof_of_address_9 = 2131886986;
    /**
     * Only dialog suffixes 1, 2, 5 and 6 are declared, at the consecutive ids 2131886987 to
     * 2131886990. A suffix such as 5 therefore maps to 2131886989, not to _1 plus 4, and no field
     * here has suffix 3 or 4.
     */
    public static final int kyc_proof_of_address_dialog_1 = 2131886987;
    public static final int kyc_proof_of_address_dialog_2 = 2131886988;
    public static final int kyc_proof_of_address_dialog_5 = 2131886989;
    public static final int kyc_proof_of_address_dialog_6 = 2131886990;
    public static final int kyc_select_gender_title = 2131886992;
    public static final int kyc_ssn_tip = 2131886993;
    public static final int kyc_state_label = 2131886994;
    public static final int kyc_state_lock_tip_content = 2131886995;
    public static final int kyc_state_lock_tip_title = 2131886996;
    public static final int kyc_state_require_birthday = 2131886997;
    public static final int kyc_street_label = 2131886998;
    public static final int kyc_street_must_include_number = 2131886999;
    /**
     * kyc_tax_id_label (2131887000) is separate from tax_id_require (2131887699), and
     * kyc_postal_code_label is separate from postal_code_require. Labels and the matching
     * required-field messages are separate lookups.
     */
    public static final int kyc_tax_id_label = 2131887000;
    public static final int kyc_user_transition_confirm = 2131887001;
    public static final int kyc_verification_pending_content = 2131887002;
    public static final int kyc_verification_pending_ok = 2131887003;
    public static final int kyc_verification_pending_title = 2131887004;
    public static final int kyc_verify_need_agreement = 2131887005;
    public static final int kyc_verify_need_basic_info = 2131887006;
    public static final int kyc_verify_need_ixrerex = 2131887007;
    public static final int kyc_verify_need_poa = 2131887008;
    public static final int kyc_verify_your_identity_done_kyc_1 = 2131887009;
    public static final int kyc_verify_your_identity_no_kyc_1 = 2131887010;
    public static final int limit_and_notice = 2131887024;
    /**
     * material_slider_range_end (2131887068) comes before material_slider_range_start (2131887069)
     * because "end" sorts before "start", not because of any order of use.
     */
    public static final int material_slider_range_end = 2131887068;
    public static final int material_slider_range_start = 2131887069;
    public static final int mtrl_badge_numberless_content_description = 2131887079;
    public static final int mtrl_chip_close_icon_content_description = 2131887080;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131887081;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131887082;
    /**
     * The 31 mtrl_picker_ ids are consecutive, from 2131887083 to
     * mtrl_picker_toggle_to_year_selection at 2131887113. The next id, 2131887114, starts the
     * netverify_ block straight away.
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
     * The 77 netverify_ ids run without a gap from 2131887114 (0x7F12040A) to
     * netverify_use_front_side_of_card at 2131887190 (0x7F120456). This is the largest unbroken
     * block in the table.
     */
    public static final int netverify_accessibility_nfc_description_start = 2131887114;
    public static final int netverify_automation_confirmation = 2131887115;
    public static final int netverify_automation_country_list = 2131887116;
    public static final int netverify_automation_error = 2131887117;
    public static final int netverify_automation_help = 2131887118;
    public static final int netverify_automation_help_face = 2131887119;
    public static final int netverify_automation_scan = 2131887120;
    public static final int netverify_automation_scan_nfc = 2131887121;
    public static final int netverify_automation_scan_options = 2131887122;
    public static final int netverify_automation_submission = 2131887123;
    public static final int netverify_automation_success = 2131887124;
    public static final int netverify_back = 2131887125;
    public static final int netverify_countrylist_empty = 2131887126;
    public static final int netverify_countrylist_title = 2131887127;
    public static final int netverify_document_variant_other = 2131887128;
    public static final int netverify_document_variant_plastic = 2131887129;
    public static final int netverify_documenttype_driverlicense = 2131887130;
    public static final int netverify_documenttype_idcard = 2131887131;
    public static final int netverify_documenttype_passport = 2131887132;
    public static final int netverify_documenttype_visa = 2131887133;
    public static final int netverify_front = 2131887134;
    public static final int netverify_helpview_description_usdl_fallback = 2131887135;
    public static final int netverify_helpview_fallback = 2131887136;
    public static final int netverify_helpview_fallback_barcode = 2131887137;
    public static final int netverify_helpview_full_description = 2131887138;
    public static final int netverify_helpview_full_description_barcode = 2131887139;
    public static final int netverify_helpview_full_description_card = 2131887140;
    public static final int netverify_helpview_full_description_template = 2131887141;
    public static final int netverify_helpview_progress_text = 2131887142;
    public static final int netverify_helpview_small_description = 2131887143;
    public static final int netverify_helpview_small_description_barcode = 2131887144;
    public static final int netverify_helpview_small_description_card = 2131887145;
    public static final int netverify_helpview_small_description_template = 2131887146;
    public static final int netverify_helpview_small_title_capture = 2131887147;
    public static final int netverify_helpview_small_title_scan = 2131887148;
    public static final int netverify_helpview_usdl_fallback_continue = 2131887149;
    public static final int netverify_initiate_error = 2131887150;
    public static final int netverify_inside = 2131887151;
    public static final int netverify_nfc_description_extracting = 2131887152;
    public static final int netverify_nfc_description_start_other = 2131887153;
    public static final int netverify_nfc_description_start_us = 2131887154;
    public static final int netverify_nfc_enable_dialog_text = 2131887155;
    public static final int netverify_nfc_enable_dialog_title = 2131887156;
    public static final int netverify_nfc_general_error_dialog_text = 2131887157;
    public static final int netverify_nfc_general_error_dialog_title = 2131887158;
    public static final int netverify_nfc_header_extracting = 2131887159;
    public static final int netverify_nfc_header_finish = 2131887160;
    public static final int netverify_nfc_header_start = 2131887161;
    public static final int netverify_nfc_requestview_button_text = 2131887162;
    public static final int netverify_nfc_tag_lost_dialog_text = 2131887163;
    public static final int netverify_nfc_view_title = 2131887164;
    public static final int netverify_outside = 2131887165;
    public static final int netverify_scan_options_country_selection = 2131887166;
    public static final int netverify_scan_options_country_selection_lock = 2131887167;
    public static final int netverify_scan_options_select_country = 2131887168;
    public static final int netverify_scan_options_subtitle_type = 2131887169;
    public static final int netverify_scanview_analyzing_biometrics = 2131887170;
    public static final int netverify_scanview_legal_hint_deu_id_paper = 2131887171;
    public static final int netverify_scanview_legal_hint_deu_id_plastic = 2131887172;
    public static final int netverify_scanview_legal_hint_deu_passport = 2131887173;
    public static final int netverify_scanview_legal_hint_kor = 2131887174;
    public static final int netverify_scanview_legal_hint_nld = 2131887175;
    public static final int netverify_scanview_retake = 2131887176;
    public static final int netverify_scanview_snackbar_check = 2131887177;
    public static final int netverify_scanview_snackbar_check_confirmation = 2131887178;
    public static final int netverify_scanview_snackbar_check_face_on_back = 2131887179;
    public static final int netverify_scanview_snackbar_check_process_error = 2131887180;
    public static final int netverify_scanview_snackbar_progress = 2131887181;
    public static final int netverify_scanview_title = 2131887182;
    public static final int netverify_scanview_title_check = 2131887183;
    public static final int netverify_scanview_title_face = 2131887184;
    public static final int netverify_upload_error = 2131887185;
    public static final int netverify_upload_progress = 2131887186;
    public static final int netverify_upload_progress_description = 2131887187;
    public static final int netverify_upload_successful = 2131887188;
    public static final int netverify_use_back_side_of_card = 2131887189;
    public static final int netverify_use_front_side_of_card = 2131887190;
    /**
     * network_request_failed is 2131887192. Nothing here declares 2131887191, so it does not
     * follow directly after the last netverify_ id, 2131887190.
     */
    public static final int network_request_failed = 2131887192;
    public static final int network_request_timeout = 2131887193;
    public static final int no_more_data = 2131887199;
    public static final int not_enough = 2131887202;
    public static final int notification_switch_title = 2131887206;
    /**
     * ok (2131887297) and OK (2131886089) differ only in case, and both are valid, separate Java
     * fields. Pick the one whose text the screen needs, since the resource system resolves each on
     * its own.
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
    /**
     * The digits are part of the name phone_number_must_10_digits. This field is only an id; any
     * check of phone number length happens in the code that shows this text.
     */
    public static final int phone_number_must_10_digits = 2131887387;
    public static final int phone_number_require = 2131887388;
    public static final int placeholder = 2131887391;
    public static final int please_input_keywords = 2131887402;
    public static final int poa_dialog_bt = 2131887409;
    public static final int poa_dialog_content = 2131887410;
    public static final int poa_dialog_title = 2131887411;
    public static final int postal_code_require = 2131887414;
    public static final int proof_reg_failed_content = 2131887422;
    public static final int proof_reg_failed_title = 2131887423;
    public static final int proof_reg_failed_try_again = 2131887424;
    /**
     * The pull_to_refresh_ ids, 2131887426 to 2131887428, follow proof_reg_failed_try_again
     * (2131887424) with 2131887425 undeclared.
     */
    public static final int pull_to_refresh_pull_label = 2131887426;
    public static final int pull_to_refresh_refreshing_label = 2131887427;
    public static final int pull_to_refresh_release_label = 2131887428;
    /**
     * reauth_required (2131887436) sorts before reauthenticate (2131887437) because '_' (0x5F) is
     * smaller than 'e' (0x65) after the shared text "reauth".
     */
    public static final int reauth_required = 2131887436;
    public static final int reauthenticate = 2131887437;
    public static final int save_failed = 2131887485;
    public static final int save_image = 2131887486;
    public static final int save_successful = 2131887487;
    public static final int search_coin = 2131887491;
    public static final int search_menu_title = 2131887493;
    /**
     * The sms_auth_ ids take 2131887591 to 2131887594. sms_phone_label is 2131887597, so it is not
     * the next value after sms_auth_title.
     */
    public static final int sms_auth_code = 2131887591;
    public static final int sms_auth_tip = 2131887592;
    public static final int sms_auth_tip_extended = 2131887593;
    public static final int sms_auth_title = 2131887594;
    public static final int sms_phone_label = 2131887597;
    public static final int sort = 2131887601;
    public static final int status_bar_notification_info_overflow = 2131887607;
    /**
     * string_alert_cancel (2131887614) is another of the five cancel ids. The string_ prefix is
     * part of its name and says nothing about its type, since every field here is an int.
     */
    public static final int string_alert_cancel = 2131887614;
    public static final int string_title_confirm_deposit = 2131887647;
    public static final int string_try_again = 2131887662;
    public static final int success = 2131887695;
    public static final int tax_id_require = 2131887699;
    public static final int temporary_no = 2131887700;
    public static final int tip_dont_close_all_notify = 2131887711;
    public static final int tip_dont_close_one_notify = 2131887712;
    public static final int title_identity_verification = 2131887714;
    public static final int top = 2131887715;
    public static final int try_again_later = 2131887769;
    public static final int two_fa_check_subtitle = 2131887774;
    public static final int two_fa_check_title = 2131887775;
    public static final int united_states = 2131887792;
    public static final int use_new_address = 2131887805;
    /**
     * The four user_transition_ ids run without a gap from 2131887808 to 2131887811.
     * kyc_user_transition_confirm (2131887001) is separate, despite its similar name.
     */
    public static final int user_transition_identify_title = 2131887808;
    public static final int user_transition_network_error = 2131887809;
    public static final int user_transition_skip_for_now = 2131887810;
    public static final int user_transition_sms_title = 2131887811;
    public static final int web_site = 2131887832;
    /**
     * you_have_no_address is 2131887841, or 0x7F1206E1, the largest id in the table. Its offset
     * from 0x7F120000 is 1761.
     */
    public static final int you_have_no_address = 2131887841;

    /**
     * The private constructor replaces the public default constructor Java would otherwise add, so
     * no code outside this class can create an instance. Together with final on the class, it
     * leaves the static fields as the only way in.
     */
    private R$string() {
    }
}
