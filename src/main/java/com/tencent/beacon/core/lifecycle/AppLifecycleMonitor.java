/*
 * Listens to activity lifecycle callbacks, keeps a static table of weak activity references keyed
 * by hash code, and reports a launch event when an activity is shown again after a long enough
 * stop. Every callback goes through trackActivity, which also posts one tracking task on the first
 * callback; shown and hidden callbacks then go to onVisibilityChanged. That method and the
 * callbacks share lastStopTime and the eventParams map, and the same map is reused for every
 * report.
 */
package com.tencent.beacon.core.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.beacon.core.info.BeaconConfig;
import com.tencent.beacon.core.info.DeviceInfo;
import com.tencent.beacon.core.event.UserEventReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@TargetApi(14)
public final class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by all instances; weak references let tracked activities still be
     * collected, and entries are removed on destroy.
     */
    private static SparseArray<WeakReference<Activity>> activityRefs = new SparseArray<WeakReference<Activity>>();
    private boolean launchTaskPosted = false;
    /**
     * -1 means no stop is pending, so a show with no earlier stop or destroy never reports.
     */
    private long lastStopTime = -1L;
    private Map<String, String> eventParams = null;

    public AppLifecycleMonitor() {
        // The two fixed entries stay for every report; the other keys are overwritten each time a
        // report is sent.
        this.eventParams = new HashMap<String, String>(6);
        this.eventParams.put("A63", "N");
        this.eventParams.put("A66", "F");
    }

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.trackActivity(activity);
        this.onVisibilityChanged(true, activity);
    }

    public final void onActivityStarted(Activity activity) {
        this.trackActivity(activity);
        this.onVisibilityChanged(true, activity);
    }

    public final void onActivityResumed(Activity activity) {
        this.trackActivity(activity);
        this.onVisibilityChanged(true, activity);
    }

    public final void onActivityPaused(Activity activity) {
        // A pause is not treated as hidden, so it neither starts nor ends the gap.
        this.trackActivity(activity);
    }

    public final void onActivityStopped(Activity activity) {
        this.trackActivity(activity);
        this.onVisibilityChanged(false, activity);
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        this.trackActivity(activity);
    }

    public final void onActivityDestroyed(Activity activity) {
        this.trackActivity(activity);
        // The entry is dropped before the gap is started, so a destroyed activity is no longer
        // tracked.
        activityRefs.remove(activity.hashCode());
        this.onVisibilityChanged(false, activity);
    }

    // Reports a launch event when an activity comes back after at least 5 seconds without one shown.
    private void onVisibilityChanged(boolean shown, Activity activity) {
        if (!shown) {
            this.lastStopTime = System.currentTimeMillis();
        } else if (this.lastStopTime > 0L && System.currentTimeMillis() - this.lastStopTime >= 5000L) {
            // Reset first, so one stop leads to at most one report.
            this.lastStopTime = -1L;
            Context context = activity.getApplicationContext();
            DeviceInfo.init(context);
            this.eventParams.put("A33", DeviceInfo.getA33(context));
            this.eventParams.put("A85", BeaconConfig.isForeground ? "Y" : "N");
            this.eventParams.put("A20", DeviceInfo.getA20(context));
            this.eventParams.put("A69", DeviceInfo.getA69(context));
            UserEventReporter.reportEvent("rqd_applaunched", true, 0L, 0L, this.eventParams, true);
            TaskDispatcher.getInstance().post(new LaunchReportTask());
        }
    }

    private void trackActivity(Activity activity) {
        BeaconConfig.isForeground = true;
        if (activity != null && activityRefs != null) {
            // Entries are keyed by hashCode, so two activities with equal hashes share one slot
            // and the first reference is kept until its activity is destroyed.
            int activityHash = activity.hashCode();
            WeakReference<Activity> activityRef = activityRefs.get(activityHash);
            if (activityRef == null) {
                activityRef = new WeakReference<Activity>(activity);
                activityRefs.put(activityHash, activityRef);
            }
        }

        // The tracking task is posted only once, on the first activity callback.
        if (!this.launchTaskPosted) {
            TaskDispatcher.getInstance().post(new ActivityTrackTask(activity));
            this.launchTaskPosted = true;
        }
    }

    public static SparseArray<WeakReference<Activity>> getActivityRefs() {
        // Returns the live shared array itself.
        return activityRefs;
    }
}
