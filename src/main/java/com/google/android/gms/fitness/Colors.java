/*
 * Names int identifiers for colors used by sign-in and wallet entries, as compile-time constants.
 * The class holds no state and has no methods, so callers only read its fields. Each field is a
 * static final int set from a literal, so Java copies its value into every class that reads it. A
 * changed number therefore reaches callers only once they are recompiled.
 */
package com.google.android.gms.fitness;

public final class Colors {
    public static final int common_action_bar_splitter = 2131361796;
    public static final int common_signin_btn_dark_text_default = 2131361797;
    public static final int common_signin_btn_dark_text_disabled = 2131361798;
    public static final int common_signin_btn_dark_text_focused = 2131361799;
    public static final int common_signin_btn_dark_text_pressed = 2131361800;
    public static final int common_signin_btn_default_background = 2131361801;
    public static final int common_signin_btn_light_text_default = 2131361802;
    public static final int common_signin_btn_light_text_disabled = 2131361803;
    public static final int common_signin_btn_light_text_focused = 2131361804;
    public static final int common_signin_btn_light_text_pressed = 2131361805;
    /**
     * These two values, 2131361836 and 2131361837, come after 2131361805, and the next field drops
     * back to 2131361823, so the numbers do not follow declaration order and a new entry cannot
     * take the next number by position.
     */
    public static final int common_signin_btn_text_dark = 2131361836;
    public static final int common_signin_btn_text_light = 2131361837;
    public static final int wallet_bright_foreground_disabled_holo_light = 2131361823;
    public static final int wallet_bright_foreground_holo_dark = 2131361824;
    public static final int wallet_bright_foreground_holo_light = 2131361825;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131361826;
    public static final int wallet_dim_foreground_holo_dark = 2131361827;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131361828;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131361829;
    public static final int wallet_highlighted_text_holo_dark = 2131361830;
    public static final int wallet_highlighted_text_holo_light = 2131361831;
    public static final int wallet_hint_foreground_holo_dark = 2131361832;
    public static final int wallet_hint_foreground_holo_light = 2131361833;
    public static final int wallet_holo_blue_light = 2131361834;
    public static final int wallet_link_text_light = 2131361835;
    public static final int wallet_primary_text_holo_light = 2131361838;
    public static final int wallet_secondary_text_holo_dark = 2131361839;
}
