/*
 * Maps string resource names to the int ids that the platform's resource lookups take, with one
 * public static final int per name, each marked @StringRes. Callers pass a field such as
 * R$string.ok to calls like Context.getString(int) or TextView.setText(int), and the platform
 * resolves that id to text through Resources. The class holds no state other than these constants
 * and cannot be instantiated. In declaration order the values rise by one from field to field,
 * starting at 2131886080 and ending at 2131887849.
 */
package com.binance.app;

import androidx.annotation.StringRes;

/**
 * The class is final and has only a private constructor, so it is never subclassed or
 * instantiated. Every member is a static constant read through the class name. Because each field
 * is a compile-time constant, javac copies its value into each class that reads it. A class
 * compiled against an older copy keeps the older number until it is recompiled.
 */
public final class R$string {

  /**
   * This is the lowest id in the class, and the later fields count up from it in declaration
   * order. A field's id minus 2131886080 gives its offset. For example, Failure at 2131886084 has
   * offset 4, which makes it the fifth field. A literal-initialised static final int is a constant
   * expression, so any of these can serve as a case label in a switch.
   */
  @StringRes
  public static final int AppsFlyer_key_value = 2131886080;

  /**
   * All-uppercase names are ordinary Java field names and must be referenced exactly as written.
   * R$string.CN compiles, while R$string.cn does not. The uppercase run CN through Yes comes first
   * because 'A' to 'Z' (0x41 to 0x5A) sort below '_' (0x5F) and the lowercase letters (0x61 and
   * up).
   */
  @StringRes
  public static final int CN = 2131886081;

  @StringRes
  public static final int EN = 2131886082;

  @StringRes
  public static final int ES = 2131886083;

  /**
   * Failure (2131886084) and failed (2131886600) are two separate ids, 516 apart. Text resolved
   * through one has no link to text resolved through the other.
   */
  @StringRes
  public static final int Failure = 2131886084;

  @StringRes
  public static final int KO = 2131886085;

  @StringRes
  public static final int Label = 2131886086;

  @StringRes
  public static final int No = 2131886087;

  @StringRes
  public static final int OFF = 2131886088;

  /**
   * OK here is 2131886089, and ok further down is 2131887297, 1208 ids higher. Java names are
   * case-sensitive, so the two are separate resources, and code must pick the one it means.
   */
  @StringRes
  public static final int OK = 2131886089;

  @StringRes
  public static final int ON = 2131886090;

  @StringRes
  public static final int TR = 2131886091;

  @StringRes
  public static final int VI = 2131886092;

  /**
   * Yes (2131886093) is the last uppercase name. The next field, _1_day, starts with '_', which
   * sorts after 'Y' (0x59) and before 'a' (0x61).
   */
  @StringRes
  public static final int Yes = 2131886093;

  /**
   * A Java identifier cannot begin with a digit, so names that start with a number carry a leading
   * underscore and are referenced as R$string._1_day. Character order also puts _1_month
   * (2131886095) before _1_week (2131886096) and _2fa (2131886097) before _3_month (2131886098),
   * so this order is not an order of duration.
   */
  @StringRes
  public static final int _1_day = 2131886094;

  @StringRes
  public static final int _1_month = 2131886095;

  @StringRes
  public static final int _1_week = 2131886096;

  /**
   * _2fa (2131886097) and two_fa (2131887773) are distinct ids, 1676 apart, and neither stands in
   * for the other.
   */
  @StringRes
  public static final int _2fa = 2131886097;

  @StringRes
  public static final int _3_month = 2131886098;

  /**
   * _Confirm (2131886099), _confirm (2131886113) and confirm (2131886406) are three separate ids
   * that differ only in case or a leading underscore. Uppercase 'C' (0x43) sorts before lowercase
   * letters, which is why _Confirm comes fourteen places ahead of _confirm.
   */
  @StringRes
  public static final int _Confirm = 2131886099;

  @StringRes
  public static final int _Pair = 2131886100;

  @StringRes
  public static final int _Submit = 2131886101;

  @StringRes
  public static final int _Type = 2131886102;

  /**
   * _all (2131886103) and type_all (2131887780) are separate ids. _all_market (2131886104) follows
   * _all directly because the extra suffix sorts after the shorter name.
   */
  @StringRes
  public static final int _all = 2131886103;

  @StringRes
  public static final int _all_market = 2131886104;

  @StringRes
  public static final int _amount = 2131886105;

  @StringRes
  public static final int _announcements = 2131886106;

  @StringRes
  public static final int _available = 2131886107;

  /**
   * _buy (2131886108), _buy_b (2131886109) and buy (2131886316) are three distinct ids. Replacing
   * one with another changes which resource entry the platform reads.
   */
  @StringRes
  public static final int _buy = 2131886108;

  @StringRes
  public static final int _buy_b = 2131886109;

  /**
   * _cancel (2131886110) and cancel (2131886329) are different ids, 219 apart. The same holds for
   * _cancel_all and the later cancel_all_* names.
   */
  @StringRes
  public static final int _cancel = 2131886110;

  @StringRes
  public static final int _cancel_all = 2131886111;

  @StringRes
  public static final int _coin = 2131886112;

  @StringRes
  public static final int _confirm = 2131886113;

  @StringRes
  public static final int _confirm_login = 2131886114;

  /**
   * Names with a trailing underscore, such as _connecting_, _date_, _ip_ and _location_, are full
   * names of their own. Dropping the final '_' names a different field, or no field at all.
   */
  @StringRes
  public static final int _connecting_ = 2131886115;

  @StringRes
  public static final int _cost = 2131886116;

  @StringRes
  public static final int _date_ = 2131886117;

  @StringRes
  public static final int _decimals = 2131886118;

  @StringRes
  public static final int _default = 2131886119;

  @StringRes
  public static final int _deposit = 2131886120;

  @StringRes
  public static final int _edit = 2131886121;

  @StringRes
  public static final int _email = 2131886122;

  /**
   * _got_it (2131886123), got_it (2131886707) and got_it_bang (2131886708) are three separate ids.
   * Only got_it and got_it_bang sit next to each other.
   */
  @StringRes
  public static final int _got_it = 2131886123;

  @StringRes
  public static final int _history = 2131886124;

  /**
   * _ip_ (2131886125) and _ip_address_ (2131886126) are adjacent but unrelated ids. Neither is
   * derived from the other.
   */
  @StringRes
  public static final int _ip_ = 2131886125;

  @StringRes
  public static final int _ip_address_ = 2131886126;

  @StringRes
  public static final int _lending = 2131886127;

  @StringRes
  public static final int _location_ = 2131886128;

  @StringRes
  public static final int _login = 2131886129;

  @StringRes
  public static final int _name = 2131886130;

  @StringRes
  public static final int _new_pair = 2131886131;

  @StringRes
  public static final int _next = 2131886132;

  @StringRes
  public static final int _notifications = 2131886133;

  @StringRes
  public static final int _password = 2131886134;

  @StringRes
  public static final int _price = 2131886135;

  @StringRes
  public static final int _recent_activity_ = 2131886136;

  @StringRes
  public static final int _rescan = 2131886137;

  @StringRes
  public static final int _save = 2131886138;

  @StringRes
  public static final int _scan = 2131886139;

  @StringRes
  public static final int _search = 2131886140;

  /**
   * _sell (2131886141) and _sell_s (2131886142) sit next to each other, while sell is far away at
   * 2131887505. All three are distinct.
   */
  @StringRes
  public static final int _sell = 2131886141;

  @StringRes
  public static final int _sell_s = 2131886142;

  @StringRes
  public static final int _setting = 2131886143;

  @StringRes
  public static final int _subscription_from = 2131886144;

  @StringRes
  public static final int _subscription_to = 2131886145;

  @StringRes
  public static final int _support = 2131886146;

  @StringRes
  public static final int _tag = 2131886147;

  @StringRes
  public static final int _total = 2131886148;

  @StringRes
  public static final int _withdrawal = 2131886149;

  @StringRes
  public static final int a = 2131886150;

  @StringRes
  public static final int a_z = 2131886151;

  /**
   * Twenty-seven consecutive fields share the abc_ prefix, running from 2131886152 to 2131886178
   * (2131886178 − 2131886152 + 1 = 27). The prefix groups them only by name, and each id is looked
   * up on its own.
   */
  @StringRes
  public static final int abc_action_bar_home_description = 2131886152;

  @StringRes
  public static final int abc_action_bar_up_description = 2131886153;

  @StringRes
  public static final int abc_action_menu_overflow_description = 2131886154;

  @StringRes
  public static final int abc_action_mode_done = 2131886155;

  @StringRes
  public static final int abc_activity_chooser_view_see_all = 2131886156;

  @StringRes
  public static final int abc_activitychooserview_choose_application = 2131886157;

  @StringRes
  public static final int abc_capital_off = 2131886158;

  @StringRes
  public static final int abc_capital_on = 2131886159;

  @StringRes
  public static final int abc_menu_alt_shortcut_label = 2131886160;

  @StringRes
  public static final int abc_menu_ctrl_shortcut_label = 2131886161;

  @StringRes
  public static final int abc_menu_delete_shortcut_label = 2131886162;

  @StringRes
  public static final int abc_menu_enter_shortcut_label = 2131886163;

  @StringRes
  public static final int abc_menu_function_shortcut_label = 2131886164;

  @StringRes
  public static final int abc_menu_meta_shortcut_label = 2131886165;

  @StringRes
  public static final int abc_menu_shift_shortcut_label = 2131886166;

  @StringRes
  public static final int abc_menu_space_shortcut_label = 2131886167;

  @StringRes
  public static final int abc_menu_sym_shortcut_label = 2131886168;

  @StringRes
  public static final int abc_prepend_shortcut_label = 2131886169;

  @StringRes
  public static final int abc_search_hint = 2131886170;

  @StringRes
  public static final int abc_searchview_description_clear = 2131886171;

  @StringRes
  public static final int abc_searchview_description_query = 2131886172;

  @StringRes
  public static final int abc_searchview_description_search = 2131886173;

  @StringRes
  public static final int abc_searchview_description_submit = 2131886174;

  @StringRes
  public static final int abc_searchview_description_voice = 2131886175;

  @StringRes
  public static final int abc_shareactionprovider_share_with = 2131886176;

  @StringRes
  public static final int abc_shareactionprovider_share_with_application = 2131886177;

  /**
   * abc_toolbar_collapse_description (2131886178) closes the abc_ run, and about (2131886179)
   * follows it at the next id.
   */
  @StringRes
  public static final int abc_toolbar_collapse_description = 2131886178;

  @StringRes
  public static final int about = 2131886179;

  @StringRes
  public static final int about_stop_limit = 2131886180;

  @StringRes
  public static final int about_us = 2131886181;

  @StringRes
  public static final int about_version = 2131886182;

  @StringRes
  public static final int account = 2131886183;

  @StringRes
  public static final int account_re_auth_bottom_dialog_desc = 2131886184;

  @StringRes
  public static final int account_re_auth_bottom_dialog_title = 2131886185;

  @StringRes
  public static final int accuring_interest = 2131886186;

  @StringRes
  public static final int ach_dialog_click_ok = 2131886187;

  @StringRes
  public static final int ach_dialog_click_verify_now = 2131886188;

  @StringRes
  public static final int action_enable = 2131886189;

  @StringRes
  public static final int action_later = 2131886190;

  @StringRes
  public static final int action_not_now = 2131886191;

  @StringRes
  public static final int action_update_now = 2131886192;

  @StringRes
  public static final int action_verify_now = 2131886193;

  @StringRes
  public static final int add_ach_page_loading_text = 2131886194;

  @StringRes
  public static final int add_coin = 2131886195;

  @StringRes
  public static final int add_favorites = 2131886196;

  @StringRes
  public static final int add_more_coins_desc = 2131886197;

  @StringRes
  public static final int add_new_address = 2131886198;

  @StringRes
  public static final int add_pay_method = 2131886199;

  @StringRes
  public static final int add_to_whitelist = 2131886200;

  @StringRes
  public static final int add_whitelist = 2131886201;

  @StringRes
  public static final int add_whitelist_tip = 2131886202;

  @StringRes
  public static final int add_widget_content = 2131886203;

  @StringRes
  public static final int add_widget_dialog_btn = 2131886204;

  @StringRes
  public static final int add_widget_dialog_content = 2131886205;

  @StringRes
  public static final int add_widget_dialog_title = 2131886206;

  @StringRes
  public static final int add_widget_more_widgets = 2131886207;

  @StringRes
  public static final int add_widget_title = 2131886208;

  @StringRes
  public static final int add_widget_toolbar_cancel = 2131886209;

  @StringRes
  public static final int add_widget_toolbar_save = 2131886210;

  @StringRes
  public static final int address = 2131886211;

  @StringRes
  public static final int address_can_not_be_empty = 2131886212;

  @StringRes
  public static final int address_cannot_be_null = 2131886213;

  @StringRes
  public static final int address_txid = 2131886214;

  @StringRes
  public static final int alert_display_options = 2131886215;

  @StringRes
  public static final int alert_only_for_this_pair = 2131886216;

  @StringRes
  public static final int alert_show_all_alerts = 2131886217;

  @StringRes
  public static final int alipay = 2131886218;

  @StringRes
  public static final int alpha_beta_filter = 2131886219;

  @StringRes
  public static final int already_open_google_auth = 2131886220;

  @StringRes
  public static final int already_registered = 2131886221;

  @StringRes
  public static final int amount_cannot_be_null = 2131886222;

  @StringRes
  public static final int amt = 2131886223;

  @StringRes
  public static final int android_version_not_support_touchid = 2131886224;

  @StringRes
  public static final int androidx_camera_default_config_provider = 2131886225;

  /**
   * app_name is 2131886226, offset 146 from the first field.
   */
  @StringRes
  public static final int app_name = 2131886226;

  @StringRes
  public static final int appbar_scrolling_view_behavior = 2131886227;

  @StringRes
  public static final int appeal_camera_capture_failed_cant_create_file = 2131886228;

  @StringRes
  public static final int appeal_camera_capture_failed_storage_perm = 2131886229;

  @StringRes
  public static final int appeal_camera_delete_photo = 2131886230;

  @StringRes
  public static final int appeal_camera_done_dialog_tip = 2131886231;

  @StringRes
  public static final int appeal_camera_done_dialog_title = 2131886232;

  @StringRes
  public static final int appeal_camera_shoot_desc = 2131886233;

  @StringRes
  public static final int appeal_delete_dialog_delete = 2131886234;

  @StringRes
  public static final int appeal_delete_dialog_keep = 2131886235;

  @StringRes
  public static final int appeal_delete_dialog_tip = 2131886236;

  @StringRes
  public static final int appeal_review_photos = 2131886237;

  @StringRes
  public static final int appeal_transaction_detail_tap_1 = 2131886238;

  @StringRes
  public static final int appeal_transaction_detail_tap_2 = 2131886239;

  @StringRes
  public static final int appeal_transition_confirm_button = 2131886240;

  @StringRes
  public static final int appeal_transition_step1 = 2131886241;

  @StringRes
  public static final int appeal_transition_step2 = 2131886242;

  @StringRes
  public static final int appeal_transition_step2_tip = 2131886243;

  @StringRes
  public static final int appeal_transition_step3 = 2131886244;

  @StringRes
  public static final int appeal_transition_step3_tip = 2131886245;

  @StringRes
  public static final int appeal_transition_subtitle = 2131886246;

  @StringRes
  public static final int appeal_transition_subtitle_tip = 2131886247;

  @StringRes
  public static final int appeal_transition_title = 2131886248;

  @StringRes
  public static final int appeal_upload = 2131886249;

  @StringRes
  public static final int appeal_uploading = 2131886250;

  @StringRes
  public static final int appeal_verification_page_title = 2131886251;

  @StringRes
  public static final int appeal_verification_result_button = 2131886252;

  @StringRes
  public static final int appeal_verification_result_content = 2131886253;

  @StringRes
  public static final int appeal_verification_result_title = 2131886254;

  @StringRes
  public static final int appeal_verification_step1_botton = 2131886255;

  @StringRes
  public static final int appeal_verification_step1_dialog_btn = 2131886256;

  @StringRes
  public static final int appeal_verification_step1_dialog_content = 2131886257;

  @StringRes
  public static final int appeal_verification_step1_hint = 2131886258;

  @StringRes
  public static final int appeal_verification_step1_input_account_num = 2131886259;

  @StringRes
  public static final int appeal_verification_step1_input_routing_num = 2131886260;

  @StringRes
  public static final int appeal_verification_step1_subtitle = 2131886261;

  @StringRes
  public static final int appeal_verification_step2_botton = 2131886262;

  @StringRes
  public static final int appeal_verification_step2_content = 2131886263;

  @StringRes
  public static final int appeal_verification_step2_hint = 2131886264;

  @StringRes
  public static final int appeal_verification_step2_link = 2131886265;

  @StringRes
  public static final int appeal_verification_step2_subtitle = 2131886266;

  @StringRes
  public static final int appeal_verification_step3_content_1 = 2131886267;

  @StringRes
  public static final int appeal_verification_step3_content_2 = 2131886268;

  @StringRes
  public static final int appeal_verification_step3_content_3 = 2131886269;

  @StringRes
  public static final int appeal_verification_step3_content_4 = 2131886270;

  @StringRes
  public static final int appeal_verification_step3_content_5 = 2131886271;

