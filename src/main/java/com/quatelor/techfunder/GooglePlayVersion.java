/*
 * Exposes one compile-time int constant with the high half 0x7f0c.
 */
package com.quatelor.techfunder;

/**
 * Version values.
 */
public final class GooglePlayVersion {

    public static final int google_play_services_version = 0x7f0c0000;
}
