/*
 * Holds named int constants in one class that cannot be instantiated or subclassed, and has no
 * methods and no mutable state, so nothing depends on the order of calls. The values rise from
 * 2131361792 at the first constant to 2131363422 at the last. The names mostly follow
 * character-code order: uppercase letters sort before '_', and '_' sorts before lowercase letters.
 * Because every field is static final with a constant initializer, each one is a compile-time
 * constant. It can serve as a switch case label, and classes that read it get the value copied in
 * when they are compiled.
 */
package com.binance.app;

/**
 * The '$' is a legal identifier character, and this is a top-level class, not a nested one. Source
 * code has to name it as R$id; the form R.id would point to a nested class id inside some class R.
 */
public final class R$id {
  /**
   * A private constructor with no other constructor means no instance can be created from outside
   * the class. Every member is static, so an instance would have nothing to hold.
   */
  private R$id() {}

  /**
   * This is the smallest value in the class. Each constant is a compile-time constant, so a caller
   * compiled against it keeps its own copy of the number. If the value changes here, callers
   * compiled earlier keep the old value until they are recompiled too.
   */
  public static final int ALT = 2131361792;

  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  public static final int Blue = 2131361795;

  public static final int CTRL = 2131361796;

  public static final int FUNCTION = 2131361797;

  public static final int Green = 2131361798;

  public static final int InputAndSelectImage = 2131361799;

  public static final int META = 2131361800;

  public static final int NO_DEBUG = 2131361801;

  public static final int OnlyInput = 2131361802;

  public static final int OnlySelectImage = 2131361803;

  public static final int Purple = 2131361804;

  public static final int Red = 2131361805;

  /**
   * RvAddPayMethod (2131361806) sits far from rvAddPayMethodBottom (2131362907) because Java names
   * are case-sensitive. The uppercase 'R' places it in the leading block of names that start with
   * a capital, which ends at Yellow.
   */
  public static final int RvAddPayMethod = 2131361806;

  public static final int SHIFT = 2131361807;

  public static final int SHOW_ALL = 2131361808;

  public static final int SHOW_PATH = 2131361809;

  public static final int SHOW_PROGRESS = 2131361810;

  public static final int SYM = 2131361811;

  public static final int TOP_END = 2131361812;

  public static final int TOP_START = 2131361813;

  public static final int Yellow = 2131361814;

  /**
   * This is the first name starting with a lowercase letter, so it directly follows Yellow
   * (2131361814). Capitals come before all lowercase letters in character-code order.
   */
  public static final int accelerate = 2131361815;

  public static final int accessibility_action_clickable_span = 2131361816;

  public static final int accessibility_custom_action_0 = 2131361817;

  public static final int accessibility_custom_action_1 = 2131361818;

  /**
   * Names are compared character by character, not by numeric suffix. After the shared prefix, '1'
   * in "_10" sorts before '2' in "_2", so this constant gets 2131361819 while
   * accessibility_custom_action_2 gets 2131361829, after _19.
   */
  public static final int accessibility_custom_action_10 = 2131361819;

  public static final int accessibility_custom_action_11 = 2131361820;

  public static final int accessibility_custom_action_12 = 2131361821;

  public static final int accessibility_custom_action_13 = 2131361822;

  public static final int accessibility_custom_action_14 = 2131361823;

  public static final int accessibility_custom_action_15 = 2131361824;

  public static final int accessibility_custom_action_16 = 2131361825;

  public static final int accessibility_custom_action_17 = 2131361826;

  public static final int accessibility_custom_action_18 = 2131361827;

  public static final int accessibility_custom_action_19 = 2131361828;

  public static final int accessibility_custom_action_2 = 2131361829;

  public static final int accessibility_custom_action_20 = 2131361830;

  public static final int accessibility_custom_action_21 = 2131361831;

  public static final int accessibility_custom_action_22 = 2131361832;

  public static final int accessibility_custom_action_23 = 2131361833;

  public static final int accessibility_custom_action_24 = 2131361834;

  public static final int accessibility_custom_action_25 = 2131361835;

  public static final int accessibility_custom_action_26 = 2131361836;

  public static final int accessibility_custom_action_27 = 2131361837;

  public static final int accessibility_custom_action_28 = 2131361838;

  public static final int accessibility_custom_action_29 = 2131361839;

  public static final int accessibility_custom_action_3 = 2131361840;

  public static final int accessibility_custom_action_30 = 2131361841;

  public static final int accessibility_custom_action_31 = 2131361842;

  public static final int accessibility_custom_action_4 = 2131361843;

  public static final int accessibility_custom_action_5 = 2131361844;

  public static final int accessibility_custom_action_6 = 2131361845;

  public static final int accessibility_custom_action_7 = 2131361846;

  public static final int accessibility_custom_action_8 = 2131361847;

  public static final int accessibility_custom_action_9 = 2131361848;

  public static final int account = 2131361849;

  public static final int account_title = 2131361850;

  public static final int action0 = 2131361851;

  public static final int action_bar = 2131361852;

  public static final int action_bar_activity_content = 2131361853;

  public static final int action_bar_container = 2131361854;

  public static final int action_bar_root = 2131361855;

  public static final int action_bar_spinner = 2131361856;

  public static final int action_bar_subtitle = 2131361857;

  public static final int action_bar_title = 2131361858;

  public static final int action_container = 2131361859;

  public static final int action_context_bar = 2131361860;

  public static final int action_divider = 2131361861;

  public static final int action_image = 2131361862;

  public static final int action_menu_divider = 2131361863;

  public static final int action_menu_presenter = 2131361864;

  public static final int action_mode_bar = 2131361865;

  public static final int action_mode_bar_stub = 2131361866;

  public static final int action_mode_close_button = 2131361867;

  public static final int action_text = 2131361868;

  public static final int actionbarLayoutId = 2131361869;

  public static final int actions = 2131361870;

  public static final int activity_chooser_view_content = 2131361871;

  public static final int add = 2131361872;

  public static final int add_coin = 2131361873;

  public static final int add_layout = 2131361874;

  public static final int address = 2131361875;

  public static final int address2Widget = 2131361876;

  public static final int addressContainer = 2131361877;

  public static final int addressWidget = 2131361878;

  public static final int address_input = 2131361879;

  public static final int adjust_height = 2131361880;

  public static final int adjust_width = 2131361881;

  public static final int agreement = 2131361882;

  public static final int agreement_container = 2131361883;

  public static final int alertAssetPriceView = 2131361884;

  public static final int alertListContainer = 2131361885;

  public static final int alertListUnderline = 2131361886;

  public static final int alertOnlyForThisPair = 2131361887;

  public static final int alertOnlyForThisPairCheck = 2131361888;

  public static final int alertOnlyForThisPairOverView = 2131361889;

  public static final int alertShowAllAlerts = 2131361890;

  public static final int alertShowAllAlertsCheck = 2131361891;

  public static final int alertShowAllAlertsOverView = 2131361892;

  public static final int alertTitle = 2131361893;

  public static final int alertTradeRecyclerView = 2131361894;

  public static final int align = 2131361895;

  public static final int aligned = 2131361896;

  public static final int all = 2131361897;

  public static final int always = 2131361898;

  public static final int alwaysHide = 2131361899;

  public static final int alwaysShow = 2131361900;

  public static final int alwaysShowAfterTouch = 2131361901;

  public static final int amount = 2131361902;

  public static final int amountTitle = 2131361903;

  public static final int animateToEnd = 2131361904;

  public static final int animateToStart = 2131361905;

  public static final int animationGuidelineBottom = 2131361906;

  public static final int animationGuidelineBottomOval = 2131361907;

  public static final int animationGuidelineEnd = 2131361908;

  public static final int animationGuidelineEndOval = 2131361909;

  public static final int animationGuidelineStart = 2131361910;

  public static final int animationGuidelineStartOval = 2131361911;

  public static final int animationGuidelineTop = 2131361912;

  public static final int animationGuidelineTopOval = 2131361913;

  public static final int appbar = 2131361914;

  public static final int appear = 2131361915;

  public static final int apply = 2131361916;

  public static final int applyBt = 2131361917;

  public static final int arrowBack = 2131361918;

  public static final int asConfigured = 2131361919;

  public static final int askAmount = 2131361920;

  public static final int askDepth = 2131361921;

  public static final int askPrice = 2131361922;

  public static final int asset = 2131361923;

  public static final int assetFrom = 2131361924;

  public static final int assetSeparator = 2131361925;

  public static final int assetTo = 2131361926;

  public static final int async = 2131361927;

  public static final int auto = 2131361928;

  public static final int autoComplete = 2131361929;

  public static final int autoCompleteToEnd = 2131361930;

  public static final int autoCompleteToStart = 2131361931;

  public static final int automatic = 2131361932;

  public static final int availableBalance = 2131361933;

  public static final int avatarContainer = 2131361934;

  public static final int az_sort = 2131361935;

  public static final int az_sort_check = 2131361936;

  public static final int az_sort_title = 2131361937;

  public static final int back = 2131361938;

  public static final int background = 2131361939;

  public static final int background_progress = 2131361940;

  public static final int balanceContainer = 2131361941;

  public static final int balanceContainerSpaceLine = 2131361942;

  public static final int balanceContainerSpaceLine2 = 2131361943;

  public static final int balanceTopView = 2131361944;

  public static final int barrier = 2131361945;

  public static final int barrierBottom = 2131361946;

  public static final int barrierTop = 2131361947;

  public static final int baseLayout = 2131361948;

  public static final int basePair = 2131361949;

  public static final int basePairContainer = 2131361950;

  public static final int baseline = 2131361951;

  public static final int beginOnFirstDraw = 2131361952;

  public static final int beginning = 2131361953;

  public static final int belvedere_dialog_listview = 2131361954;

  public static final int belvedere_dialog_row_image = 2131361955;

  public static final int belvedere_dialog_row_text = 2131361956;

  public static final int belvedere_fam_item_documents = 2131361957;

  public static final int belvedere_fam_item_google_photos = 2131361958;

  public static final int belvedere_selectable_view_checkbox = 2131361959;

  public static final int bidAmount = 2131361960;

