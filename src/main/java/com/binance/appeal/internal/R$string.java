/*
 * Maps names to int identifier values, one public static final int field per name, in a final
 * class that cannot be instantiated. Most fields are constant variables initialized at their
 * declaration, while a later group is declared blank and assigned in the static initializer. The
 * two groups behave differently for callers: the first are folded into referencing code when that
 * code compiles and may serve as switch case labels, while the second are read from this class at
 * run time and may not. Every value shares the high bits 0x7f12, and values from both groups
 * interleave in one numbering, so a new entry must not reuse any number already taken by either
 * group.
 */
package com.binance.appeal.internal;

/**
 * Declared final with only a private constructor, so the type acts purely as a namespace for its
 * static fields and nothing can extend it.
 */
public final class R$string {

  /**
   * A constant variable, because its initializer is a constant expression, so a class that reads
   * _Submit receives 0x7f120015 (2131886101 in decimal) fixed at its own compile time, and
   * changing the number here also means recompiling those readers. The top byte 0x7f keeps the
   * sign bit clear, so every value in this class is a positive int well below Integer.MAX_VALUE.
   */
  public static final int _Submit = 0x7f120015;

  public static final int _announcements = 0x7f12001a;

  public static final int _cancel = 0x7f12001e;

  /**
   * _cancel (0x7f12001e) is a different field from cancel (0x7f1200f9), string_alert_cancel and
   * mtrl_picker_cancel, and each name carries its own value, so pick by exact name.
   */
  public static final int _connecting_ = 0x7f120023;

  public static final int _notifications = 0x7f120035;

  public static final int _search = 0x7f12003c;

  /**
   * Identifiers are case-sensitive, so Failure here and failed (0x7f120208) are separate fields
   * with separate values.
   */
  public static final int Failure = 0x7f120004;

  /**
   * No is 0x7f120007 while Failure is 0x7f120004, and no field holds 0x7f120005 or 0x7f120006, so
   * the numbering has gaps and a value cannot be worked out from a field's position in this list.
   */
  public static final int No = 0x7f120007;

  /**
   * OFF and ON (0x7f120008, 0x7f12000a) differ from abc_capital_off and abc_capital_on
   * (0x7f12004e, 0x7f12004f); the spelled word does not decide the value, the field name does.
   */
  public static final int OFF = 0x7f120008;

  /**
   * OK (0x7f120009) and the lowercase ok (0x7f1204c1, assigned in the static initializer) are
   * distinct fields, and only OK is a constant variable, so only OK can appear as a case label.
   */
  public static final int OK = 0x7f120009;

  public static final int ON = 0x7f12000a;

  public static final int Yes = 0x7f12000d;

  /**
   * The abc_ fields run from 0x7f120048 to 0x7f120062 in steps of one with no gap, so any number
   * placed inside that run would collide with an existing field.
   */
  public static final int abc_action_bar_home_description = 0x7f120048;

  public static final int abc_action_bar_up_description = 0x7f120049;

  public static final int abc_action_menu_overflow_description = 0x7f12004a;

  public static final int abc_action_mode_done = 0x7f12004b;

  public static final int abc_activity_chooser_view_see_all = 0x7f12004c;

  public static final int abc_activitychooserview_choose_application = 0x7f12004d;

  public static final int abc_capital_off = 0x7f12004e;

  public static final int abc_capital_on = 0x7f12004f;

  public static final int abc_menu_alt_shortcut_label = 0x7f120050;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f120051;

  public static final int abc_menu_delete_shortcut_label = 0x7f120052;

  public static final int abc_menu_enter_shortcut_label = 0x7f120053;

  public static final int abc_menu_function_shortcut_label = 0x7f120054;

  public static final int abc_menu_meta_shortcut_label = 0x7f120055;

  public static final int abc_menu_shift_shortcut_label = 0x7f120056;

  public static final int abc_menu_space_shortcut_label = 0x7f120057;

