package org.robolectric.shadows;

import android.app.ActivityManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * As on Android, a service that has been started and has not finished its work is running: the
 * started services that the host (AppHost) has not yet handed their intent to are reported.
 */
@Implements(ActivityManager.class)
public class ShadowRunningServices extends ShadowActivityManager {
    @Implementation
    @Override
    protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Intent intent : instrumentation.getAllStartedServices()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = intent.getComponent();
            running.add(info);
        }
        return running;
    }
}