  public static final int bidDepth = 2131361961;

  public static final int bidPrice = 2131361962;

  public static final int birthdayWidget = 2131361963;

  public static final int blocking = 2131361964;

  public static final int bnb_disc_logo = 2131361965;

  public static final int bookHistoryContainer = 2131361966;

  public static final int book_list_view = 2131361967;

  public static final int bottom = 2131361968;

  public static final int bottomIndicatorsConfig = 2131361969;

  public static final int bottomMaskView = 2131361970;

  public static final int bottomNavigationView = 2131361971;

  public static final int bottomSheet = 2131361972;

  public static final int bottom_shadow = 2131361973;

  public static final int bottom_sheet = 2131361974;

  public static final int bounce = 2131361975;

  public static final int bsProgress = 2131361976;

  public static final int btnAction = 2131361977;

  public static final int btnAltAction = 2131361978;

  public static final int btnBuy = 2131361979;

  public static final int btnCancelRecurringBuy = 2131361980;

  public static final int btnConfirm = 2131361981;

  public static final int btnConfirmToPreview = 2131361982;

  public static final int btnCreateAlert = 2131361983;

  public static final int btnDelete = 2131361984;

  public static final int btnDivider = 2131361985;

  public static final int btnDone = 2131361986;

  public static final int btnFinish = 2131361987;

  public static final int btnJoin = 2131361988;

  public static final int btnLogin = 2131361989;

  public static final int btnNext = 2131361990;

  public static final int btnReauth = 2131361991;

  public static final int btnRemove = 2131361992;

  public static final int btnResendEmail = 2131361993;

  public static final int btnSell = 2131361994;

  public static final int btnSubmit = 2131361995;

  public static final int btnUpload = 2131361996;

  public static final int btn_deposit = 2131361997;

  public static final int btn_go_balance = 2131361998;

  public static final int btn_next = 2131361999;

  public static final int btn_ok = 2131362000;

  public static final int btn_preview = 2131362001;

  public static final int btn_retry = 2131362002;

  public static final int btn_send = 2131362003;

  public static final int btn_start = 2131362004;

  public static final int btn_success = 2131362005;

  public static final int btn_upload = 2131362006;

  public static final int bubbleScroller = 2131362007;

  public static final int buttonDisclaimer = 2131362008;

  public static final int buttonPanel = 2131362009;

  public static final int button_content = 2131362010;

  public static final int button_with_cards_header = 2131362011;

  public static final int button_with_cards_header_image = 2131362012;

  public static final int button_with_cards_primary_button = 2131362013;

  public static final int button_with_cards_recycler = 2131362014;

  public static final int button_with_cards_secondary_button = 2131362015;

  public static final int button_with_webview_content = 2131362016;

  public static final int buy = 2131362017;

  public static final int buy_desc = 2131362018;

  public static final int buy_img = 2131362019;

  public static final int buy_title = 2131362020;

  public static final int cache_measures = 2131362021;

  public static final int cancel = 2131362022;

  public static final int cancel_action = 2131362023;

  public static final int cancel_button = 2131362024;

  public static final int candleInfo = 2131362025;

  public static final int category_name = 2131362026;

  public static final int center = 2131362027;

  public static final int center_horizontal = 2131362028;

  public static final int center_vertical = 2131362029;

  public static final int chain = 2131362030;

  public static final int chain_container = 2131362031;

  public static final int chains = 2131362032;

  public static final int change = 2131362033;

  public static final int changeBadge = 2131362034;

  public static final int changeGroup = 2131362035;

  public static final int changeTitle = 2131362036;

  public static final int change_layout = 2131362037;

  public static final int chart = 2131362038;

  /**
   * This name differs from checkbox (2131362041) only in the case of one letter, and the two are
   * separate fields with different values. The 'B' at that position sorts before 'b', which is why
   * this one comes first.
   */
  public static final int checkBox = 2131362039;

  public static final int checkBoxTerms = 2131362040;

  public static final int checkbox = 2131362041;

  public static final int checked = 2131362042;

  public static final int chevron = 2131362043;

  public static final int chip = 2131362044;

  public static final int chip1 = 2131362045;

  public static final int chip2 = 2131362046;

  public static final int chip3 = 2131362047;

  public static final int chip_group = 2131362048;

  public static final int chronometer = 2131362049;

  public static final int circle = 2131362050;

  public static final int circulationSupplyView = 2131362051;

  public static final int cityWidget = 2131362052;

  public static final int cl = 2131362053;

  public static final int clAmountLayout = 2131362054;

  public static final int clear_text = 2131362055;

  public static final int clip_horizontal = 2131362056;

  public static final int clip_vertical = 2131362057;

  public static final int close = 2131362058;

  public static final int closePageImg = 2131362059;

  public static final int closeTitle = 2131362060;

  public static final int close_button = 2131362061;

  public static final int codeCoverView = 2131362062;

  public static final int coinRecyclerView = 2131362063;

  public static final int coin_layout = 2131362064;

  public static final int collapseActionView = 2131362065;

  public static final int compatible = 2131362066;

  public static final int confDesc = 2131362067;

  public static final int configContainer = 2131362068;

  public static final int confirm = 2131362069;

  public static final int confirmBt = 2131362070;

  public static final int confirm_button = 2131362071;

  public static final int confirm_password = 2131362072;

  public static final int confirmation = 2131362073;

  public static final int confirmationImage = 2131362074;

  public static final int confirmationNegativeButton = 2131362075;

  public static final int confirmationPositiveButton = 2131362076;

  public static final int confirmationRejectButton = 2131362077;

  public static final int confirmation_layout_base = 2131362078;

  public static final int connectBox = 2131362079;

  public static final int container = 2131362080;

  public static final int containerDriverLicense = 2131362081;

  public static final int containerPassport = 2131362082;

  public static final int containerStateId = 2131362083;

  public static final int containerVisa = 2131362084;

  public static final int content = 2131362085;

  public static final int contentPanel = 2131362086;

  public static final int contentSubTitle = 2131362087;

  public static final int contentTitle = 2131362088;

  public static final int continueButton = 2131362089;

  public static final int continueDisclaimer = 2131362090;

  public static final int coordinator = 2131362091;

  public static final int cos = 2131362092;

  public static final int cost = 2131362093;

  public static final int costTitle = 2131362094;

  public static final int countryListView = 2131362095;

  public static final int countryNameTextView = 2131362096;

  public static final int country_container = 2131362097;

  public static final int cryptoInfo = 2131362098;

  public static final int custom = 2131362099;

  public static final int customPanel = 2131362100;

  public static final int cut = 2131362101;

  public static final int dailyChange = 2131362102;

  public static final int dark = 2131362103;

  public static final int darkSkin = 2131362104;

  public static final int date = 2131362105;

  public static final int dateGroup = 2131362106;

  public static final int datePicker = 2131362107;

  public static final int dateTitle = 2131362108;

  public static final int date_picker_actions = 2131362109;

  public static final int day = 2131362110;

  public static final int decelerate = 2131362111;

  public static final int decelerateAndComplete = 2131362112;

  public static final int decor_content_parent = 2131362113;

  public static final int default_activity_button = 2131362114;

  public static final int delete = 2131362115;

  public static final int deltaRelative = 2131362116;

  public static final int dependency_ordering = 2131362117;

  public static final int deposit = 2131362118;

  public static final int depositContainer = 2131362119;

  public static final int depthGroup = 2131362120;

  public static final int depthView = 2131362121;

  public static final int desc = 2131362122;

  public static final int descriptor = 2131362123;

  public static final int design_bottom_sheet = 2131362124;

  public static final int design_menu_item_action_area = 2131362125;

  public static final int design_menu_item_action_area_stub = 2131362126;

  public static final int design_menu_item_text = 2131362127;

  public static final int design_navigation_view = 2131362128;

  public static final int dialogTitleBar = 2131362129;

  public static final int dialog_button = 2131362130;

  public static final int diamond = 2131362131;

  public static final int dimensions = 2131362132;

  public static final int direct = 2131362133;

  public static final int disableHome = 2131362134;

  public static final int disablePostScroll = 2131362135;

  public static final int disableScroll = 2131362136;

  public static final int disable_account = 2131362137;

  public static final int disable_notice = 2131362138;

  public static final int disable_warning = 2131362139;

  public static final int dismiss_area = 2131362140;

  public static final int divider = 2131362141;

  public static final int divider1 = 2131362142;

  public static final int dividerWithdrawalManage = 2131362143;

  public static final int divider_level = 2131362144;

  public static final int divider_security = 2131362145;

  public static final int dividers = 2131362146;

  public static final int doctype_container = 2131362147;

  public static final int dragDown = 2131362148;

  public static final int dragEnd = 2131362149;

  public static final int dragLeft = 2131362150;

  public static final int dragRight = 2131362151;

  public static final int dragStart = 2131362152;

  public static final int dragUp = 2131362153;

  public static final int dropdown_menu = 2131362154;

  public static final int easeIn = 2131362155;

  public static final int easeInOut = 2131362156;

  public static final int easeOut = 2131362157;

  public static final int editSearch = 2131362158;

  public static final int edit_query = 2131362159;

  public static final int edtEmail = 2131362160;

  public static final int edtEnterKey = 2131362161;

  public static final int edtGoogleAuth = 2131362162;

  public static final int edtPassword = 2131362163;

  public static final int edtPhoneNumber = 2131362164;

  public static final int edtPrice = 2131362165;

  public static final int edtRepeatPassword = 2131362166;

  public static final int edtSmsAuth = 2131362167;

  public static final int edtSmsCode = 2131362168;

  public static final int edtVerificationCode = 2131362169;

  public static final int emptyContainer = 2131362170;

  public static final int emptyContent = 2131362171;

  public static final int emptyStateView = 2131362172;

  public static final int emptyTitle = 2131362173;

  public static final int emptyView = 2131362174;

  public static final int empty_layout = 2131362175;

  public static final int end = 2131362176;

  public static final int end_padder = 2131362177;

  public static final int enterAlways = 2131362178;

  public static final int enterAlwaysCollapsed = 2131362179;

