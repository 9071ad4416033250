/*
 * Exposes a single compile-time int constant with the high half 0x7f05.
 */
package com.quatelor.techfunder;

/**
 * XML resources.
 */
public final class XmlResources {

    public static final int gtm_analytics = 0x7f050000;
}