  @StringRes
  public static final int appeal_verification_step3_hint = 2131886272;

  @StringRes
  public static final int appeal_verification_step3_subtitle = 2131886273;

  @StringRes
  public static final int apply = 2131886274;

  @StringRes
  public static final int approx_bnb_value = 2131886275;

  @StringRes
  public static final int approx_bnb_value_is = 2131886276;

  @StringRes
  public static final int are_u_sure_cancel_all = 2131886277;

  @StringRes
  public static final int are_you_sure_to_turn_it_off = 2131886278;

  @StringRes
  public static final int are_you_sure_you_want_to_delete_this_device = 2131886279;

  @StringRes
  public static final int arp = 2131886280;

  @StringRes
  public static final int ask = 2131886281;

  @StringRes
  public static final int at_least_4_points_required = 2131886282;

  @StringRes
  public static final int attachment_upload_size_limit_error_message = 2131886283;

  @StringRes
  public static final int attachment_upload_type_error_message = 2131886284;

  @StringRes
  public static final int attempt_s_left = 2131886285;

  /**
   * available (2131886286), _available (2131886107) and trade_avaiable (2131887723) are three
   * separate ids. The last must be referenced with exactly the spelling it has here.
   */
  @StringRes
  public static final int available = 2131886286;

  @StringRes
  public static final int available_balance = 2131886287;

  @StringRes
  public static final int avbl = 2131886288;

  @StringRes
  public static final int avg = 2131886289;

  @StringRes
  public static final int avg_price = 2131886290;

  @StringRes
  public static final int avoid_risk_do_not_add_address = 2131886291;

  @StringRes
  public static final int backup_key = 2131886292;

  @StringRes
  public static final int balance_total = 2131886293;

  @StringRes
  public static final int belvedere_dialog_camera = 2131886294;

  @StringRes
  public static final int belvedere_dialog_gallery = 2131886295;

  @StringRes
  public static final int belvedere_dialog_unknown = 2131886296;

  @StringRes
  public static final int belvedere_fam_desc_collapse_fam = 2131886297;

  @StringRes
  public static final int belvedere_fam_desc_expand_fam = 2131886298;

  @StringRes
  public static final int belvedere_fam_desc_open_gallery = 2131886299;

  @StringRes
  public static final int belvedere_fam_desc_open_google_photos = 2131886300;

  @StringRes
  public static final int belvedere_image_stream_file_too_large = 2131886301;

  @StringRes
  public static final int belvedere_image_stream_title = 2131886302;

  @StringRes
  public static final int belvedere_image_stream_unknown_app = 2131886303;

  @StringRes
  public static final int belvedere_permissions_denied = 2131886304;

  @StringRes
  public static final int belvedere_sdk_fpa_suffix = 2131886305;

  @StringRes
  public static final int belvedere_sdk_fpa_suffix_v2 = 2131886306;

  @StringRes
  public static final int belvedere_stream_item_camera_tile_desc = 2131886307;

  @StringRes
  public static final int belvedere_stream_item_select_file_desc = 2131886308;

  @StringRes
  public static final int belvedere_stream_item_select_image_desc = 2131886309;

  @StringRes
  public static final int belvedere_stream_item_unselect_file_desc = 2131886310;

  @StringRes
  public static final int belvedere_stream_item_unselect_image_desc = 2131886311;

  @StringRes
  public static final int belvedere_toolbar_desc_collapse = 2131886312;

  @StringRes
  public static final int bid = 2131886313;

  @StringRes
  public static final int block_chain_explorer = 2131886314;

  @StringRes
  public static final int bottom_sheet_behavior = 2131886315;

  /**
   * buy (2131886316) sits 208 ids above _buy (2131886108). Calls that expect the one will resolve
   * different resource entries if given the other.
   */
  @StringRes
  public static final int buy = 2131886316;

  @StringRes
  public static final int buy_and_sell = 2131886317;

  @StringRes
  public static final int buy_crypto = 2131886318;

  @StringRes
  public static final int buy_crypto_arg = 2131886319;

  @StringRes
  public static final int buy_crypto_with_cash = 2131886320;

  @StringRes
  public static final int buy_crypto_with_cash_arg = 2131886321;

  @StringRes
  public static final int buy_limit = 2131886322;

  @StringRes
  public static final int buy_market = 2131886323;

  @StringRes
  public static final int buy_orders = 2131886324;

  @StringRes
  public static final int camera_conf_desc = 2131886325;

  @StringRes
  public static final int camera_confirm = 2131886326;

  @StringRes
  public static final int camera_permission_request_was_denied = 2131886327;

  @StringRes
  public static final int camera_retake = 2131886328;

  /**
   * cancel is 2131886329, next to cancel_all_open_orders at 2131886330. Adjacent ids carry no
   * relation beyond declaration order.
   */
  @StringRes
  public static final int cancel = 2131886329;

  @StringRes
  public static final int cancel_all_open_orders = 2131886330;

  @StringRes
  public static final int cancel_all_open_orders_content = 2131886331;

  @StringRes
  public static final int cancel_all_open_orders_title = 2131886332;

  @StringRes
  public static final int cancel_recurring_purchase = 2131886333;

  @StringRes
  public static final int cancel_transaction = 2131886334;

  @StringRes
  public static final int cancel_transaction_dialog_content = 2131886335;

  @StringRes
  public static final int canceled = 2131886336;

  /**
   * The candle_ names (2131886337 to 2131886342) and the single_ names further down (2131887582 to
   * 2131887588) share suffixes such as close, high, low and open. They are still separate ids with
   * no numeric link between the two runs.
   */
  @StringRes
  public static final int candle_chg = 2131886337;

  @StringRes
  public static final int candle_close = 2131886338;

  @StringRes
  public static final int candle_high = 2131886339;

  @StringRes
  public static final int candle_low = 2131886340;

  @StringRes
  public static final int candle_open = 2131886341;

  @StringRes
  public static final int candle_vol = 2131886342;

  @StringRes
  public static final int card = 2131886343;

  @StringRes
  public static final int card_join_content = 2131886344;

  @StringRes
  public static final int card_join_success_content = 2131886345;

  @StringRes
  public static final int card_join_success_title = 2131886346;

  @StringRes
  public static final int card_join_title = 2131886347;

  @StringRes
  public static final int card_join_waitlist = 2131886348;

  @StringRes
  public static final int central_loading = 2131886349;

  @StringRes
  public static final int chain_name_wallet_address = 2131886350;

  @StringRes
  public static final int change_env = 2131886351;

  @StringRes
  public static final int change_password = 2131886352;

  @StringRes
  public static final int change_password_notice = 2131886353;

  @StringRes
  public static final int change_pattern = 2131886354;

  @StringRes
  public static final int change_sms_auth = 2131886355;

  @StringRes
  public static final int character_counter_content_description = 2131886356;

  @StringRes
  public static final int character_counter_overflowed_content_description = 2131886357;

  @StringRes
  public static final int character_counter_pattern = 2131886358;

  @StringRes
  public static final int chat_account_offline_message = 2131886359;

  @StringRes
  public static final int chat_agent_joined_message = 2131886360;

  @StringRes
  public static final int chat_agent_left_message = 2131886361;

  @StringRes
  public static final int chat_session_timeout_message = 2131886362;

  @StringRes
  public static final int chat_visitor_queue_message = 2131886363;

  @StringRes
  public static final int check_alert_message = 2131886364;

  @StringRes
  public static final int check_alert_title = 2131886365;

  @StringRes
  public static final int check_export = 2131886366;

  @StringRes
  public static final int check_pattern = 2131886367;

  @StringRes
  public static final int check_pobox_address = 2131886368;

  @StringRes
  public static final int check_tip = 2131886369;

  @StringRes
  public static final int chip_text = 2131886370;

  @StringRes
  public static final int circulation_supply = 2131886371;

  @StringRes
  public static final int clean_cache = 2131886372;

  @StringRes
  public static final int clean_cache_description = 2131886373;

  @StringRes
  public static final int clear = 2131886374;

  @StringRes
  public static final int clear_alert_dialog_content = 2131886375;

  @StringRes
  public static final int clear_text_end_icon_content_description = 2131886376;

  @StringRes
  public static final int click_exit_again = 2131886377;

  @StringRes
  public static final int client_side_validation_error = 2131886378;

  @StringRes
  public static final int close = 2131886379;

  @StringRes
  public static final int close_whitelist_alert = 2131886380;

  @StringRes
  public static final int code_can_not_be_empty = 2131886381;

  @StringRes
  public static final int coin_token = 2131886382;

  @StringRes
  public static final int coins = 2131886383;

  @StringRes
  public static final int color_preference = 2131886384;

  @StringRes
  public static final int com_crashlytics_android_build_id = 2131886385;

  @StringRes
  public static final int coming_soon = 2131886386;

  @StringRes
  public static final int common_google_play_services_enable_button = 2131886387;

  @StringRes
  public static final int common_google_play_services_enable_text = 2131886388;

  @StringRes
  public static final int common_google_play_services_enable_title = 2131886389;

  @StringRes
  public static final int common_google_play_services_install_button = 2131886390;

  @StringRes
  public static final int common_google_play_services_install_text = 2131886391;

  @StringRes
  public static final int common_google_play_services_install_title = 2131886392;

  @StringRes
  public static final int common_google_play_services_notification_channel_name = 2131886393;

  @StringRes
  public static final int common_google_play_services_notification_ticker = 2131886394;

  @StringRes
  public static final int common_google_play_services_unknown_issue = 2131886395;

  @StringRes
  public static final int common_google_play_services_unsupported_text = 2131886396;

  @StringRes
  public static final int common_google_play_services_update_button = 2131886397;

  @StringRes
  public static final int common_google_play_services_update_text = 2131886398;

  @StringRes
  public static final int common_google_play_services_update_title = 2131886399;

  @StringRes
  public static final int common_google_play_services_updating_text = 2131886400;

  @StringRes
  public static final int common_google_play_services_wear_update_text = 2131886401;

  @StringRes
  public static final int common_open_on_phone = 2131886402;

  @StringRes
  public static final int common_signin_button_text = 2131886403;

  @StringRes
  public static final int common_signin_button_text_long = 2131886404;

  @StringRes
  public static final int conditions = 2131886405;

  /**
   * confirm (2131886406) is the third of the confirm-like names, after _Confirm and _confirm. All
   * three resolve independently.
   */
  @StringRes
  public static final int confirm = 2131886406;

  @StringRes
  public static final int confirm_password = 2131886407;

  @StringRes
  public static final int confirm_purchase = 2131886408;

  @StringRes
  public static final int confirm_withdrawal = 2131886409;

  @StringRes
  public static final int confirmations = 2131886410;

  @StringRes
  public static final int conversion_detail = 2131886411;

  @StringRes
  public static final int conversion_history = 2131886412;

  @StringRes
  public static final int convert_to_bnb = 2131886413;

  @StringRes
  public static final int converted_bnb = 2131886414;

  @StringRes
  public static final int copy = 2131886415;

  @StringRes
  public static final int copy_address = 2131886416;

  @StringRes
  public static final int copy_successful = 2131886417;

  @StringRes
  public static final int copy_tag = 2131886418;

  @StringRes
  public static final int copy_txid = 2131886419;

  @StringRes
  public static final int country_code_require = 2131886420;

  @StringRes
  public static final int coupon_estimated_value = 2131886421;

  @StringRes
  public static final int coupon_per_lot = 2131886422;

  @StringRes
  public static final int create_alert = 2131886423;

  @StringRes
  public static final int crypto_category_name = 2131886424;

  @StringRes
  public static final int cube_ptr_hours_ago = 2131886425;

  @StringRes
  public static final int cube_ptr_last_update = 2131886426;

  @StringRes
  public static final int cube_ptr_minutes_ago = 2131886427;

  @StringRes
  public static final int cube_ptr_pull_down = 2131886428;

  @StringRes
  public static final int cube_ptr_pull_down_to_refresh = 2131886429;

  @StringRes
  public static final int cube_ptr_refresh_complete = 2131886430;

  @StringRes
  public static final int cube_ptr_refreshing = 2131886431;

  @StringRes
  public static final int cube_ptr_release_to_refresh = 2131886432;

  @StringRes
  public static final int cube_ptr_seconds_ago = 2131886433;

  @StringRes
  public static final int currency = 2131886434;

  /**
   * daily_withdraw_limit_, date_end_ and date_start_ end in an underscore that is part of the
   * name. A caller must include it.
   */
  @StringRes
  public static final int daily_withdraw_limit_ = 2131886435;

  @StringRes
  public static final int date = 2131886436;

  @StringRes
  public static final int date_end_ = 2131886437;

  @StringRes
  public static final int date_start_ = 2131886438;

  @StringRes
  public static final int deactivate = 2131886439;

  @StringRes
  public static final int deactivate_account = 2131886440;

  @StringRes
  public static final int dedicate_account = 2131886441;

  @StringRes
  public static final int deducted = 2131886442;

  @StringRes
  public static final int default_web_client_id = 2131886443;

  @StringRes
  public static final int delete = 2131886444;

  @StringRes
  public static final int delete_account_dialog_left = 2131886445;

  @StringRes
  public static final int delete_account_dialog_right = 2131886446;

  @StringRes
  public static final int delete_account_dialog_tips = 2131886447;

  @StringRes
  public static final int delete_account_dialog_title = 2131886448;

  @StringRes
  public static final int delete_success = 2131886449;

  @StringRes
  public static final int deposit = 2131886450;

  @StringRes
  public static final int deposit_1_day = 2131886451;

  @StringRes
  public static final int deposit_1_month = 2131886452;

  @StringRes
  public static final int deposit_1_week = 2131886453;

  @StringRes
  public static final int deposit_3_month = 2131886454;

  @StringRes
  public static final int deposit_apply = 2131886455;

  @StringRes
  public static final int deposit_crypto_memo_dialog_content = 2131886456;

  @StringRes
  public static final int deposit_crypto_memo_dialog_ok = 2131886457;

  @StringRes
  public static final int deposit_crypto_memo_dialog_title = 2131886458;

  @StringRes
  public static final int deposit_crypto_no_memo_dialog_content = 2131886459;

  @StringRes
  public static final int deposit_crypto_tip = 2131886460;

  @StringRes
  public static final int deposit_date = 2131886461;

  @StringRes
  public static final int deposit_detail = 2131886462;

  @StringRes
  public static final int deposit_fiat_add_payment_method = 2131886463;

  @StringRes
  public static final int deposit_fiat_button_preview = 2131886464;

  @StringRes
  public static final int deposit_fiat_confirm_amount = 2131886465;

  @StringRes
  public static final int deposit_fiat_confirm_btn_content_deposit = 2131886466;

  @StringRes
  public static final int deposit_fiat_confirm_btn_content_deposit_wire = 2131886467;

  @StringRes
  public static final int deposit_fiat_confirm_dialog_content = 2131886468;

  @StringRes
  public static final int deposit_fiat_confirm_dialog_left_text = 2131886469;

  @StringRes
  public static final int deposit_fiat_confirm_dialog_right_text = 2131886470;

  @StringRes
  public static final int deposit_fiat_confirm_from = 2131886471;

  @StringRes
  public static final int deposit_fiat_confirm_tip = 2131886472;

  @StringRes
  public static final int deposit_fiat_confirm_trust_fee = 2131886473;

  @StringRes
  public static final int deposit_fiat_confirm_us_fee = 2131886474;

  @StringRes
  public static final int deposit_fiat_confirm_will_receive = 2131886475;

  @StringRes
  public static final int deposit_fiat_input_above_max_amount_content = 2131886476;

  @StringRes
  public static final int deposit_fiat_input_below_min_amount_content = 2131886477;

  @StringRes
  public static final int deposit_fiat_payment_linked = 2131886478;

  @StringRes
  public static final int deposit_fiat_payment_method_title = 2131886479;

  @StringRes
  public static final int deposit_fiat_payment_method_wire = 2131886480;

  @StringRes
  public static final int deposit_fiat_payment_other = 2131886481;

  @StringRes
  public static final int deposit_fiat_result_btn_go_wallet = 2131886482;

  @StringRes
  public static final int deposit_fiat_result_failed_content = 2131886483;

  @StringRes
  public static final int deposit_fiat_result_failed_title = 2131886484;

  @StringRes
  public static final int deposit_fiat_result_progress_content = 2131886485;

  @StringRes
  public static final int deposit_fiat_result_progress_title = 2131886486;

  @StringRes
  public static final int deposit_fiat_result_success_content = 2131886487;

  @StringRes
  public static final int deposit_fiat_result_success_title = 2131886488;

  @StringRes
  public static final int deposit_fiat_select_payment = 2131886489;

  @StringRes
  public static final int deposit_fiat_usd_placeholder = 2131886490;

  @StringRes
  public static final int deposit_fiat_usd_unit = 2131886491;

  @StringRes
  public static final int deposit_fiat_wire_detial_tip1 = 2131886492;

  @StringRes
  public static final int deposit_fiat_wire_detial_tip2 = 2131886493;

  @StringRes
  public static final int deposit_fiat_wire_detial_tip3 = 2131886494;

  @StringRes
  public static final int deposit_hide_all_canceled = 2131886495;

  @StringRes
  public static final int deposit_include_memo_sub_string = 2131886496;

  @StringRes
  public static final int deposit_only_transfer_sub_string = 2131886497;

  @StringRes
  public static final int deposit_reset = 2131886498;

  @StringRes
  public static final int deposit_select_type = 2131886499;