  public static final int equityValue = 2131362180;

  public static final int errorContainer = 2131362181;

  public static final int error_icon = 2131362182;

  public static final int error_text = 2131362183;

  public static final int error_view = 2131362184;

  public static final int etBankAccountNumber = 2131362185;

  public static final int etBankName = 2131362186;

  public static final int etCity = 2131362187;

  public static final int etCountry = 2131362188;

  public static final int etInterBankName = 2131362189;

  public static final int etInterReference = 2131362190;

  public static final int etRoutingNumber = 2131362191;

  public static final int etState = 2131362192;

  public static final int etStreet = 2131362193;

  public static final int etSwiftCode = 2131362194;

  public static final int etZipCode = 2131362195;

  public static final int et_input_amount = 2131362196;

  public static final int et_input_limit = 2131362197;

  public static final int et_input_stop = 2131362198;

  public static final int et_input_total = 2131362199;

  public static final int exitUntilCollapsed = 2131362200;

  public static final int exit_button = 2131362201;

  public static final int exit_text = 2131362202;

  public static final int expand_activities_button = 2131362203;

  public static final int expanded_menu = 2131362204;

  public static final int faDialogDivider = 2131362205;

  public static final int face = 2131362206;

  public static final int fade = 2131362207;

  public static final int failed_layout = 2131362208;

  public static final int fatherContainer = 2131362209;

  public static final int favTab = 2131362210;

  public static final int feeView = 2131362211;

  public static final int fees = 2131362212;

  public static final int fees_header_title = 2131362213;

  public static final int fg_container = 2131362214;

  public static final int fifteenMin = 2131362215;

  public static final int file_picker_btn = 2131362216;

  public static final int fill = 2131362217;

  public static final int fillCenter = 2131362218;

  public static final int fillEnd = 2131362219;

  public static final int fillStart = 2131362220;

  public static final int fill_horizontal = 2131362221;

  public static final int fill_vertical = 2131362222;

  public static final int filled = 2131362223;

  public static final int finderView = 2131362224;

  public static final int firstNameWidget = 2131362225;

  public static final int fitCenter = 2131362226;

  public static final int fitEnd = 2131362227;

  public static final int fitStart = 2131362228;

  public static final int fitToContents = 2131362229;

  public static final int fiveMin = 2131362230;

  public static final int fix = 2131362231;

  public static final int fixed = 2131362232;

  public static final int flQrScanContainer = 2131362233;

  public static final int flash = 2131362234;

  public static final int flip = 2131362235;

  public static final int floatAvatarContainer = 2131362236;

  public static final int float_layout = 2131362237;

  public static final int floating = 2131362238;

  public static final int floating_action_menu = 2131362239;

  public static final int floating_action_menu_fab = 2131362240;

  public static final int focus = 2131362241;

  public static final int followUs = 2131362242;

  public static final int footProgress = 2131362243;

  public static final int footTip = 2131362244;

  public static final int footer = 2131362245;

  public static final int forever = 2131362246;

  public static final int forgetPassword = 2131362247;

  public static final int fourHours = 2131362248;

  /**
   * This name and fragment_container (2131362250) are distinct fields. At the ninth character, 'C'
   * sorts before '_', so this one gets the lower value.
   */
  public static final int fragmentContainer = 2131362249;

  public static final int fragment_container = 2131362250;

  public static final int fragment_container_view_tag = 2131362251;

  public static final int front = 2131362252;

  public static final int fullHelpView = 2131362253;

  public static final int fullWebView = 2131362254;

  public static final int fund_amount = 2131362255;

  public static final int fund_code = 2131362256;

  public static final int fund_header = 2131362257;

  public static final int fund_name = 2131362258;

  public static final int funds_in_usd = 2131362259;

  public static final int gauthViewPager = 2131362260;

  public static final int gauth_label = 2131362261;

  public static final int gauth_title = 2131362262;

  public static final int geetest_view = 2131362263;

  public static final int genderWidget = 2131362264;

  public static final int ghost_view = 2131362265;

  public static final int ghost_view_holder = 2131362266;

  public static final int glide_custom_view_target_tag = 2131362267;

  public static final int goBack = 2131362268;

  public static final int goBackImg = 2131362269;

  public static final int go_buy_img = 2131362270;

  public static final int go_sell_img = 2131362271;

  public static final int gone = 2131362272;

  public static final int googleAuth = 2131362273;

  public static final int googleAuthContainer = 2131362274;

  public static final int graph = 2131362275;

  public static final int graph_wrap = 2131362276;

  public static final int groupIndicatorOne = 2131362277;

  public static final int groupIndicatorTwo = 2131362278;

  public static final int group_divider = 2131362279;

  public static final int grouping = 2131362280;

  public static final int groups = 2131362281;

  public static final int gt3_ot_iv = 2131362282;

  public static final int gt3_ot_llll = 2131362283;

  public static final int gt3_ot_tv1 = 2131362284;

  public static final int gt3_ot_tvvv = 2131362285;

  public static final int gt3_ot_view3 = 2131362286;

  public static final int gt3_success_iv = 2131362287;

  public static final int gt3_success_lll = 2131362288;

  public static final int gt3_success_tv1 = 2131362289;

  public static final int gt3_success_tvvv = 2131362290;

  public static final int gt3_success_view2 = 2131362291;

  public static final int gt3_wait_iv = 2131362292;

  public static final int gt3_wait_ll = 2131362293;

  public static final int gt3_wait_tv2 = 2131362294;

  public static final int gt3_wait_tvvv = 2131362295;

  public static final int gt3_wait_view1 = 2131362296;

  public static final int guideLine = 2131362297;

  public static final int guideTip = 2131362298;

  public static final int guideUserUseBiometrics = 2131362299;

  public static final int guideline = 2131362300;

  /**
   * The suffix digits are compared one at a time. "14" starts with '1', which sorts before the '6'
   * in guideline6 and the '7' in guideline7, so 2131362301 comes ahead of 2131362302 and
   * 2131362303.
   */
  public static final int guideline14 = 2131362301;

  public static final int guideline6 = 2131362302;

  public static final int guideline7 = 2131362303;

  public static final int guidelineLogo = 2131362304;

  public static final int guidelinePrice = 2131362305;

  public static final int hardware = 2131362306;

  public static final int header = 2131362307;

  public static final int headerAssetCaption = 2131362308;

  public static final int headerIcon = 2131362309;

  public static final int header_container = 2131362310;

  public static final int help_animation_layout = 2131362311;

  public static final int help_background = 2131362312;

  public static final int help_text_layout = 2131362313;

  public static final int help_tv_description = 2131362314;

  public static final int help_tv_description_long = 2131362315;

  public static final int help_tv_steps = 2131362316;

  public static final int help_tv_title = 2131362317;

  public static final int helpview_doctype_title = 2131362318;

  public static final int helpview_fallback_button = 2131362319;

  public static final int helpview_scan_instructions = 2131362320;

  public static final int helpview_tap_to_continue = 2131362321;

  public static final int hideable = 2131362322;

  public static final int high = 2131362323;

  public static final int highTitle = 2131362324;

  public static final int historyBottomSheetDialogContainer = 2131362325;

  public static final int home = 2131362326;

  public static final int homeAsUp = 2131362327;

  public static final int honorRequest = 2131362328;

  public static final int horizontal = 2131362329;

  public static final int iUnderstand = 2131362330;

  public static final int ic_toggle = 2131362331;

  public static final int icon = 2131362332;

  public static final int icon_group = 2131362333;

  public static final int icon_guath = 2131362334;

  public static final int icon_only = 2131362335;

  public static final int icon_sms_auth = 2131362336;

  public static final int id = 2131362337;

  public static final int ifRoom = 2131362338;

  public static final int ignore = 2131362339;

  public static final int ignoreRequest = 2131362340;

  public static final int image = 2131362341;

  public static final int imageLogo = 2131362342;

  public static final int image_list = 2131362343;

  public static final int image_stream_compat_shadow = 2131362344;

  public static final int image_stream_toolbar = 2131362345;

  public static final int image_stream_toolbar_container = 2131362346;

  public static final int img = 2131362347;

  public static final int imgAdvertisement = 2131362348;

  public static final int imgAlert = 2131362349;

  public static final int imgAlertListFilter = 2131362350;

  public static final int imgArrow = 2131362351;

  public static final int imgAuth = 2131362352;

  public static final int imgAuthTip = 2131362353;

  public static final int imgBack = 2131362354;

  public static final int imgChart = 2131362355;

  public static final int imgClose = 2131362356;

  public static final int imgCoinLogo = 2131362357;

  public static final int imgCoinTradeType = 2131362358;

  public static final int imgDelete = 2131362359;

  public static final int imgEmpty = 2131362360;

  public static final int imgFav = 2131362361;

  public static final int imgLogo = 2131362362;

  public static final int imgPasteView = 2131362363;

  public static final int imgRecurring = 2131362364;

  public static final int imgRichpushBtnBack = 2131362365;

  public static final int imgRight = 2131362366;

  public static final int imgSelected = 2131362367;

  public static final int imgSkip = 2131362368;

  public static final int imgSplitLine = 2131362369;

  public static final int imgTradeType = 2131362370;

  public static final int imgUSLogo = 2131362371;

  public static final int imgUSLogoSuccess = 2131362372;

  public static final int imgUSSplashLogo = 2131362373;

  public static final int imgUSSplashTitle = 2131362374;

  public static final int imgView = 2131362375;

  public static final int immersion_fits_layout_overlap = 2131362376;

  public static final int immersion_navigation_bar_view = 2131362377;

  public static final int immersion_status_bar_view = 2131362378;

  public static final int inOrderBalance = 2131362379;

  public static final int indeterminate_progress = 2131362380;

  public static final int index = 2131362381;

  public static final int indicated = 2131362382;

  public static final int indicator = 2131362383;

  public static final int indicatorBoll = 2131362384;

  public static final int indicatorEMA = 2131362385;

  public static final int indicatorKDJ = 2131362386;

  public static final int indicatorMACD = 2131362387;

  public static final int indicatorNone = 2131362388;

  public static final int indicatorRSI = 2131362389;

