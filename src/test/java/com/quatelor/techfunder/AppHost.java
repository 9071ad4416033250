package com.quatelor.techfunder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Bundle;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/**
 * Plays the system's part for the app under Robolectric: runs the services that the app starts,
 * one after another as Android would, and lets the main looper deliver what they broadcast.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Starts the sites stand-in, and gives each activity's base context the activity as its outer
     * context, as Android's launch does.
     */
    public static void start() {
        sites.Sites.start();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                ReflectionHelpers.callInstanceMethod(activity.getBaseContext(), "setOuterContext",
                        ReflectionHelpers.ClassParameter.from(Context.class, activity));
            }

            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** Runs every started service until none is left, then idles the main looper. */
    @SuppressWarnings("unchecked")
    public static int runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        Intent intent;
        idle();
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(service, intent).create().handleIntent();
            count++;
            idle();
        }
        return count;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
