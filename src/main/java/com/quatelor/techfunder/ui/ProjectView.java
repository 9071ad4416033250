package com.quatelor.techfunder.ui;

/**
 * Enum to manage the available views of the project fragment
 */
enum ProjectView {
    /**
     * The declaration order fixes the ordinals that ViewTypeSwitchMap uses as indexes.
     */
    HOME, WEB, PERKS
}
