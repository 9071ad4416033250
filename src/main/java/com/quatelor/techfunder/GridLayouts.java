/*
 * Exposes two compile-time int constants, 0x7f070000 and 0x7f070001.
 */
package com.quatelor.techfunder;

/**
 * Layout values.
 */
public final class GridLayouts {

    public static final int table_layout = 0x7f070000;
    public static final int twocolumn_layout = 0x7f070001;
}