  @StringRes
  public static final int deposit_to_this_address_sub_string = 2131886500;

  @StringRes
  public static final int deposit_transaction_filter = 2131886501;

  @StringRes
  public static final int deposit_type = 2131886502;

  @StringRes
  public static final int deposit_types = 2131886503;

  @StringRes
  public static final int deprecated_client_version = 2131886504;

  @StringRes
  public static final int depth = 2131886505;

  @StringRes
  public static final int detected_tip1 = 2131886506;

  @StringRes
  public static final int detected_tip2 = 2131886507;

  @StringRes
  public static final int detected_tip3 = 2131886508;

  @StringRes
  public static final int detected_tip4 = 2131886509;

  @StringRes
  public static final int detected_tips = 2131886510;

  @StringRes
  public static final int device_detail = 2131886511;

  @StringRes
  public static final int device_management = 2131886512;

  @StringRes
  public static final int dialog_appeal_approved_content = 2131886513;

  @StringRes
  public static final int dialog_appeal_approved_title = 2131886514;

  @StringRes
  public static final int dialog_appeal_button_cancel = 2131886515;

  @StringRes
  public static final int dialog_appeal_button_got_it = 2131886516;

  @StringRes
  public static final int dialog_appeal_button_log_out = 2131886517;

  @StringRes
  public static final int dialog_appeal_button_skip = 2131886518;

  @StringRes
  public static final int dialog_appeal_button_verify = 2131886519;

  @StringRes
  public static final int dialog_appeal_mismatch_content = 2131886520;

  @StringRes
  public static final int dialog_appeal_mismatch_title = 2131886521;

  @StringRes
  public static final int dialog_appeal_rejected_content = 2131886522;

  @StringRes
  public static final int dialog_appeal_rejected_title = 2131886523;

  @StringRes
  public static final int dialog_appeal_todo_content = 2131886524;

  @StringRes
  public static final int dialog_appeal_todo_title = 2131886525;

  @StringRes
  public static final int dialog_appeal_under_review_content = 2131886526;

  @StringRes
  public static final int dialog_appeal_under_review_title = 2131886527;

  /**
   * dialog_bank_statement_1 to _4 hold consecutive ids 2131886528 to 2131886531. Within this
   * listing, _n equals 2131886527 + n, so n = 3 gives 2131886530.
   */
  @StringRes
  public static final int dialog_bank_statement_1 = 2131886528;

  @StringRes
  public static final int dialog_bank_statement_2 = 2131886529;

  @StringRes
  public static final int dialog_bank_statement_3 = 2131886530;

  @StringRes
  public static final int dialog_bank_statement_4 = 2131886531;

  @StringRes
  public static final int dialog_keep = 2131886532;

  @StringRes
  public static final int dialog_state_select_title = 2131886533;

  /**
   * dialog_video_1 to _4 occupy 2131886534 to 2131886537. That gives _n = 2131886533 + n for the
   * values declared here.
   */
  @StringRes
  public static final int dialog_video_1 = 2131886534;

  @StringRes
  public static final int dialog_video_2 = 2131886535;

  @StringRes
  public static final int dialog_video_3 = 2131886536;

  @StringRes
  public static final int dialog_video_4 = 2131886537;

  @StringRes
  public static final int disable_acc = 2131886538;

  @StringRes
  public static final int disable_alert_content = 2131886539;

  @StringRes
  public static final int disable_alert_title = 2131886540;

  @StringRes
  public static final int disable_google_authentication = 2131886541;

  @StringRes
  public static final int disable_notice_us = 2131886542;

  @StringRes
  public static final int disable_sms_authentication = 2131886543;

  @StringRes
  public static final int disable_warning = 2131886544;

  @StringRes
  public static final int disable_whitelist_tip = 2131886545;

  @StringRes
  public static final int disable_withdrawal_whitelist = 2131886546;

  @StringRes
  public static final int disabled = 2131886547;

  @StringRes
  public static final int display_available_only = 2131886548;

  @StringRes
  public static final int do_not_receive_email_tip = 2131886549;

  @StringRes
  public static final int done = 2131886550;

  @StringRes
  public static final int dont_see_your_bank = 2131886551;

  @StringRes
  public static final int download_and_install = 2131886552;

  @StringRes
  public static final int download_and_install_gauth = 2131886553;

  @StringRes
  public static final int draw_pattern = 2131886554;

  @StringRes
  public static final int draw_pattern_again = 2131886555;

  @StringRes
  public static final int duration = 2131886556;

  @StringRes
  public static final int duration_date = 2131886557;

  @StringRes
  public static final int edit_favorites = 2131886558;

  @StringRes
  public static final int edit_the_address = 2131886559;

  @StringRes
  public static final int email_auth_tip = 2131886560;

  @StringRes
  public static final int email_resend = 2131886561;

  @StringRes
  public static final int email_resend_count_down = 2131886562;

  @StringRes
  public static final int empty_country_code = 2131886563;

  @StringRes
  public static final int empty_open_orders_tip = 2131886564;

  @StringRes
  public static final int empty_order_history_tip = 2131886565;

  @StringRes
  public static final int empty_string = 2131886566;

  @StringRes
  public static final int enable = 2131886567;

  @StringRes
  public static final int enable_dark_mode = 2131886568;

  @StringRes
  public static final int enable_system_feedback = 2131886569;

  @StringRes
  public static final int enabled = 2131886570;

  @StringRes
  public static final int end_time_must_be_later_than_start_time = 2131886571;

  @StringRes
  public static final int enter_email_format_error = 2131886572;

  @StringRes
  public static final int enter_key_hint = 2131886573;

  @StringRes
  public static final int equity_value_btc = 2131886574;

  @StringRes
  public static final int equivalent = 2131886575;

  @StringRes
  public static final int error_five_hundred_button_text = 2131886576;

  @StringRes
  public static final int error_five_hundred_content = 2131886577;

  @StringRes
  public static final int error_five_hundred_header = 2131886578;

  @StringRes
  public static final int error_icon_content_description = 2131886579;

  @StringRes
  public static final int error_message = 2131886580;

  @StringRes
  public static final int error_no_network_button_text = 2131886581;

  @StringRes
  public static final int error_no_network_content = 2131886582;

  @StringRes
  public static final int error_no_network_header = 2131886583;

  @StringRes
  public static final int error_session_expired_button_text = 2131886584;

  @StringRes
  public static final int error_session_expired_content = 2131886585;

  @StringRes
  public static final int error_session_expired_header = 2131886586;

  @StringRes
  public static final int estimated_value_btc = 2131886587;

  @StringRes
  public static final int estimated_value_cash = 2131886588;

  @StringRes
  public static final int expected_coupon = 2131886589;

  @StringRes
  public static final int exposed_dropdown_menu_content_description = 2131886590;

  @StringRes
  public static final int fa_key_do_not_match = 2131886591;

  @StringRes
  public static final int fab_transformation_scrim_behavior = 2131886592;

  @StringRes
  public static final int fab_transformation_sheet_behavior = 2131886593;

  @StringRes
  public static final int face_helpview_landscape_description = 2131886594;

  @StringRes
  public static final int face_helpview_landscape_header = 2131886595;

  @StringRes
  public static final int face_helpview_title_problems = 2131886596;

  @StringRes
  public static final int face_helpview_upfront_title = 2131886597;

  @StringRes
  public static final int face_verification_text = 2131886598;

  @StringRes
  public static final int face_verification_title = 2131886599;

  @StringRes
  public static final int failed = 2131886600;

  @StringRes
  public static final int fav_pair = 2131886601;

  @StringRes
  public static final int favorites = 2131886602;

  @StringRes
  public static final int fcm_fallback_notification_channel_label = 2131886603;

  /**
   * fee (2131886604), fee_ (2131886605), fee_bnb (2131886606) and fees (2131886609) are four
   * separate ids. fee_ sorts before feedback because '_' (0x5F) is lower than 'd' (0x64).
   */
  @StringRes
  public static final int fee = 2131886604;

  @StringRes
  public static final int fee_ = 2131886605;

  @StringRes
  public static final int fee_bnb = 2131886606;

  @StringRes
  public static final int feedback = 2131886607;

  @StringRes
  public static final int feedback_note = 2131886608;

  @StringRes
  public static final int fees = 2131886609;

  @StringRes
  public static final int fiat_category_name = 2131886610;

  @StringRes
  public static final int fiat_quick_check_subtitle = 2131886611;

  @StringRes
  public static final int fiat_quick_check_title = 2131886612;

  /**
   * file_over_size_30m (2131886613) is declared before file_over_size_5m (2131886614) because '3'
   * sorts before '5'. Id order here says nothing about which size is larger.
   */
  @StringRes
  public static final int file_over_size_30m = 2131886613;

  @StringRes
  public static final int file_over_size_5m = 2131886614;

  @StringRes
  public static final int file_permission_content = 2131886615;

  @StringRes
  public static final int file_permission_left_bt = 2131886616;

  @StringRes
  public static final int file_permission_right_bt = 2131886617;

  @StringRes
  public static final int file_permission_title = 2131886618;

  @StringRes
  public static final int filled_amount = 2131886619;

  @StringRes
  public static final int filled_means_amount = 2131886620;

  @StringRes
  public static final int fingerprint_not_match = 2131886621;

  @StringRes
  public static final int finish_2fa_tip = 2131886622;

  @StringRes
  public static final int fmt_general_trade_volume_and_bnb_hold = 2131886623;

  @StringRes
  public static final int fmt_level = 2131886624;

  @StringRes
  public static final int fmt_maker_taker = 2131886625;

  @StringRes
  public static final int fmt_tmaker_taker_use_bnb = 2131886626;

  @StringRes
  public static final int fmt_trade_volume_and_bnb_hold = 2131886627;

  @StringRes
  public static final int follow_us = 2131886628;

  @StringRes
  public static final int follow_us_on_insta = 2131886629;

  @StringRes
  public static final int follow_us_on_twitter = 2131886630;

  @StringRes
  public static final int foot = 2131886631;

  @StringRes
  public static final int forgot_your_password = 2131886632;

  @StringRes
  public static final int format_amount_coin = 2131886633;

  @StringRes
  public static final int format_amount_tag = 2131886634;

  @StringRes
  public static final int format_approximately_equal = 2131886635;

  @StringRes
  public static final int format_asset_label_is_required = 2131886636;

  @StringRes
  public static final int format_balance = 2131886637;

  @StringRes
  public static final int format_balance_btc = 2131886638;

  @StringRes
  public static final int format_brackets = 2131886639;

  @StringRes
  public static final int format_buy_stop_loss = 2131886640;

  @StringRes
  public static final int format_buy_take_profit = 2131886641;

  @StringRes
  public static final int format_cash = 2131886642;

  @StringRes
  public static final int format_current = 2131886643;

  @StringRes
  public static final int format_decimals = 2131886644;

  @StringRes
  public static final int format_deposit_address = 2131886645;

  @StringRes
  public static final int format_deposit_suspend = 2131886646;

  @StringRes
  public static final int format_deposit_tag = 2131886647;

  @StringRes
  public static final int format_dollar = 2131886648;

  @StringRes
  public static final int format_double_string = 2131886649;

  @StringRes
  public static final int format_double_string_no_blank = 2131886650;

  @StringRes
  public static final int format_equivalent_coin_to_money = 2131886651;

  @StringRes
  public static final int format_fiat_balance = 2131886652;

  @StringRes
  public static final int format_k_detail_c = 2131886653;

  @StringRes
  public static final int format_k_detail_change = 2131886654;

  @StringRes
  public static final int format_k_detail_h = 2131886655;

  @StringRes
  public static final int format_k_detail_l = 2131886656;

  @StringRes
  public static final int format_k_detail_o = 2131886657;

  @StringRes
  public static final int format_k_detail_txn = 2131886658;

  @StringRes
  public static final int format_limit_coin = 2131886659;

  @StringRes
  public static final int format_market = 2131886660;

  @StringRes
  public static final int format_mb = 2131886661;

  @StringRes
  public static final int format_minimum_withdrawal = 2131886662;

  @StringRes
  public static final int format_net_of_bnb_fee = 2131886663;

  @StringRes
  public static final int format_network_request_failed = 2131886664;

  @StringRes
  public static final int format_network_request_timeout = 2131886665;

  @StringRes
  public static final int format_new_ip_address_notice = 2131886666;

  @StringRes
  public static final int format_original_amount = 2131886667;

  @StringRes
  public static final int format_price_coin = 2131886668;

  @StringRes
  public static final int format_price_tag = 2131886669;

  @StringRes
  public static final int format_sell_stop_loss = 2131886670;

  @StringRes
  public static final int format_sell_take_profit = 2131886671;

  @StringRes
  public static final int format_slash_ = 2131886672;

  @StringRes
  public static final int format_stop_coin = 2131886673;

  @StringRes
  public static final int format_symbol = 2131886674;

  @StringRes
  public static final int format_timer_count_down = 2131886675;

  @StringRes
  public static final int format_timer_resend = 2131886676;

  @StringRes
  public static final int format_timer_s = 2131886677;

  @StringRes
  public static final int format_total_coin = 2131886678;

  @StringRes
  public static final int format_two_fa_phone_number = 2131886679;

  @StringRes
  public static final int format_using_bnb_to_pay_for_fees_50_discount = 2131886680;

  @StringRes
  public static final int format_using_bnb_to_pay_for_fees_discount = 2131886681;

  @StringRes
  public static final int format_vol = 2131886682;

  @StringRes
  public static final int format_withdraw_limit = 2131886683;

  @StringRes
  public static final int format_withdraw_limit_us = 2131886684;

  @StringRes
  public static final int format_withdraw_suspend = 2131886685;

  @StringRes
  public static final int funds_balance_tips = 2131886686;

  @StringRes
  public static final int gainers = 2131886687;

  @StringRes
  public static final int gauth_tutorial = 2131886688;

  @StringRes
  public static final int gcm_defaultSenderId = 2131886689;

  @StringRes
  public static final int general = 2131886690;

  @StringRes
  public static final int general_fee = 2131886691;

  @StringRes
  public static final int go_back = 2131886692;

  @StringRes
  public static final int go_setting = 2131886693;

  @StringRes
  public static final int go_to_trade = 2131886694;

  @StringRes
  public static final int go_to_web_set_white_status = 2131886695;

  @StringRes
  public static final int google_api_key = 2131886696;

  @StringRes
  public static final int google_app_id = 2131886697;

  @StringRes
  public static final int google_auth = 2131886698;

  @StringRes
  public static final int google_auth_code = 2131886699;

  @StringRes
  public static final int google_auth_tip = 2131886700;

  @StringRes
  public static final int google_auth_title = 2131886701;

  @StringRes
  public static final int google_authenticator = 2131886702;

  @StringRes
  public static final int google_authenticator_code = 2131886703;

  @StringRes
  public static final int google_authenticator_for_android = 2131886704;

  @StringRes
  public static final int google_crash_reporting_api_key = 2131886705;

  @StringRes
  public static final int google_storage_bucket = 2131886706;

  /**
   * got_it (2131886707) is distinct from _got_it (2131886123), 584 ids lower.
   */
  @StringRes
  public static final int got_it = 2131886707;

  @StringRes
  public static final int got_it_bang = 2131886708;

  @StringRes
  public static final int goto_auth = 2131886709;

  @StringRes
  public static final int goto_auth_tip = 2131886710;

  @StringRes
  public static final int goto_finish_google_authenticator = 2131886711;

  @StringRes
  public static final int goto_finish_sms_authenticator = 2131886712;

  @StringRes
  public static final int goto_history = 2131886713;

  @StringRes
  public static final int gt3_geetest_analyzing = 2131886714;

  @StringRes
  public static final int gt3_geetest_checking = 2131886715;

  @StringRes
  public static final int gt3_geetest_click = 2131886716;

  @StringRes
  public static final int gt3_geetest_closed = 2131886717;

  @StringRes
  public static final int gt3_geetest_http_error = 2131886718;

  @StringRes
  public static final int gt3_geetest_http_timeout = 2131886719;

  @StringRes
  public static final int gt3_geetest_pass = 2131886720;

  @StringRes
  public static final int gt3_geetest_please_verify = 2131886721;

  @StringRes
  public static final int gt3_geetest_success = 2131886722;

  @StringRes
  public static final int gt3_geetest_support = 2131886723;

  @StringRes
  public static final int gt3_geetest_try_again = 2131886724;

  @StringRes
  public static final int gt3_request_data_error = 2131886725;

  @StringRes
  public static final int gt3_request_net_erroe = 2131886726;

  @StringRes
  public static final int h24_chg = 2131886727;

  @StringRes
  public static final int help_center_faq = 2131886728;

  @StringRes
  public static final int help_support = 2131886729;

  /**
   * hide_all_canceled (2131886730) and hide_all_cancelled (2131886731) differ by a single letter
   * and are adjacent ids. A caller must choose the spelling it means, and
   * deposit_hide_all_canceled (2131886495) is yet another separate id.
   */
  @StringRes
  public static final int hide_all_canceled = 2131886730;

  @StringRes
  public static final int hide_all_cancelled = 2131886731;

  @StringRes
  public static final int hide_balance = 2131886732;

  @StringRes
  public static final int hide_bottom_view_on_scroll_behavior = 2131886733;

  @StringRes
  public static final int hide_other_pairs = 2131886734;

  @StringRes
  public static final int holding = 2131886735;

  @StringRes
  public static final int holding_lot = 2131886736;

