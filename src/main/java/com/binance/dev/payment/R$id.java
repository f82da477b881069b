/*
 * Holds 586 named int constants in a final class that cannot be instantiated, so every use reads a
 * value through the class name. No method reads or writes them and no state changes at run time:
 * each field is static, final and set from an int literal, which makes it a Java compile-time
 * constant. Names are ordered by character code, with capitals before lowercase letters, and
 * values strictly rise down that order, so no two fields share a value. Values are not contiguous,
 * and the digits or words inside a name say nothing about its number.
 */
package com.binance.dev.payment;

/**
 * Classes that read a compile-time constant hold a copy of its value rather than a reference to
 * it. Changing a number here therefore has no effect on a class compiled earlier until that class
 * is recompiled as well. The '$' in R$id is a legal Java identifier character, so code refers to
 * the class by that exact name. Because the class is final, it cannot be subclassed to add or
 * override ids.
 */
public final class R$id {
    /**
     * BOTTOM_END holds the smallest value in the class, 2131361793, and zero_corner_chip at the
     * end holds the largest, 2131363422. The 586 fields therefore lie within a span of 1630
     * integers, so at least 1044 integers in that span belong to no field here.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * Blue at 2131361795 and Green at 2131361798 differ by 3, not 1. Neighbours in the list are
     * not always consecutive, so no value should be derived by adding an offset to another field.
     */
    public static final int Blue = 2131361795;
    /**
     * Between Blue and Green two integers, 2131361796 and 2131361797, are free. Between
     * consecutive neighbours such as accessibility_custom_action_0 and
     * accessibility_custom_action_1 none is free, so a field inserted there could not keep the
     * rising order without renumbering the fields after it.
     */
    public static final int Green = 2131361798;
    public static final int InputAndSelectImage = 2131361799;
    /**
     * Uppercase names come first because ordering is by character code. NO_DEBUG precedes
     * OnlyInput since 'N' (78) is below 'O' (79), and the color names follow spelling rather than
     * any color order.
     */
    public static final int NO_DEBUG = 2131361801;
    public static final int OnlyInput = 2131361802;
    public static final int OnlySelectImage = 2131361803;
    public static final int Purple = 2131361804;
    public static final int Red = 2131361805;
    /**
     * SHOW_ALL sits three above Red (2131361805), and SHOW_ALL, SHOW_PATH and SHOW_PROGRESS then
     * run 2131361808 to 2131361810. Subtracting a base value to turn these into indexes would
     * leave holes between groups.
     */
    public static final int SHOW_ALL = 2131361808;
    public static final int SHOW_PATH = 2131361809;
    public static final int SHOW_PROGRESS = 2131361810;
    public static final int TOP_END = 2131361812;
    public static final int TOP_START = 2131361813;
    /**
     * Yellow at 2131361814 is the last capitalised name and accelerate at 2131361815 the first
     * lowercase one. The step of 1 across that boundary shows that both cases share one rising
     * sequence rather than two separate ranges.
     */
    public static final int Yellow = 2131361814;
    public static final int accelerate = 2131361815;
    public static final int accessibility_action_clickable_span = 2131361816;
    /**
     * The thirty-two accessibility_custom_action fields fill the consecutive values 2131361817 to
     * 2131361848, but in text order of their suffixes rather than numeric order. Traced: action_0
     * is 2131361817, action_1 is 2131361818, and the next value, 2131361819, belongs to action_10,
     * not action_2. action_2 only arrives at 2131361829, after action_19. So action_0 plus n
     * equals action_n only for n of 0 and 1, and building these ids from a loop index by
     * arithmetic would select the wrong fields.
     */
    public static final int accessibility_custom_action_0 = 2131361817;
    public static final int accessibility_custom_action_1 = 2131361818;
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
    /**
     * action_2 at 2131361829 follows action_19 at 2131361828 and precedes action_20 at 2131361830.
     * This is where suffix order and numeric order part most plainly.
     */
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
    /**
     * action_31 at 2131361842 sits below action_4 at 2131361843. The highest suffix therefore does
     * not hold the highest value in this run; action_9 at 2131361848 does.
     */
    public static final int accessibility_custom_action_31 = 2131361842;
    public static final int accessibility_custom_action_4 = 2131361843;
    public static final int accessibility_custom_action_5 = 2131361844;
    public static final int accessibility_custom_action_6 = 2131361845;
    public static final int accessibility_custom_action_7 = 2131361846;
    public static final int accessibility_custom_action_8 = 2131361847;
    public static final int accessibility_custom_action_9 = 2131361848;
    /**
     * action0 (2131361851) precedes action_bar (2131361852) because the digit '0' (48) sorts below
     * the underscore (95).
     */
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
    /**
     * actions (2131361870) lands after every action_ name because the underscore (95) sorts below
     * 's' (115). The step up from action_text at 2131361868 skips one integer.
     */
    public static final int actions = 2131361870;
    public static final int activity_chooser_view_content = 2131361871;
    /**
     * add at 2131361872 and adjust_height at 2131361880 are adjacent in the list yet eight apart.
     * Gaps like this make neighbouring fields unsafe to derive from one another.
     */
    public static final int add = 2131361872;
    public static final int adjust_height = 2131361880;
    public static final int adjust_width = 2131361881;
    public static final int alertTitle = 2131361893;
    public static final int aligned = 2131361896;
    public static final int alwaysHide = 2131361899;
    public static final int alwaysShow = 2131361900;
    public static final int alwaysShowAfterTouch = 2131361901;
    /**
     * animateToEnd and animateToStart take the consecutive values 2131361904 and 2131361905
     * because "End" sorts before "Start". jumpToEnd and jumpToStart repeat the pattern at
     * 2131362494 and 2131362495.
     */
    public static final int animateToEnd = 2131361904;
    public static final int animateToStart = 2131361905;
    public static final int asConfigured = 2131361919;
    public static final int async = 2131361927;
    /**
     * auto (2131361928) sorts before autoComplete (2131361929) because a name that is a prefix of
     * another comes first. async (2131361927) precedes both since 's' is below 'u'.
     */
    public static final int auto = 2131361928;
    public static final int autoComplete = 2131361929;
    public static final int autoCompleteToEnd = 2131361930;
    public static final int autoCompleteToStart = 2131361931;
    public static final int automatic = 2131361932;
    public static final int background_progress = 2131361940;
    public static final int baseline = 2131361951;
    public static final int blocking = 2131361964;
    public static final int bottom = 2131361968;
    public static final int bounce = 2131361975;
    public static final int bsProgress = 2131361976;
    public static final int btnAction = 2131361977;
    public static final int btnAltAction = 2131361978;
    /**
     * buttonDisclaimer and buttonPanel (2131362008, 2131362009) come before button_content
     * (2131362010) because capital letters, 'D' at 68 and 'P' at 80, sort below the underscore at
     * 95. Mixed naming styles on one stem are ordered by this rule, not by meaning.
     */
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
    public static final int cancel_action = 2131362023;
    public static final int cancel_button = 2131362024;
    public static final int center = 2131362027;
    public static final int chain = 2131362030;
    public static final int checkbox = 2131362041;
    /**
     * checked is 2131362042 while unchecked is 2131363362, 1320 higher. Values paired by meaning
     * can sit far apart, because only spelling decides position.
     */
    public static final int checked = 2131362042;
    public static final int chevron = 2131362043;
    /**
     * chip, chip1, chip2, chip3 and chip_group run from 2131362044 to 2131362048 with no gaps. The
     * bare stem comes first, then the digit forms, then the underscore form.
     */
    public static final int chip = 2131362044;
    public static final int chip1 = 2131362045;
    public static final int chip2 = 2131362046;
    public static final int chip3 = 2131362047;
    public static final int chip_group = 2131362048;
    public static final int chronometer = 2131362049;
    public static final int circle = 2131362050;
    public static final int clear_text = 2131362055;
    public static final int closePageImg = 2131362059;
    public static final int close_button = 2131362061;
    public static final int codeCoverView = 2131362062;
    public static final int confirm_button = 2131362071;
    public static final int connectBox = 2131362079;
    public static final int container = 2131362080;
    public static final int content = 2131362085;
    public static final int contentPanel = 2131362086;
    public static final int contentSubTitle = 2131362087;
    public static final int contentTitle = 2131362088;
    public static final int continueButton = 2131362089;
    public static final int continueDisclaimer = 2131362090;
    public static final int coordinator = 2131362091;
    public static final int cos = 2131362092;
    public static final int custom = 2131362099;
    public static final int customPanel = 2131362100;
    public static final int cut = 2131362101;
    public static final int dark = 2131362103;
    public static final int date_picker_actions = 2131362109;
    public static final int day = 2131362110;
    public static final int decelerate = 2131362111;
    public static final int decelerateAndComplete = 2131362112;
    public static final int decor_content_parent = 2131362113;
    public static final int default_activity_button = 2131362114;
    public static final int deltaRelative = 2131362116;
    public static final int descriptor = 2131362123;
    public static final int design_bottom_sheet = 2131362124;
    public static final int design_menu_item_action_area = 2131362125;
    public static final int design_menu_item_action_area_stub = 2131362126;
    public static final int design_menu_item_text = 2131362127;
    public static final int design_navigation_view = 2131362128;
    public static final int dialog_button = 2131362130;
    public static final int diamond = 2131362131;
    public static final int dividers = 2131362146;
    /**
     * dragDown through dragUp hold 2131362148 to 2131362153, six consecutive values ordered Down,
     * End, Left, Right, Start, Up by spelling. Opposite directions therefore do not sit at a fixed
     * distance from each other.
     */
    public static final int dragDown = 2131362148;
    public static final int dragEnd = 2131362149;
    public static final int dragLeft = 2131362150;
    public static final int dragRight = 2131362151;
    public static final int dragStart = 2131362152;
    public static final int dragUp = 2131362153;
    public static final int dropdown_menu = 2131362154;
    /**
     * easeIn, easeInOut and easeOut are 2131362155, 2131362156 and 2131362157. easeIn is a prefix
     * of easeInOut and so precedes it, and 'I' (73) below 'O' (79) puts both before easeOut.
     */
    public static final int easeIn = 2131362155;
    public static final int easeInOut = 2131362156;
    public static final int easeOut = 2131362157;
    public static final int editSearch = 2131362158;
    public static final int edit_query = 2131362159;
    public static final int end = 2131362176;
    public static final int end_padder = 2131362177;
    public static final int error_icon = 2131362182;
    public static final int error_text = 2131362183;
    public static final int error_view = 2131362184;
    /**
     * The eleven fields from etBankAccountNumber to etZipCode fill the unbroken run 2131362185 to
     * 2131362195. The run follows spelling order, so its value order reflects no other sequence.
     */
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
    public static final int exit_button = 2131362201;
    public static final int exit_text = 2131362202;
    public static final int expand_activities_button = 2131362203;
    public static final int expanded_menu = 2131362204;
    public static final int faDialogDivider = 2131362205;
    public static final int fade = 2131362207;
    public static final int fill = 2131362217;
    public static final int filled = 2131362223;
    public static final int fix = 2131362231;
    public static final int fixed = 2131362232;
    public static final int flip = 2131362235;
    public static final int floating = 2131362238;
    public static final int footProgress = 2131362243;
    public static final int footTip = 2131362244;
    public static final int footer = 2131362245;
    public static final int forever = 2131362246;
    public static final int fragment_container = 2131362250;
    public static final int fragment_container_view_tag = 2131362251;
    public static final int ghost_view = 2131362265;
    public static final int ghost_view_holder = 2131362266;
    public static final int glide_custom_view_target_tag = 2131362267;
    public static final int goBackImg = 2131362269;
    public static final int gone = 2131362272;
    public static final int group_divider = 2131362279;
    /**
     * guideLine (2131362297) and guideline (2131362300) differ only in the case of one letter, yet
     * they hold values three apart. They are distinct fields, so a comparison against one never
     * matches the other. guideline14 follows at 2131362301 because a longer name sorts after its
     * prefix.
     */
    public static final int guideLine = 2131362297;
    public static final int guideline = 2131362300;
    public static final int guideline14 = 2131362301;
    public static final int hardware = 2131362306;
    public static final int header = 2131362307;
    public static final int headerAssetCaption = 2131362308;
    public static final int headerIcon = 2131362309;
    public static final int home = 2131362326;
    public static final int honorRequest = 2131362328;
    public static final int horizontal = 2131362329;
    public static final int iUnderstand = 2131362330;
    public static final int icon = 2131362332;
    public static final int icon_group = 2131362333;
    public static final int icon_only = 2131362335;
    public static final int ignore = 2131362339;
    public static final int ignoreRequest = 2131362340;
    public static final int image = 2131362341;
    public static final int imgArrow = 2131362351;
    public static final int imgAuth = 2131362352;
    public static final int imgAuthTip = 2131362353;
    public static final int imgDelete = 2131362359;
    public static final int imgEmpty = 2131362360;
    public static final int imgPasteView = 2131362363;
    public static final int immersion_fits_layout_overlap = 2131362376;
    public static final int immersion_navigation_bar_view = 2131362377;
    public static final int immersion_status_bar_view = 2131362378;
    public static final int indeterminate_progress = 2131362380;
    public static final int info = 2131362393;
    public static final int input = 2131362395;
    public static final int inputEditText = 2131362396;
    /**
     * inputOne, inputOverView, inputThree and inputTwo take 2131362397 to 2131362400 in spelling
     * order. inputTwo is therefore the largest and inputThree comes before it, so the number words
     * give no numeric order.
     */
    public static final int inputOne = 2131362397;
    public static final int inputOverView = 2131362398;
    public static final int inputThree = 2131362399;
    public static final int inputTwo = 2131362400;
    public static final int institution = 2131362404;
    public static final int invisible = 2131362406;
    public static final int italic = 2131362423;
    public static final int item_touch_helper_previous_elevation = 2131362433;
    /**
     * ivClose (2131362438) and iv_close (2131362460) are separate fields 22 apart. Spellings that
     * differ in case or underscores always hold distinct values here, so neither name can stand in
     * for the other.
     */
    public static final int ivClose = 2131362438;
    public static final int ivFundsLock = 2131362442;
    public static final int ivImage = 2131362444;
    public static final int iv_close = 2131362460;
    public static final int iv_progress = 2131362477;
    public static final int jumpToEnd = 2131362494;
    public static final int jumpToStart = 2131362495;
    public static final int keyBoard = 2131362498;
    public static final int label = 2131362507;
    public static final int labeled = 2131362508;
    public static final int largeLabel = 2131362516;
    public static final int layout = 2131362521;
    public static final int left = 2131362549;
    public static final int leftButton = 2131362550;
    public static final int leftIcon = 2131362552;
    public static final int light = 2131362555;
    public static final int line = 2131362557;
    /**
     * line1, line2 and line3 are 2131362558 to 2131362560, and lineSpace follows at 2131362561
     * because digits sort before letters. In a single-digit run like this the suffix does track
     * the value: line1 plus 2 gives line3.
     */
    public static final int line1 = 2131362558;
    public static final int line2 = 2131362559;
    public static final int line3 = 2131362560;
    public static final int lineSpace = 2131362561;
    public static final int linear = 2131362562;
    public static final int listMode = 2131362566;
    public static final int list_item = 2131362567;
    public static final int llSearchBar = 2131362585;
    public static final int loading_layout = 2131362597;
    public static final int loading_layout_view = 2131362598;
    public static final int logo = 2131362599;
    public static final int lottieAnimationView = 2131362600;
    public static final int lottie_layer_name = 2131362601;
    public static final int masked = 2131362614;
    public static final int media_actions = 2131362616;
    public static final int message = 2131362623;
    public static final int middle = 2131362624;
    public static final int mini = 2131362627;
    public static final int month = 2131362629;
    public static final int month_grid = 2131362630;
    public static final int month_navigation_bar = 2131362631;
    public static final int month_navigation_fragment_toggle = 2131362632;
    public static final int month_navigation_next = 2131362633;
    public static final int month_navigation_previous = 2131362634;
    public static final int month_title = 2131362635;
    public static final int motion_base = 2131362637;
    /**
     * The twenty-one mtrl_ fields from here to mtrl_picker_title_text fill the unbroken range
     * 2131362639 to 2131362659, so adjacent names in this block differ by exactly one.
     */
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
    public static final int navigation_header_container = 2131362662;
    public static final int next = 2131362666;
    public static final int none = 2131362673;
    public static final int normal = 2131362674;
    public static final int notification_background = 2131362677;
    public static final int notification_main_column = 2131362678;
    public static final int notification_main_column_container = 2131362679;
    public static final int number = 2131362680;
    public static final int numberCoverView = 2131362681;
    /**
     * off is 2131362682 and on is 2131362684. The two differ by 2 and neither is 0 or 1, so their
     * values cannot serve as a true or false flag.
     */
    public static final int off = 2131362682;
    public static final int on = 2131362684;
    public static final int other = 2131362701;
    public static final int outline = 2131362702;
    public static final int packed = 2131362705;
    public static final int parallax = 2131362709;
    public static final int parent = 2131362710;
    public static final int parentPanel = 2131362711;
    public static final int parentRelative = 2131362712;
    public static final int parent_matrix = 2131362713;
    public static final int password = 2131362714;
    public static final int password_toggle = 2131362715;
    public static final int path = 2131362716;
    public static final int pathRelative = 2131362717;
    public static final int percent = 2131362726;
    public static final int pin = 2131362732;
    /**
     * The forty fields from here to the one valued 2131362773 fill that range without a gap, one
     * value per name in spelling order. Names with a capitalised second word, like this one, sort
     * ahead of the underscore forms that begin at 2131362746.
     */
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
    public static final int position = 2131362785;
    public static final int postLayout = 2131362786;
    public static final int prefix = 2131362790;
    public static final int primaryButton = 2131362798;
    public static final int progress = 2131362800;
    public static final int progress_circular = 2131362801;
    public static final int progress_horizontal = 2131362802;
    public static final int prompt = 2131362803;
    public static final int prompt_google = 2131362804;
    /**
     * The five ptr_classic_header_rotate_view fields take 2131362806 to 2131362810. The bare name
     * is a prefix of the other four and so holds the lowest value.
     */
    public static final int ptr_classic_header_rotate_view = 2131362806;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131362807;
    public static final int ptr_classic_header_rotate_view_header_text = 2131362808;
    public static final int ptr_classic_header_rotate_view_header_title = 2131362809;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131362810;
    public static final int radio = 2131362842;
    public static final int radiobutton = 2131362844;
    public static final int range = 2131362845;
    public static final int rectangle = 2131362850;
    public static final int rectangles = 2131362851;
    public static final int recyclerView = 2131362856;
    public static final int recyclerViewNum = 2131362859;
    public static final int rendered_asset = 2131362870;
    public static final int restart = 2131362874;
    public static final int resultContainer = 2131362875;
    public static final int reverse = 2131362878;
    public static final int reverseSawtooth = 2131362879;
    public static final int right = 2131362880;
    public static final int rightButton = 2131362881;
    public static final int rightIcon = 2131362883;
    public static final int rightView = 2131362884;
    public static final int right_icon = 2131362886;
    public static final int right_side = 2131362888;
    public static final int root = 2131362899;
    public static final int root_progress_bar = 2131362903;
    public static final int rounded = 2131362904;
    public static final int row_index_key = 2131362905;
    public static final int rv = 2131362906;
    public static final int save_non_transition_alpha = 2131362911;
    public static final int save_overlay_view = 2131362912;
    public static final int sawtooth = 2131362913;
    public static final int scale = 2131362918;
    public static final int screen = 2131362921;
    public static final int scrollIndicatorDown = 2131362923;
    public static final int scrollIndicatorUp = 2131362924;
    public static final int scrollView = 2131362925;
    public static final int scrollable = 2131362926;
    /**
     * searchView (2131362928) precedes the thirteen search_ fields at 2131362929 to 2131362941
     * because 'V' (86) sorts below '_' (95).
     */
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
    public static final int sellingPointsSection = 2131362953;
    public static final int shortcut = 2131362965;
    public static final int showWhenTouch = 2131362970;
    public static final int sin = 2131362974;
    public static final int single = 2131362975;
    public static final int singleBox = 2131362976;
    public static final int slide = 2131362982;
    public static final int slider_image = 2131362983;
    public static final int smallLabel = 2131362986;
    public static final int snackbar_action = 2131362992;
    public static final int snackbar_text = 2131362993;
    public static final int software = 2131362996;
    public static final int space = 2131363004;
    public static final int spacer = 2131363005;
    public static final int spline = 2131363007;
    public static final int split_action_bar = 2131363008;
    /**
     * spread (2131363011) and spread_inside (2131363012) are consecutive, with the prefix first.
     * square at 2131363013 follows because "spr" sorts below "squ".
     */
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
    public static final int staticLayout = 2131363022;
    public static final int staticPostLayout = 2131363023;
    public static final int statusIcon = 2131363026;
    public static final int status_bar_latest_event_content = 2131363027;
    public static final int stop = 2131363032;
    public static final int stretch = 2131363034;
    public static final int string = 2131363035;
    public static final int submenuarrow = 2131363037;
    public static final int submit = 2131363038;
    public static final int submit_area = 2131363041;
    public static final int tabLayout = 2131363052;
    public static final int tabMode = 2131363053;
    public static final int table = 2131363054;
    public static final int table_title = 2131363055;
    public static final int tagImage = 2131363056;
    /**
     * The eight tag_ fields run from 2131363057 to 2131363064 without gaps. Since every field here
     * is a constant expression, any of them may appear as a case label in a switch. Two equal
     * labels in one switch would not compile, and the strictly rising values rule that out.
     */
    public static final int tag_accessibility_actions = 2131363057;
    public static final int tag_accessibility_clickable_spans = 2131363058;
    public static final int tag_accessibility_heading = 2131363059;
    public static final int tag_accessibility_pane_title = 2131363060;
    public static final int tag_screen_reader_focusable = 2131363061;
    public static final int tag_transition_group = 2131363062;
    public static final int tag_unhandled_key_event_manager = 2131363063;
    public static final int tag_unhandled_key_listeners = 2131363064;
    public static final int test_checkbox_android_button_tint = 2131363066;
    public static final int test_checkbox_app_button_tint = 2131363067;
    public static final int test_radiobutton_android_button_tint = 2131363068;
    public static final int test_radiobutton_app_button_tint = 2131363069;
    public static final int text = 2131363070;
    public static final int text2 = 2131363071;
    public static final int textSpacerNoButtons = 2131363073;
    public static final int textSpacerNoTitle = 2131363074;
    public static final int textView = 2131363076;
    public static final int text_input_end_icon = 2131363077;
    public static final int text_input_start_icon = 2131363078;
    public static final int textinput_counter = 2131363079;
    public static final int textinput_error = 2131363080;
    public static final int textinput_helper_text = 2131363081;
    public static final int textinput_placeholder = 2131363082;
    public static final int textinput_prefix_text = 2131363083;
    public static final int textinput_suffix_text = 2131363084;
    public static final int time = 2131363088;
    public static final int timer_tv = 2131363089;
    public static final int tipsTv = 2131363090;
    public static final int title = 2131363091;
    public static final int titleDividerNoCustom = 2131363092;
    public static final int titleRadioGroup = 2131363093;
    public static final int titleTv = 2131363094;
    public static final int title_template = 2131363096;
    /**
     * toolbar is 2131363098 while toolbar_nav_icon is 2131363103, five higher. toolbar_title at
     * 2131363109 also skips one value past toolbar_search_view, so the toolbar_ names do not form
     * one unbroken block.
     */
    public static final int toolbar = 2131363098;
    public static final int toolbar_nav_icon = 2131363103;
    public static final int toolbar_progress = 2131363104;
    public static final int toolbar_right_icon = 2131363105;
    public static final int toolbar_right_text_view = 2131363106;
    public static final int toolbar_search_view = 2131363107;
    public static final int toolbar_title = 2131363109;
    public static final int toolbar_title_container = 2131363110;
    public static final int toolbar_title_right_icon = 2131363111;
    public static final int top = 2131363112;
    public static final int topPanel = 2131363115;
    public static final int touch_outside = 2131363125;
    public static final int transition_current_scene = 2131363136;
    public static final int transition_layout_save = 2131363137;
    public static final int transition_position = 2131363138;
    public static final int transition_scene_layoutid_cache = 2131363139;
    public static final int transition_transform = 2131363140;
    public static final int triangle = 2131363141;
    public static final int tvAlert = 2131363149;
    public static final int tvAlertContent = 2131363150;
    public static final int tvAuthTip = 2131363153;
    public static final int tvAuthTitle = 2131363154;
    public static final int tvBankNameTips = 2131363159;
    public static final int tvCancel = 2131363163;
    public static final int tvCountDown = 2131363176;
    public static final int tvDes = 2131363182;
    public static final int tvEmpty = 2131363188;
    public static final int tvErrorMsg = 2131363190;
    /**
     * tvHalfPercent, tvHundredPercent, tvSeventyFivePercent and tvTwentyFivePercent hold
     * 2131363196, 2131363197, 2131363243 and 2131363265. Sorted by value they read 50, 100, 75 and
     * 25 percent, so ordering these ids does not rank the percentages their names mention.
     */
    public static final int tvHalfPercent = 2131363196;
    public static final int tvHundredPercent = 2131363197;
    public static final int tvLetter = 2131363204;
    public static final int tvName = 2131363212;
    public static final int tvNum = 2131363215;
    public static final int tvOK = 2131363216;
    public static final int tvPrefix = 2131363224;
    public static final int tvRegion = 2131363234;
    public static final int tvSeventyFivePercent = 2131363243;
    public static final int tvSubmit = 2131363250;
    public static final int tvSubtitle = 2131363251;
    /**
     * tvTitle (2131363255) and tv_title (2131363337) are 82 apart and distinct. The underscore
     * forms sort after every camel-case tv name because '_' is above all capital letters.
     */
    public static final int tvTitle = 2131363255;
    public static final int tvTwentyFivePercent = 2131363265;
    public static final int tvValue = 2131363273;
    public static final int tvVerify = 2131363274;
    public static final int tv_confirm = 2131363295;
    public static final int tv_content = 2131363299;
    public static final int tv_title = 2131363337;
    public static final int tv_title_tip = 2131363338;
    public static final int tv_value = 2131363349;
    public static final int unchecked = 2131363362;
    public static final int underline = 2131363363;
    public static final int understand = 2131363364;
    public static final int uniform = 2131363365;
    public static final int unlabeled = 2131363366;
    public static final int up = 2131363367;
    public static final int user_input_content = 2131363378;
    public static final int user_input_inputs = 2131363379;
    public static final int user_selection_content = 2131363380;
    public static final int value = 2131363381;
    public static final int vertical = 2131363384;
    public static final int viewPager = 2131363392;
    public static final int view_offset_helper = 2131363395;
    public static final int view_pager = 2131363396;
    public static final int visible = 2131363399;
    public static final int visible_removing_fragment_view_tag = 2131363400;
    /**
     * webView_container, webviewContainer and webview_container hold 2131363408, 2131363409 and
     * 2131363410. 'V' (86) below 'v' (118) puts the first one lowest, and 'C' (67) below '_' (95)
     * puts the camel-case form before the underscore form. Three spellings give three values, and
     * each matches only itself.
     */
    public static final int webView_container = 2131363408;
    public static final int webviewContainer = 2131363409;
    public static final int webview_container = 2131363410;
    public static final int wide = 2131363413;
    public static final int withinBounds = 2131363416;
    public static final int wrap = 2131363417;
    public static final int wrap_content = 2131363418;
    public static final int year = 2131363420;
    /**
     * zero_corner_chip holds the largest value, 2131363422. A field added after it in spelling
     * order would need a larger value to keep the rising sequence, and 16120225 integers remain
     * below Integer.MAX_VALUE.
     */
    public static final int zero_corner_chip = 2131363422;

    /**
     * This private constructor is the only constructor, so no code outside the class can create an
     * instance. The class has no instance fields, and all access goes through the static
     * constants.
     */
    private R$id() {
    }
}
