/*
 * Holds seventy-nine int constants with the high half 0x7f02. Unlike most sibling classes, the
 * fields are in both name order and value order, with the low half rising by one per field from
 * 0x0000 to 0x004e with no gap or repeat. Apart from these constants there are no methods and no
 * state. Each constant's number is copied into any class that reads it, so renumbering here
 * requires every reader to be rebuilt.
 */
package com.quatelor.techfunder;

/**
 * Drawable values.
 */
public final class Drawables {

    /**
     * Starts the run at 0x7f020000. Inserting a field mid-list while keeping the one-step run
     * means renumbering every field below it. Giving the new field 0x7f02004f instead keeps the
     * existing numbers but breaks the pattern of value following name.
     */
    public static final int actionbar_bkg = 0x7f020000;
    public static final int allgone = 0x7f020001;
    public static final int arrow = 0x7f020002;
    public static final int btn_check_on = 0x7f020003;
    public static final int btn_check_on_disable = 0x7f020004;
    public static final int btn_check_on_disabled_holo_light = 0x7f020005;
    public static final int btn_minus = 0x7f020006;
    public static final int btn_plus = 0x7f020007;
    public static final int btn_star_big_off_disable = 0x7f020008;
    public static final int btn_star_big_on_selected = 0x7f020009;
    public static final int catcheckbox = 0x7f02000a;
    public static final int circle = 0x7f02000b;
    public static final int common_full_open_on_phone = 0x7f02000c;
    public static final int common_ic_googleplayservices = 0x7f02000d;
    public static final int common_signin_btn_icon_dark = 0x7f02000e;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f02000f;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020010;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020011;
    public static final int common_signin_btn_icon_disabled_light = 0x7f020012;
    public static final int common_signin_btn_icon_focus_dark = 0x7f020013;
    public static final int common_signin_btn_icon_focus_light = 0x7f020014;
    public static final int common_signin_btn_icon_light = 0x7f020015;
    public static final int common_signin_btn_icon_normal_dark = 0x7f020016;
    public static final int common_signin_btn_icon_normal_light = 0x7f020017;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f020018;
    public static final int common_signin_btn_icon_pressed_light = 0x7f020019;
    /**
     * The name common_signin_btn_text_dark also appears in Colors, where it is 0x7f0a002c rather
     * than 0x7f02001a. Code must qualify the field with its class, because the two fields share a
     * name but not a number.
     */
    public static final int common_signin_btn_text_dark = 0x7f02001a;
    public static final int common_signin_btn_text_disabled_dark = 0x7f02001b;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02001c;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f02001d;
    public static final int common_signin_btn_text_disabled_light = 0x7f02001e;
    public static final int common_signin_btn_text_focus_dark = 0x7f02001f;
    public static final int common_signin_btn_text_focus_light = 0x7f020020;
    public static final int common_signin_btn_text_light = 0x7f020021;
    public static final int common_signin_btn_text_normal_dark = 0x7f020022;
    public static final int common_signin_btn_text_normal_light = 0x7f020023;
    public static final int common_signin_btn_text_pressed_dark = 0x7f020024;
    public static final int common_signin_btn_text_pressed_light = 0x7f020025;
    /**
     * Follows common_signin_btn_text_pressed_light (0x0025) with 0x0026, so the one-step rule
     * holds across name groups, not only within them.
     */
    public static final int dollar = 0x7f020026;
    public static final int draweritem_bkg = 0x7f020027;
    public static final int fab_bg_mini = 0x7f020028;
    public static final int fab_bg_normal = 0x7f020029;
    public static final int google_play_logo = 0x7f02002a;
    public static final int home = 0x7f02002b;
    public static final int ic_action_remove = 0x7f02002c;
    public static final int ic_action_star = 0x7f02002d;
    public static final int ic_drawer = 0x7f02002e;
    public static final int ic_drawer1 = 0x7f02002f;
    public static final int ic_launcher = 0x7f020030;
    public static final int ic_menu_browse = 0x7f020031;
    public static final int ic_menu_browseold = 0x7f020032;
    public static final int ic_menu_desing = 0x7f020033;
    public static final int ic_menu_funded = 0x7f020034;
    public static final int ic_menu_help = 0x7f020035;
    public static final int ic_menu_newprofile2 = 0x7f020036;
    public static final int ic_menu_popular = 0x7f020037;
    public static final int ic_menu_recommended = 0x7f020038;
    public static final int ic_menu_refresh = 0x7f020039;
    public static final int ic_menu_soon = 0x7f02003a;
    public static final int ic_menu_soon2 = 0x7f02003b;
    public static final int ic_menu_sort = 0x7f02003c;
    public static final int ic_menu_sort_down = 0x7f02003d;
    public static final int ic_menu_sort_up = 0x7f02003e;
    public static final int ic_menu_star = 0x7f02003f;
    public static final int ic_menu_week = 0x7f020040;
    /**
     * The four ic_plusone_*_off_client fields take 0x0041 through 0x0044 within the same one-step
     * run.
     */
    public static final int ic_plusone_medium_off_client = 0x7f020041;
    public static final int ic_plusone_small_off_client = 0x7f020042;
    public static final int ic_plusone_standard_off_client = 0x7f020043;
    public static final int ic_plusone_tall_off_client = 0x7f020044;
    public static final int ic_public_white_24dp = 0x7f020045;
    public static final int imagetest = 0x7f020046;
    public static final int imagetest2 = 0x7f020047;
    public static final int powered_by_google_dark = 0x7f020048;
    public static final int powered_by_google_light = 0x7f020049;
    public static final int project_card = 0x7f02004a;
    public static final int share = 0x7f02004b;
    public static final int sortcheckbox = 0x7f02004c;
    public static final int tf_progress = 0x7f02004d;
    /**
     * Closes the run at 0x7f02004e, which is 78 above the first value and matches the seventy-nine
     * fields declared.
     */
    public static final int widgetshape = 0x7f02004e;
}