  @StringRes
  public static final int home_2fa_dialog_content = 2131886737;

  @StringRes
  public static final int home_2fa_dialog_left_content = 2131886738;

  @StringRes
  public static final int home_2fa_dialog_right_content = 2131886739;

  @StringRes
  public static final int home_2fa_dialog_title = 2131886740;

  @StringRes
  public static final int home_account_activity = 2131886741;

  @StringRes
  public static final int home_add_crypto_dialog_deposit_lock = 2131886742;

  @StringRes
  public static final int home_add_crypto_dialog_deposit_title = 2131886743;

  @StringRes
  public static final int home_add_crypto_dialog_deposit_unlock = 2131886744;

  @StringRes
  public static final int home_add_crypto_dialog_ocbs_lock = 2131886745;

  @StringRes
  public static final int home_add_crypto_dialog_ocbs_title = 2131886746;

  @StringRes
  public static final int home_add_crypto_dialog_ocbs_unlock = 2131886747;

  /**
   * home_add_favorites (2131886748) and add_favorites (2131886196) are separate ids. Only the
   * names share a suffix.
   */
  @StringRes
  public static final int home_add_favorites = 2131886748;

  @StringRes
  public static final int home_add_widget = 2131886749;

  @StringRes
  public static final int home_empty_button_content = 2131886750;

  @StringRes
  public static final int home_empty_hint = 2131886751;

  @StringRes
  public static final int home_empty_open_orders = 2131886752;

  @StringRes
  public static final int home_favorites = 2131886753;

  @StringRes
  public static final int home_header_add_payment_button = 2131886754;

  @StringRes
  public static final int home_header_buy_button = 2131886755;

  @StringRes
  public static final int home_header_login_button = 2131886756;

  @StringRes
  public static final int home_header_login_welcome = 2131886757;

  /**
   * home_header_verify_button_1 to _6 take consecutive ids 2131886758 to 2131886763. For the
   * values declared here, button_n = 2131886757 + n, so n = 4 gives 2131886761.
   */
  @StringRes
  public static final int home_header_verify_button_1 = 2131886758;

  @StringRes
  public static final int home_header_verify_button_2 = 2131886759;

  @StringRes
  public static final int home_header_verify_button_3 = 2131886760;

  @StringRes
  public static final int home_header_verify_button_4 = 2131886761;

  @StringRes
  public static final int home_header_verify_button_5 = 2131886762;

  @StringRes
  public static final int home_header_verify_button_6 = 2131886763;

  /**
   * home_header_verify_title_1 to _6 follow the buttons at 2131886764 to 2131886769, so title_n =
   * 2131886763 + n. Title and button with the same n are six ids apart: 2131886764 − 2131886758 =
   * 6.
   */
  @StringRes
  public static final int home_header_verify_title_1 = 2131886764;

  @StringRes
  public static final int home_header_verify_title_2 = 2131886765;

  @StringRes
  public static final int home_header_verify_title_3 = 2131886766;

  @StringRes
  public static final int home_header_verify_title_4 = 2131886767;

  @StringRes
  public static final int home_header_verify_title_5 = 2131886768;

  @StringRes
  public static final int home_header_verify_title_6 = 2131886769;

  @StringRes
  public static final int home_last_24h = 2131886770;

  @StringRes
  public static final int home_no_favorites_yet = 2131886771;

  @StringRes
  public static final int home_no_favorites_yet_msg = 2131886772;

  @StringRes
  public static final int home_open_orders = 2131886773;

  @StringRes
  public static final int home_portfolio_value = 2131886774;

  @StringRes
  public static final int home_top_gainers_losers = 2131886775;

  @StringRes
  public static final int home_wallet_overview = 2131886776;

  @StringRes
  public static final int home_what_new = 2131886777;

  @StringRes
  public static final int i_have_verified_the_email = 2131886778;

  @StringRes
  public static final int i_understand = 2131886779;

  @StringRes
  public static final int i_understand_continue = 2131886780;

  @StringRes
  public static final int icon_content_description = 2131886781;

  @StringRes
  public static final int identity_authentication = 2131886782;

  @StringRes
  public static final int identity_verification = 2131886783;

  @StringRes
  public static final int if_u_not_received_email = 2131886784;

  @StringRes
  public static final int important = 2131886785;

  @StringRes
  public static final int important_reminder = 2131886786;

  @StringRes
  public static final int in_order = 2131886787;

  @StringRes
  public static final int index = 2131886788;

  @StringRes
  public static final int individual_cap = 2131886789;

  @StringRes
  public static final int individual_cap_exceeded = 2131886790;

  @StringRes
  public static final int info = 2131886791;

  @StringRes
  public static final int information_icon = 2131886792;

  @StringRes
  public static final int input_error_tips = 2131886793;

  @StringRes
  public static final int input_require = 2131886794;

  @StringRes
  public static final int institution_logo = 2131886795;

  @StringRes
  public static final int insufficient_available_balance = 2131886796;

  @StringRes
  public static final int interest_rate = 2131886797;

  @StringRes
  public static final int invalid_password = 2131886798;

  @StringRes
  public static final int invite_friends = 2131886799;

  /**
   * Sixty fields share the jallelor prefix, running from 2131886800 to 2131886859 (2131886859 −
   * 2131886800 + 1 = 60). Most use a double underscore after the prefix, but the last four use a
   * single one. The exact form must be used when referencing them.
   */
  @StringRes
  public static final int jallelor__authenticate = 2131886800;

  @StringRes
  public static final int jallelor__debug_text_default = 2131886801;

  @StringRes
  public static final int jallelor__enrol = 2131886802;

  @StringRes
  public static final int jallelor__error_camera = 2131886803;

  @StringRes
  public static final int jallelor__error_camera_permission_denied = 2131886804;

  @StringRes
  public static final int jallelor__error_camera_permission_denied_message = 2131886805;

  @StringRes
  public static final int jallelor__error_capture_already_active = 2131886806;

  @StringRes
  public static final int jallelor__error_device_not_supported = 2131886807;

  @StringRes
  public static final int jallelor__error_encoder = 2131886808;

  @StringRes
  public static final int jallelor__error_face_detector = 2131886809;

  @StringRes
  public static final int jallelor__error_invalid_options_error = 2131886810;

  @StringRes
  public static final int jallelor__error_keystore_manager_exception = 2131886811;

  @StringRes
  public static final int jallelor__error_lighting_model = 2131886812;

  @StringRes
  public static final int jallelor__error_multi_window_mode_unsupported = 2131886813;

  @StringRes
  public static final int jallelor__error_network = 2131886814;

  @StringRes
  public static final int jallelor__error_no_listener_exception = 2131886815;

  @StringRes
  public static final int jallelor__error_server = 2131886816;

  @StringRes
  public static final int jallelor__failure_ambiguous_outcome = 2131886817;

  @StringRes
  public static final int jallelor__failure_generic_angle = 2131886818;

  @StringRes
  public static final int jallelor__failure_generic_light = 2131886819;

  @StringRes
  public static final int jallelor__failure_lighting_backlit = 2131886820;

  @StringRes
  public static final int jallelor__failure_lighting_face_too_bright = 2131886821;

  @StringRes
  public static final int jallelor__failure_lighting_flash_reflection_too_low = 2131886822;

  @StringRes
  public static final int jallelor__failure_lighting_too_dark = 2131886823;

  @StringRes
  public static final int jallelor__failure_motion_too_much_mouth_movement = 2131886824;

  @StringRes
  public static final int jallelor__failure_motion_too_much_movement = 2131886825;

  @StringRes
  public static final int jallelor__failure_user_timeout = 2131886826;

  @StringRes
  public static final int jallelor__language_file = 2131886827;

  @StringRes
  public static final int jallelor__message_format = 2131886828;

  @StringRes
  public static final int jallelor__message_format_with_username = 2131886829;

  @StringRes
  public static final int jallelor__progress_assessing_genuine_presence = 2131886830;

  @StringRes
  public static final int jallelor__progress_assessing_liveness = 2131886831;

  @StringRes
  public static final int jallelor__progress_confirming_identity = 2131886832;

  @StringRes
  public static final int jallelor__progress_creating_identity = 2131886833;

  @StringRes
  public static final int jallelor__progress_finding_face = 2131886834;

  @StringRes
  public static final int jallelor__progress_identifying_face = 2131886835;

  @StringRes
  public static final int jallelor__progress_loading = 2131886836;

  @StringRes
  public static final int jallelor__progress_streaming = 2131886837;

  @StringRes
  public static final int jallelor__progress_streaming_slow = 2131886838;

  @StringRes
  public static final int jallelor__prompt_connecting = 2131886839;

  @StringRes
  public static final int jallelor__prompt_genuine_presence_align_face = 2131886840;

  @StringRes
  public static final int jallelor__prompt_get_ready = 2131886841;

  @StringRes
  public static final int jallelor__prompt_liveness_align_face = 2131886842;

  @StringRes
  public static final int jallelor__prompt_liveness_no_target = 2131886843;

  @StringRes
  public static final int jallelor__prompt_liveness_scan_completed = 2131886844;

  @StringRes
  public static final int jallelor__prompt_pitch_too_high = 2131886845;

  @StringRes
  public static final int jallelor__prompt_pitch_too_low = 2131886846;

  @StringRes
  public static final int jallelor__prompt_roll_too_high = 2131886847;

  @StringRes
  public static final int jallelor__prompt_roll_too_low = 2131886848;

  @StringRes
  public static final int jallelor__prompt_scanning = 2131886849;

  @StringRes
  public static final int jallelor__prompt_tap_to_begin = 2131886850;

  @StringRes
  public static final int jallelor__prompt_too_bright = 2131886851;

  @StringRes
  public static final int jallelor__prompt_too_close = 2131886852;

  @StringRes
  public static final int jallelor__prompt_too_far = 2131886853;

  @StringRes
  public static final int jallelor__prompt_yaw_too_high = 2131886854;

  @StringRes
  public static final int jallelor__prompt_yaw_too_low = 2131886855;

  /**
   * jallelor_error_generic (2131886856) has a single underscore, unlike the jallelor__ names above
   * it. R$string.jallelor__error_generic does not exist here.
   */
  @StringRes
  public static final int jallelor_error_generic = 2131886856;

  @StringRes
  public static final int jallelor_failure_generic_title = 2131886857;

  @StringRes
  public static final int jallelor_intro_gpa = 2131886858;

  @StringRes
  public static final int jallelor_intro_la = 2131886859;

  /**
   * Names from here to k_12h are not in plain name order: issue_date, jg_ and join_us come before
   * the ixrerex_ run. The ids still rise by one per field in declaration order, so an id cannot be
   * found by alphabetical position.
   */
  @StringRes
  public static final int issue_date = 2131886860;

  @StringRes
  public static final int issue_price = 2131886861;

  @StringRes
  public static final int item_view_role_description = 2131886862;

  @StringRes
  public static final int jg_channel_name_p_default = 2131886863;

  @StringRes
  public static final int jg_channel_name_p_high = 2131886864;

  @StringRes
  public static final int jg_channel_name_p_low = 2131886865;

  @StringRes
  public static final int jg_channel_name_p_min = 2131886866;

  @StringRes
  public static final int join_us_on_telegram = 2131886867;

  /**
   * Twenty-seven fields share the ixrerex_ prefix, running from 2131886868 to 2131886894.
   */
  @StringRes
  public static final int ixrerex_accessibility_camera_switch_to_back = 2131886868;

  @StringRes
  public static final int ixrerex_accessibility_camera_switch_to_front = 2131886869;

  @StringRes
  public static final int ixrerex_accessibility_flash_activate = 2131886870;

  @StringRes
  public static final int ixrerex_accessibility_flash_deactivate = 2131886871;

  @StringRes
  public static final int ixrerex_accessibility_loading = 2131886872;

  @StringRes
  public static final int ixrerex_accessibility_quit_scan = 2131886873;

  @StringRes
  public static final int ixrerex_button_cancel = 2131886874;

  @StringRes
  public static final int ixrerex_button_continue = 2131886875;

  @StringRes
  public static final int ixrerex_button_retry = 2131886876;

  @StringRes
  public static final int ixrerex_button_try_again = 2131886877;

  @StringRes
  public static final int ixrerex_device_not_support_tip_content = 2131886878;

  @StringRes
  public static final int ixrerex_device_not_support_tip_title = 2131886879;

  @StringRes
  public static final int ixrerex_error_auth_failed = 2131886880;

  @StringRes
  public static final int ixrerex_error_cancelled_by_user = 2131886881;

  @StringRes
  public static final int ixrerex_error_certificate_not_valid_anymore = 2131886882;

  @StringRes
  public static final int ixrerex_error_device_is_offline = 2131886883;

  @StringRes
  public static final int ixrerex_error_dialog_title = 2131886884;

  @StringRes
  public static final int ixrerex_error_network_problems = 2131886885;

  @StringRes
  public static final int ixrerex_error_no_camera_connection = 2131886886;

  @StringRes
  public static final int ixrerex_error_startup_error = 2131886887;

  @StringRes
  public static final int ixrerex_error_transaction_already_finished = 2131886888;

  @StringRes
  public static final int ixrerex_result_page_bt = 2131886889;

  @StringRes
  public static final int ixrerex_result_page_tip = 2131886890;

  @StringRes
  public static final int ixrerex_result_page_title = 2131886891;

  @StringRes
  public static final int ixrerex_rooted_device_tip_content = 2131886892;

  @StringRes
  public static final int ixrerex_rooted_device_tip_title = 2131886893;

  @StringRes
  public static final int ixrerex_scanview_refocus = 2131886894;

  /**
   * The k_ names run in character order, not by duration. k_12h (2131886895) comes before k_1h
   * (2131886898) because '2' (0x32) sorts below 'h' (0x68). Code must not sort timeframes by these
   * ids.
   */
  @StringRes
  public static final int k_12h = 2131886895;

  @StringRes
  public static final int k_15min = 2131886896;

  @StringRes
  public static final int k_1d = 2131886897;

  @StringRes
  public static final int k_1h = 2131886898;

  @StringRes
  public static final int k_1min = 2131886899;

  @StringRes
  public static final int k_1mon = 2131886900;

  @StringRes
  public static final int k_1w = 2131886901;

  @StringRes
  public static final int k_2h = 2131886902;

  @StringRes
  public static final int k_30min = 2131886903;

  @StringRes
  public static final int k_3d = 2131886904;

  @StringRes
  public static final int k_4h = 2131886905;

  @StringRes
  public static final int k_5min = 2131886906;

  @StringRes
  public static final int k_6h = 2131886907;

  @StringRes
  public static final int k_right = 2131886908;

  @StringRes
  public static final int k_time = 2131886909;

  @StringRes
  public static final int keep = 2131886910;

  @StringRes
  public static final int keep_all_open_orders = 2131886911;

  /**
   * The nine kv_ fields take 2131886912 to 2131886920. kv_none (2131886916) sits in the middle of
   * the run because of name order.
   */
  @StringRes
  public static final int kv_boll = 2131886912;

  @StringRes
  public static final int kv_ema = 2131886913;

  @StringRes
  public static final int kv_kdj = 2131886914;

  @StringRes
  public static final int kv_macd = 2131886915;

  @StringRes
  public static final int kv_none = 2131886916;

  @StringRes
  public static final int kv_rsi = 2131886917;

  @StringRes
  public static final int kv_sma = 2131886918;

  @StringRes
  public static final int kv_vol = 2131886919;

  @StringRes
  public static final int kv_wr = 2131886920;

  @StringRes
  public static final int kyc_accept = 2131886921;

  @StringRes
  public static final int kyc_address = 2131886922;

  @StringRes
  public static final int kyc_address_lines2_label = 2131886923;

  @StringRes
  public static final int kyc_agreement_title = 2131886924;

  @StringRes
  public static final int kyc_all_done_tip = 2131886925;

  @StringRes
  public static final int kyc_birth_label = 2131886926;

  @StringRes
  public static final int kyc_bottom_instruction = 2131886927;

  @StringRes
  public static final int kyc_camera_capture_failed_cant_create_file = 2131886928;

  @StringRes
  public static final int kyc_camera_capture_failed_storage_perm = 2131886929;

  @StringRes
  public static final int kyc_camera_conf_desc = 2131886930;

  @StringRes
  public static final int kyc_camera_conf_title = 2131886931;

  @StringRes
  public static final int kyc_camera_confirm = 2131886932;

  @StringRes
  public static final int kyc_camera_retake = 2131886933;

  @StringRes
  public static final int kyc_camera_shoot_desc = 2131886934;

  @StringRes
  public static final int kyc_city_label = 2131886935;

  @StringRes
  public static final int kyc_create_your_account = 2131886936;

  /**
   * kyc_done_tip1 to kyc_done_tip5 hold consecutive ids 2131886937 to 2131886941. In this listing,
   * tipN = 2131886936 + N.
   */
  @StringRes
  public static final int kyc_done_tip1 = 2131886937;

  @StringRes
  public static final int kyc_done_tip2 = 2131886938;

  @StringRes
  public static final int kyc_done_tip3 = 2131886939;

  @StringRes
  public static final int kyc_done_tip4 = 2131886940;

  @StringRes
  public static final int kyc_done_tip5 = 2131886941;

  @StringRes
  public static final int kyc_enable_sms_done_title = 2131886942;

  @StringRes
  public static final int kyc_enable_sms_tip = 2131886943;

