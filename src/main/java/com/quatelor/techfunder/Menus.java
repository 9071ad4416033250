/*
 * Holds four compile-time int constants, numbered 0x7f0d0000 through 0x7f0d0003 in listing order.
 */
package com.quatelor.techfunder;

/**
 * Menu resources.
 */
public final class Menus {

    public static final int categories = 0x7f0d0000;
    public static final int main = 0x7f0d0001;
    public static final int profilemenu = 0x7f0d0002;
    public static final int tech_funder_main = 0x7f0d0003;
}
