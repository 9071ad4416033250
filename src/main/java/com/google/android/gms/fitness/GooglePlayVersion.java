/*
 * Holds one compile-time int constant, which Java inlines into any class that reads it.
 */
package com.google.android.gms.fitness;

public final class GooglePlayVersion {
    public static final int google_play_services_version = 2131492864;
}