  @StringRes
  public static final int kyc_enable_sms_title = 2131886944;

  @StringRes
  public static final int kyc_enter_address_manually = 2131886945;

  @StringRes
  public static final int kyc_error_tip = 2131886946;

  @StringRes
  public static final int kyc_first_name_label = 2131886947;

  @StringRes
  public static final int kyc_gender = 2131886948;

  @StringRes
  public static final int kyc_just_one_more_step = 2131886949;

  @StringRes
  public static final int kyc_just_two_more_steps = 2131886950;

  @StringRes
  public static final int kyc_last_name_label = 2131886951;

  @StringRes
  public static final int kyc_level_pending = 2131886952;

  @StringRes
  public static final int kyc_level_status_pending = 2131886953;

  @StringRes
  public static final int kyc_level_unverified = 2131886954;

  @StringRes
  public static final int kyc_level_verified = 2131886955;

  @StringRes
  public static final int kyc_lv2_address_select_file_exceeded_size = 2131886956;

  @StringRes
  public static final int kyc_lv2_address_select_file_wrong = 2131886957;

  @StringRes
  public static final int kyc_lv2_address_select_file_wrong_type = 2131886958;

  @StringRes
  public static final int kyc_lv2_address_submit_success_tip = 2131886959;

  @StringRes
  public static final int kyc_lv2_address_submit_success_title = 2131886960;

  @StringRes
  public static final int kyc_middle_name_label = 2131886961;

  @StringRes
  public static final int kyc_new_lv2_driver_license = 2131886962;

  @StringRes
  public static final int kyc_new_lv2_driver_license_tip = 2131886963;

  @StringRes
  public static final int kyc_new_lv2_no_driver_license_tip = 2131886964;

  @StringRes
  public static final int kyc_new_lv2_passport = 2131886965;

  @StringRes
  public static final int kyc_new_lv2_recommended = 2131886966;

  @StringRes
  public static final int kyc_new_lv2_state_id = 2131886967;

  @StringRes
  public static final int kyc_new_lv2_tip = 2131886968;

  @StringRes
  public static final int kyc_new_lv2_visa = 2131886969;

  @StringRes
  public static final int kyc_one_error_dialog_tip = 2131886970;

  @StringRes
  public static final int kyc_one_error_dialog_title = 2131886971;

  @StringRes
  public static final int kyc_one_pending_result_page_bt = 2131886972;

  @StringRes
  public static final int kyc_one_pending_result_page_tip = 2131886973;

  @StringRes
  public static final int kyc_one_pending_result_page_title = 2131886974;

  @StringRes
  public static final int kyc_postal_code_label = 2131886975;

  @StringRes
  public static final int kyc_proof_of_address = 2131886976;

  /**
   * kyc_proof_of_address_1 is 2131886977, but the next id, 2131886978, belongs to
   * kyc_proof_of_address_10, and _2 is 2131886979. A base-plus-n formula therefore gives the wrong
   * field: base + 1 lands on _10, not _2.
   */
  @StringRes
  public static final int kyc_proof_of_address_1 = 2131886977;

  @StringRes
  public static final int kyc_proof_of_address_10 = 2131886978;

  @StringRes
  public static final int kyc_proof_of_address_2 = 2131886979;

  @StringRes
  public static final int kyc_proof_of_address_3 = 2131886980;

  @StringRes
  public static final int kyc_proof_of_address_4 = 2131886981;

  @StringRes
  public static final int kyc_proof_of_address_5 = 2131886982;

  @StringRes
  public static final int kyc_proof_of_address_6 = 2131886983;

  @StringRes
  public static final int kyc_proof_of_address_7 = 2131886984;

  @StringRes
  public static final int kyc_proof_of_address_8 = 2131886985;

  @StringRes
  public static final int kyc_proof_of_address_9 = 2131886986;

  /**
   * The kyc_proof_of_address_dialog_ suffixes go 1, 2, 5, 6 while their ids go 2131886987, 988,
   * 989, 990 with no gap. A formula such as 2131886986 + n works for n = 1 and 2 but gives
   * 2131886991 for n = 5, which is kyc_select_gender.
   */
  @StringRes
  public static final int kyc_proof_of_address_dialog_1 = 2131886987;

  @StringRes
  public static final int kyc_proof_of_address_dialog_2 = 2131886988;

  @StringRes
  public static final int kyc_proof_of_address_dialog_5 = 2131886989;

  @StringRes
  public static final int kyc_proof_of_address_dialog_6 = 2131886990;

  @StringRes
  public static final int kyc_select_gender = 2131886991;

  @StringRes
  public static final int kyc_select_gender_title = 2131886992;

  @StringRes
  public static final int kyc_ssn_tip = 2131886993;

  @StringRes
  public static final int kyc_state_label = 2131886994;

  @StringRes
  public static final int kyc_state_lock_tip_content = 2131886995;

  @StringRes
  public static final int kyc_state_lock_tip_title = 2131886996;

  @StringRes
  public static final int kyc_state_require_birthday = 2131886997;

  @StringRes
  public static final int kyc_street_label = 2131886998;

  @StringRes
  public static final int kyc_street_must_include_number = 2131886999;

  @StringRes
  public static final int kyc_tax_id_label = 2131887000;

  @StringRes
  public static final int kyc_user_transition_confirm = 2131887001;

  @StringRes
  public static final int kyc_verification_pending_content = 2131887002;

  @StringRes
  public static final int kyc_verification_pending_ok = 2131887003;

  @StringRes
  public static final int kyc_verification_pending_title = 2131887004;

  @StringRes
  public static final int kyc_verify_need_agreement = 2131887005;

  @StringRes
  public static final int kyc_verify_need_basic_info = 2131887006;

  @StringRes
  public static final int kyc_verify_need_ixrerex = 2131887007;

  @StringRes
  public static final int kyc_verify_need_poa = 2131887008;

  @StringRes
  public static final int kyc_verify_your_identity_done_kyc_1 = 2131887009;

  @StringRes
  public static final int kyc_verify_your_identity_no_kyc_1 = 2131887010;

  @StringRes
  public static final int label_can_not_be_empty = 2131887011;

  @StringRes
  public static final int language = 2131887012;

  @StringRes
  public static final int last_24h = 2131887013;

  @StringRes
  public static final int last_price = 2131887014;

  @StringRes
  public static final int left_k = 2131887015;

  @StringRes
  public static final int lend_failed = 2131887016;

  @StringRes
  public static final int lend_payment_done = 2131887017;

  @StringRes
  public static final int lend_pending = 2131887018;

  @StringRes
  public static final int lend_subscription_succeeded = 2131887019;

  @StringRes
  public static final int level_fees = 2131887020;

  @StringRes
  public static final int level_title = 2131887021;

  @StringRes
  public static final int like_us_on_facebook = 2131887022;

  @StringRes
  public static final int limit = 2131887023;

  @StringRes
  public static final int limit_and_notice = 2131887024;

  @StringRes
  public static final int limit_buy = 2131887025;

  @StringRes
  public static final int limit_order = 2131887026;

  @StringRes
  public static final int limit_sell = 2131887027;

  @StringRes
  public static final int limited_release_update = 2131887028;

  @StringRes
  public static final int link_client_segment_development_key = 2131887029;

  @StringRes
  public static final int link_client_segment_production_key = 2131887030;

  @StringRes
  public static final int link_client_segment_sandbox_key = 2131887031;

  @StringRes
  public static final int link_connection_missing_required_field_display_message = 2131887032;

  @StringRes
  public static final int link_in_the_email_not_working_enter_the_verification_code = 2131887033;

  @StringRes
  public static final int linked_accounts = 2131887034;

  @StringRes
  public static final int log_in_with_password = 2131887035;

  @StringRes
  public static final int login_2fa_title = 2131887036;

  @StringRes
  public static final int login_2fa_title_gu = 2131887037;

  @StringRes
  public static final int login_2fa_title_sms = 2131887038;

  @StringRes
  public static final int login_btn_content = 2131887039;

  @StringRes
  public static final int login_email_input_invalid_hint = 2131887040;

  @StringRes
  public static final int login_expired_please_login_again = 2131887041;

  @StringRes
  public static final int login_main_action_login = 2131887042;

  @StringRes
  public static final int login_main_action_register = 2131887043;

  @StringRes
  public static final int login_main_label = 2131887044;

  @StringRes
  public static final int login_new_device_dialog_btn_go_back = 2131887045;

  @StringRes
  public static final int login_new_device_dialog_btn_open_box = 2131887046;

  @StringRes
  public static final int login_new_device_dialog_content = 2131887047;

  @StringRes
  public static final int login_new_device_dialog_title = 2131887048;

  @StringRes
  public static final int login_or_register = 2131887049;

  @StringRes
  public static final int looking_for_another_coin = 2131887050;

  @StringRes
  public static final int losers = 2131887051;

  @StringRes
  public static final int lot = 2131887052;

  @StringRes
  public static final int lot_size = 2131887053;

  @StringRes
  public static final int maker_and_taker = 2131887054;

  @StringRes
  public static final int maker_and_taker_use_bnb = 2131887055;

  @StringRes
  public static final int maker_taker_title = 2131887056;

  @StringRes
  public static final int maker_taker_use_bnb_title = 2131887057;

  @StringRes
  public static final int margin_open_orders = 2131887058;

  @StringRes
  public static final int market_buy = 2131887059;

  @StringRes
  public static final int market_cap = 2131887060;

  @StringRes
  public static final int market_detail_tab_order_book = 2131887061;

  @StringRes
  public static final int market_detail_tab_trade_history = 2131887062;

  @StringRes
  public static final int market_order = 2131887063;

  @StringRes
  public static final int market_price = 2131887064;

  @StringRes
  public static final int market_sell = 2131887065;

  @StringRes
  public static final int market_trades = 2131887066;

  @StringRes
  public static final int markets = 2131887067;

  @StringRes
  public static final int material_slider_range_end = 2131887068;

  @StringRes
  public static final int material_slider_range_start = 2131887069;

  @StringRes
  public static final int max = 2131887070;

  @StringRes
  public static final int max_all = 2131887071;

  @StringRes
  public static final int max_supply = 2131887072;

  @StringRes
  public static final int memo = 2131887073;

  @StringRes
  public static final int minerFee = 2131887074;

  @StringRes
  public static final int missing_required_field_display_message = 2131887075;

  @StringRes
  public static final int missing_required_field_message = 2131887076;

  @StringRes
  public static final int mobile_chat_referrer = 2131887077;

  @StringRes
  public static final int more = 2131887078;

  /**
   * Thirty-five fields share the mtrl_ prefix, running from 2131887079 to 2131887113.
   */
  @StringRes
  public static final int mtrl_badge_numberless_content_description = 2131887079;

  @StringRes
  public static final int mtrl_chip_close_icon_content_description = 2131887080;

  @StringRes
  public static final int mtrl_exceed_max_badge_number_content_description = 2131887081;

  @StringRes
  public static final int mtrl_exceed_max_badge_number_suffix = 2131887082;

  @StringRes
  public static final int mtrl_picker_a11y_next_month = 2131887083;

  @StringRes
  public static final int mtrl_picker_a11y_prev_month = 2131887084;

  @StringRes
  public static final int mtrl_picker_announce_current_selection = 2131887085;

  @StringRes
  public static final int mtrl_picker_cancel = 2131887086;

  @StringRes
  public static final int mtrl_picker_confirm = 2131887087;

  @StringRes
  public static final int mtrl_picker_date_header_selected = 2131887088;

  @StringRes
  public static final int mtrl_picker_date_header_title = 2131887089;

  @StringRes
  public static final int mtrl_picker_date_header_unselected = 2131887090;

  @StringRes
  public static final int mtrl_picker_day_of_week_column_header = 2131887091;

  @StringRes
  public static final int mtrl_picker_invalid_format = 2131887092;

  @StringRes
  public static final int mtrl_picker_invalid_format_example = 2131887093;

  @StringRes
  public static final int mtrl_picker_invalid_format_use = 2131887094;

  @StringRes
  public static final int mtrl_picker_invalid_range = 2131887095;

  @StringRes
  public static final int mtrl_picker_navigate_to_year_description = 2131887096;

  @StringRes
  public static final int mtrl_picker_out_of_range = 2131887097;

  @StringRes
  public static final int mtrl_picker_range_header_only_end_selected = 2131887098;

  @StringRes
  public static final int mtrl_picker_range_header_only_start_selected = 2131887099;

  @StringRes
  public static final int mtrl_picker_range_header_selected = 2131887100;

  @StringRes
  public static final int mtrl_picker_range_header_title = 2131887101;

  @StringRes
  public static final int mtrl_picker_range_header_unselected = 2131887102;

  @StringRes
  public static final int mtrl_picker_save = 2131887103;

  @StringRes
  public static final int mtrl_picker_text_input_date_hint = 2131887104;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131887105;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131887106;

  @StringRes
  public static final int mtrl_picker_text_input_day_abbr = 2131887107;

  @StringRes
  public static final int mtrl_picker_text_input_month_abbr = 2131887108;

  @StringRes
  public static final int mtrl_picker_text_input_year_abbr = 2131887109;

  @StringRes
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887110;

  @StringRes
  public static final int mtrl_picker_toggle_to_day_selection = 2131887111;

  @StringRes
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131887112;

  @StringRes
  public static final int mtrl_picker_toggle_to_year_selection = 2131887113;

  /**
   * Seventy-seven fields share the netverify_ prefix, running from 2131887114 to 2131887190
   * (2131887190 − 2131887114 + 1 = 77).
   */
  @StringRes
  public static final int netverify_accessibility_nfc_description_start = 2131887114;

  @StringRes
  public static final int netverify_automation_confirmation = 2131887115;

  @StringRes
  public static final int netverify_automation_country_list = 2131887116;

  @StringRes
  public static final int netverify_automation_error = 2131887117;

  @StringRes
  public static final int netverify_automation_help = 2131887118;

  @StringRes
  public static final int netverify_automation_help_face = 2131887119;

  @StringRes
  public static final int netverify_automation_scan = 2131887120;

  @StringRes
  public static final int netverify_automation_scan_nfc = 2131887121;

  @StringRes
  public static final int netverify_automation_scan_options = 2131887122;

  @StringRes
  public static final int netverify_automation_submission = 2131887123;

  @StringRes
  public static final int netverify_automation_success = 2131887124;

  @StringRes
  public static final int netverify_back = 2131887125;

  @StringRes
  public static final int netverify_countrylist_empty = 2131887126;

  @StringRes
  public static final int netverify_countrylist_title = 2131887127;

  @StringRes
  public static final int netverify_document_variant_other = 2131887128;

  @StringRes
  public static final int netverify_document_variant_plastic = 2131887129;

  @StringRes
  public static final int netverify_documenttype_driverlicense = 2131887130;

  @StringRes
  public static final int netverify_documenttype_idcard = 2131887131;

  @StringRes
  public static final int netverify_documenttype_passport = 2131887132;

  @StringRes
  public static final int netverify_documenttype_visa = 2131887133;

  @StringRes
  public static final int netverify_front = 2131887134;

  @StringRes
  public static final int netverify_helpview_description_usdl_fallback = 2131887135;

  @StringRes
  public static final int netverify_helpview_fallback = 2131887136;

  @StringRes
  public static final int netverify_helpview_fallback_barcode = 2131887137;

  @StringRes
  public static final int netverify_helpview_full_description = 2131887138;

  @StringRes
  public static final int netverify_helpview_full_description_barcode = 2131887139;

  @StringRes
  public static final int netverify_helpview_full_description_card = 2131887140;

  @StringRes
  public static final int netverify_helpview_full_description_template = 2131887141;

  @StringRes
  public static final int netverify_helpview_progress_text = 2131887142;

  @StringRes
  public static final int netverify_helpview_small_description = 2131887143;

  @StringRes
  public static final int netverify_helpview_small_description_barcode = 2131887144;

  @StringRes
  public static final int netverify_helpview_small_description_card = 2131887145;

  @StringRes
  public static final int netverify_helpview_small_description_template = 2131887146;

  @StringRes
  public static final int netverify_helpview_small_title_capture = 2131887147;

  @StringRes
  public static final int netverify_helpview_small_title_scan = 2131887148;

  @StringRes
  public static final int netverify_helpview_usdl_fallback_continue = 2131887149;

  @StringRes
  public static final int netverify_initiate_error = 2131887150;

  @StringRes
  public static final int netverify_inside = 2131887151;

  @StringRes
  public static final int netverify_nfc_description_extracting = 2131887152;

  @StringRes
  public static final int netverify_nfc_description_start_other = 2131887153;

  @StringRes
  public static final int netverify_nfc_description_start_us = 2131887154;

  @StringRes
  public static final int netverify_nfc_enable_dialog_text = 2131887155;

  @StringRes
  public static final int netverify_nfc_enable_dialog_title = 2131887156;

  @StringRes
  public static final int netverify_nfc_general_error_dialog_text = 2131887157;

  @StringRes
  public static final int netverify_nfc_general_error_dialog_title = 2131887158;

  @StringRes
  public static final int netverify_nfc_header_extracting = 2131887159;

  @StringRes
  public static final int netverify_nfc_header_finish = 2131887160;

  @StringRes
  public static final int netverify_nfc_header_start = 2131887161;

  @StringRes
  public static final int netverify_nfc_requestview_button_text = 2131887162;

  @StringRes
  public static final int netverify_nfc_tag_lost_dialog_text = 2131887163;