  public static final int indicatorSMA = 2131362390;

  public static final int indicatorVol = 2131362391;

  public static final int indicatorsContainer = 2131362392;

  public static final int info = 2131362393;

  public static final int info_layout = 2131362394;

  public static final int input = 2131362395;

  public static final int inputEditText = 2131362396;

  public static final int inputOne = 2131362397;

  public static final int inputOverView = 2131362398;

  public static final int inputThree = 2131362399;

  public static final int inputTwo = 2131362400;

  public static final int input_account = 2131362401;

  public static final int input_layout = 2131362402;

  public static final int input_router = 2131362403;

  public static final int institution = 2131362404;

  public static final int intervalGroup = 2131362405;

  public static final int invisible = 2131362406;

  /**
   * The jallelor__ names with a double underscore (2131362407 to 2131362419) sort before
   * jallelor_help_animation (2131362420). After the shared "jallelor_", the next character '_' sorts
   * before 'h'.
   */
  public static final int jallelor__connecting_progressBar = 2131362407;

  public static final int jallelor__debugOverlaySwitch = 2131362408;

  public static final int jallelor__header = 2131362409;

  public static final int jallelor__imageHistogramPreView = 2131362410;

  public static final int jallelor__liveness_debug_overlay = 2131362411;

  public static final int jallelor__logoImageView = 2131362412;

  public static final int jallelor__ovalView = 2131362413;

  public static final int jallelor__progressBarCaptureBottom = 2131362414;

  public static final int jallelor__promptTextView = 2131362415;

  public static final int jallelor__rendererView = 2131362416;

  public static final int jallelor__shapesView = 2131362417;

  public static final int jallelor__textViewDebug = 2131362418;

  public static final int jallelor__titleTextView = 2131362419;

  public static final int jallelor_help_animation = 2131362420;

  public static final int issueDateView = 2131362421;

  public static final int issuePriceView = 2131362422;

  public static final int italic = 2131362423;

  public static final int item_scan_option_button_icon = 2131362424;

  public static final int item_scan_option_button_title = 2131362425;

  public static final int item_scan_option_header_icon = 2131362426;

  public static final int item_scan_option_header_layout = 2131362427;

  public static final int item_scan_option_header_title = 2131362428;

  public static final int item_scan_option_variant_divider = 2131362429;

  public static final int item_scan_option_variant_other = 2131362430;

  public static final int item_scan_option_variant_plastic = 2131362431;

  public static final int item_scan_option_variants = 2131362432;

  public static final int item_touch_helper_previous_elevation = 2131362433;

  public static final int ivAboutLogo = 2131362434;

  public static final int ivCheck = 2131362435;

  public static final int ivChevronLeft = 2131362436;

  public static final int ivChevronRight = 2131362437;

  public static final int ivClose = 2131362438;

  public static final int ivDevice = 2131362439;

  public static final int ivDeviceManagementCvn = 2131362440;

  public static final int ivFundsEye = 2131362441;

  public static final int ivFundsLock = 2131362442;

  public static final int ivGallery = 2131362443;

  public static final int ivImage = 2131362444;

  public static final int ivLock = 2131362445;

  public static final int ivLogo = 2131362446;

  public static final int ivResetMainIndicator = 2131362447;

  public static final int ivResetSubIndicator = 2131362448;

  public static final int ivSelected = 2131362449;

  public static final int ivTouch = 2131362450;

  public static final int ivTutorial = 2131362451;

  public static final int iv_add = 2131362452;

  public static final int iv_analyze_card = 2131362453;

  public static final int iv_analyze_line = 2131362454;

  public static final int iv_analyze_progress = 2131362455;

  public static final int iv_auth_click_indicate = 2131362456;

  public static final int iv_back = 2131362457;

  public static final int iv_checkmark = 2131362458;

  public static final int iv_checkmark_circle = 2131362459;

  public static final int iv_close = 2131362460;

  public static final int iv_crosshair_bl = 2131362461;

  public static final int iv_crosshair_br = 2131362462;

  public static final int iv_crosshair_tl = 2131362463;

  public static final int iv_crosshair_tr = 2131362464;

  public static final int iv_drag = 2131362465;

  public static final int iv_face = 2131362466;

  public static final int iv_face_oval_mask = 2131362467;

  public static final int iv_geetest_logo = 2131362468;

  public static final int iv_help_doc = 2131362469;

  public static final int iv_help_overlay_body = 2131362470;

  public static final int iv_help_overlay_hor = 2131362471;

  public static final int iv_help_overlay_vert = 2131362472;

  public static final int iv_info = 2131362473;

  public static final int iv_logo = 2131362474;

  public static final int iv_notice_center = 2131362475;

  public static final int iv_ocbs_enter = 2131362476;

  public static final int iv_progress = 2131362477;

  public static final int iv_progress_bar = 2131362478;

  public static final int iv_progress_lane = 2131362479;

  public static final int iv_remove = 2131362480;

  public static final int iv_select = 2131362481;

  public static final int iv_selected = 2131362482;

  public static final int iv_setting = 2131362483;

  /**
   * The nine constants iva through ivi come after every iv_ name, such as iv_setting (2131362483).
   * At the third character, '_' (95) sorts before 'a' (97). The ivAboutLogo-style names come
   * before the iv_ ones because capitals sort before '_'.
   */
  public static final int iva = 2131362484;

  public static final int ivb = 2131362485;

  public static final int ivc = 2131362486;

  public static final int ivd = 2131362487;

  public static final int ive = 2131362488;

  public static final int ivf = 2131362489;

  public static final int ivg = 2131362490;

  public static final int ivh = 2131362491;

  public static final int ivi = 2131362492;

  public static final int join_card = 2131362493;

  public static final int jumpToEnd = 2131362494;

  public static final int jumpToStart = 2131362495;

  public static final int kViewContainer = 2131362496;

  /**
   * This name, keyBoard (2131362498) and key_board (2131362499) are three separate fields. The 'a'
   * after 'k' puts this one first. Between the other two, 'B' (66) sorts before '_' (95) at the
   * fourth character.
   */
  public static final int kayboard = 2131362497;

  public static final int keyBoard = 2131362498;

  public static final int key_board = 2131362499;

  public static final int keyboardShadow = 2131362500;

  public static final int keyboard_layout = 2131362501;

  public static final int kycDoneContainer = 2131362502;

  public static final int kycProcessingContainer = 2131362503;

  public static final int kycStep1Item = 2131362504;

  public static final int kycStep2Item = 2131362505;

  public static final int kycStep3Item = 2131362506;

  public static final int label = 2131362507;

  public static final int labeled = 2131362508;

  public static final int landscapeGoBackImg = 2131362509;

  public static final int landscapePair = 2131362510;

  public static final int landscapePairIndicators = 2131362511;

  public static final int landscapePercent = 2131362512;

  public static final int landscapePrice = 2131362513;

  public static final int landscapeToolbarDate = 2131362514;

  public static final int landscapeViewToolbar = 2131362515;

  public static final int largeLabel = 2131362516;

  public static final int lastNameWidget = 2131362517;

  public static final int latch = 2131362518;

  public static final int lay_down = 2131362519;

  public static final int lay_re = 2131362520;

  public static final int layout = 2131362521;

  public static final int layoutAccountNumber = 2131362522;

  public static final int layoutAmount = 2131362523;

  public static final int layoutBankAddress = 2131362524;

  public static final int layoutBankName = 2131362525;

  public static final int layoutContainer = 2131362526;

  public static final int layoutContent = 2131362527;

  public static final int layoutContentSuccess = 2131362528;

  public static final int layoutFundsContent = 2131362529;

  public static final int layoutGallery = 2131362530;

  public static final int layoutLimitPrice = 2131362531;

  public static final int layoutPaymentMethodValue = 2131362532;

  public static final int layoutPick = 2131362533;

  public static final int layoutRecipientAddress = 2131362534;

  public static final int layoutRecipientName = 2131362535;

  public static final int layoutReferenceCode = 2131362536;

  public static final int layoutRightValue = 2131362537;

  public static final int layoutRoot = 2131362538;

  public static final int layoutRoutingNumber = 2131362539;

  public static final int layoutSell = 2131362540;

  public static final int layoutSettleTo = 2131362541;

  public static final int layoutStopPrice = 2131362542;

  public static final int layoutTake = 2131362543;

  public static final int layoutTakePhoto = 2131362544;

  public static final int layoutUSStreet = 2131362545;

  public static final int layoutUploadFile = 2131362546;

  public static final int layoutValuations = 2131362547;

  public static final int layoutWireAmount = 2131362548;

  public static final int left = 2131362549;

  public static final int leftButton = 2131362550;

  public static final int leftContainer = 2131362551;

  public static final int leftIcon = 2131362552;

  public static final int left_shadow = 2131362553;

  public static final int level = 2131362554;

  public static final int light = 2131362555;

  public static final int limit_layout = 2131362556;

  public static final int line = 2131362557;

  public static final int line1 = 2131362558;

  public static final int line2 = 2131362559;

  public static final int line3 = 2131362560;

  public static final int lineSpace = 2131362561;

  public static final int linear = 2131362562;

  public static final int linearLayout2 = 2131362563;

  public static final int linked_accounts_title = 2131362564;

  public static final int list = 2131362565;

  public static final int listMode = 2131362566;

  public static final int list_item = 2131362567;

  public static final int list_item_file_container = 2131362568;

  public static final int list_item_file_holder = 2131362569;

  public static final int list_item_file_icon = 2131362570;

  public static final int list_item_file_label = 2131362571;

  public static final int list_item_file_title = 2131362572;

  public static final int list_item_image = 2131362573;

  public static final int list_item_selectable = 2131362574;

  public static final int list_item_static_click_area = 2131362575;

  public static final int list_item_static_image = 2131362576;

  public static final int llAddPaymentMethod = 2131362577;

  public static final int llBnbPay = 2131362578;

  public static final int llConditions = 2131362579;

  public static final int llDelete = 2131362580;

  public static final int llFAQ = 2131362581;

  public static final int llIndicatorChooser = 2131362582;

  public static final int llInsta = 2131362583;

