/*
 * Holds three int ids, 2130968576 to 2130968578, one per named XML entry.
 */
package com.quatelor.techfunder;

public final class XmlIds {
    public static final int analytics_global_config = 2130968576;
    public static final int app_tracker = 2130968577;
    public static final int tfwidget_provider = 2130968578;
}
