/*
 * Stored project columns; toContentValues uses each name as a key.
 */
package com.quatelor.techfunder.core;

public enum ProjectColumn {
TITLE, DESCRIPTION, TARGET, BACKERS,
    RAISED, COMPLETION, PLATFORM, URL,
    THUMBNAIL, DOLLARS, STARRED, CLASS, PAGE
}
