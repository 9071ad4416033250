/*
 * Holds twenty-eight compile-time int constants under the high half 0x7f03, listed in name order,
 * with the low half rising by one from 0x0000 to 0x001b. Layouts and GridLayouts carry the same
 * Javadoc but use different high halves, 0x7f03 and 0x7f07, so their values never overlap.
 */
package com.quatelor.techfunder;

/**
 * Layout values.
 */
public final class Layouts {

    public static final int categorycb = 0x7f030000;
    public static final int cfdropdown = 0x7f030001;
    public static final int cflistitem = 0x7f030002;
    public static final int cfplatformitem = 0x7f030003;
    public static final int cfspinneritem = 0x7f030004;
    public static final int custom_screen = 0x7f030005;
    public static final int dawerlistitem = 0x7f030006;
    public static final int fabmenuproject = 0x7f030007;
    public static final int footerview = 0x7f030008;
    public static final int headerlayout = 0x7f030009;
    public static final int loadfooter = 0x7f03000a;
    public static final int mainviewlayout = 0x7f03000b;
    public static final int perkitem = 0x7f03000c;
    public static final int perklist = 0x7f03000d;
    public static final int profileitem = 0x7f03000e;
    public static final int profilepagelayout = 0x7f03000f;
    public static final int progressbar = 0x7f030010;
    public static final int projectactivity = 0x7f030011;
    public static final int projectdescriptionfragment = 0x7f030012;
    public static final int projectfragment = 0x7f030013;
    public static final int projectpage = 0x7f030014;
    public static final int purchase = 0x7f030015;
    public static final int rowlayout = 0x7f030016;
    public static final int sortby = 0x7f030017;
    public static final int techfunderpageview = 0x7f030018;
    public static final int tftestview = 0x7f030019;
    public static final int video_loading_progress = 0x7f03001a;
    /**
     * Ends the run at 0x001b, so a layout appended after it would take 0x7f03001c to keep the
     * one-step sequence.
     */
    public static final int widget_layout = 0x7f03001b;
}