  @StringRes
  public static final int netverify_nfc_view_title = 2131887164;

  @StringRes
  public static final int netverify_outside = 2131887165;

  @StringRes
  public static final int netverify_scan_options_country_selection = 2131887166;

  @StringRes
  public static final int netverify_scan_options_country_selection_lock = 2131887167;

  @StringRes
  public static final int netverify_scan_options_select_country = 2131887168;

  @StringRes
  public static final int netverify_scan_options_subtitle_type = 2131887169;

  @StringRes
  public static final int netverify_scanview_analyzing_biometrics = 2131887170;

  @StringRes
  public static final int netverify_scanview_legal_hint_deu_id_paper = 2131887171;

  @StringRes
  public static final int netverify_scanview_legal_hint_deu_id_plastic = 2131887172;

  @StringRes
  public static final int netverify_scanview_legal_hint_deu_passport = 2131887173;

  @StringRes
  public static final int netverify_scanview_legal_hint_kor = 2131887174;

  @StringRes
  public static final int netverify_scanview_legal_hint_nld = 2131887175;

  @StringRes
  public static final int netverify_scanview_retake = 2131887176;

  @StringRes
  public static final int netverify_scanview_snackbar_check = 2131887177;

  @StringRes
  public static final int netverify_scanview_snackbar_check_confirmation = 2131887178;

  @StringRes
  public static final int netverify_scanview_snackbar_check_face_on_back = 2131887179;

  @StringRes
  public static final int netverify_scanview_snackbar_check_process_error = 2131887180;

  @StringRes
  public static final int netverify_scanview_snackbar_progress = 2131887181;

  @StringRes
  public static final int netverify_scanview_title = 2131887182;

  @StringRes
  public static final int netverify_scanview_title_check = 2131887183;

  @StringRes
  public static final int netverify_scanview_title_face = 2131887184;

  @StringRes
  public static final int netverify_upload_error = 2131887185;

  @StringRes
  public static final int netverify_upload_progress = 2131887186;

  @StringRes
  public static final int netverify_upload_progress_description = 2131887187;

  @StringRes
  public static final int netverify_upload_successful = 2131887188;

  @StringRes
  public static final int netverify_use_back_side_of_card = 2131887189;

  @StringRes
  public static final int netverify_use_front_side_of_card = 2131887190;

  @StringRes
  public static final int network = 2131887191;

  @StringRes
  public static final int network_request_failed = 2131887192;

  @StringRes
  public static final int network_request_timeout = 2131887193;

  @StringRes
  public static final int new_address = 2131887194;

  @StringRes
  public static final int new_copy_statement = 2131887195;

  @StringRes
  public static final int new_ip_address_detected = 2131887196;

  @StringRes
  public static final int new_password = 2131887197;

  @StringRes
  public static final int no_data_yet = 2131887198;

  @StringRes
  public static final int no_more_data = 2131887199;

  @StringRes
  public static final int no_records_found = 2131887200;

  @StringRes
  public static final int no_tag = 2131887201;

  @StringRes
  public static final int not_enough = 2131887202;

  @StringRes
  public static final int not_match_please_draw_again = 2131887203;

  @StringRes
  public static final int notice_hint = 2131887204;

  @StringRes
  public static final int notice_title = 2131887205;

  @StringRes
  public static final int notification_switch_title = 2131887206;

  /**
   * Ninety fields share the ocbs_ prefix, running from 2131887207 to 2131887296.
   */
  @StringRes
  public static final int ocbs_btn_ach_re_auth_required = 2131887207;

  @StringRes
  public static final int ocbs_buy_limit_over_balance = 2131887208;

  @StringRes
  public static final int ocbs_buy_payment_limit = 2131887209;

  @StringRes
  public static final int ocbs_confirm_agree_payment_authorization_ach_one_time = 2131887210;

  @StringRes
  public static final int ocbs_confirm_agree_payment_authorization_ach_recurring_buy = 2131887211;

  @StringRes
  public static final int ocbs_confirm_agree_payment_authorization_debit_card_one_time = 2131887212;

  @StringRes
  public static final int ocbs_confirm_agree_payment_authorization_debit_card_recurring_buy = 2131887213;

  @StringRes
  public static final int ocbs_confirm_buy_tip_ach = 2131887214;

  @StringRes
  public static final int ocbs_confirm_buy_tip_debit_card = 2131887215;

  @StringRes
  public static final int ocbs_content_desc_purchase_failed = 2131887216;

  @StringRes
  public static final int ocbs_content_desc_purchase_in_progress = 2131887217;

  @StringRes
  public static final int ocbs_content_desc_purchase_success = 2131887218;

  @StringRes
  public static final int ocbs_content_desc_sale_failed = 2131887219;

  @StringRes
  public static final int ocbs_content_desc_sale_in_progress = 2131887220;

  @StringRes
  public static final int ocbs_content_desc_sale_success = 2131887221;

  @StringRes
  public static final int ocbs_finish_btn_failed = 2131887222;

  @StringRes
  public static final int ocbs_finish_btn_in_progress = 2131887223;

  @StringRes
  public static final int ocbs_finish_btn_in_success = 2131887224;

  @StringRes
  public static final int ocbs_go_back_btn_failed = 2131887225;

  @StringRes
  public static final int ocbs_order_detail_amount_sold = 2131887226;

  @StringRes
  public static final int ocbs_order_detail_data = 2131887227;

  @StringRes
  public static final int ocbs_order_detail_fees = 2131887228;

  @StringRes
  public static final int ocbs_order_detail_hint = 2131887229;

  @StringRes
  public static final int ocbs_order_detail_information = 2131887230;

  @StringRes
  public static final int ocbs_order_detail_payment_method = 2131887231;

  @StringRes
  public static final int ocbs_order_detail_price = 2131887232;

  @StringRes
  public static final int ocbs_order_detail_purchase_amount = 2131887233;

  @StringRes
  public static final int ocbs_order_detail_purchase_type = 2131887234;

  @StringRes
  public static final int ocbs_order_detail_title = 2131887235;

  @StringRes
  public static final int ocbs_order_detail_total = 2131887236;

  /**
   * ocbs_order_item_list_status_Rejected has an uppercase R that must be matched exactly. It comes
   * before ocbs_order_list_item_amount (2131887238) because "item" sorts before "list".
   */
  @StringRes
  public static final int ocbs_order_item_list_status_Rejected = 2131887237;

  @StringRes
  public static final int ocbs_order_list_item_amount = 2131887238;

  @StringRes
  public static final int ocbs_order_list_item_buy = 2131887239;

  @StringRes
  public static final int ocbs_order_list_item_quote = 2131887240;

  @StringRes
  public static final int ocbs_order_list_item_sell = 2131887241;

  @StringRes
  public static final int ocbs_order_list_item_status_complete = 2131887242;

  @StringRes
  public static final int ocbs_order_list_item_status_in_process = 2131887243;

  @StringRes
  public static final int ocbs_order_list_item_status_null = 2131887244;

  @StringRes
  public static final int ocbs_order_list_item_total = 2131887245;

  @StringRes
  public static final int ocbs_payment_auth_dialog_btn = 2131887246;

  @StringRes
  public static final int ocbs_payment_auth_dialog_title = 2131887247;

  @StringRes
  public static final int ocbs_reauth_content_desc_purchase_failed = 2131887248;

  @StringRes
  public static final int ocbs_recurring_buy_go_to_wallet_text = 2131887249;

  @StringRes
  public static final int ocbs_recurring_purchase_processing = 2131887250;

  @StringRes
  public static final int ocbs_recurring_purchase_success = 2131887251;

  @StringRes
  public static final int ocbs_recurring_select_type_title = 2131887252;

  @StringRes
  public static final int ocbs_recurring_type_one_time = 2131887253;

  @StringRes
  public static final int ocbs_select_coin = 2131887254;

  @StringRes
  public static final int ocbs_sell_limit_over_balance = 2131887255;

  @StringRes
  public static final int ocbs_string_add_payment_method = 2131887256;

  @StringRes
  public static final int ocbs_string_balance = 2131887257;

  @StringRes
  public static final int ocbs_string_balance_usd_value = 2131887258;

  @StringRes
  public static final int ocbs_string_card_limit = 2131887259;

  /**
   * ocbs_string_dialog_Keep (2131887260) comes before ocbs_string_dialog_cancel (2131887261)
   * because uppercase 'K' (0x4B) sorts below lowercase 'c' (0x63). recurring_string_dialog_Keep
   * (2131887439) is a separate id.
   */
  @StringRes
  public static final int ocbs_string_dialog_Keep = 2131887260;

  @StringRes
  public static final int ocbs_string_dialog_cancel = 2131887261;

  @StringRes
  public static final int ocbs_string_dialog_content = 2131887262;

  @StringRes
  public static final int ocbs_string_dialog_title = 2131887263;

  @StringRes
  public static final int ocbs_string_done = 2131887264;

  @StringRes
  public static final int ocbs_string_preview_purchase = 2131887265;

  @StringRes
  public static final int ocbs_string_preview_sale = 2131887266;

  /**
   * ocbs_string_sell_25, _50 and _all take 2131887267, 2131887268 and 2131887269. They are
   * distinct from the percent_ fields further down.
   */
  @StringRes
  public static final int ocbs_string_sell_25 = 2131887267;

  @StringRes
  public static final int ocbs_string_sell_50 = 2131887268;

  @StringRes
  public static final int ocbs_string_sell_all = 2131887269;

  @StringRes
  public static final int ocbs_string_time_count_down = 2131887270;

  @StringRes
  public static final int ocbs_string_toast_get_quote_failed = 2131887271;

  @StringRes
  public static final int ocbs_string_toast_input_a_correct_number = 2131887272;

  @StringRes
  public static final int ocbs_title_ach_re_auth_required = 2131887273;

  @StringRes
  public static final int ocbs_title_confirm_purchase = 2131887274;

  @StringRes
  public static final int ocbs_title_confirm_sale = 2131887275;

  @StringRes
  public static final int ocbs_title_fees = 2131887276;

  @StringRes
  public static final int ocbs_title_payment_method = 2131887277;

  @StringRes
  public static final int ocbs_title_price = 2131887278;

  @StringRes
  public static final int ocbs_title_purchase_failed = 2131887279;

  @StringRes
  public static final int ocbs_title_purchase_in_progress = 2131887280;

  @StringRes
  public static final int ocbs_title_sale_failed = 2131887281;

  @StringRes
  public static final int ocbs_title_sale_in_progress = 2131887282;

  @StringRes
  public static final int ocbs_title_settle_to = 2131887283;

  @StringRes
  public static final int ocbs_title_total = 2131887284;

  @StringRes
  public static final int ocbs_trade_504_gateway_error_tip = 2131887285;

  @StringRes
  public static final int ocbs_trade_504_gateway_error_title = 2131887286;

  @StringRes
  public static final int ocbs_trade_dialog_available_limit_title = 2131887287;

  @StringRes
  public static final int ocbs_trade_dialog_maximun_limit_title = 2131887288;

  @StringRes
  public static final int ocbs_trade_dialog_minimum_limit_title = 2131887289;

  @StringRes
  public static final int ocbs_trade_dialog_over_buy_balance_title = 2131887290;

  @StringRes
  public static final int ocbs_trade_dialog_over_sell_balance_title = 2131887291;

  @StringRes
  public static final int ocbs_trade_limit_above_minlimit = 2131887292;

  @StringRes
  public static final int ocbs_trade_limit_dialog_OK = 2131887293;

  @StringRes
  public static final int ocbs_trade_limit_minimum_hint = 2131887294;

  @StringRes
  public static final int ocbs_trade_limit_over_available_maxlimit = 2131887295;

  @StringRes
  public static final int ocbs_trade_limit_over_maxlimit = 2131887296;

  /**
   * ok (2131887297) is the lowercase partner of OK (2131886089). The two names resolve to separate
   * entries.
   */
  @StringRes
  public static final int ok = 2131887297;

  @StringRes
  public static final int old_password = 2131887298;

  @StringRes
  public static final int open_orders = 2131887299;

  @StringRes
  public static final int open_whitelist_tip = 2131887300;

  @StringRes
  public static final int order_detail = 2131887301;

  @StringRes
  public static final int order_detail_placeholder = 2131887302;

  @StringRes
  public static final int order_details = 2131887303;

  @StringRes
  public static final int order_filter = 2131887304;

  @StringRes
  public static final int order_history = 2131887305;

  @StringRes
  public static final int orders = 2131887306;

  @StringRes
  public static final int others = 2131887307;

  @StringRes
  public static final int pair = 2131887308;

  @StringRes
  public static final int pair_name = 2131887309;

  @StringRes
  public static final int password_login = 2131887310;

  @StringRes
  public static final int password_must_be_at_least_eight_chars = 2131887311;

  @StringRes
  public static final int password_pattern_invalid = 2131887312;

  @StringRes
  public static final int password_toggle_content_description = 2131887313;

  @StringRes
  public static final int passwords_do_not_match = 2131887314;

  @StringRes
  public static final int past_30_day_trading_volume = 2131887315;

  @StringRes
  public static final int path_password_eye = 2131887316;

  @StringRes
  public static final int path_password_eye_mask_strike_through = 2131887317;

  @StringRes
  public static final int path_password_eye_mask_visible = 2131887318;

  @StringRes
  public static final int path_password_strike_through = 2131887319;

  @StringRes
  public static final int pattern = 2131887320;

  @StringRes
  public static final int pattern_not_open = 2131887321;

  /**
   * Fifty-nine fields share the payment_ prefix, running from 2131887322 to 2131887380.
   */
  @StringRes
  public static final int payment_account_details = 2131887322;

  @StringRes
  public static final int payment_ach = 2131887323;

  @StringRes
  public static final int payment_ach_note = 2131887324;

  @StringRes
  public static final int payment_ach_re_auth_required = 2131887325;

  @StringRes
  public static final int payment_ach_re_auth_required_desc = 2131887326;

  @StringRes
  public static final int payment_ach_tips = 2131887327;

  @StringRes
  public static final int payment_add = 2131887328;

  @StringRes
  public static final int payment_add_ach_account = 2131887329;

  @StringRes
  public static final int payment_add_int_wire_account = 2131887330;

  @StringRes
  public static final int payment_add_wire_account = 2131887331;

  @StringRes
  public static final int payment_add_wire_account_link_target = 2131887332;

  @StringRes
  public static final int payment_add_wire_account_tips = 2131887333;

  @StringRes
  public static final int payment_add_wire_tips = 2131887334;

  @StringRes
  public static final int payment_bank_account_number = 2131887335;

  @StringRes
  public static final int payment_bank_account_number_l = 2131887336;

  @StringRes
  public static final int payment_bank_account_number_rule = 2131887337;

  @StringRes
  public static final int payment_bank_account_number_tips = 2131887338;

  @StringRes
  public static final int payment_bank_name = 2131887339;

  @StringRes
  public static final int payment_beneficiary_address = 2131887340;

  @StringRes
  public static final int payment_city = 2131887341;

  @StringRes
  public static final int payment_country = 2131887342;

  @StringRes
  public static final int payment_debit_cards = 2131887343;

  @StringRes
  public static final int payment_debit_cards_note = 2131887344;

  @StringRes
  public static final int payment_debit_cards_tips = 2131887345;

  @StringRes
  public static final int payment_domestic_wire = 2131887346;

  @StringRes
  public static final int payment_domestic_wire_note = 2131887347;

  @StringRes
  public static final int payment_enter_blank_tips = 2131887348;

  @StringRes
  public static final int payment_enter_city_tips = 2131887349;

  @StringRes
  public static final int payment_enter_country_tips = 2131887350;

  @StringRes
  public static final int payment_enter_region_tips = 2131887351;

  @StringRes
  public static final int payment_enter_street_tips = 2131887352;

  @StringRes
  public static final int payment_enter_swift_code_tips = 2131887353;

  @StringRes
  public static final int payment_enter_zip_tips = 2131887354;

  @StringRes
  public static final int payment_intermediary_bank = 2131887355;

  @StringRes
  public static final int payment_intermediary_bank_name = 2131887356;

  @StringRes
  public static final int payment_intermediary_bank_optional = 2131887357;

  @StringRes
  public static final int payment_intermediary_reference = 2131887358;

  @StringRes
  public static final int payment_internation_wire = 2131887359;

  @StringRes
  public static final int payment_internation_wire_tips = 2131887360;

  @StringRes
  public static final int payment_name_on_bank_account = 2131887361;

  @StringRes
  public static final int payment_next = 2131887362;

  @StringRes
  public static final int payment_postal_zip_code = 2131887363;

  @StringRes
  public static final int payment_result_add_ach = 2131887364;

  @StringRes
  public static final int payment_result_add_wire = 2131887365;

  @StringRes
  public static final int payment_result_dialog_go_back = 2131887366;

  @StringRes
  public static final int payment_result_dialog_return = 2131887367;

  @StringRes
  public static final int payment_result_dialog_title = 2131887368;

  @StringRes
  public static final int payment_result_dialog_title_ach = 2131887369;

  @StringRes
  public static final int payment_result_dialog_try_again = 2131887370;

  @StringRes
  public static final int payment_result_error = 2131887371;

  @StringRes
  public static final int payment_result_error_tips = 2131887372;

  @StringRes
  public static final int payment_result_something_went_wrong = 2131887373;

  @StringRes
  public static final int payment_routing_number = 2131887374;