  public static final int llRef = 2131362584;

  public static final int llSearchBar = 2131362585;

  public static final int llSecurity = 2131362586;

  public static final int llSetting = 2131362587;

  public static final int llSubmitRequest = 2131362588;

  public static final int llSupport = 2131362589;

  public static final int llTelegram = 2131362590;

  public static final int llTwitter = 2131362591;

  public static final int llType = 2131362592;

  public static final int ll_in = 2131362593;

  public static final int ll_out = 2131362594;

  public static final int loadingBackground = 2131362595;

  public static final int loadingContainer = 2131362596;

  public static final int loading_layout = 2131362597;

  public static final int loading_layout_view = 2131362598;

  public static final int logo = 2131362599;

  public static final int lottieAnimationView = 2131362600;

  public static final int lottie_layer_name = 2131362601;

  public static final int low = 2131362602;

  public static final int lowTitle = 2131362603;

  public static final int mDeactivateAccount = 2131362604;

  public static final int mainIndicatorList = 2131362605;

  public static final int market = 2131362606;

  public static final int marketCapView = 2131362607;

  public static final int marketDetailDepth = 2131362608;

  public static final int marketDetailPrice = 2131362609;

  public static final int marketDetailTopBar = 2131362610;

  public static final int marketFullIndicators = 2131362611;

  public static final int marketToolbar = 2131362612;

  public static final int marketTradesTitleAbove = 2131362613;

  public static final int masked = 2131362614;

  public static final int maxSupplyView = 2131362615;

  public static final int media_actions = 2131362616;

  public static final int memo = 2131362617;

  public static final int memoContainer = 2131362618;

  public static final int memoCopy = 2131362619;

  public static final int memoTitle = 2131362620;

  public static final int memo_input = 2131362621;

  public static final int memo_layout = 2131362622;

  public static final int message = 2131362623;

  public static final int middle = 2131362624;

  public static final int middleNameWidget = 2131362625;

  public static final int minerFee = 2131362626;

  public static final int mini = 2131362627;

  public static final int mixed = 2131362628;

  public static final int month = 2131362629;

  public static final int month_grid = 2131362630;

  public static final int month_navigation_bar = 2131362631;

  public static final int month_navigation_fragment_toggle = 2131362632;

  public static final int month_navigation_next = 2131362633;

  public static final int month_navigation_previous = 2131362634;

  public static final int month_title = 2131362635;

  public static final int more_recyclerview = 2131362636;

  public static final int motion_base = 2131362637;

  public static final int motion_layout = 2131362638;

  public static final int mtrl_calendar_day_selector_frame = 2131362639;

  public static final int mtrl_calendar_days_of_week = 2131362640;

  public static final int mtrl_calendar_frame = 2131362641;

  public static final int mtrl_calendar_main_pane = 2131362642;

  public static final int mtrl_calendar_months = 2131362643;

  public static final int mtrl_calendar_selection_frame = 2131362644;

  public static final int mtrl_calendar_text_input_frame = 2131362645;

  public static final int mtrl_calendar_year_selector_frame = 2131362646;

  public static final int mtrl_card_checked_layer_id = 2131362647;

  public static final int mtrl_child_content_container = 2131362648;

  public static final int mtrl_internal_children_alpha_tag = 2131362649;

  public static final int mtrl_motion_snapshot_view = 2131362650;

  public static final int mtrl_picker_fullscreen = 2131362651;

  public static final int mtrl_picker_header = 2131362652;

  public static final int mtrl_picker_header_selection_text = 2131362653;

  public static final int mtrl_picker_header_title_and_selection = 2131362654;

  public static final int mtrl_picker_header_toggle = 2131362655;

  public static final int mtrl_picker_text_input_date = 2131362656;

  public static final int mtrl_picker_text_input_range_end = 2131362657;

  public static final int mtrl_picker_text_input_range_start = 2131362658;

  public static final int mtrl_picker_title_text = 2131362659;

  public static final int multiply = 2131362660;

  public static final int name_container = 2131362661;

  public static final int navigation_header_container = 2131362662;

  public static final int network = 2131362663;

  public static final int never = 2131362664;

  public static final int new_password = 2131362665;

  public static final int next = 2131362666;

  public static final int next_purchase = 2131362667;

  public static final int no = 2131362668;

  public static final int noDataIcon = 2131362669;

  public static final int noDataText = 2131362670;

  public static final int noScroll = 2131362671;

  public static final int no_text = 2131362672;

  public static final int none = 2131362673;

  public static final int normal = 2131362674;

  public static final int notiRecyclerView = 2131362675;

  public static final int notificationContainer = 2131362676;

  public static final int notification_background = 2131362677;

  public static final int notification_main_column = 2131362678;

  public static final int notification_main_column_container = 2131362679;

  public static final int number = 2131362680;

  public static final int numberCoverView = 2131362681;

  public static final int off = 2131362682;

  public static final int old_password = 2131362683;

  public static final int on = 2131362684;

  public static final int oneDay = 2131362685;

  public static final int oneHour = 2131362686;

  public static final int oneMin = 2131362687;

  public static final int oneMonth = 2131362688;

  public static final int oneWeek = 2131362689;

  public static final int open = 2131362690;

  public static final int openOrderDeliver = 2131362691;

  public static final int openOrderItem = 2131362692;

  public static final int openOrdersContainer = 2131362693;

  public static final int openTitle = 2131362694;

  public static final int orderBooksContainer = 2131362695;

  public static final int orderHistoryListView = 2131362696;

  public static final int orderItem = 2131362697;

  public static final int orderList = 2131362698;

  public static final int orderListView = 2131362699;

  public static final int orders = 2131362700;

  public static final int other = 2131362701;

  public static final int outline = 2131362702;

  public static final int overall_container = 2131362703;

  public static final int overlayView = 2131362704;

  public static final int packed = 2131362705;

  public static final int pairChange = 2131362706;

  public static final int pairContainer = 2131362707;

  public static final int pairTitle = 2131362708;

  public static final int parallax = 2131362709;

  public static final int parent = 2131362710;

  public static final int parentPanel = 2131362711;

  public static final int parentRelative = 2131362712;

  public static final int parent_matrix = 2131362713;

  public static final int password = 2131362714;

  public static final int password_toggle = 2131362715;

  public static final int path = 2131362716;

  public static final int pathRelative = 2131362717;

  public static final int patternSwitch = 2131362718;

  public static final int pattern_title = 2131362719;

  public static final int payAgreementLayout = 2131362720;

  public static final int paymentMethod = 2131362721;

  public static final int paymentMethodView = 2131362722;

  public static final int payment_layout = 2131362723;

  public static final int payment_method = 2131362724;

  public static final int peekHeight = 2131362725;

  public static final int percent = 2131362726;

  public static final int percentLayout = 2131362727;

  public static final int percentView = 2131362728;

  public static final int percents = 2131362729;

  public static final int performance = 2131362730;

  public static final int periods_container = 2131362731;

  public static final int pin = 2131362732;

  public static final int placeholder = 2131362733;

  public static final int plaidCallToActionButton = 2131362734;

  public static final int plaidCheckBox = 2131362735;

  public static final int plaidDescriptionText = 2131362736;

  public static final int plaidDescriptorText = 2131362737;

  public static final int plaidInfoIcon = 2131362738;

  public static final int plaidListItemCta = 2131362739;

  public static final int plaidListItemImage = 2131362740;

  public static final int plaidListItemSubtitle = 2131362741;

  public static final int plaidListItemTitle = 2131362742;

  public static final int plaidMetaText = 2131362743;

  public static final int plaidRadioButton = 2131362744;

  public static final int plaidValueText = 2131362745;

  public static final int plaid_back_icon = 2131362746;

  public static final int plaid_button_disclaimer = 2131362747;

  public static final int plaid_button_list_content = 2131362748;

  public static final int plaid_button_message = 2131362749;

  public static final int plaid_cancel_button = 2131362750;

  public static final int plaid_card_detail = 2131362751;

  public static final int plaid_card_label = 2131362752;

  public static final int plaid_card_title = 2131362753;

  public static final int plaid_close_icon = 2131362754;

  public static final int plaid_header_image = 2131362755;

  public static final int plaid_input_edit_text = 2131362756;

  public static final int plaid_input_id = 2131362757;

  public static final int plaid_input_layout = 2131362758;

  public static final int plaid_input_validation = 2131362759;

  public static final int plaid_institution = 2131362760;

  public static final int plaid_institution_recycler = 2131362761;

  public static final int plaid_institution_search_view = 2131362762;

  public static final int plaid_items_layout = 2131362763;

  public static final int plaid_logo = 2131362764;

  public static final int plaid_navbar_title = 2131362765;

  public static final int plaid_navigation = 2131362766;

  public static final int plaid_pane_header = 2131362767;

  public static final int plaid_primary_button = 2131362768;

  public static final int plaid_rendered_asset = 2131362769;

  public static final int plaid_search_title = 2131362770;

  public static final int plaid_subtitle = 2131362771;

  public static final int plaid_title = 2131362772;

  public static final int plaid_webview = 2131362773;

  public static final int play_btn = 2131362774;

  public static final int pleaseCheck = 2131362775;

  public static final int popLayoutId = 2131362776;

  public static final int portraitDate = 2131362777;

  public static final int portraitGoBackImg = 2131362778;

  public static final int portraitIndicators = 2131362779;

  public static final int portraitInfo = 2131362780;

  public static final int portraitPair = 2131362781;

  public static final int portraitPercent = 2131362782;

  public static final int portraitPrice = 2131362783;

  public static final int portraitViewToolbar = 2131362784;

  public static final int position = 2131362785;

  public static final int postLayout = 2131362786;

  public static final int postalCodeWidget = 2131362787;

  public static final int postfix = 2131362788;

  public static final int poundAgeBnb = 2131362789;

  public static final int prefix = 2131362790;

  public static final int preview = 2131362791;

  public static final int previewContainer = 2131362792;

  public static final int price = 2131362793;

  public static final int priceDepth = 2131362794;

  public static final int priceInfo = 2131362795;

  public static final int priceTitle = 2131362796;

