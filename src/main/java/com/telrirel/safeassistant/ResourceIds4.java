/*
 * Holds integer ids as compile-time constants, named by prefix. The values follow neither
 * declaration nor name order, and several prefixes mix across blocks, so find an entry by name
 * rather than by position. Public static final int fields with constant values are copied into the
 * code that uses them. A change here therefore reaches only classes compiled again against this
 * class.
 */
package com.telrirel.safeassistant;

public final class ResourceIds4 {
    /**
     * BIG_ entries span 2131230827 to 2131230928. BIG_APP_ICON_BG and its _CONTAINER differ by
     * one, while BIG_APP_ICON sits apart at 2131230894.
     */
    public static final int BIG_APP_ICON = 2131230894;
    public static final int BIG_APP_ICON_BG = 2131230827;
    public static final int BIG_APP_ICON_BG_CONTAINER = 2131230828;
    public static final int BIG_LL_DOWNLOAD_PROGRESS = 2131230888;
    public static final int BIG_TV_ACTION_POSITIVE = 2131230889;
    public static final int BIG_TV_INSTALL_CONTINUE = 2131230891;
    /**
     * The _RESULT entry is one lower than BIG_TV_INSTALL_CONTINUE, so a suffixed name does not
     * imply a larger value.
     */
    public static final int BIG_TV_INSTALL_CONTINUE_RESULT = 2131230890;
    public static final int BIGTV_RECLAIM = 2131230892;
    public static final int BIG_TV_DOWNLOAD_PROGRESS_ACTION = 2131230893;
    public static final int BIG_TV_BAD = 2131230895;
    public static final int BIG_TV_BAD_SUB = 2131230896;
    public static final int BIG_TV_RECLAIM_RECOMMEND_DES = 2131230897;
    public static final int BIG_TV_RECLAIM_TIP = 2131230899;
    public static final int BIGTV_RECLAIM_DES = 2131230898;
    public static final int BIG_TV_RECLAIM_RECOMMEND = 2131230900;
    public static final int BIGTV_RECLAIMED = 2131230901;
    public static final int BIG_TV_GOOD_TITLE = 2131230903;
    public static final int BIGTV_RECLAIMED_DES = 2131230902;
    public static final int BIG_TV_GOOD_SUB = 2131230904;
    public static final int BIG_TV_WINDOWS_TITLE_HINT = 2131230909;
    public static final int BIG_TV_DOWNLOADING = 2131230906;
    public static final int BIG_TV_WINDOWS_TITLE = 2131230905;
    public static final int BIG_TV_DOWNLOAD_PROGRESS = 2131230907;
    public static final int BIG_TV_DOWNLOAD_WINDOW_TITLE = 2131230908;
    public static final int BIG_TV_DOWNLOADING_APK_SIZE = 2131230911;
    public static final int BIG_TV_DOWNLOADING_HINT = 2131230910;
    public static final int BIG_TV_DOWNLOAD_WAIT_FOR_INSTALL_NAME = 2131230912;
    public static final int BIG_TV_DOWNLOADING_APP_NAME = 2131230914;
    public static final int BIG_TV_DOWNLOADING_SPEED = 2131230913;
    public static final int BIG_TV_DOWNLOADING_ONGOING = 2131230915;
    /**
     * At 2131230928 this stands well above the rest of the BIG_ block, which otherwise ends at
     * 2131230915.
     */
    public static final int BIG_TV_DOWNLOADING_TITLE = 2131230928;
    /**
     * The floating group runs from 2131231084 to 2131231094, and this first-declared entry holds
     * the top of that range.
     */
    public static final int CL_FLOAT_LOADING_CONTAINER = 2131231094;
    public static final int IV_FLOAT_PLUS = 2131231087;
    public static final int IV_FLOAT_MSG_BTN = 2131231084;
    public static final int IV_FLOAT_FOREGROUND = 2131231085;
    public static final int IV_F_MASK = 2131231086;
    public static final int IV_F_ANIMATION = 2131231088;
    public static final int IV_F_REWARD_GIFT_SCAN = 2131231089;
    public static final int IV_F_REWARD_BG = 2131231091;
    public static final int IV_F_REWARD_HINT = 2131231090;
    public static final int IV_F_REWARD_LIGHT = 2131231092;
    public static final int IV_F_LIGHT_AFTER_GIFT_OPEN = 2131231093;
    /**
     * IV_PAGE_ entries use 2131231095 and 2131231116 to 2131231134.
     * ResourceIdHolder.layoutResourceId, 2131231115, sits just below that run. The value
     * 2131231120 inside it belongs to RL_TAP_MAIN.
     */
    public static final int IV_PAGE_HAND = 2131231118;
    public static final int IV_PAGE_RIGHT_TOP_ICON = 2131231116;
    public static final int IV_PAGE_TITLE = 2131231095;
    public static final int IV_PAGE_RIGHT_TOP_ARROW = 2131231117;
    public static final int IV_PAGE_BOTTOM_ICON = 2131231119;
    public static final int IV_PAGE_RIGHT = 2131231121;
    public static final int IV_PAGE_CENTER_ICON = 2131231122;
    public static final int IV_PAGE_LEFT_BOTTOM_ICON = 2131231123;
    public static final int IV_PAGE_RIGHT_RECOMMEND_ICON = 2131231124;
    public static final int IV_PAGE_RIGHT_BOTTOM_ICON = 2131231125;
    public static final int IV_PAGE_CRAZY = 2131231126;
    public static final int IV_PAGE_TOP = 2131231127;
    public static final int IV_PAGE_LEFT_ICON = 2131231128;
    public static final int IV_PAGE_LEFT = 2131231129;
    public static final int IV_PAGE_RIGHT_TOP_RECOMMEND_ICON = 2131231130;
    public static final int IV_PAGE_LEFT_TOP_RECOMMEND_ICON = 2131231132;
    public static final int IV_PAGE_LEFT_TOP_ICON = 2131231131;
    public static final int IV_DP_REPORT = 2131231133;
    public static final int IV_PAGE_RIGHT_TOP_HAND = 2131231134;
    /**
     * Declared here, but 2131231255 lies beside the TR_ and SLIDER_ values. The IV_IDK_ entries
     * that follow use 2131231154 to 2131231165.
     */
    public static final int BG_FEED_INTERACTION = 2131231255;
    public static final int CL_LDK_CONTAINER = 2131231190;
    public static final int IV_LDK_HAND = 2131231166;
    public static final int IV_IDK_REPORT = 2131231157;
    public static final int IV_IDK_CLOSE = 2131231154;
    public static final int IV_IDK_VIDEO_CLOSE = 2131231155;
    public static final int IV_IDK_VIDEO_VOLUME = 2131231156;
    public static final int IV_IDK_VIDEO_BACK = 2131231159;
    public static final int IV_IDK_VIDEO_SHARE = 2131231158;
    public static final int IV_IDK_VIDEO = 2131231160;
    public static final int IV_IDK_RIGHT_ARROW = 2131231161;
    public static final int IV_IDK_IMAGE = 2131231162;
    public static final int IV_IDK_HAND = 2131231164;
    public static final int IV_IDK_BIG_IMAGE = 2131231165;
    /**
     * The LL_ block, with its two ID_ entries, spans 2131231163 to 2131231189 in no fixed order.
     */
    public static final int LL_LDK_CONTENT = 2131231173;
    public static final int LL_LDK_TAG = 2131231170;
    public static final int LL_IDK_TAG = 2131231167;
    public static final int LL_LDK_TAP = 2131231171;
    public static final int LL_MAIN_CONTENT = 2131231175;
    public static final int LL_EXT_CONTAINER = 2131231174;
    public static final int LL_VIDEO_CONTAINER = 2131231176;
    public static final int LL_SHAKE_TOP = 2131231177;
    public static final int LL_SHAKE_RIGHT = 2131231179;
    public static final int LL_SHAKE_TITLE = 2131231178;
    public static final int LL_SHAKE_BOTTOM = 2131231180;
    public static final int LL_IDK_BLOCK_CLOSE_ENTRANCE = 2131231163;
    public static final int LL_SLIDE_TITLE = 2131231184;
    public static final int LL_SLIDE_TITLE_BG = 2131231181;
    public static final int LL_SLIDE_BTN = 2131231182;
    public static final int LL_SLIDE_BTN_FULL = 2131231183;
    public static final int ID_IDK_BLOCK_CLOSE_ENTRANCE_IMAGES = 2131231169;
    public static final int LL_AWARD = 2131231185;
    public static final int LL_BG = 2131231186;
    public static final int LL_COUNT_DOWN = 2131231187;
    public static final int ID_IDK_BLOCK_CLOSE_ENTRANCE_CLOSE = 2131231168;
    public static final int LL_DOWNLOAD = 2131231188;
    public static final int LL_ZOOM_OUT_TITLE = 2131231189;
    /**
     * RL_ entries mostly fall between 2131231191 and 2131231242. RL_TAP_MAIN and RL_MASK are the
     * exceptions in placement or value.
     */
    public static final int RL_LDK_TAP = 2131231206;
    public static final int RL_SURVIVE_TIME = 2131231199;
    public static final int RL_CLEAN_COMPLETED_BIG_CARD = 2131231197;
    public static final int RL_INTERSTITIAL_GUIDE = 2131231191;
    public static final int RL_SURVIVE_TIME_CONTAINER = 2131231198;
    public static final int RL_DOWNLOAD_COMPLETE = 2131231195;
    public static final int RL_LIVE_SKIP = 2131231202;
    public static final int RL_SLIDING_CONTENT = 2131231200;
    public static final int RL_FIRST_BOOST_HINT_TITLE_CONTAINER = 2131231193;
    public static final int RL_TIPS_CONTAINER = 2131231203;
    public static final int RL_STANDARD_CONTAINER = 2131231204;
    public static final int RL_STANDARD_MASK = 2131231205;
    /**
     * Two LL_ entries are declared inside the RL_ block: this one and LL_LDK_CLOSE_ENTRANCE below.
     */
    public static final int LL_IDK_TITLE_BAR = 2131231172;
    public static final int RL_INSTALL_FAIL = 2131231207;
    public static final int RL_LIVE_COUNT_DOWN = 2131231201;
    public static final int RL_REWARD_APP = 2131231209;
    public static final int RL_START_TESTING = 2131231210;
    public static final int LL_LDK_CLOSE_ENTRANCE = 2131231153;
    public static final int RL_INTERACTIVE_POINT_CONTAINER = 2131231211;
    public static final int RL_LIVE_CONTAINER = 2131231212;
    public static final int RL_SURVIVE_HBEN_TITLE_CONTAINER = 2131231216;
    public static final int RL_TAP_APP = 2131231196;
    public static final int RL_INTERACTIVE_BTN = 2131231213;
    public static final int RL_INTERACTIVE_BTN_BG = 2131231214;
    public static final int RL_INTERACTIVE_BTN_TEXT = 2131231215;
    public static final int RL_EXPERIENCE = 2131231192;
    public static final int RL_DRAG_APP = 2131231217;
    public static final int RL_WIN_COIN = 2131231218;
    public static final int RL_FEED_CLOSE_BTN = 2131231194;
    public static final int RL_SLIDING_DOWN = 2131231219;
    public static final int RL_REWARD_APP_TITLE_CONTAINER = 2131231220;
    public static final int RL_ACT_LOG = 2131231221;
    public static final int RL_FOLD_THIRD = 2131231223;
    public static final int RL_FOLD_SECOND = 2131231222;
    public static final int RL_FOLD_FIRST = 2131231224;
    public static final int RL_DSLIDER_APP_TITLE_CONTAINER = 2131231225;
    public static final int RL_SIMPLE = 2131231228;
    public static final int RL_SIMPLE_CONTENT = 2131231227;
    public static final int RL_TASK_NEWS_APP_TITLE_CONTAINER = 2131231229;
    public static final int RL_SIMPLE_MASK = 2131231230;
    public static final int RL_SHAKE = 2131231232;
    public static final int RL_SHAKE_TIMER = 2131231231;
    public static final int RL_COMMON_REWARD_WINDOW = 2131231233;
    public static final int RL_COMMON_REWARD_REPAIR = 2131231234;
    /**
     * 2131231120 falls inside the IV_PAGE_ range rather than the RL_ range.
     */
    public static final int RL_TAP_MAIN = 2131231120;
    public static final int RL_FOLD_MAIN = 2131231235;
    public static final int RL_SHAKE_TIMER_CONTAINER = 2131231240;
    public static final int RL_SHAKE_DRAG_ACTION = 2131231237;
    public static final int RL_SHAKE_DRAG_MAIN = 2131231236;
    public static final int RL_SHAKE_DOWN_ACTION = 2131231238;
    public static final int RL_SHAKE_DOWN_MAIN = 2131231239;
    public static final int RL_SIMPLE_ACTION = 2131231242;
    public static final int RL_SIMPLE_MAIN = 2131231241;
    /**
     * SIMPLE takes 2131231243, one above the highest RL_ value.
     */
    public static final int SIMPLE = 2131231243;
    /**
     * TR_ and SLIDER_ entries, with the two LOADING_ ones declared later, occupy 2131231249 to
     * 2131231266.
     */
    public static final int TR_STRIP = 2131231250;
    public static final int TR_SCROLL = 2131231249;
    public static final int TR_VERTICAL_SCROLL = 2131231251;
    public static final int TR_CONTAINER = 2131231254;
    public static final int SLIDER_VIEWPAGER = 2131231266;
    public static final int SLIDER_GUIDE = 2131231263;
    public static final int SLIDER_COUNT_DOWN_TXT = 2131231258;
    public static final int SLIDER_COUNT_DOWN = 2131231264;
    /**
     * The TY_ and TV_ block spans 2131231135 to 2131231152, with LOADING_TIPS, LOADING_LAYOUT and
     * RL_MASK mixed in from other ranges.
     */
    public static final int TY_TITLE = 2131231137;
    public static final int TY_ACTION = 2131231138;
    public static final int TY_CONTENT = 2131231139;
    public static final int TY_ICON = 2131231140;
    public static final int TY_INTERACTION = 2131231144;
    public static final int TV_ZOOM_OUT_TITLE = 2131231143;
    public static final int LOADING_TIPS = 2131231262;
    public static final int TY_REWARD = 2131231141;
    public static final int WINDOW_LAST_PAGE = 2131231152;
    public static final int LOADING_LAYOUT = 2131231261;
    public static final int TV_SLIDE_TITLE = 2131231150;
    public static final int TV_LIVE_SKIP = 2131231148;
    public static final int TV_LIVE_COUNT_TIME = 2131231149;
    /**
     * Declared among the TV_ entries, but 2131231208 sits in the RL_ range.
     */
    public static final int RL_MASK = 2131231208;
    public static final int TY_MAIN_VIDEO = 2131231135;
    public static final int TV_INTERACTIVE_BTN_TEXT = 2131231145;
    public static final int TV_INTERACTIVE_POINT = 2131231146;
    public static final int TV_INTERACTIVE_POINT_TITLE = 2131231147;
    public static final int TV_NON_IK_ICON = 2131231142;
    public static final int TV_LIVE_SKIP_ICON = 2131231151;
    public static final int TY_FULL_SCREEN = 2131231136;
    /**
     * VIEWPAGER (2131231226) and SLIDER_VIEWPAGER (2131231266) are separate values despite the
     * shared word.
     */
    public static final int VIEWPAGER = 2131231226;
}
