/*
 * Holds forty-eight named int constants, all with the high half 0x7f0a, with low halves covering
 * 0x0000 through 0x002f and each number used once. The fields are listed in name order, but the
 * values do not follow that order, so a field's place in the list says nothing about its number.
 * As static final fields set from literals, they are compile-time constants that are inlined into
 * the classes that read them.
 */
package com.quatelor.techfunder;

/**
 * Color values.
 */
public final class Colors {

    /**
     * The high half 0x7f0a differs from the high half of every other constants class in this
     * package, so no color value can equal an attribute, drawable, layout or id value. A new color
     * keeps that property only if it uses the same prefix.
     */
    public static final int amber = 0x7f0a0000;
    public static final int background_light = 0x7f0a0001;
    public static final int bluemenu = 0x7f0a0002;
    public static final int charcoal = 0x7f0a0003;
    public static final int common_action_bar_splitter = 0x7f0a0004;
    public static final int common_signin_btn_dark_text_default = 0x7f0a0005;
    public static final int common_signin_btn_dark_text_disabled = 0x7f0a0006;
    public static final int common_signin_btn_dark_text_focused = 0x7f0a0007;
    public static final int common_signin_btn_dark_text_pressed = 0x7f0a0008;
    public static final int common_signin_btn_default_background = 0x7f0a0009;
    public static final int common_signin_btn_light_text_default = 0x7f0a000a;
    public static final int common_signin_btn_light_text_disabled = 0x7f0a000b;
    public static final int common_signin_btn_light_text_focused = 0x7f0a000c;
    public static final int common_signin_btn_light_text_pressed = 0x7f0a000d;
    /**
     * This field and the next take 0x002c and 0x002d, which are above the run that follows, while
     * darkblue resumes at 0x000e. Adding a field at its place by name does not force the numbers
     * of its neighbours to change.
     */
    public static final int common_signin_btn_text_dark = 0x7f0a002c;
    public static final int common_signin_btn_text_light = 0x7f0a002d;
    public static final int darkblue = 0x7f0a000e;
    public static final int darkgrey = 0x7f0a000f;
    public static final int divider = 0x7f0a0010;
    public static final int dividerblue = 0x7f0a0011;
    public static final int fontDark = 0x7f0a0012;
    public static final int fontLight = 0x7f0a0013;
    public static final int gold = 0x7f0a0014;
    public static final int green = 0x7f0a0015;
    public static final int lightblue = 0x7f0a0016;
    public static final int lightgrey = 0x7f0a0017;
    public static final int mediumblue = 0x7f0a0018;
    public static final int pearlgrey = 0x7f0a0019;
    public static final int red = 0x7f0a001a;
    public static final int textcolor_comment = 0x7f0a001b;
    public static final int textcolor_dark = 0x7f0a001c;
    public static final int transparent_charcoal = 0x7f0a001d;
    public static final int transparent_pearlgrey = 0x7f0a001e;
    public static final int wallet_bright_foreground_disabled_holo_light = 0x7f0a001f;
    public static final int wallet_bright_foreground_holo_dark = 0x7f0a0020;
    public static final int wallet_bright_foreground_holo_light = 0x7f0a0021;
    public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f0a0022;
    public static final int wallet_dim_foreground_holo_dark = 0x7f0a0023;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f0a0024;
    public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f0a0025;
    public static final int wallet_highlighted_text_holo_dark = 0x7f0a0026;
    public static final int wallet_highlighted_text_holo_light = 0x7f0a0027;
    public static final int wallet_hint_foreground_holo_dark = 0x7f0a0028;
    public static final int wallet_hint_foreground_holo_light = 0x7f0a0029;
    public static final int wallet_holo_blue_light = 0x7f0a002a;
    public static final int wallet_link_text_light = 0x7f0a002b;
    public static final int wallet_primary_text_holo_light = 0x7f0a002e;
    /**
     * Ends the class with 0x002f, the largest value. The two fields before it skip from 0x002b to
     * 0x002e only because 0x002c and 0x002d are used higher up.
     */
    public static final int wallet_secondary_text_holo_dark = 0x7f0a002f;
}