  public static final int abc_menu_sym_shortcut_label = 0x7f120058;

  public static final int abc_prepend_shortcut_label = 0x7f120059;

  public static final int abc_search_hint = 0x7f12005a;

  public static final int abc_searchview_description_clear = 0x7f12005b;

  public static final int abc_searchview_description_query = 0x7f12005c;

  public static final int abc_searchview_description_search = 0x7f12005d;

  public static final int abc_searchview_description_submit = 0x7f12005e;

  public static final int abc_searchview_description_voice = 0x7f12005f;

  public static final int abc_shareactionprovider_share_with = 0x7f120060;

  public static final int abc_shareactionprovider_share_with_application = 0x7f120061;

  public static final int abc_toolbar_collapse_description = 0x7f120062;

  /**
   * The three action_ values 0x7f12006d, 0x7f12006e and 0x7f12006f are consecutive.
   */
  public static final int action_enable = 0x7f12006d;

  public static final int action_later = 0x7f12006e;

  public static final int action_not_now = 0x7f12006f;

  public static final int androidx_camera_default_config_provider = 0x7f120091;

  public static final int app_name = 0x7f120092;

  public static final int appbar_scrolling_view_behavior = 0x7f120093;

  /**
   * The appeal_ block is split across both groups: 0x7f120094 to 0x7f120096 are constants here,
   * 0x7f120097 to 0x7f12009d belong to blank finals set in the static initializer, and the
   * constants resume at 0x7f12009e with appeal_transaction_detail_tap_1.
   */
  public static final int appeal_camera_capture_failed_cant_create_file = 0x7f120094;

  public static final int appeal_camera_capture_failed_storage_perm = 0x7f120095;

  public static final int appeal_camera_delete_photo = 0x7f120096;

  public static final int appeal_transaction_detail_tap_1 = 0x7f12009e;

  public static final int appeal_transaction_detail_tap_2 = 0x7f12009f;

  public static final int appeal_transition_confirm_button = 0x7f1200a0;

  /**
   * Holds 0x7f1200a6, directly after appeal_transition_step3_tip (0x7f1200a5) from the static
   * initializer; callers receive the number, not the place in the file, so moving a field between
   * groups must keep its value.
   */
  public static final int appeal_transition_subtitle = 0x7f1200a6;

  public static final int appeal_transition_subtitle_tip = 0x7f1200a7;

  public static final int appeal_uploading = 0x7f1200aa;

  public static final int appeal_verification_result_button = 0x7f1200ac;

  public static final int appeal_verification_result_content = 0x7f1200ad;

  public static final int appeal_verification_result_title = 0x7f1200ae;

  /**
   * The step1 values jump from 0x7f1200af here to 0x7f1200b2 at appeal_verification_step1_hint,
   * because 0x7f1200b0 and 0x7f1200b1 belong to appeal_verification_step1_dialog_btn and
   * appeal_verification_step1_dialog_content in the static initializer.
   */
  public static final int appeal_verification_step1_botton = 0x7f1200af;

  public static final int appeal_verification_step1_hint = 0x7f1200b2;

  public static final int appeal_verification_step1_input_account_num = 0x7f1200b3;

  public static final int appeal_verification_step1_input_routing_num = 0x7f1200b4;

  public static final int appeal_verification_step1_subtitle = 0x7f1200b5;

  public static final int appeal_verification_step2_botton = 0x7f1200b6;

  public static final int appeal_verification_step2_content = 0x7f1200b7;

  public static final int appeal_verification_step2_hint = 0x7f1200b8;

  public static final int appeal_verification_step2_link = 0x7f1200b9;

  public static final int appeal_verification_step2_subtitle = 0x7f1200ba;

  /**
   * The five step3 content fields take the consecutive values 0x7f1200bb to 0x7f1200bf.
   */
  public static final int appeal_verification_step3_content_1 = 0x7f1200bb;