  public static final int priceView = 2131362797;

  public static final int primaryButton = 2131362798;

  public static final int processArrowBack = 2131362799;

  public static final int progress = 2131362800;

  public static final int progress_circular = 2131362801;

  public static final int progress_horizontal = 2131362802;

  public static final int prompt = 2131362803;

  public static final int prompt_google = 2131362804;

  public static final int ptrRefreshLayout = 2131362805;

  public static final int ptr_classic_header_rotate_view = 2131362806;

  public static final int ptr_classic_header_rotate_view_header_last_update = 2131362807;

  public static final int ptr_classic_header_rotate_view_header_text = 2131362808;

  public static final int ptr_classic_header_rotate_view_header_title = 2131362809;

  public static final int ptr_classic_header_rotate_view_progressbar = 2131362810;

  public static final int pull_out = 2131362811;

  public static final int purchaseAmount = 2131362812;

  public static final int purchaseType = 2131362813;

  public static final int purchaseTypeView = 2131362814;

  public static final int purchase_amount = 2131362815;

  public static final int purchase_type = 2131362816;

  public static final int purchase_type_layout = 2131362817;

  public static final int pushPrograssBar = 2131362818;

  public static final int push_notification_bg = 2131362819;

  public static final int push_notification_big_icon = 2131362820;

  public static final int push_notification_content = 2131362821;

  public static final int push_notification_content_one_line = 2131362822;

  public static final int push_notification_date = 2131362823;

  public static final int push_notification_dot = 2131362824;

  public static final int push_notification_layout_lefttop = 2131362825;

  public static final int push_notification_small_icon = 2131362826;

  public static final int push_notification_style_1 = 2131362827;

  public static final int push_notification_style_1_big_icon = 2131362828;

  public static final int push_notification_style_1_content = 2131362829;

  public static final int push_notification_style_1_date = 2131362830;

  public static final int push_notification_style_1_title = 2131362831;

  public static final int push_notification_style_default = 2131362832;

  public static final int push_notification_sub_title = 2131362833;

  public static final int push_notification_title = 2131362834;

  public static final int push_root_view = 2131362835;

  public static final int qrCode = 2131362836;

  public static final int qrCodeContainer = 2131362837;

  public static final int qrdecoderview = 2131362838;

  public static final int qty = 2131362839;

  public static final int quotePair = 2131362840;

  public static final int quotePairContainer = 2131362841;

  public static final int radio = 2131362842;

  public static final int radio_group = 2131362843;

  public static final int radiobutton = 2131362844;

  public static final int range = 2131362845;

  public static final int rankView = 2131362846;

  public static final int ratio = 2131362847;

  public static final int ratioFrame = 2131362848;

  public static final int reauth_required = 2131362849;

  public static final int rectangle = 2131362850;

  public static final int rectangles = 2131362851;

  public static final int recurringBuyListView = 2131362852;

  public static final int recurringRecyclerView = 2131362853;

  public static final int recurringTitle = 2131362854;

  public static final int recurringType = 2131362855;

  public static final int recyclerView = 2131362856;

  public static final int recyclerViewCoinList = 2131362857;

  public static final int recyclerViewKeyBoard = 2131362858;

  public static final int recyclerViewNum = 2131362859;

  public static final int recyclerViewTrades = 2131362860;

  public static final int recycler_payment_accounts = 2131362861;

  public static final int recycler_view = 2131362862;

  public static final int refId = 2131362863;

  public static final int ref_goto = 2131362864;

  public static final int ref_header = 2131362865;

  public static final int ref_icon = 2131362866;

  public static final int ref_title = 2131362867;

  public static final int refresh_layout = 2131362868;

  public static final int register = 2131362869;

  public static final int rendered_asset = 2131362870;

  public static final int reset = 2131362871;

  public static final int resetAddress = 2131362872;

  public static final int resetBt = 2131362873;

  public static final int restart = 2131362874;

  public static final int resultContainer = 2131362875;

  public static final int result_container = 2131362876;

  public static final int retake = 2131362877;

  public static final int reverse = 2131362878;

  public static final int reverseSawtooth = 2131362879;

  public static final int right = 2131362880;

  public static final int rightButton = 2131362881;

  public static final int rightContainer = 2131362882;

  public static final int rightIcon = 2131362883;

  public static final int rightView = 2131362884;

  public static final int right_chevron = 2131362885;

  public static final int right_icon = 2131362886;

  public static final int right_shadow = 2131362887;

  public static final int right_side = 2131362888;

  public static final int rlAbout = 2131362889;

  public static final int rlChangePassword = 2131362890;

  public static final int rlChangePattern = 2131362891;

  public static final int rlCleanCache = 2131362892;

  public static final int rlDeviceManagement = 2131362893;

  public static final int rlFeedback = 2131362894;

  public static final int rlHandleContainer = 2131362895;

  public static final int rlNotifications = 2131362896;

  public static final int rlRichpushTitleBar = 2131362897;

  public static final int rlTouchId = 2131362898;

  public static final int root = 2131362899;

  public static final int rootLayout = 2131362900;

  public static final int rootSwipeLayout = 2131362901;

  public static final int root_container = 2131362902;

  public static final int root_progress_bar = 2131362903;

  public static final int rounded = 2131362904;

  public static final int row_index_key = 2131362905;

  public static final int rv = 2131362906;

  public static final int rvAddPayMethodBottom = 2131362907;

  public static final int rvAddPayMethodContainer = 2131362908;

  public static final int rvDataList = 2131362909;

  public static final int rvPreview = 2131362910;

  public static final int save_non_transition_alpha = 2131362911;

  public static final int save_overlay_view = 2131362912;

  public static final int sawtooth = 2131362913;

  public static final int scGesture = 2131362914;

  /**
   * This field and sc_notifications (2131362917) have distinct values. Code that picks one by name
   * gets only that value.
   */
  public static final int scNotifications = 2131362915;

  public static final int scTouchId = 2131362916;

  public static final int sc_notifications = 2131362917;

  public static final int scale = 2131362918;

  public static final int scanOptionSelectionItem = 2131362919;

  public static final int scan_options_document_selection = 2131362920;

  public static final int screen = 2131362921;

  public static final int scroll = 2131362922;

  public static final int scrollIndicatorDown = 2131362923;

  public static final int scrollIndicatorUp = 2131362924;

  public static final int scrollView = 2131362925;

  public static final int scrollable = 2131362926;

  public static final int scrollable_container = 2131362927;

  public static final int searchView = 2131362928;

  public static final int search_badge = 2131362929;

  public static final int search_bar = 2131362930;

  public static final int search_button = 2131362931;

  public static final int search_cancel = 2131362932;

  public static final int search_close_btn = 2131362933;

  public static final int search_edit = 2131362934;

  public static final int search_edit_frame = 2131362935;

  public static final int search_go_btn = 2131362936;

  public static final int search_icon = 2131362937;

  public static final int search_mag_icon = 2131362938;

  public static final int search_plate = 2131362939;

  public static final int search_src_text = 2131362940;

  public static final int search_voice_btn = 2131362941;

  public static final int secondaryButton = 2131362942;

  public static final int select_dialog_listview = 2131362943;

  public static final int selected = 2131362944;

  public static final int selection = 2131362945;

  public static final int selectionViewSelections = 2131362946;

  public static final int selection_container = 2131362947;

  public static final int selection_toolbar_country = 2131362948;

  public static final int sell = 2131362949;

  public static final int sell_desc = 2131362950;

  public static final int sell_img = 2131362951;

  public static final int sell_title = 2131362952;

  public static final int sellingPointsSection = 2131362953;

  public static final int send = 2131362954;

  public static final int sendContainer = 2131362955;

  public static final int sendSms = 2131362956;

  public static final int separator = 2131362957;

  public static final int setting = 2131362958;

  public static final int shadow1 = 2131362959;

  public static final int shadow2 = 2131362960;

  public static final int shadow3 = 2131362961;

  public static final int shareAddress = 2131362962;

  public static final int shoot = 2131362963;

  public static final int shoot_top_padding = 2131362964;

  public static final int shortcut = 2131362965;

  public static final int showCustom = 2131362966;

  public static final int showHome = 2131362967;

  public static final int showLine = 2131362968;

  public static final int showTitle = 2131362969;

  public static final int showWhenTouch = 2131362970;

  public static final int show_recyclerview = 2131362971;

  public static final int show_text = 2131362972;

  public static final int sign_out = 2131362973;

  public static final int sin = 2131362974;

  public static final int single = 2131362975;

  public static final int singleBox = 2131362976;

  public static final int sixHours = 2131362977;

  public static final int skipCollapsed = 2131362978;

  public static final int skipForNowBt = 2131362979;

  public static final int skipForNowError = 2131362980;

  public static final int skylineContainer = 2131362981;

  public static final int slide = 2131362982;

  public static final int slider_image = 2131362983;

  public static final int slitLine = 2131362984;

  public static final int smallHelpView = 2131362985;

  public static final int smallLabel = 2131362986;

  public static final int sms = 2131362987;

  public static final int smsAuth = 2131362988;

  public static final int smsAuthContainer = 2131362989;

  public static final int sms_label = 2131362990;

  public static final int sms_title = 2131362991;

  public static final int snackbar_action = 2131362992;

  public static final int snackbar_text = 2131362993;

  public static final int snap = 2131362994;

  public static final int snapMargins = 2131362995;

  public static final int software = 2131362996;

  public static final int sort = 2131362997;

  public static final int sortBar = 2131362998;

  public static final int sortChg = 2131362999;

  public static final int sortName = 2131363000;

  public static final int sortPrice = 2131363001;

  public static final int sortTitle = 2131363002;

  public static final int sortVol = 2131363003;

  public static final int space = 2131363004;

  public static final int spacer = 2131363005;

  public static final int spinnerContainer = 2131363006;

  public static final int spline = 2131363007;

  public static final int split_action_bar = 2131363008;

  public static final int split_line = 2131363009;

  public static final int split_line_2 = 2131363010;

  public static final int spread = 2131363011;

  public static final int spread_inside = 2131363012;

  public static final int square = 2131363013;

