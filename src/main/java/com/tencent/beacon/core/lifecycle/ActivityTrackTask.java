/*
 * Runnable that records a launch event for an activity and then flushes the event queue to the log
 * on the same thread. It gathers model, OS release and screen size into a map, queues an
 * rqd_applaunched event, and then drains the queue.
 */
package com.tencent.beacon.core.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.tencent.beacon.core.event.UserEventReporter;
import com.tencent.beacon.core.info.DeviceInfo;

import java.util.HashMap;

public final class ActivityTrackTask implements Runnable {
    private final Activity activity;

    public ActivityTrackTask(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        Context context = this.activity.getApplicationContext();
        // This must come before getA69, which returns null until the screen size is cached.
        DeviceInfo.init(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("A33", DeviceInfo.getA33(context));
        params.put("A20", DeviceInfo.getA20(context));
        params.put("A69", DeviceInfo.getA69(context));
        UserEventReporter.reportEvent("rqd_applaunched", true, 0L, 0L, params, true);
        new LaunchReportTask().run();
    }
}
