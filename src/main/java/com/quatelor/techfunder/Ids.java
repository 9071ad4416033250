/*
 * Holds one hundred forty-two int constants under the high half 0x7f0b, whose low halves cover
 * 0x0000 through 0x008d with each number used exactly once. Unlike Drawables or Layouts, the
 * fields follow neither name order nor value order, and an alphabetical stretch gives way to an
 * unsorted one further down. The only way to map a number back to its field is to search the whole
 * list. Each field is a compile-time constant, so readers embed the number and can use it as a
 * switch case label.
 */
package com.quatelor.techfunder;

/**
 * Resource identifiers.
 */
public final class Ids {

    /**
     * The class opens with names in sorted order, upper-case names first, which is why Desciption
     * (0x0065) comes before fields with far lower values.
     */
    public static final int Desciption = 0x7f0b0065;
    public static final int PBar_description = 0x7f0b005c;
    public static final int ProfileRemove = 0x7f0b0051;
    public static final int Profile_id = 0x7f0b0050;
    public static final int Profile_pagetitle = 0x7f0b004f;
    public static final int Profiles_listView = 0x7f0b0058;
    public static final int PurchaseDesciption = 0x7f0b006d;
    public static final int TextView01 = 0x7f0b0071;
    public static final int TextView02 = 0x7f0b0073;
    /**
     * The action_* fields hold the top block of values, 0x0084 through 0x008d, with action_upgrade
     * at 0x008d the largest in the class.
     */
    public static final int action_catCheckAll = 0x7f0b0084;
    public static final int action_categories = 0x7f0b008b;
    public static final int action_catunCheckAll = 0x7f0b0085;
    public static final int action_platforms = 0x7f0b008c;
    public static final int action_profilehelp = 0x7f0b0087;
    public static final int action_profiles = 0x7f0b008a;
    public static final int action_refresh = 0x7f0b0089;
    public static final int action_search = 0x7f0b0088;
    public static final int action_upgrade = 0x7f0b008d;
    public static final int action_websearch = 0x7f0b0086;
    public static final int addprofile_layout = 0x7f0b0052;
    public static final int adjust_height = 0x7f0b000a;
    public static final int adjust_width = 0x7f0b000b;
    public static final int book_now = 0x7f0b0018;
    public static final int buttonProfile = 0x7f0b0053;
    public static final int buyButton = 0x7f0b0014;
    public static final int buy_now = 0x7f0b0019;
    public static final int buy_with_google = 0x7f0b001a;
    public static final int classic = 0x7f0b001c;
    public static final int content_frame = 0x7f0b0033;
    public static final int daysleft_num = 0x7f0b0069;
    public static final int daysleft_text = 0x7f0b006a;
    public static final int desclabel = 0x7f0b0072;
    public static final int donate_with_google = 0x7f0b001b;
    public static final int down = 0x7f0b0008;
    public static final int drawer_layout = 0x7f0b0036;
    public static final int draweritem_image = 0x7f0b002b;
    public static final int draweritem_text = 0x7f0b002c;
    public static final int error_console = 0x7f0b0029;
    public static final int fab_description = 0x7f0b0030;
    /**
     * fab_expand_menu_button and fab_label hold 0x0000 and 0x0001, the two lowest ids, even though
     * they appear a third of the way down.
     */
    public static final int fab_expand_menu_button = 0x7f0b0000;
    public static final int fab_label = 0x7f0b0001;
    public static final int fab_favourite = 0x7f0b0032;
    public static final int fab_home = 0x7f0b002f;
    public static final int fab_perks = 0x7f0b0031;
    public static final int fab_project = 0x7f0b002d;
    public static final int fab_share = 0x7f0b002e;
    public static final int fav_divider = 0x7f0b0040;
    public static final int favdraweritem_image = 0x7f0b003a;
    public static final int favdraweritem_text = 0x7f0b003b;
    /**
     * favourite_item, funded_item and their *draweritem_* fields fill 0x0039 through 0x003e, but
     * the listing puts them in the order 0x39, 0x3a, 0x3b, 0x3d, 0x3e, 0x3c.
     */
    public static final int favourite_item = 0x7f0b0039;
    public static final int fullscreen_custom_content = 0x7f0b0028;
    public static final int funddraweritem_image = 0x7f0b003d;
    public static final int funddraweritem_text = 0x7f0b003e;
    public static final int funded_item = 0x7f0b003c;
    public static final int fundperct_charcter = 0x7f0b006c;
    public static final int fundperct_num = 0x7f0b006b;
    public static final int grayscale = 0x7f0b001d;
    public static final int holo_dark = 0x7f0b000f;
    public static final int holo_light = 0x7f0b0010;
    public static final int hybrid = 0x7f0b000c;
    public static final int layout_drawermenu = 0x7f0b0038;
    public static final int left = 0x7f0b0006;
    public static final int left_drawer = 0x7f0b0041;
    public static final int listitem_daysleft_num = 0x7f0b0027;
    public static final int listitem_daysleft_text = 0x7f0b0026;
    public static final int listitem_image = 0x7f0b0021;
    public static final int listitem_pagetitle = 0x7f0b0022;
    public static final int listitem_perct = 0x7f0b0025;
    public static final int listitem_pernum = 0x7f0b0024;
    public static final int listitem_projectRaised = 0x7f0b0023;
    public static final int loading_progress = 0x7f0b0034;
    public static final int loading_text = 0x7f0b0035;
    public static final int loadingproject = 0x7f0b0060;
    public static final int main_content = 0x7f0b002a;
    public static final int main_list = 0x7f0b0037;
    public static final int match_parent = 0x7f0b0016;
    public static final int mini = 0x7f0b0004;
    public static final int monochrome = 0x7f0b001e;
    public static final int sortorder = 0x7f0b001f;
    public static final int topcard = 0x7f0b0020;
    public static final int up = 0x7f0b0009;
    public static final int webviewFL = 0x7f0b0061;
    /**
     * From here the listing is no longer alphabetical. For example, none, normal and slide hold
     * 0x0002, 0x0005 and 0x0003, so a field's neighbours by name are not a guide to its number.
     */
    public static final int none = 0x7f0b0002;
    public static final int normal = 0x7f0b0005;
    public static final int slide = 0x7f0b0003;
    public static final int projectimage = 0x7f0b005f;
    public static final int projectimagefw = 0x7f0b005e;
    public static final int projectViewFragment = 0x7f0b005d;
    public static final int production = 0x7f0b0011;
    public static final int playbutton = 0x7f0b006e;
    public static final int sandbox = 0x7f0b0012;
    public static final int starredLayout = 0x7f0b0063;
    public static final int pagetitle = 0x7f0b0062;
    public static final int strict_sandbox = 0x7f0b0013;
    public static final int projectDescription = 0x7f0b005b;
    public static final int projectFragment = 0x7f0b005a;
    public static final int profileid = 0x7f0b0054;
    public static final int profilePlatformLabel = 0x7f0b0055;
    public static final int profilePlatformSpinner = 0x7f0b0056;
    public static final int progressBar1 = 0x7f0b0068;
    public static final int projectRaised = 0x7f0b0067;
    public static final int starred = 0x7f0b0064;
    public static final int selectionDetails = 0x7f0b0015;
    public static final int sortoptions = 0x7f0b0075;
    public static final int sorttitle = 0x7f0b0074;
    public static final int spinner_types = 0x7f0b003f;
    public static final int purchase_disclaimer = 0x7f0b006f;
    public static final int terrain = 0x7f0b000e;
    public static final int titlelabel = 0x7f0b0070;
    public static final int projectpager = 0x7f0b0076;
    public static final int testprogressBar = 0x7f0b0077;
    public static final int projectFragmentinMain = 0x7f0b0042;
    /**
     * From testText at 0x0078 through widget_daysleft_num at 0x0083, the value rises by exactly
     * one per line.
     */
    public static final int testText = 0x7f0b0078;
    public static final int progress_indicator = 0x7f0b0079;
    public static final int widget_backg = 0x7f0b007a;
    public static final int widget_image = 0x7f0b007b;
    public static final int widget_refresh = 0x7f0b007c;
    public static final int widget_pagetitle = 0x7f0b007d;
    public static final int widget_daysleft_text = 0x7f0b007e;
    public static final int widget_progressbar = 0x7f0b007f;
    public static final int widget_projectRaised = 0x7f0b0080;
    public static final int widget_pernum = 0x7f0b0081;
    public static final int widget_perct = 0x7f0b0082;
    public static final int widget_daysleft_num = 0x7f0b0083;
    /**
     * Holds 0x0017, directly after match_parent's 0x0016, although the two fields are far apart in
     * the listing.
     */
    public static final int wrap_content = 0x7f0b0017;
    public static final int satellite = 0x7f0b000d;
    public static final int relativeLayout1 = 0x7f0b0066;
    /**
     * Holds 0x0007, which sits between left (0x0006) and down (0x0008), so these fields and up
     * (0x0009) form one unbroken run of values despite being scattered in the listing.
     */
    public static final int right = 0x7f0b0007;
    /**
     * The perk_* fields, together with profile_image, span 0x0043 to 0x004e but are listed out of
     * value order; for example, perk_description is 0x0049 and perk_header is 0x0043.
     */
    public static final int perk_description = 0x7f0b0049;
    public static final int perk_middle = 0x7f0b0048;
    public static final int perk_gone_frame = 0x7f0b0046;
    public static final int perk_gone_text = 0x7f0b0047;
    public static final int perk_header = 0x7f0b0043;
    public static final int perk_title = 0x7f0b0044;
    public static final int perk_value = 0x7f0b0045;
    public static final int perk_arrow = 0x7f0b004a;
    public static final int perk_footer = 0x7f0b004b;
    public static final int perk_notes = 0x7f0b004c;
    public static final int perk_list = 0x7f0b004d;
    public static final int profile_image = 0x7f0b004e;
    public static final int profile_divider = 0x7f0b0057;
    /**
     * This is the last field, at 0x0059. Because every value from 0x0000 to 0x008d is taken
     * exactly once, the first unused id is 0x7f0b008e.
     */
    public static final int profile_divider2 = 0x7f0b0059;
}