  public static final int src_atop = 2131363014;

  public static final int src_in = 2131363015;

  public static final int src_over = 2131363016;

  public static final int standard = 2131363017;

  public static final int start = 2131363018;

  public static final int startHorizontal = 2131363019;

  public static final int startVertical = 2131363020;

  public static final int stateWidget = 2131363021;

  public static final int staticLayout = 2131363022;

  public static final int staticPostLayout = 2131363023;

  public static final int status = 2131363024;

  public static final int statusContainer = 2131363025;

  public static final int statusIcon = 2131363026;

  public static final int status_bar_latest_event_content = 2131363027;

  public static final int step1Item = 2131363028;

  public static final int step2Item = 2131363029;

  public static final int step3Item = 2131363030;

  public static final int stepsTips = 2131363031;

  public static final int stop = 2131363032;

  public static final int stop_limit_layout = 2131363033;

  public static final int stretch = 2131363034;

  public static final int string = 2131363035;

  public static final int subIndicatorList = 2131363036;

  public static final int submenuarrow = 2131363037;

  public static final int submit = 2131363038;

  public static final int submitGoogleAuth = 2131363039;

  public static final int submitSmsAuth = 2131363040;

  public static final int submit_area = 2131363041;

  public static final int subtitles = 2131363042;

  public static final int subtitles_btn = 2131363043;

  public static final int success = 2131363044;

  public static final int support_email = 2131363045;

  public static final int surface_view = 2131363046;

  public static final int suspend = 2131363047;

  public static final int swipeDelete = 2131363048;

  public static final int switchButton = 2131363049;

  public static final int switch_btn = 2131363050;

  public static final int tabBar = 2131363051;

  public static final int tabLayout = 2131363052;

  public static final int tabMode = 2131363053;

  public static final int table = 2131363054;

  public static final int table_title = 2131363055;

  public static final int tagImage = 2131363056;

  public static final int tag_accessibility_actions = 2131363057;

  public static final int tag_accessibility_clickable_spans = 2131363058;

  public static final int tag_accessibility_heading = 2131363059;

  public static final int tag_accessibility_pane_title = 2131363060;

  public static final int tag_screen_reader_focusable = 2131363061;

  public static final int tag_transition_group = 2131363062;

  public static final int tag_unhandled_key_event_manager = 2131363063;

  public static final int tag_unhandled_key_listeners = 2131363064;

  public static final int taxWidget = 2131363065;

  public static final int test_checkbox_android_button_tint = 2131363066;

  public static final int test_checkbox_app_button_tint = 2131363067;

  public static final int test_radiobutton_android_button_tint = 2131363068;

  public static final int test_radiobutton_app_button_tint = 2131363069;

  public static final int text = 2131363070;

  public static final int text2 = 2131363071;

  public static final int textEnd = 2131363072;

  public static final int textSpacerNoButtons = 2131363073;

  public static final int textSpacerNoTitle = 2131363074;

  public static final int textStart = 2131363075;

  public static final int textView = 2131363076;

  public static final int text_input_end_icon = 2131363077;

  public static final int text_input_start_icon = 2131363078;

  public static final int textinput_counter = 2131363079;

  public static final int textinput_error = 2131363080;

  public static final int textinput_helper_text = 2131363081;

  public static final int textinput_placeholder = 2131363082;

  public static final int textinput_prefix_text = 2131363083;

  public static final int textinput_suffix_text = 2131363084;

  public static final int textureView = 2131363085;

  public static final int texture_view = 2131363086;

  public static final int thirtyMin = 2131363087;

  public static final int time = 2131363088;

  public static final int timer_tv = 2131363089;

  public static final int tipsTv = 2131363090;

  public static final int title = 2131363091;

  public static final int titleDividerNoCustom = 2131363092;

  public static final int titleRadioGroup = 2131363093;

  public static final int titleTv = 2131363094;

  public static final int title_bar = 2131363095;

  public static final int title_template = 2131363096;

  public static final int toggle = 2131363097;

  public static final int toolbar = 2131363098;

  public static final int toolbarContainer = 2131363099;

  public static final int toolbarSubtitleContainer = 2131363100;

  public static final int toolbarSubtitleSubcontainer = 2131363101;

  public static final int toolbar_divider = 2131363102;

  public static final int toolbar_nav_icon = 2131363103;

  public static final int toolbar_progress = 2131363104;

  public static final int toolbar_right_icon = 2131363105;

  public static final int toolbar_right_text_view = 2131363106;

  public static final int toolbar_search_view = 2131363107;

  public static final int toolbar_subtitle = 2131363108;

  public static final int toolbar_title = 2131363109;

  public static final int toolbar_title_container = 2131363110;

  public static final int toolbar_title_right_icon = 2131363111;

  public static final int top = 2131363112;

  public static final int topFloatBar = 2131363113;

  public static final int topLine = 2131363114;

  public static final int topPanel = 2131363115;

  public static final int topPixel = 2131363116;

  public static final int topViewGroup = 2131363117;

  public static final int top_divider = 2131363118;

  public static final int top_shadow = 2131363119;

  public static final int total = 2131363120;

  public static final int totalBalance = 2131363121;

  public static final int totalSupplyView = 2131363122;

  public static final int totalView = 2131363123;

  public static final int total_split_line_style = 2131363124;

  public static final int touch_outside = 2131363125;

  public static final int trade_type_group = 2131363126;

  public static final int transactionHistoryListView = 2131363127;

  public static final int transactionHistoryMore = 2131363128;

  public static final int transactionHistoryRecyclerView = 2131363129;

  public static final int transactionHistorySymbol = 2131363130;

  public static final int transactionHistoryType = 2131363131;

  public static final int transactionType = 2131363132;

  public static final int transaction_historyTitle = 2131363133;

  public static final int transitionToEnd = 2131363134;

  public static final int transitionToStart = 2131363135;

  public static final int transition_current_scene = 2131363136;

  public static final int transition_layout_save = 2131363137;

  public static final int transition_position = 2131363138;

  public static final int transition_scene_layoutid_cache = 2131363139;

  public static final int transition_transform = 2131363140;

  public static final int triangle = 2131363141;

  public static final int tryAgain = 2131363142;

  public static final int tv2Fa = 2131363143;

  public static final int tvAccountNumber = 2131363144;

  public static final int tvAction = 2131363145;

  public static final int tvAddFavorites = 2131363146;

  public static final int tvAddress = 2131363147;

  public static final int tvAgree = 2131363148;

  public static final int tvAlert = 2131363149;

  public static final int tvAlertContent = 2131363150;

  public static final int tvAmount = 2131363151;

  public static final int tvAsset = 2131363152;

  public static final int tvAuthTip = 2131363153;

  public static final int tvAuthTitle = 2131363154;

  public static final int tvAvg = 2131363155;

  public static final int tvBalanceName = 2131363156;

  public static final int tvBankAddress = 2131363157;

  public static final int tvBankName = 2131363158;

  public static final int tvBankNameTips = 2131363159;

  public static final int tvBnbDiscount = 2131363160;

  public static final int tvBnbDiscountTitle = 2131363161;

  public static final int tvCacheSize = 2131363162;

  public static final int tvCancel = 2131363163;

  public static final int tvCancelTransaction = 2131363164;

  public static final int tvCardCode = 2131363165;

  public static final int tvCardName = 2131363166;

  public static final int tvCheck = 2131363167;

  public static final int tvCheckTip = 2131363168;

  public static final int tvCoin = 2131363169;

  public static final int tvCoinAbb = 2131363170;

  public static final int tvCoinAmount = 2131363171;

  public static final int tvCoinName = 2131363172;

  public static final int tvCoinTradeType = 2131363173;

  public static final int tvConditions = 2131363174;

  public static final int tvCopy = 2131363175;

  public static final int tvCountDown = 2131363176;

  public static final int tvCountTime = 2131363177;

  public static final int tvCryptoUnit = 2131363178;

  public static final int tvDate = 2131363179;

  public static final int tvDateValue = 2131363180;

  public static final int tvDeleteTip = 2131363181;

  public static final int tvDes = 2131363182;

  public static final int tvDescContent = 2131363183;

  public static final int tvDevice = 2131363184;

  public static final int tvDeviceCount = 2131363185;

  public static final int tvDeviceName = 2131363186;

  public static final int tvDownload = 2131363187;

  public static final int tvEmpty = 2131363188;

  public static final int tvEnterCode = 2131363189;

  public static final int tvErrorMsg = 2131363190;

  public static final int tvErrorTips = 2131363191;

  public static final int tvFee = 2131363192;

  public static final int tvFilled = 2131363193;

  public static final int tvGender = 2131363194;

  public static final int tvGoogleAuth = 2131363195;

  public static final int tvHalfPercent = 2131363196;

  public static final int tvHundredPercent = 2131363197;

  public static final int tvIndicator = 2131363198;

  public static final int tvIp = 2131363199;

  public static final int tvIpAddress = 2131363200;

  public static final int tvIpAddressValue = 2131363201;

  public static final int tvIpValue = 2131363202;

  public static final int tvKey = 2131363203;

  public static final int tvLetter = 2131363204;

  public static final int tvLevel = 2131363205;

  public static final int tvLimitOrAvg = 2131363206;

  public static final int tvLimitPrice = 2131363207;

  public static final int tvLocation = 2131363208;

  public static final int tvLocationValue = 2131363209;

  public static final int tvManualAddress = 2131363210;

  public static final int tvMobileAuth = 2131363211;

  public static final int tvName = 2131363212;

  public static final int tvNext = 2131363213;

  public static final int tvNotifications = 2131363214;

  public static final int tvNum = 2131363215;

  public static final int tvOK = 2131363216;

  public static final int tvOpenOrderTitle = 2131363217;

  public static final int tvPartialFilled = 2131363218;

  public static final int tvPaymentMethodIdOrBalance = 2131363219;

  public static final int tvPaymentMethodName = 2131363220;

  public static final int tvPercent = 2131363221;

  public static final int tvPhotoNum = 2131363222;

  public static final int tvPickImage = 2131363223;

  public static final int tvPrefix = 2131363224;