  public static final int appeal_verification_step3_content_2 = 0x7f1200bc;

  public static final int appeal_verification_step3_content_3 = 0x7f1200bd;

  public static final int appeal_verification_step3_content_4 = 0x7f1200be;

  public static final int appeal_verification_step3_content_5 = 0x7f1200bf;

  public static final int appeal_verification_step3_hint = 0x7f1200c0;

  public static final int appeal_verification_step3_subtitle = 0x7f1200c1;

  public static final int at_least_4_points_required = 0x7f1200ca;

  public static final int bottom_sheet_behavior = 0x7f1200eb;

  /**
   * Holds 0x7f1200f6, directly after camera_conf_desc (0x7f1200f5), which is assigned in the
   * static initializer.
   */
  public static final int camera_confirm = 0x7f1200f6;

  public static final int camera_retake = 0x7f1200f8;

  public static final int cancel = 0x7f1200f9;

  public static final int canceled = 0x7f120100;

  public static final int central_loading = 0x7f12010d;

  public static final int character_counter_content_description = 0x7f120114;

  public static final int character_counter_overflowed_content_description = 0x7f120115;

  public static final int character_counter_pattern = 0x7f120116;

  public static final int check_alert_message = 0x7f12011c;

  public static final int check_alert_title = 0x7f12011d;

  public static final int chip_text = 0x7f120122;

  public static final int clear_text_end_icon_content_description = 0x7f120128;

  public static final int click_exit_again = 0x7f120129;

  /**
   * From here through common_signin_button_text_long the 18 fields take every value from
   * 0x7f120133 to 0x7f120144 with no gap.
   */
  public static final int common_google_play_services_enable_button = 0x7f120133;

  public static final int common_google_play_services_enable_text = 0x7f120134;

  public static final int common_google_play_services_enable_title = 0x7f120135;

  public static final int common_google_play_services_install_button = 0x7f120136;

  public static final int common_google_play_services_install_text = 0x7f120137;

  public static final int common_google_play_services_install_title = 0x7f120138;

  public static final int common_google_play_services_notification_channel_name = 0x7f120139;

  public static final int common_google_play_services_notification_ticker = 0x7f12013a;

  public static final int common_google_play_services_unknown_issue = 0x7f12013b;

  public static final int common_google_play_services_unsupported_text = 0x7f12013c;

  public static final int common_google_play_services_update_button = 0x7f12013d;

  public static final int common_google_play_services_update_text = 0x7f12013e;

  public static final int common_google_play_services_update_title = 0x7f12013f;

  public static final int common_google_play_services_updating_text = 0x7f120140;

  public static final int common_google_play_services_wear_update_text = 0x7f120141;

  public static final int common_open_on_phone = 0x7f120142;

  public static final int common_signin_button_text = 0x7f120143;

  public static final int common_signin_button_text_long = 0x7f120144;

  public static final int confirm = 0x7f120146;

  public static final int copy = 0x7f12014f;

  public static final int copy_successful = 0x7f120151;

  public static final int country_code_require = 0x7f120154;

  /**
   * The nine cube_ptr_ fields take 0x7f120159 to 0x7f120161 consecutively, and are separate from
   * the pull_to_refresh_ fields (0x7f120542 to 0x7f120544).
   */
  public static final int cube_ptr_hours_ago = 0x7f120159;

  public static final int cube_ptr_last_update = 0x7f12015a;

  public static final int cube_ptr_minutes_ago = 0x7f12015b;

  public static final int cube_ptr_pull_down = 0x7f12015c;

  public static final int cube_ptr_pull_down_to_refresh = 0x7f12015d;

  public static final int cube_ptr_refresh_complete = 0x7f12015e;

  public static final int cube_ptr_refreshing = 0x7f12015f;

  public static final int cube_ptr_release_to_refresh = 0x7f120160;

  public static final int cube_ptr_seconds_ago = 0x7f120161;

