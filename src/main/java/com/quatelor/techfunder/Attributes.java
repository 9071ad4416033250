/*
 * Holds fifty-five named int constants whose values all share the high half 0x7f01, with low
 * halves covering 0x0000 through 0x0036 and each number used exactly once. The class has no
 * methods or state, and other code reads the fields directly. Each field is static, final and set
 * from a literal, so Java treats it as a compile-time constant and copies the number into every
 * class that reads it. A changed value therefore reaches a reader only after that reader is
 * recompiled.
 */
package com.quatelor.techfunder;

/**
 * Attribute values.
 */
public final class Attributes {

    /**
     * Holds the lowest value in the class; the rest rise from here, though not strictly in the
     * order the fields are written.
     */
    public static final int fab_plusIconColor = 0x7f010000;
    public static final int adSize = 0x7f010001;
    public static final int adSizes = 0x7f010002;
    public static final int adUnitId = 0x7f010003;
    /**
     * Takes 0x0005 while the next field takes 0x0004, so declaration order does not track value
     * order. Nothing in the class depends on that order, and a new field needs only a low half not
     * already used here.
     */
    public static final int fab_colorPressed = 0x7f010005;
    public static final int windowTransitionStyle = 0x7f010004;
    public static final int fab_colorDisabled = 0x7f010006;
    public static final int fab_colorNormal = 0x7f010007;
    public static final int fab_icon = 0x7f010008;
    public static final int fab_size = 0x7f010009;
    public static final int fab_title = 0x7f01000a;
    public static final int fab_stroke_visible = 0x7f01000b;
    public static final int fab_addButtonColorPressed = 0x7f01000c;
    public static final int fab_addButtonColorNormal = 0x7f01000d;
    public static final int fab_addButtonSize = 0x7f01000e;
    public static final int fab_addButtonPlusIconColor = 0x7f01000f;
    public static final int fab_addButtonStrokeVisible = 0x7f010010;
    public static final int fab_labelStyle = 0x7f010011;
    public static final int fab_labelsPosition = 0x7f010012;
    public static final int fab_expandDirection = 0x7f010013;
    public static final int circleCrop = 0x7f010016;
    public static final int imageAspectRatioAdjust = 0x7f010014;
    public static final int imageAspectRatio = 0x7f010015;
    public static final int mapType = 0x7f010017;
    public static final int cameraBearing = 0x7f010018;
    public static final int cameraTargetLat = 0x7f010019;
    public static final int cameraTargetLng = 0x7f01001a;
    public static final int cameraTilt = 0x7f01001b;
    public static final int cameraZoom = 0x7f01001c;
    public static final int liteMode = 0x7f01001d;
    public static final int uiCompass = 0x7f01001e;
    public static final int uiRotateGestures = 0x7f01001f;
    public static final int uiScrollGestures = 0x7f010020;
    public static final int uiTiltGestures = 0x7f010021;
    public static final int uiZoomControls = 0x7f010022;
    public static final int uiZoomGestures = 0x7f010023;
    public static final int useViewLifecycle = 0x7f010024;
    public static final int zOrderOnTop = 0x7f010025;
    public static final int uiMapToolbar = 0x7f010026;
    public static final int fontName = 0x7f010027;
    public static final int appTheme = 0x7f010028;
    public static final int environment = 0x7f010029;
    public static final int fragmentStyle = 0x7f01002a;
    public static final int fragmentMode = 0x7f01002b;
    public static final int buyButtonHeight = 0x7f01002c;
    public static final int buyButtonWidth = 0x7f01002d;
    public static final int buyButtonText = 0x7f01002e;
    public static final int buyButtonAppearance = 0x7f01002f;
    public static final int maskedWalletDetailsTextAppearance = 0x7f010030;
    public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f010031;
    public static final int maskedWalletDetailsBackground = 0x7f010032;
    public static final int maskedWalletDetailsButtonTextAppearance = 0x7f010033;
    public static final int maskedWalletDetailsButtonBackground = 0x7f010034;
    public static final int maskedWalletDetailsLogoTextColor = 0x7f010035;
    /**
     * Holds the highest low half, 0x0036, and no number below it is free, so the first unused
     * value above the run is 0x7f010037.
     */
    public static final int maskedWalletDetailsLogoImageType = 0x7f010036;
}
