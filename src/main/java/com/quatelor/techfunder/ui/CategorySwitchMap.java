/*
 * Builds a lookup table from each ListType ordinal to a fixed case index: POPULAR 1, RECOMMENDED
 * 2, NEW 3, LAST 4, TEST 5. Any other ordinal keeps the default 0.
 */
package com.quatelor.techfunder.ui;

import com.quatelor.techfunder.core.ListType;

/**
 * Switch case index of each ListType value
 */
class CategorySwitchMap {
    /**
     * The array is sized by the number of enum values, so indexing by any ordinal stays in range.
     */
    static final int[] map = new int[ListType.values().length];

    static {
        // Each assignment has its own guard, so a constant that is missing at run time throws
        // NoSuchFieldError; that error is swallowed and leaves only that slot at 0.
        try {
            map[ListType.POPULAR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            map[ListType.RECOMMENDED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            map[ListType.NEW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }
        try{
            map[ListType.LAST.ordinal()] = 4;
        } catch (NoSuchFieldError ignored){

        }
        try{
            map[ListType.TEST.ordinal()] = 5;
        } catch (NoSuchFieldError ignored){

        }
    }
}