  public static final int daily_withdraw_limit_ = 0x7f120163;

  public static final int delete = 0x7f12016c;

  /**
   * The 15 dialog_appeal_ fields take 0x7f1201b1 to 0x7f1201bf, and dialog_bank_statement_
   * continues at 0x7f1201c0 to 0x7f1201c3; dialog_video_ then starts at 0x7f1201c6, since no field
   * holds 0x7f1201c4 or 0x7f1201c5.
   */
  public static final int dialog_appeal_approved_content = 0x7f1201b1;

  public static final int dialog_appeal_approved_title = 0x7f1201b2;

  public static final int dialog_appeal_button_cancel = 0x7f1201b3;

  public static final int dialog_appeal_button_got_it = 0x7f1201b4;

  public static final int dialog_appeal_button_log_out = 0x7f1201b5;

  public static final int dialog_appeal_button_skip = 0x7f1201b6;

  public static final int dialog_appeal_button_verify = 0x7f1201b7;

  public static final int dialog_appeal_mismatch_content = 0x7f1201b8;

  public static final int dialog_appeal_mismatch_title = 0x7f1201b9;

  public static final int dialog_appeal_rejected_content = 0x7f1201ba;

  public static final int dialog_appeal_rejected_title = 0x7f1201bb;

  public static final int dialog_appeal_todo_content = 0x7f1201bc;

  public static final int dialog_appeal_todo_title = 0x7f1201bd;

  public static final int dialog_appeal_under_review_content = 0x7f1201be;

  public static final int dialog_appeal_under_review_title = 0x7f1201bf;

  public static final int dialog_bank_statement_1 = 0x7f1201c0;

  public static final int dialog_bank_statement_2 = 0x7f1201c1;

  public static final int dialog_bank_statement_3 = 0x7f1201c2;

  public static final int dialog_bank_statement_4 = 0x7f1201c3;

  public static final int dialog_video_1 = 0x7f1201c6;

  public static final int dialog_video_2 = 0x7f1201c7;

  public static final int dialog_video_3 = 0x7f1201c8;

  public static final int dialog_video_4 = 0x7f1201c9;

  public static final int disabled = 0x7f1201d3;

  public static final int done = 0x7f1201d6;

  public static final int empty_country_code = 0x7f1201e3;

  public static final int enabled = 0x7f1201ea;

  public static final int error_icon_content_description = 0x7f1201f3;

  public static final int exposed_dropdown_menu_content_description = 0x7f1201fe;

  public static final int fab_transformation_scrim_behavior = 0x7f120200;

  public static final int fab_transformation_sheet_behavior = 0x7f120201;

  /**
   * failed (0x7f120208) is not Failure (0x7f120004).
   */
  public static final int failed = 0x7f120208;

  public static final int fcm_fallback_notification_channel_label = 0x7f12020b;

  /**
   * The file_permission_ values 0x7f120217 to 0x7f12021a follow file_over_size_5m (0x7f120216)
   * from the static initializer.
   */
  public static final int file_permission_content = 0x7f120217;

  public static final int file_permission_left_bt = 0x7f120218;

  public static final int file_permission_right_bt = 0x7f120219;

  public static final int file_permission_title = 0x7f12021a;

  public static final int finish_2fa_tip = 0x7f12021e;

  public static final int foot = 0x7f120227;

  /**
   * The format_ fields are not consecutive (0x7f12022f, 0x7f120246, 0x7f120248, 0x7f120249,
   * 0x7f120252 to 0x7f120254), so the shared prefix says nothing about adjacent numbers.
   */
  public static final int format_brackets = 0x7f12022f;

  public static final int format_minimum_withdrawal = 0x7f120246;

  public static final int format_network_request_failed = 0x7f120248;

  public static final int format_network_request_timeout = 0x7f120249;

  public static final int format_symbol = 0x7f120252;

