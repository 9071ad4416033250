/*
 * List kinds; toContentValues stores the given name in the TYPE column.
 */
package com.quatelor.techfunder.core;

public enum ListType {
POPULAR, NEW, RECOMMENDED, TEST, FAVOURITES, SEARCH, LAST, PLEDGED

}
