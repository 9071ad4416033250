/*
 * Holds one public static final int per named entry, with no methods or logic; code reads a
 * constant by name to get its integer id. Each value is a compile-time constant, so Java inlines
 * it into every class that reads it, and a changed value reaches those classes only once they are
 * recompiled. The 114 values are distinct and fill the run from 2131099648 to 2131099761 with no
 * gaps, but they do not rise in declaration order.
 */
package com.quatelor.techfunder;

/**
 * Declared final so it cannot be subclassed; it declares no constructor, so the implicit public
 * one remains, and an instance carries nothing because every member is static.
 */
public final class StringIds {
    /**
     * The alphabetical order of the names is not the numeric order: accept is 2131099680, while
     * the common_ entries further down hold lower values and wallet_buy_button_place_holder holds
     * 2131099679, so no id can be worked out from the one above it.
     */
    public static final int accept = 2131099680;
    public static final int action_browse = 2131099681;
    public static final int action_check = 2131099682;
    public static final int action_refresh = 2131099683;
    public static final int action_search = 2131099684;
    public static final int action_settings = 2131099685;
    public static final int action_share = 2131099686;
    public static final int action_uncheck = 2131099687;
    public static final int app_name = 2131099688;
    /**
     * The fourteen cat_ constants from cat_art to cat_theater take 2131099689 through 2131099702,
     * and cat_title follows at 2131099703.
     */
    public static final int cat_art = 2131099689;
    public static final int cat_comics = 2131099690;
    public static final int cat_dance = 2131099691;
    public static final int cat_design = 2131099692;
    public static final int cat_fashion = 2131099693;
    public static final int cat_film = 2131099694;
    public static final int cat_food = 2131099695;
    public static final int cat_games = 2131099696;
    public static final int cat_media = 2131099697;
    public static final int cat_music = 2131099698;
    public static final int cat_photography = 2131099699;
    public static final int cat_publishing = 2131099700;
    public static final int cat_technology = 2131099701;
    public static final int cat_theater = 2131099702;
    public static final int cat_title = 2131099703;
    public static final int clickToSee = 2131099704;
    /**
     * From here to commono_google_play_services_api_unavailable_text the 31 values step by one
     * from 2131099648 to 2131099678, each below every entry declared above it, so sorting these
     * fields by value puts this block first.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131099648;
    public static final int common_android_wear_update_text = 2131099649;
    public static final int common_android_wear_update_title = 2131099650;
    public static final int common_google_play_services_enable_button = 2131099651;
    public static final int common_google_play_services_enable_text = 2131099652;
    public static final int common_google_play_services_enable_title = 2131099653;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131099654;
    public static final int common_google_play_services_install_button = 2131099655;
    public static final int common_google_play_services_install_text_phone = 2131099656;
    public static final int common_google_play_services_install_text_tablet = 2131099657;
    public static final int common_google_play_services_install_title = 2131099658;
    public static final int common_google_play_services_invalid_account_text = 2131099659;
    public static final int common_google_play_services_invalid_account_title = 2131099660;
    public static final int common_google_play_services_needs_enabling_title = 2131099661;
    public static final int common_google_play_services_network_error_text = 2131099662;
    public static final int common_google_play_services_network_error_title = 2131099663;
    public static final int common_google_play_services_notification_needs_installation_title = 2131099664;
    public static final int common_google_play_services_notification_needs_update_title = 2131099665;
    public static final int common_google_play_services_notification_ticker = 2131099666;
    public static final int common_google_play_services_sign_in_failed_text = 2131099667;
    public static final int common_google_play_services_sign_in_failed_title = 2131099668;
    public static final int common_google_play_services_unknown_issue = 2131099669;
    public static final int common_google_play_services_unsupported_text = 2131099670;
    public static final int common_google_play_services_unsupported_title = 2131099671;
    public static final int common_google_play_services_update_button = 2131099672;
    public static final int common_google_play_services_update_text = 2131099673;
    public static final int common_google_play_services_update_title = 2131099674;
    public static final int common_open_on_phone = 2131099675;
    public static final int common_signin_button_text = 2131099676;
    public static final int common_signin_button_text_long = 2131099677;
    public static final int commono_google_play_services_api_unavailable_text = 2131099678;
    /**
     * Numbering resumes here at 2131099705, one past clickToSee's 2131099704, and rises by one per
     * line through toast_loading at 2131099761.
     */
    public static final int create_calendar_message = 2131099705;
    public static final int create_calendar_title = 2131099706;
    public static final int daysleft = 2131099707;
    public static final int daysleftshort = 2131099708;
    public static final int decline = 2131099709;
    public static final int design_desc = 2131099710;
    public static final int dialog_loading = 2131099711;
    public static final int errorWidget = 2131099712;
    public static final int errorloading = 2131099713;
    public static final int errorprofile = 2131099714;
    public static final int errorservicerunning = 2131099715;
    public static final int fav_added = 2131099716;
    public static final int fav_rremoved = 2131099717;
    public static final int gone = 2131099718;
    public static final int hello_world = 2131099719;
    public static final int helpmsg = 2131099720;
    public static final int helptitle = 2131099721;
    public static final int hintProfile = 2131099722;
    public static final int importfrom = 2131099723;
    public static final int item_favourite = 2131099724;
    public static final int item_funded = 2131099725;
    public static final int item_menu_categories = 2131099726;
    public static final int item_menu_platforms = 2131099727;
    public static final int item_menu_profiles = 2131099728;
    public static final int item_menu_upgrade = 2131099729;
    public static final int last_desc = 2131099730;
    public static final int loadcompleted = 2131099731;
    /**
     * loading_text and loadingtext are separate constants with the distinct ids 2131099732 and
     * 2131099733, so each must be referenced by its exact spelling.
     */
    public static final int loading_text = 2131099732;
    public static final int loadingtext = 2131099733;
    public static final int loadwidget = 2131099734;
    public static final int new_desc = 2131099735;
    public static final int noconnection = 2131099736;
    public static final int notificaiton_title = 2131099737;
    public static final int notification_text = 2131099738;
    public static final int patrons = 2131099739;
    public static final int pics_desc = 2131099740;
    public static final int platform_title = 2131099741;
    public static final int popular_desc = 2131099742;
    public static final int profileInstructions = 2131099743;
    public static final int purcahse_disclamer = 2131099744;
    public static final int purchase_checking = 2131099745;
    public static final int purchase_description = 2131099746;
    public static final int purchase_done = 2131099747;
    public static final int purchase_no_play = 2131099748;
    public static final int purchase_title = 2131099749;
    public static final int share_menu_text = 2131099750;
    /**
     * The six sort_ constants run from 2131099751 to 2131099756 in declaration order, one id per
     * sort name.
     */
    public static final int sort_default = 2131099751;
    public static final int sort_dollars = 2131099752;
    public static final int sort_endate = 2131099753;
    public static final int sort_none = 2131099754;
    public static final int sort_percentage = 2131099755;
    public static final int sort_title = 2131099756;
    public static final int store_picture_message = 2131099757;
    public static final int store_picture_title = 2131099758;
    public static final int testapp = 2131099759;
    public static final int testhello = 2131099760;
    public static final int toast_loading = 2131099761;
    /**
     * Placed last by name but valued 2131099679, it sits numerically between the common_ block's
     * top value 2131099678 and accept's 2131099680.
     */
    public static final int wallet_buy_button_place_holder = 2131099679;
}