  public static final int format_timer_count_down = 0x7f120253;

  public static final int format_timer_resend = 0x7f120254;

  public static final int go_back = 0x7f120264;

  public static final int go_setting = 0x7f120265;

  public static final int go_to_web_set_white_status = 0x7f120267;

  public static final int google_auth_code = 0x7f12026b;

  public static final int google_auth_tip = 0x7f12026c;

  public static final int google_auth_title = 0x7f12026d;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f12028d;

  public static final int i_understand = 0x7f1202bb;

  public static final int i_understand_continue = 0x7f1202bc;

  public static final int icon_content_description = 0x7f1202bd;

  public static final int important = 0x7f1202c1;

  public static final int item_view_role_description = 0x7f12030e;

  /**
   * The kyc_level_ values are 0x7f120368, 0x7f12036a and 0x7f12036b, while
   * kyc_lv2_address_select_file_wrong (0x7f12036d) is a blank final assigned in the static
   * initializer.
   */
  public static final int kyc_level_pending = 0x7f120368;

  public static final int kyc_level_unverified = 0x7f12036a;

  public static final int kyc_level_verified = 0x7f12036b;

  public static final int limit_and_notice = 0x7f1203b0;

  public static final int material_slider_range_end = 0x7f1203dc;

  public static final int material_slider_range_start = 0x7f1203dd;

  /**
   * From here the mtrl_ fields take every value from 0x7f1203e7 to 0x7f120409 without a gap.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1203e7;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1203e8;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1203e9;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1203ea;

  public static final int mtrl_picker_a11y_next_month = 0x7f1203eb;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1203ec;

  public static final int mtrl_picker_announce_current_selection = 0x7f1203ed;

  public static final int mtrl_picker_cancel = 0x7f1203ee;

  public static final int mtrl_picker_confirm = 0x7f1203ef;

  public static final int mtrl_picker_date_header_selected = 0x7f1203f0;

  public static final int mtrl_picker_date_header_title = 0x7f1203f1;

  public static final int mtrl_picker_date_header_unselected = 0x7f1203f2;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1203f3;

  public static final int mtrl_picker_invalid_format = 0x7f1203f4;

  public static final int mtrl_picker_invalid_format_example = 0x7f1203f5;

  public static final int mtrl_picker_invalid_format_use = 0x7f1203f6;

  public static final int mtrl_picker_invalid_range = 0x7f1203f7;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1203f8;

  public static final int mtrl_picker_out_of_range = 0x7f1203f9;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1203fa;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1203fb;

  public static final int mtrl_picker_range_header_selected = 0x7f1203fc;

  public static final int mtrl_picker_range_header_title = 0x7f1203fd;

  public static final int mtrl_picker_range_header_unselected = 0x7f1203fe;

  public static final int mtrl_picker_save = 0x7f1203ff;

  public static final int mtrl_picker_text_input_date_hint = 0x7f120400;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f120401;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f120402;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f120403;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f120404;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f120405;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120406;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f120407;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120408;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f120409;

  public static final int network_request_failed = 0x7f120458;

  public static final int network_request_timeout = 0x7f120459;

  public static final int no_more_data = 0x7f12045f;

  public static final int not_enough = 0x7f120462;

  public static final int notification_switch_title = 0x7f120466;

  public static final int password_toggle_content_description = 0x7f1204d1;

  public static final int path_password_eye = 0x7f1204d4;

  public static final int path_password_eye_mask_strike_through = 0x7f1204d5;

  public static final int path_password_eye_mask_visible = 0x7f1204d6;

  public static final int path_password_strike_through = 0x7f1204d7;

  /**
   * The two payment_ach_ fields hold 0x7f1204dd and 0x7f1204de.
   */
  public static final int payment_ach_re_auth_required = 0x7f1204dd;

  public static final int payment_ach_re_auth_required_desc = 0x7f1204de;

  public static final int phone_no = 0x7f12051a;

