/*
 * Maps each style name to a public static final int; the sixteen values run from 2131296256 to
 * 2131296271 in declaration order, one apart, so each is distinct.
 */
package com.quatelor.techfunder;

/**
 * Every value is a compile-time constant and is inlined into the classes that read it.
 */
public final class StyleIds {
    public static final int AppBaseTheme = 2131296256;
    public static final int CategorySelection = 2131296257;
    public static final int CustomFont = 2131296258;
    public static final int DrawerMenu = 2131296259;
    public static final int DrawerMenu_Dropdown = 2131296260;
    public static final int DrawerMenu_Highlight = 2131296261;
    public static final int DrawerMenu_White = 2131296262;
    public static final int DropDownNav = 2131296263;
    public static final int ProjectDetails = 2131296264;
    public static final int TFActionBar = 2131296265;
    public static final int TFTheme = 2131296266;
    public static final int Theme_IAPTheme = 2131296267;
    public static final int WalletFragmentDefaultButtonTextAppearance = 2131296268;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131296269;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 2131296270;
    public static final int WalletFragmentDefaultStyle = 2131296271;
}
