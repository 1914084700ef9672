/*
 * Takes all queued events in one swap and logs each under the tag "beacon".
 */
package com.tencent.beacon.core.lifecycle;

import android.util.Log;

import com.tencent.beacon.core.event.UserEventReporter;

public final class LaunchReportTask implements Runnable {
    public void run() {
        for (String event : UserEventReporter.takeEvents()) {
            Log.i("beacon", event);
        }
    }
}