  public static final int tvPrice = 2131363225;

  public static final int tvPwdLogin = 2131363226;

  public static final int tvReScan = 2131363227;

  public static final int tvRecentActivity = 2131363228;

  public static final int tvRecentActivityValue = 2131363229;

  public static final int tvRecipientAddress = 2131363230;

  public static final int tvRecipientName = 2131363231;

  public static final int tvRefId = 2131363232;

  public static final int tvReferenceCode = 2131363233;

  public static final int tvRegion = 2131363234;

  public static final int tvRegister = 2131363235;

  public static final int tvRichpushTitle = 2131363236;

  public static final int tvRoutingNumber = 2131363237;

  public static final int tvScanTip = 2131363238;

  /**
   * A digit sorts before a letter. So tvSell25 (2131363239) and tvSell50 (2131363240) both come
   * before tvSellAll (2131363241), and '2' before '5' orders the first two.
   */
  public static final int tvSell25 = 2131363239;

  public static final int tvSell50 = 2131363240;

  public static final int tvSellAll = 2131363241;

  public static final int tvSetAlertPrice = 2131363242;

  public static final int tvSeventyFivePercent = 2131363243;

  public static final int tvSignIn = 2131363244;

  public static final int tvSkip = 2131363245;

  public static final int tvStatusName = 2131363246;

  public static final int tvStopPrice = 2131363247;

  public static final int tvSubTitle = 2131363248;

  public static final int tvSubTitleSuccess = 2131363249;

  public static final int tvSubmit = 2131363250;

  public static final int tvSubtitle = 2131363251;

  public static final int tvSymbol = 2131363252;

  public static final int tvTime = 2131363253;

  public static final int tvTimeCountDown = 2131363254;

  public static final int tvTitle = 2131363255;

  public static final int tvTitleSuccess = 2131363256;

  public static final int tvTotal = 2131363257;

  public static final int tvTouchId = 2131363258;

  public static final int tvTradeAmount = 2131363259;

  public static final int tvTradeCoinAmount = 2131363260;

  public static final int tvTradeFiat = 2131363261;

  public static final int tvTradePrice = 2131363262;

  public static final int tvTradeSymbolType = 2131363263;

  public static final int tvTradeTime = 2131363264;

  public static final int tvTwentyFivePercent = 2131363265;

  public static final int tvType = 2131363266;

  public static final int tvUSDUnit = 2131363267;

  public static final int tvUSState = 2131363268;

  public static final int tvUSStreet = 2131363269;

  public static final int tvUnlockDays = 2131363270;

  public static final int tvUpload = 2131363271;

  public static final int tvValuations = 2131363272;

  public static final int tvValue = 2131363273;

  public static final int tvVerify = 2131363274;

  public static final int tvVersion = 2131363275;

  public static final int tvWarn = 2131363276;

  public static final int tvWarning = 2131363277;

  public static final int tvWireAmount = 2131363278;

  /**
   * This is the first of the tv_ names. All of them follow the whole tvX block, which ends with
   * tvWireAmount (2131363278), because capitals sort before '_'. They in turn precede tviP
   * (2131363353), because '_' sorts before 'i'.
   */
  public static final int tv_add_payment = 2131363279;

  public static final int tv_add_widget = 2131363280;

  public static final int tv_address = 2131363281;

  public static final int tv_amount = 2131363282;

  public static final int tv_amount_unit = 2131363283;

  public static final int tv_available_coin = 2131363284;

  public static final int tv_available_usd = 2131363285;

  public static final int tv_back = 2131363286;

  public static final int tv_balance = 2131363287;

  public static final int tv_buy = 2131363288;

  public static final int tv_buy_tip = 2131363289;

  public static final int tv_cancel = 2131363290;

  public static final int tv_card_num = 2131363291;

  public static final int tv_chain = 2131363292;

  public static final int tv_change_coin = 2131363293;

  public static final int tv_change_time = 2131363294;

  public static final int tv_confirm = 2131363295;

  public static final int tv_confirmationDescription = 2131363296;

  public static final int tv_confirmation_analyze = 2131363297;

  public static final int tv_consent = 2131363298;

  public static final int tv_content = 2131363299;

  public static final int tv_daily_change = 2131363300;

  public static final int tv_deposit_from = 2131363301;

  public static final int tv_description = 2131363302;

  public static final int tv_enter_verfy = 2131363303;

  public static final int tv_fee = 2131363304;

  public static final int tv_float_eye = 2131363305;

  public static final int tv_float_usd_value = 2131363306;

  public static final int tv_goback = 2131363307;

  public static final int tv_in = 2131363308;

  public static final int tv_input_amount = 2131363309;

  public static final int tv_kyc_content = 2131363310;

  public static final int tv_limit = 2131363311;

  public static final int tv_limit_price_unit = 2131363312;

  public static final int tv_linked_title = 2131363313;

  public static final int tv_login = 2131363314;

  public static final int tv_max = 2131363315;

  public static final int tv_memo = 2131363316;

  public static final int tv_money_amount = 2131363317;

  public static final int tv_more_title = 2131363318;

  public static final int tv_name = 2131363319;

  public static final int tv_open_box = 2131363320;

  public static final int tv_out = 2131363321;

  public static final int tv_payment_name = 2131363322;

  public static final int tv_payment_re_auth_req = 2131363323;

  public static final int tv_purchase_type = 2131363324;

  public static final int tv_purchase_type_name = 2131363325;

  public static final int tv_receive = 2131363326;

  public static final int tv_refresh = 2131363327;

  public static final int tv_remind_tip = 2131363328;

  public static final int tv_resend_email = 2131363329;

  public static final int tv_save = 2131363330;

  public static final int tv_stop_price_unit = 2131363331;

  public static final int tv_test_geetest = 2131363332;

  public static final int tv_test_geetest_cof = 2131363333;

  public static final int tv_test_geetest_cord = 2131363334;

  public static final int tv_time = 2131363335;

  public static final int tv_tip = 2131363336;

  public static final int tv_title = 2131363337;

  public static final int tv_title_tip = 2131363338;

  public static final int tv_total_amount = 2131363339;

  public static final int tv_total_unit = 2131363340;

  public static final int tv_trust_fee = 2131363341;

  public static final int tv_try = 2131363342;

  public static final int tv_type = 2131363343;

  public static final int tv_unit = 2131363344;

  public static final int tv_us_fee = 2131363345;

  public static final int tv_usd = 2131363346;

  public static final int tv_usd_amount = 2131363347;

  public static final int tv_usd_value = 2131363348;

  public static final int tv_value = 2131363349;

  public static final int tv_verify = 2131363350;

  public static final int tv_video = 2131363351;

  public static final int tv_wire_hint = 2131363352;

  public static final int tviP = 2131363353;

  public static final int twelveHours = 2131363354;

  public static final int twoFaAuth = 2131363355;

  public static final int twoHours = 2131363356;

  public static final int txId = 2131363357;

  public static final int txIdContainer = 2131363358;

  public static final int typeGroup = 2131363359;

  public static final int typeHistory = 2131363360;

  public static final int typeTitle = 2131363361;

  public static final int unchecked = 2131363362;

  public static final int underline = 2131363363;

  public static final int understand = 2131363364;

  public static final int uniform = 2131363365;

  public static final int unlabeled = 2131363366;

  public static final int up = 2131363367;

  public static final int upload_component_container = 2131363368;

  public static final int upload_description = 2131363369;

  public static final int upload_retry = 2131363370;

  public static final int upload_separator = 2131363371;

  public static final int upload_title = 2131363372;

  public static final int usdValue = 2131363373;

  public static final int usd_sort_check = 2131363374;

  public static final int usd_sort_title = 2131363375;

  public static final int useLogo = 2131363376;

  public static final int userId = 2131363377;

  public static final int user_input_content = 2131363378;

  public static final int user_input_inputs = 2131363379;

  public static final int user_selection_content = 2131363380;

  public static final int value = 2131363381;

  public static final int value_sort = 2131363382;

  public static final int versionCode = 2131363383;

  public static final int vertical = 2131363384;

  public static final int video = 2131363385;

  public static final int videoView = 2131363386;

  public static final int viewFinder = 2131363387;

  public static final int viewLine = 2131363388;

  public static final int viewLine2 = 2131363389;

  public static final int viewLineBuy1 = 2131363390;

  public static final int viewLineBuy2 = 2131363391;

  public static final int viewPager = 2131363392;

  public static final int view_line = 2131363393;

  public static final int view_linked_line = 2131363394;

  public static final int view_offset_helper = 2131363395;

  public static final int view_pager = 2131363396;

  public static final int view_unread = 2131363397;

  public static final int viewholderProduct = 2131363398;

  public static final int visible = 2131363399;

  public static final int visible_removing_fragment_view_tag = 2131363400;

  public static final int vol = 2131363401;

  public static final int volTitle = 2131363402;

  public static final int wallet = 2131363403;

  public static final int walletAddress = 2131363404;

  public static final int walletAddressCopy = 2131363405;

  public static final int walletAddressTitle = 2131363406;

  public static final int walletDetailTopFloatBar = 2131363407;

  /**
   * This field, webviewContainer (2131363409) and webview_container (2131363410) are three
   * separate fields. At the fourth character, 'V' sorts before 'v', so this one comes first. After
   * that, 'C' sorts before '_' at the eighth character.
   */
  public static final int webView_container = 2131363408;

  public static final int webviewContainer = 2131363409;

  public static final int webview_container = 2131363410;

  public static final int wheelView = 2131363411;

  public static final int where = 2131363412;

  public static final int wide = 2131363413;

  public static final int wire_layout = 2131363414;

  public static final int withText = 2131363415;

  public static final int withinBounds = 2131363416;

  public static final int wrap = 2131363417;

  public static final int wrap_content = 2131363418;

  public static final int wvPopwin = 2131363419;

  public static final int year = 2131363420;

  public static final int yes = 2131363421;

  /**
   * This is the largest value in the class. A switch whose case labels use two constants with the
   * same value will not compile, so a value given to a new constant has to differ from the ones
   * already here.
   */
  public static final int zero_corner_chip = 2131363422;
}