  @StringRes
  public static final int payment_routing_number_l = 2131887375;

  @StringRes
  public static final int payment_routing_number_rule = 2131887376;

  @StringRes
  public static final int payment_routing_number_tips = 2131887377;

  @StringRes
  public static final int payment_state_region = 2131887378;

  @StringRes
  public static final int payment_street = 2131887379;

  @StringRes
  public static final int payment_swift_code_hint = 2131887380;

  /**
   * percent_100 (2131887381) has the lowest id of the four percent_ fields, even though its suffix
   * is the largest number. '1' sorts before '2', '5' and '7', so the ids do not follow the
   * percentages.
   */
  @StringRes
  public static final int percent_100 = 2131887381;

  @StringRes
  public static final int percent_25 = 2131887382;

  @StringRes
  public static final int percent_50 = 2131887383;

  @StringRes
  public static final int percent_75 = 2131887384;

  @StringRes
  public static final int permission_is_not_available_requesting_camera_permission = 2131887385;

  @StringRes
  public static final int phone_no = 2131887386;

  @StringRes
  public static final int phone_number_must_10_digits = 2131887387;

  @StringRes
  public static final int phone_number_require = 2131887388;

  @StringRes
  public static final int photo = 2131887389;

  @StringRes
  public static final int place_order = 2131887390;

  @StringRes
  public static final int placeholder = 2131887391;

  @StringRes
  public static final int plaid_back = 2131887392;

  @StringRes
  public static final int plaid_cancel = 2131887393;

  @StringRes
  public static final int plaid_exit = 2131887394;

  @StringRes
  public static final int please_accept_term = 2131887395;

  @StringRes
  public static final int please_check = 2131887396;

  @StringRes
  public static final int please_check_your_email = 2131887397;

  @StringRes
  public static final int please_do_not_disclose_sms_and_google = 2131887398;

  @StringRes
  public static final int please_enter_key = 2131887399;

  @StringRes
  public static final int please_enter_the_verification_code_in_the_email_to_confirm_the_withdrawal = 2131887400;

  @StringRes
  public static final int please_go_to_website_complete = 2131887401;

  @StringRes
  public static final int please_input_keywords = 2131887402;

  @StringRes
  public static final int please_input_the_address = 2131887403;

  @StringRes
  public static final int please_input_the_label = 2131887404;

  @StringRes
  public static final int please_input_the_tag = 2131887405;

  @StringRes
  public static final int please_save_key_on_paper = 2131887406;

  @StringRes
  public static final int please_select_start_and_end_time_period_with_3_months = 2131887407;

  @StringRes
  public static final int please_upgrade_your_sdk_version = 2131887408;

  @StringRes
  public static final int poa_dialog_bt = 2131887409;

  @StringRes
  public static final int poa_dialog_content = 2131887410;

  @StringRes
  public static final int poa_dialog_title = 2131887411;

  @StringRes
  public static final int portfolio = 2131887412;

  @StringRes
  public static final int portfolio_value = 2131887413;

  @StringRes
  public static final int postal_code_require = 2131887414;

  @StringRes
  public static final int pre_redemption = 2131887415;

  @StringRes
  public static final int preparation = 2131887416;

  @StringRes
  public static final int price = 2131887417;

  @StringRes
  public static final int price_alerts = 2131887418;

  @StringRes
  public static final int price_high_than_latest_price = 2131887419;

  @StringRes
  public static final int price_low_than_latest_price = 2131887420;

  @StringRes
  public static final int project_id = 2131887421;

  @StringRes
  public static final int proof_reg_failed_content = 2131887422;

  @StringRes
  public static final int proof_reg_failed_title = 2131887423;

  @StringRes
  public static final int proof_reg_failed_try_again = 2131887424;

  @StringRes
  public static final int protocol = 2131887425;

  @StringRes
  public static final int pull_to_refresh_pull_label = 2131887426;

  @StringRes
  public static final int pull_to_refresh_refreshing_label = 2131887427;

  @StringRes
  public static final int pull_to_refresh_release_label = 2131887428;

  @StringRes
  public static final int purchaing = 2131887429;

  @StringRes
  public static final int purchased = 2131887430;

  @StringRes
  public static final int qr_code_check_tip = 2131887431;

  @StringRes
  public static final int qr_code_expired = 2131887432;

  @StringRes
  public static final int qr_code_not_support_due_to_low_version = 2131887433;

  @StringRes
  public static final int rank = 2131887434;

  @StringRes
  public static final int reauth_account = 2131887435;

  @StringRes
  public static final int reauth_required = 2131887436;

  @StringRes
  public static final int reauthenticate = 2131887437;

  @StringRes
  public static final int recurring_purchase = 2131887438;

  @StringRes
  public static final int recurring_string_dialog_Keep = 2131887439;

  @StringRes
  public static final int recurring_string_dialog_cancel = 2131887440;

  @StringRes
  public static final int recurring_string_dialog_content = 2131887441;

  @StringRes
  public static final int recurring_string_next_purchase = 2131887442;

  @StringRes
  public static final int recurring_string_payment_method = 2131887443;

  @StringRes
  public static final int recurring_string_purchase_amount = 2131887444;

  @StringRes
  public static final int recurring_string_purchase_type = 2131887445;

  @StringRes
  public static final int recurring_string_tip_for_crypto = 2131887446;

  @StringRes
  public static final int recurring_string_tip_for_fiat = 2131887447;

  /**
   * redeemend and purchaing (2131887429) must be referenced character for character as spelled
   * here. Any other spelling fails to compile.
   */
  @StringRes
  public static final int redeemend = 2131887448;

  @StringRes
  public static final int redemption = 2131887449;

  @StringRes
  public static final int redemption_amount = 2131887450;

  @StringRes
  public static final int redemption_date = 2131887451;

  @StringRes
  public static final int redemption_interest = 2131887452;

  @StringRes
  public static final int redemption_principal = 2131887453;

  @StringRes
  public static final int referral_id_is_invalid = 2131887454;

  @StringRes
  public static final int referral_id_optional = 2131887455;

  @StringRes
  public static final int referral_program = 2131887456;

  @StringRes
  public static final int register = 2131887457;

  @StringRes
  public static final int register_remaining_step_tip = 2131887458;

  @StringRes
  public static final int register_start = 2131887459;

  @StringRes
  public static final int register_term_use = 2131887460;

  @StringRes
  public static final int register_transition_2 = 2131887461;

  @StringRes
  public static final int register_transition_3 = 2131887462;

  @StringRes
  public static final int register_transition_create_account = 2131887463;

  @StringRes
  public static final int register_transition_deposit_des = 2131887464;

  @StringRes
  public static final int register_transition_deposit_guide = 2131887465;

  @StringRes
  public static final int register_transition_kyc_des = 2131887466;

  @StringRes
  public static final int register_transition_kyc_guide = 2131887467;

  @StringRes
  public static final int remove_account = 2131887468;

  @StringRes
  public static final int remove_from_whitelist = 2131887469;

  @StringRes
  public static final int remove_payment_method_confirmation = 2131887470;

  @StringRes
  public static final int remove_whitelist = 2131887471;

  @StringRes
  public static final int repeat_new_password = 2131887472;

  @StringRes
  public static final int required_to_display_the_camera_preview = 2131887473;

  @StringRes
  public static final int resend_email = 2131887474;

  @StringRes
  public static final int resend_email_count_down = 2131887475;

  @StringRes
  public static final int resend_email_dialog_content = 2131887476;

  @StringRes
  public static final int resend_email_dialog_title = 2131887477;

  @StringRes
  public static final int resend_mail_ = 2131887478;

  @StringRes
  public static final int resend_successful = 2131887479;

  @StringRes
  public static final int reset = 2131887480;

  @StringRes
  public static final int reset_password = 2131887481;

  @StringRes
  public static final int risk = 2131887482;

  @StringRes
  public static final int risk_statement_1 = 2131887483;

  @StringRes
  public static final int router = 2131887484;

  @StringRes
  public static final int save_failed = 2131887485;

  @StringRes
  public static final int save_image = 2131887486;

  @StringRes
  public static final int save_successful = 2131887487;

  @StringRes
  public static final int scan_qr_code = 2131887488;

  @StringRes
  public static final int scan_qr_code_failed = 2131887489;

  @StringRes
  public static final int search = 2131887490;

  @StringRes
  public static final int search_coin = 2131887491;

  @StringRes
  public static final int search_history = 2131887492;

  @StringRes
  public static final int search_menu_title = 2131887493;

  @StringRes
  public static final int search_results_ = 2131887494;

  @StringRes
  public static final int secure_acc_desc = 2131887495;

  @StringRes
  public static final int secure_acc_title = 2131887496;

  @StringRes
  public static final int security = 2131887497;

  @StringRes
  public static final int security_change_info = 2131887498;

  @StringRes
  public static final int security_two_fa = 2131887499;

  @StringRes
  public static final int select_address = 2131887500;

  @StringRes
  public static final int select_coin = 2131887501;

  @StringRes
  public static final int select_currency = 2131887502;

  @StringRes
  public static final int select_market = 2131887503;

  @StringRes
  public static final int select_your_bank = 2131887504;

  /**
   * sell (2131887505) is distinct from _sell (2131886141). The sell_crypto* names follow it in
   * consecutive ids.
   */
  @StringRes
  public static final int sell = 2131887505;

  @StringRes
  public static final int sell_crypto = 2131887506;

  @StringRes
  public static final int sell_crypto_arg = 2131887507;

  @StringRes
  public static final int sell_crypto_for_cash = 2131887508;

  @StringRes
  public static final int sell_crypto_for_cash_arg = 2131887509;

  @StringRes
  public static final int sell_limit = 2131887510;

  @StringRes
  public static final int sell_market = 2131887511;

  @StringRes
  public static final int sell_orders = 2131887512;

  @StringRes
  public static final int send = 2131887513;

  @StringRes
  public static final int send_crypto_address = 2131887514;

  @StringRes
  public static final int send_crypto_button_next = 2131887515;

  @StringRes
  public static final int send_crypto_button_preview = 2131887516;

  @StringRes
  public static final int send_crypto_button_send_crypto = 2131887517;

  @StringRes
  public static final int send_crypto_chain_address = 2131887518;

  @StringRes
  public static final int send_crypto_confirm_title = 2131887519;

  @StringRes
  public static final int send_crypto_email_confirm_input_hint = 2131887520;

  @StringRes
  public static final int send_crypto_input_address_check_dialog_content = 2131887521;

  @StringRes
  public static final int send_crypto_input_address_check_dialog_ok = 2131887522;

  @StringRes
  public static final int send_crypto_input_address_check_dialog_title = 2131887523;

  @StringRes
  public static final int send_crypto_input_amount_above_max_amount_dialog_content = 2131887524;

  @StringRes
  public static final int send_crypto_input_amount_above_max_amount_dialog_title = 2131887525;

  @StringRes
  public static final int send_crypto_input_amount_below_min_amount_dialog_content = 2131887526;

  @StringRes
  public static final int send_crypto_input_amount_below_min_amount_dialog_title = 2131887527;

  @StringRes
  public static final int send_crypto_input_max = 2131887528;

  @StringRes
  public static final int send_crypto_input_memmo_check_dialog_left_btn = 2131887529;

  @StringRes
  public static final int send_crypto_input_memmo_check_dialog_right_btn = 2131887530;

  @StringRes
  public static final int send_crypto_input_memo_check_dialog_content = 2131887531;

  @StringRes
  public static final int send_crypto_input_memo_check_dialog_title = 2131887532;

  @StringRes
  public static final int send_crypto_memo = 2131887533;

  @StringRes
  public static final int send_crypto_miner_fee = 2131887534;

  @StringRes
  public static final int send_crypto_miner_fee_amount = 2131887535;

  @StringRes
  public static final int send_crypto_result_failed_btn_back = 2131887536;

  @StringRes
  public static final int send_crypto_result_failed_btn_try = 2131887537;

  @StringRes
  public static final int send_crypto_result_failed_tip = 2131887538;

  @StringRes
  public static final int send_crypto_result_failed_title = 2131887539;

  @StringRes
  public static final int send_crypto_result_pending_btn_go_balance = 2131887540;

  @StringRes
  public static final int send_crypto_result_pending_btn_resend = 2131887541;

  @StringRes
  public static final int send_crypto_result_pending_content_1 = 2131887542;

  @StringRes
  public static final int send_crypto_result_pending_content_2 = 2131887543;

  @StringRes
  public static final int send_crypto_result_pending_title = 2131887544;

  @StringRes
  public static final int send_crypto_title = 2131887545;

  @StringRes
  public static final int send_crypto_white_address_list_empty_hint_1 = 2131887546;

  @StringRes
  public static final int send_crypto_white_address_list_empty_hint_2 = 2131887547;

  @StringRes
  public static final int send_crypto_will_get = 2131887548;

  @StringRes
  public static final int send_fiat_above_max_amount = 2131887549;

  @StringRes
  public static final int send_fiat_add_account = 2131887550;

  @StringRes
  public static final int send_fiat_below_min_amount = 2131887551;

  @StringRes
  public static final int send_fiat_confirm_btn_content = 2131887552;

  @StringRes
  public static final int send_fiat_confirm_tip = 2131887553;

  @StringRes
  public static final int send_fiat_confirm_withdraw_to = 2131887554;

  @StringRes
  public static final int send_fiat_limit_dialog_account_limit_content = 2131887555;

  @StringRes
  public static final int send_fiat_limit_dialog_payment_limit_content = 2131887556;

  @StringRes
  public static final int send_fiat_limit_dialog_payment_limit_title = 2131887557;

  @StringRes
  public static final int send_fiat_limit_dialog_payment_more_than_balance_avail_title = 2131887558;

  @StringRes
  public static final int send_fiat_limit_dialog_pertime_limit_content = 2131887559;

  @StringRes
  public static final int send_fiat_preview_btn_content = 2131887560;

  @StringRes
  public static final int send_fiat_result_btn_content = 2131887561;

  @StringRes
  public static final int send_fiat_result_failed_content = 2131887562;

  @StringRes
  public static final int send_fiat_result_failed_title = 2131887563;

  @StringRes
  public static final int send_fiat_result_pending_tip = 2131887564;

  @StringRes
  public static final int send_fiat_result_success_content = 2131887565;

  @StringRes
  public static final int send_fiat_result_success_title = 2131887566;

  @StringRes
  public static final int send_fiat_select_payment_title = 2131887567;

  @StringRes
  public static final int send_fiat_top_coin_item_code = 2131887568;

  @StringRes
  public static final int send_fiat_top_coin_item_name = 2131887569;

  @StringRes
  public static final int send_sms = 2131887570;

  @StringRes
  public static final int sentry_api_key = 2131887571;

  @StringRes
  public static final int set_alert = 2131887572;

  @StringRes
  public static final int set_new_password = 2131887573;

  @StringRes
  public static final int set_up_recurring_purchase = 2131887574;

  @StringRes
  public static final int setup_rec_purchase = 2131887575;

  @StringRes
  public static final int share_address = 2131887576;

  @StringRes
  public static final int show_qr_code = 2131887577;

  @StringRes
  public static final int sign_in_with_biometrics = 2131887578;

  @StringRes
  public static final int sign_out = 2131887579;

  @StringRes
  public static final int signed_in_devices_placeholder = 2131887580;

  @StringRes
  public static final int simple_market_price = 2131887581;

  @StringRes
  public static final int single_chg = 2131887582;

  @StringRes
  public static final int single_chgp = 2131887583;

  @StringRes
  public static final int single_close = 2131887584;

  @StringRes
  public static final int single_high = 2131887585;

  @StringRes
  public static final int single_low = 2131887586;

  @StringRes
  public static final int single_open = 2131887587;

  @StringRes
  public static final int single_vol = 2131887588;

  @StringRes
  public static final int slash = 2131887589;

  @StringRes
  public static final int sms_auth = 2131887590;

  @StringRes
  public static final int sms_auth_code = 2131887591;

  @StringRes
  public static final int sms_auth_tip = 2131887592;

  @StringRes
  public static final int sms_auth_tip_extended = 2131887593;

  @StringRes
  public static final int sms_auth_title = 2131887594;

  @StringRes
  public static final int sms_authenticator = 2131887595;

  @StringRes
  public static final int sms_authenticator_code = 2131887596;

  @StringRes
  public static final int sms_phone_label = 2131887597;

  @StringRes
  public static final int sms_result_page_bt = 2131887598;

  @StringRes
  public static final int sms_result_page_tip = 2131887599;

  @StringRes
  public static final int sms_result_page_title = 2131887600;

  @StringRes
  public static final int sort = 2131887601;

  @StringRes
  public static final int sort_balances_by = 2131887602;

  @StringRes
  public static final int sort_by = 2131887603;

  @StringRes
  public static final int start_time = 2131887604;

  @StringRes
  public static final int start_time_should_be_earlier_than_end_time = 2131887605;

  @StringRes
  public static final int status = 2131887606;

  @StringRes
  public static final int status_bar_notification_info_overflow = 2131887607;

  @StringRes
  public static final int stop = 2131887608;

  @StringRes
  public static final int stop_limit = 2131887609;

  @StringRes
  public static final int stop_limit_buy = 2131887610;

  @StringRes
  public static final int stop_limit_sell = 2131887611;

  @StringRes
  public static final int storage_access_is_required = 2131887612;