  public static final int phone_number_must_10_digits = 0x7f12051b;

  public static final int phone_number_require = 0x7f12051c;

  public static final int placeholder = 0x7f12051f;

  public static final int please_input_keywords = 0x7f12052a;

  public static final int pull_to_refresh_pull_label = 0x7f120542;

  public static final int pull_to_refresh_refreshing_label = 0x7f120543;

  public static final int pull_to_refresh_release_label = 0x7f120544;

  /**
   * reauth_required (0x7f12054c) and reauthenticate (0x7f12054d) are separate fields with
   * neighbouring values.
   */
  public static final int reauth_required = 0x7f12054c;

  public static final int reauthenticate = 0x7f12054d;

  public static final int save_failed = 0x7f12057d;

  public static final int save_image = 0x7f12057e;

  public static final int save_successful = 0x7f12057f;

  public static final int search_coin = 0x7f120583;

  public static final int search_menu_title = 0x7f120585;

  public static final int sms_auth_code = 0x7f1205e7;

  public static final int sms_auth_tip = 0x7f1205e8;

  public static final int sms_auth_tip_extended = 0x7f1205e9;

  public static final int sms_auth_title = 0x7f1205ea;

  public static final int sms_phone_label = 0x7f1205ed;

  public static final int sort = 0x7f1205f1;

  public static final int status_bar_notification_info_overflow = 0x7f1205f7;

  public static final int string_alert_cancel = 0x7f1205fe;

  public static final int string_title_confirm_deposit = 0x7f12061f;

  /**
   * Holds 0x7f12064f, directly after subtitles_dialog (0x7f12064e) from the static initializer.
   */
  public static final int success = 0x7f12064f;

  public static final int temporary_no = 0x7f120654;

  public static final int tip_dont_close_all_notify = 0x7f12065f;

  public static final int tip_dont_close_one_notify = 0x7f120660;

  public static final int top = 0x7f120663;

  public static final int try_again_later = 0x7f120699;

  public static final int two_fa_check_subtitle = 0x7f12069e;

  public static final int two_fa_check_title = 0x7f12069f;

  public static final int united_states = 0x7f1206b0;

  /**
   * Holds 0x7f1206ba, directly after upload_failed_title (0x7f1206b9) from the static initializer.
   */
  public static final int upload_video_selfie = 0x7f1206ba;

  public static final int use_new_address = 0x7f1206bd;

  /**
   * At 0x7f1206e1 this is the highest value of any field in the class, blank finals included.
   */
  public static final int you_have_no_address = 0x7f1206e1;

  /**
   * From here on the fields are blank finals: they are declared without a value, and each is
   * assigned exactly once in the static initializer below. The language rejects a blank final that
   * is left unassigned or is assigned twice, so adding a field here needs exactly one matching
   * assignment. These fields are not constant variables, so they cannot be case labels, and the
   * first read of any of them makes the JVM initialize this class, which runs those assignments.
   */
  public static final int appeal_camera_done_dialog_tip;

  public static final int appeal_camera_done_dialog_title;

  public static final int appeal_camera_shoot_desc;

  public static final int appeal_delete_dialog_delete;

  public static final int appeal_delete_dialog_keep;

  public static final int appeal_delete_dialog_tip;

  public static final int appeal_review_photos;

  public static final int appeal_transition_step1;

  public static final int appeal_transition_step2;

  public static final int appeal_transition_step2_tip;

  public static final int appeal_transition_step3;

  public static final int appeal_transition_step3_tip;

  public static final int appeal_transition_title;

  public static final int appeal_upload;

  public static final int appeal_verification_page_title;

  public static final int appeal_verification_step1_dialog_btn;

  public static final int appeal_verification_step1_dialog_content;

  public static final int camera_conf_desc;

  /**
   * Holds 0x7f12012b; click_exit_again holds 0x7f120129, and no field holds 0x7f12012a.
   */
  public static final int close;

