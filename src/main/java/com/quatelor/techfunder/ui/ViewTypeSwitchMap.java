/*
 * Maps each ProjectView ordinal to a case index: HOME 1, WEB 2, PERKS 3. Each entry is guarded
 * separately, so a missing constant leaves its slot at 0.
 */
package com.quatelor.techfunder.ui;

/**
 * Switch case index of each ProjectView value
 */
class ViewTypeSwitchMap {
    static final int[] map = new int[ProjectView.values().length];

    static {
        try {
            map[ProjectView.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            map[ProjectView.WEB.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            map[ProjectView.PERKS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored){

        }
    }
}