  /**
   * Seventy-three fields share the string_ prefix, running from 2131887613 to 2131887685
   * (2131887685 − 2131887613 + 1 = 73).
   */
  @StringRes
  public static final int string_account_number = 2131887613;

  @StringRes
  public static final int string_alert_cancel = 2131887614;

  @StringRes
  public static final int string_back_to_wallet = 2131887615;

  @StringRes
  public static final int string_bank_address = 2131887616;

  @StringRes
  public static final int string_bank_name = 2131887617;

  @StringRes
  public static final int string_binance_us_fee = 2131887618;

  @StringRes
  public static final int string_compliance_warning_content = 2131887619;

  @StringRes
  public static final int string_continue = 2131887620;

  @StringRes
  public static final int string_deposit_amount = 2131887621;

  @StringRes
  public static final int string_deposit_from = 2131887622;

  @StringRes
  public static final int string_deposit_note_ach = 2131887623;

  @StringRes
  public static final int string_deposit_note_debit_card = 2131887624;

  @StringRes
  public static final int string_deposit_note_wire = 2131887625;

  @StringRes
  public static final int string_deposit_successful = 2131887626;

  @StringRes
  public static final int string_done = 2131887627;

  @StringRes
  public static final int string_enter_a_paymethod_alert = 2131887628;

  @StringRes
  public static final int string_enter_an_amount_alert = 2131887629;

  @StringRes
  public static final int string_guide_user_flexible_update_content = 2131887630;

  @StringRes
  public static final int string_guide_user_flexible_update_tile = 2131887631;

  @StringRes
  public static final int string_guide_user_force_update_content = 2131887632;

  @StringRes
  public static final int string_guide_user_force_update_tile = 2131887633;

  @StringRes
  public static final int string_indicated = 2131887634;

  @StringRes
  public static final int string_input_deposit_amount = 2131887635;

  @StringRes
  public static final int string_input_withdrawal_amount = 2131887636;

  @StringRes
  public static final int string_max_deposit_amount_alert = 2131887637;

  @StringRes
  public static final int string_max_withdrawal_amount_alert = 2131887638;

  @StringRes
  public static final int string_min_deposit_amount_alert = 2131887639;

  @StringRes
  public static final int string_min_withdrawal_amount_alert = 2131887640;

  @StringRes
  public static final int string_prime_trust_fee = 2131887641;

  @StringRes
  public static final int string_rail_code_empty = 2131887642;

  @StringRes
  public static final int string_recipient_address = 2131887643;

  @StringRes
  public static final int string_recipient_name = 2131887644;

  @StringRes
  public static final int string_routing_number = 2131887645;

  @StringRes
  public static final int string_swift_code = 2131887646;

  @StringRes
  public static final int string_title_confirm_deposit = 2131887647;

  @StringRes
  public static final int string_title_crypto = 2131887648;

  @StringRes
  public static final int string_title_deposit = 2131887649;

  @StringRes
  public static final int string_title_deposit_from = 2131887650;

  @StringRes
  public static final int string_title_deposit_usd = 2131887651;

  @StringRes
  public static final int string_title_fee = 2131887652;

  @StringRes
  public static final int string_title_fiat = 2131887653;

  @StringRes
  public static final int string_title_from = 2131887654;

  @StringRes
  public static final int string_title_history = 2131887655;

  @StringRes
  public static final int string_title_select_account = 2131887656;

  @StringRes
  public static final int string_title_to = 2131887657;

  @StringRes
  public static final int string_title_wallet = 2131887658;

  @StringRes
  public static final int string_title_wire_deposit_details = 2131887659;

  @StringRes
  public static final int string_title_withdraw = 2131887660;

  @StringRes
  public static final int string_to_add_a_payment_method = 2131887661;

  @StringRes
  public static final int string_try_again = 2131887662;

  @StringRes
  public static final int string_type_wire = 2131887663;

  @StringRes
  public static final int string_wire_amount = 2131887664;

  @StringRes
  public static final int string_wire_deposit_note = 2131887665;

  @StringRes
  public static final int string_wire_deposit_reference_tips = 2131887666;

  @StringRes
  public static final int string_wire_deposit_submitted = 2131887667;

  @StringRes
  public static final int string_withdraw_note_ach = 2131887668;

  @StringRes
  public static final int string_withdraw_note_wire = 2131887669;

  @StringRes
  public static final int string_withdraw_note_wire_international = 2131887670;

  @StringRes
  public static final int string_withdraw_time_tips = 2131887671;

  @StringRes
  public static final int string_withdraw_time_tips_one_day = 2131887672;

  @StringRes
  public static final int string_withdraw_time_tips_one_day_one_line = 2131887673;

  @StringRes
  public static final int string_withdraw_time_tips_one_line = 2131887674;

  @StringRes
  public static final int string_withdraw_time_tips_small_one_day = 2131887675;

  @StringRes
  public static final int string_withdraw_time_tips_small_one_day_one_line = 2131887676;

  @StringRes
  public static final int string_withdraw_to = 2131887677;

  @StringRes
  public static final int string_withdraw_verify_email_remind_content = 2131887678;

  @StringRes
  public static final int string_withdraw_verify_email_tip1 = 2131887679;

  @StringRes
  public static final int string_withdraw_verify_email_tip2 = 2131887680;

  @StringRes
  public static final int string_withdraw_verify_email_tip3 = 2131887681;

  @StringRes
  public static final int string_withdrawal_amount = 2131887682;

  @StringRes
  public static final int string_withdrawal_to = 2131887683;

  @StringRes
  public static final int string_you_will_receive = 2131887684;

  @StringRes
  public static final int string_your_reference_code = 2131887685;

  @StringRes
  public static final int style_setting = 2131887686;

  @StringRes
  public static final int submit_request = 2131887687;

  @StringRes
  public static final int subscribe = 2131887688;

  @StringRes
  public static final int subscription = 2131887689;

  @StringRes
  public static final int subscription_confirmation = 2131887690;

  @StringRes
  public static final int subscription_date = 2131887691;

  @StringRes
  public static final int subscription_verificat = 2131887692;

  @StringRes
  public static final int subtitles = 2131887693;

  @StringRes
  public static final int subtitles_dialog = 2131887694;

  @StringRes
  public static final int success = 2131887695;

  @StringRes
  public static final int support_email = 2131887696;

  @StringRes
  public static final int suspend = 2131887697;

  @StringRes
  public static final int symbol_placeholder = 2131887698;

  @StringRes
  public static final int tax_id_require = 2131887699;

  @StringRes
  public static final int temporary_no = 2131887700;

  @StringRes
  public static final int terms_of_use = 2131887701;

  @StringRes
  public static final int terms_of_use_lending = 2131887702;

  @StringRes
  public static final int terms_of_use_site = 2131887703;

  @StringRes
  public static final int text_submit = 2131887704;

  @StringRes
  public static final int the_email_cant_be_empty = 2131887705;

  @StringRes
  public static final int the_password_cant_be_empty = 2131887706;

  @StringRes
  public static final int the_verification_code = 2131887707;

  @StringRes
  public static final int there_is_no_convertible_currency = 2131887708;

  @StringRes
  public static final int these_devices_are_currently_allowed_to_access_your_account = 2131887709;

  @StringRes
  public static final int time = 2131887710;

  @StringRes
  public static final int tip_dont_close_all_notify = 2131887711;

  @StringRes
  public static final int tip_dont_close_one_notify = 2131887712;

  @StringRes
  public static final int tip_login = 2131887713;

  @StringRes
  public static final int title_identity_verification = 2131887714;

  @StringRes
  public static final int top = 2131887715;

  @StringRes
  public static final int total = 2131887716;

  @StringRes
  public static final int total_amount = 2131887717;

  @StringRes
  public static final int total_cost = 2131887718;

  @StringRes
  public static final int total_supply = 2131887719;

  @StringRes
  public static final int touch_in = 2131887720;

  @StringRes
  public static final int trade = 2131887721;

  @StringRes
  public static final int trade_amount = 2131887722;

  @StringRes
  public static final int trade_avaiable = 2131887723;

  @StringRes
  public static final int trade_buy_button = 2131887724;

  @StringRes
  public static final int trade_detail = 2131887725;

  @StringRes
  public static final int trade_dialog_buy_stop_loss = 2131887726;

  @StringRes
  public static final int trade_dialog_buy_take_profit = 2131887727;

  @StringRes
  public static final int trade_dialog_price_high_than_latest_price = 2131887728;

  @StringRes
  public static final int trade_dialog_price_low_than_latest_price = 2131887729;

  @StringRes
  public static final int trade_dialog_sell_stop_loss = 2131887730;

  @StringRes
  public static final int trade_dialog_sell_take_profit = 2131887731;

  @StringRes
  public static final int trade_exchange = 2131887732;

  /**
   * trade_fee_1 to trade_fee_3 hold 2131887733 to 2131887735, so trade_fee_n = 2131887732 + n for
   * the values declared here. trade_fees (2131887736) comes right after them as a separate id.
   */
  @StringRes
  public static final int trade_fee_1 = 2131887733;

  @StringRes
  public static final int trade_fee_2 = 2131887734;

  @StringRes
  public static final int trade_fee_3 = 2131887735;

  @StringRes
  public static final int trade_fees = 2131887736;

  @StringRes
  public static final int trade_limit_price = 2131887737;

  @StringRes
  public static final int trade_margin = 2131887738;

  @StringRes
  public static final int trade_market_price_text = 2131887739;

  @StringRes
  public static final int trade_no = 2131887740;

  @StringRes
  public static final int trade_open_orders = 2131887741;

  @StringRes
  public static final int trade_order_history = 2131887742;

  @StringRes
  public static final int trade_place_order = 2131887743;

  @StringRes
  public static final int trade_sell_button = 2131887744;

  @StringRes
  public static final int trade_stop_price = 2131887745;

  @StringRes
  public static final int trade_total = 2131887746;

  @StringRes
  public static final int trade_type_limit = 2131887747;

  @StringRes
  public static final int trade_type_market = 2131887748;

  @StringRes
  public static final int trade_type_stop_limit = 2131887749;

  @StringRes
  public static final int trade_volume_and_bnb_hold_title = 2131887750;

  @StringRes
  public static final int trade_volume_for_thirty_days = 2131887751;

  @StringRes
  public static final int trade_yes = 2131887752;

  @StringRes
  public static final int trading_price = 2131887753;

  @StringRes
  public static final int transaction_cancel = 2131887754;

  @StringRes
  public static final int transaction_details = 2131887755;

  @StringRes
  public static final int transaction_details_split = 2131887756;

  @StringRes
  public static final int transaction_details_usd_less_than_0_place_holder = 2131887757;

  @StringRes
  public static final int transaction_details_usd_more_than_0_place_holder = 2131887758;

  @StringRes
  public static final int transaction_enter_verification_code_tip = 2131887759;

  @StringRes
  public static final int transaction_from = 2131887760;

  @StringRes
  public static final int transaction_history = 2131887761;

  @StringRes
  public static final int transaction_keep = 2131887762;

  @StringRes
  public static final int transaction_sell_amount = 2131887763;

  @StringRes
  public static final int transaction_to = 2131887764;

  @StringRes
  public static final int transaction_type = 2131887765;

  @StringRes
  public static final int transaction_type_otc = 2131887766;

  @StringRes
  public static final int transaction_type_otc_fee = 2131887767;

  @StringRes
  public static final int transaction_withdraw_days_tip = 2131887768;

  @StringRes
  public static final int try_again_later = 2131887769;

  @StringRes
  public static final int turn_it_on = 2131887770;

  @StringRes
  public static final int turn_off = 2131887771;

  @StringRes
  public static final int turn_on = 2131887772;

  /**
   * two_fa (2131887773), _2fa (2131886097) and security_two_fa (2131887499) are three unrelated
   * ids.
   */
  @StringRes
  public static final int two_fa = 2131887773;

  @StringRes
  public static final int two_fa_check_subtitle = 2131887774;

  @StringRes
  public static final int two_fa_check_title = 2131887775;

  @StringRes
  public static final int two_fa_is_off = 2131887776;

  @StringRes
  public static final int two_fa_is_on = 2131887777;

  /**
   * txid (2131887778), address_txid (2131886214) and copy_txid (2131886419) each resolve
   * separately.
   */
  @StringRes
  public static final int txid = 2131887778;

  @StringRes
  public static final int type = 2131887779;

  @StringRes
  public static final int type_all = 2131887780;

  @StringRes
  public static final int type_buys_orders = 2131887781;

  @StringRes
  public static final int type_conversions = 2131887782;

  @StringRes
  public static final int type_deposits = 2131887783;

  @StringRes
  public static final int type_distribution = 2131887784;

  @StringRes
  public static final int type_purchases = 2131887785;

  @StringRes
  public static final int type_sales = 2131887786;

  @StringRes
  public static final int type_sell_orders = 2131887787;

  @StringRes
  public static final int type_withdrawals = 2131887788;

  @StringRes
  public static final int u_will_receive_email = 2131887789;

  @StringRes
  public static final int unable_reco_qr_code = 2131887790;

  @StringRes
  public static final int unbind_mobile_notice = 2131887791;

  @StringRes
  public static final int united_states = 2131887792;

  @StringRes
  public static final int unlock_with_biometrics = 2131887793;

  @StringRes
  public static final int upgrade_content = 2131887794;

  @StringRes
  public static final int upgrade_level = 2131887795;

  @StringRes
  public static final int upgrade_tip = 2131887796;

  @StringRes
  public static final int upload_bank_statement = 2131887797;

  @StringRes
  public static final int upload_failed_content = 2131887798;

  @StringRes
  public static final int upload_failed_left_bt = 2131887799;

  @StringRes
  public static final int upload_failed_right_bt = 2131887800;

  @StringRes
  public static final int upload_failed_title = 2131887801;

  @StringRes
  public static final int upload_video_selfie = 2131887802;

  @StringRes
  public static final int usd_24h_volume_top = 2131887803;

  @StringRes
  public static final int usd_value = 2131887804;

  @StringRes
  public static final int use_new_address = 2131887805;

  @StringRes
  public static final int user_agent_string_format_android = 2131887806;

  @StringRes
  public static final int user_agent_string_format_react_native = 2131887807;

  @StringRes
  public static final int user_transition_identify_title = 2131887808;

  @StringRes
  public static final int user_transition_network_error = 2131887809;

  @StringRes
  public static final int user_transition_skip_for_now = 2131887810;

  @StringRes
  public static final int user_transition_sms_title = 2131887811;

  @StringRes
  public static final int value_date = 2131887812;

  @StringRes
  public static final int verify_finger = 2131887813;

  @StringRes
  public static final int verify_result_action = 2131887814;

  @StringRes
  public static final int verify_result_subtitle_reject = 2131887815;

  @StringRes
  public static final int verify_result_subtitle_success = 2131887816;

  @StringRes
  public static final int verify_result_title_pending = 2131887817;

  @StringRes
  public static final int verify_result_title_reject = 2131887818;

  @StringRes
  public static final int verify_result_title_success = 2131887819;

  @StringRes
  public static final int verify_your_biometrics = 2131887820;

  @StringRes
  public static final int verify_your_biometrics_content = 2131887821;

  @StringRes
  public static final int verify_your_email = 2131887822;

  @StringRes
  public static final int view_more = 2131887823;

  @StringRes
  public static final int vol = 2131887824;

  @StringRes
  public static final int volume_usd = 2131887825;

  @StringRes
  public static final int wallet = 2131887826;

  @StringRes
  public static final int wallet_address = 2131887827;

  @StringRes
  public static final int wallet_deposit_crypto_title = 2131887828;

  @StringRes
  public static final int wallet_deposit_title = 2131887829;

  @StringRes
  public static final int wallet_send_title = 2131887830;

  @StringRes
  public static final int we_have_sent_verification_message = 2131887831;

  @StringRes
  public static final int web_site = 2131887832;

  @StringRes
  public static final int welcome_back = 2131887833;

  @StringRes
  public static final int whitelist = 2131887834;

  @StringRes
  public static final int whitelist_tip = 2131887835;

  /**
   * withdraw (2131887836), withdraw_amount (2131887837) and _withdrawal (2131886149) are separate
   * ids. Only the first two are adjacent.
   */
  @StringRes
  public static final int withdraw = 2131887836;

  @StringRes
  public static final int withdraw_amount = 2131887837;

  @StringRes
  public static final int withdrawal_address_management = 2131887838;

  @StringRes
  public static final int withdrawal_detail = 2131887839;

  @StringRes
  public static final int withdrawal_must_be_at_least = 2131887840;

  @StringRes
  public static final int you_have_no_address = 2131887841;

  @StringRes
  public static final int you_have_no_lending_products = 2131887842;

  @StringRes
  public static final int you_have_no_order_history = 2131887843;

  @StringRes
  public static final int you_have_selected = 2131887844;

  @StringRes
  public static final int you_will_get = 2131887845;

  @StringRes
  public static final int your_bnb_balance = 2131887846;

  @StringRes
  public static final int your_devices = 2131887847;

  @StringRes
  public static final int zero_enter_limit = 2131887848;

  /**
   * This is the highest id in the class, 2131887849. It is 1769 above the first field's 2131886080
   * and still 15595798 below Integer.MAX_VALUE (2147483647), so every value fits in an int.
   */
  @StringRes
  public static final int zero_mb = 2131887849;

  /**
   * The constructor is private and empty, so no code outside R$string can create an instance.
   * Nothing inside the class calls it, and the fields are read only statically.
   */
  private R$string() {
  }
}
