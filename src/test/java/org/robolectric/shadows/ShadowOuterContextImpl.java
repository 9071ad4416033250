/*
 * A Robolectric shadow for ContextImpl that wraps each receiver registered through it. The
 * wrapper's onReceive gets the registering context's outer context, such as an activity, whatever
 * context the broadcast arrives with. A static map from each original receiver to its wrapper lets
 * unregistering the original remove the wrapper.
 */
package org.robolectric.shadows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * As on Android, a receiver that an activity registers is handed the activity (the registering
 * context's outer context), not the context that sent the broadcast.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowOuterContextImpl extends ShadowContextImpl {
    /**
     * Static, so it spans every context. Registering the same receiver again replaces its entry,
     * and only the newest wrapper is then found on unregister.
     */
    private static final Map<BroadcastReceiver, BroadcastReceiver> delegates = new HashMap<>();

    @RealObject
    private Context contextImpl;

    @Implementation
    @Override
    protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
        // getOuterContext is not public API, so it is called by reflection; the outer context is
        // captured once at registration.
        final Context outer = ReflectionHelpers.callInstanceMethod(contextImpl, "getOuterContext");
        BroadcastReceiver delegate = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiver.onReceive(outer, intent);
            }
        };
        delegates.put(receiver, delegate);
        // The wrapper, not the original receiver, is registered, with flags 0 and the outer
        // context.
        return instrumentation().registerReceiver(delegate, filter, 0, outer);
    }

    @Implementation
    @Override
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastReceiver delegate = delegates.remove(receiver);
        // A receiver with no entry in the map is unregistered as given.
        instrumentation().unregisterReceiver(delegate != null ? delegate : receiver);
    }

    private static ShadowInstrumentation instrumentation() {
        // Extracts the shadow of the current Instrumentation, which keeps the registered
        // receivers.
        return Shadow.extract(ShadowInstrumentation.getInstrumentation());
    }
}
