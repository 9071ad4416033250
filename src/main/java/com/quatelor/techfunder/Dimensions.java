/*
 * Holds thirteen compile-time int constants with the high half 0x7f08 and low halves 0x0000
 * through 0x000c, each used once, for other code to read directly.
 */
package com.quatelor.techfunder;

/**
 * Dimension values.
 */
public final class Dimensions {

    public static final int activity_horizontal_margin = 0x7f080001;
    public static final int activity_vertical_margin = 0x7f080002;
    public static final int fab_actions_spacing = 0x7f080003;
    public static final int fab_icon_size = 0x7f080004;
    public static final int fab_labels_margin = 0x7f080005;
    public static final int fab_plus_icon_size = 0x7f080006;
    public static final int fab_plus_icon_stroke = 0x7f080007;
    public static final int fab_shadow_offset = 0x7f080008;
    public static final int fab_shadow_radius = 0x7f080009;
    public static final int fab_size_mini = 0x7f08000a;
    public static final int fab_size_normal = 0x7f08000b;
    public static final int fab_stroke_width = 0x7f08000c;
    /**
     * Listed last but holds the lowest value, 0x0000.
     */
    public static final int title_textsize = 0x7f080000;
}