  /**
   * file_over_size_30m gets 0x7f120215 and file_over_size_5m gets 0x7f120216, so the digits in the
   * names do not follow the numeric order.
   */
  public static final int file_over_size_30m;

  public static final int file_over_size_5m;

  public static final int kyc_lv2_address_select_file_wrong;

  /**
   * Distinct from the constant OK (0x7f120009), even though the two names differ only in case.
   */
  public static final int ok;

  public static final int poa_dialog_bt;

  public static final int poa_dialog_content;

  public static final int poa_dialog_title;

  public static final int subtitles;

  public static final int subtitles_dialog;

  public static final int upload_bank_statement;

  public static final int upload_failed_content;

  public static final int upload_failed_left_bt;

  public static final int upload_failed_right_bt;

  public static final int upload_failed_title;

  static {
    // Each assignment stores a fixed number and none reads another field, so the order of these
    // lines does not change any result.
    appeal_camera_done_dialog_tip = 0x7f120097;
    appeal_camera_done_dialog_title = 0x7f120098;
    appeal_camera_shoot_desc = 0x7f120099;
    appeal_delete_dialog_delete = 0x7f12009a;
    appeal_delete_dialog_keep = 0x7f12009b;
    appeal_delete_dialog_tip = 0x7f12009c;
    appeal_review_photos = 0x7f12009d;
    // These five take 0x7f1200a1 to 0x7f1200a5, filling the span between the constants
    // appeal_transition_confirm_button (0x7f1200a0) and appeal_transition_subtitle (0x7f1200a6).
    appeal_transition_step1 = 0x7f1200a1;
    appeal_transition_step2 = 0x7f1200a2;
    appeal_transition_step2_tip = 0x7f1200a3;
    appeal_transition_step3 = 0x7f1200a4;
    appeal_transition_step3_tip = 0x7f1200a5;
    // 0x7f1200a8 and 0x7f1200a9 sit between appeal_transition_subtitle_tip (0x7f1200a7) and
    // appeal_uploading (0x7f1200aa), and appeal_verification_page_title takes the next number,
    // 0x7f1200ab.
    appeal_transition_title = 0x7f1200a8;
    appeal_upload = 0x7f1200a9;
    appeal_verification_page_title = 0x7f1200ab;
    appeal_verification_step1_dialog_btn = 0x7f1200b0;
    appeal_verification_step1_dialog_content = 0x7f1200b1;
    camera_conf_desc = 0x7f1200f5;
    close = 0x7f12012b;
    file_over_size_30m = 0x7f120215;
    file_over_size_5m = 0x7f120216;
    kyc_lv2_address_select_file_wrong = 0x7f12036d;
    // 0x7f1204c1 falls between notification_switch_title (0x7f120466) and
    // password_toggle_content_description (0x7f1204d1).
    ok = 0x7f1204c1;
    // The poa_dialog_ values 0x7f120531 to 0x7f120533 lie between please_input_keywords
    // (0x7f12052a) and pull_to_refresh_pull_label (0x7f120542).
    poa_dialog_bt = 0x7f120531;
    poa_dialog_content = 0x7f120532;
    poa_dialog_title = 0x7f120533;
    subtitles = 0x7f12064d;
    subtitles_dialog = 0x7f12064e;
    // The upload_ values 0x7f1206b5 to 0x7f1206b9 lie between united_states (0x7f1206b0) and the
    // constant upload_video_selfie (0x7f1206ba).
    upload_bank_statement = 0x7f1206b5;
    upload_failed_content = 0x7f1206b6;
    upload_failed_left_bt = 0x7f1206b7;
    upload_failed_right_bt = 0x7f1206b8;
    upload_failed_title = 0x7f1206b9;
  }

  /**
   * Because this is the only constructor declared, no public default constructor is added, and no
   * code outside this class can create an instance.
   */
  private R$string() {}
}
