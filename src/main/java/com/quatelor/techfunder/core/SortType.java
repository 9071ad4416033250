package com.quatelor.techfunder.core;

/**
 * Sort choices of the main list, in the order the sort spinner shows them.
 */
public enum SortType {
    DEFAULT, DOLLARS, PERCENTAGE, ENDDATE
}
