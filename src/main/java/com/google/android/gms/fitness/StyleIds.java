/*
 * Holds five compile-time int constants whose values rise by one in declaration order, from
 * 2131296267 to 2131296271, and which are inlined into the classes that read them.
 */
package com.google.android.gms.fitness;

public final class StyleIds {
    public static final int Theme_IAPTheme = 2131296267;
    public static final int WalletFragmentDefaultButtonTextAppearance = 2131296268;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131296269;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 2131296270;
    public static final int WalletFragmentDefaultStyle = 2131296271;
}
