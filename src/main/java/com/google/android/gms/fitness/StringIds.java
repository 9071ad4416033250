/*
 * Names int identifiers for text entries as compile-time constants. The class is final with no
 * methods or state, so all use is reading fields. Java inlines each value into the classes that
 * read it, so a changed number reaches callers only once they are recompiled. Fields are ordered
 * by name, not by value.
 */
package com.google.android.gms.fitness;

public final class StringIds {
    /**
     * accept comes first by name, but its value, 2131099680, lies above the whole common_ block
     * that starts at 2131099648, so position gives no hint of the number.
     */
    public static final int accept = 2131099680;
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
     * Values here skip past the unbroken run 2131099648 to 2131099680, which holds the common_
     * fields, wallet_buy_button_place_holder and accept. The numbers between that run and these
     * fields are not used by this class.
     */
    public static final int create_calendar_message = 2131099705;
    public static final int create_calendar_title = 2131099706;
    public static final int decline = 2131099709;
    public static final int store_picture_message = 2131099757;
    public static final int store_picture_title = 2131099758;
    /**
     * Its value, 2131099679, lies between the last common_ id and accept, inside the low run
     * rather than after store_picture_title, because the list is sorted by name.
     */
    public static final int wallet_buy_button_place_holder = 2131099679;
}
