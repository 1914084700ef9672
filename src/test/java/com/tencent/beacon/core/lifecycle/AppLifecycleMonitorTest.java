/*
 * Robolectric tests for launch reporting driven by activity lifecycle callbacks registered on the
 * test application. Each check reads the log lines tagged "beacon" after draining the dispatcher.
 * They cover the first launch report, tracking of live activities, a repeat report only after a
 * long enough background gap, and event parameters being fixed at the moment of the report.
 */
package com.tencent.beacon.core.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.tencent.beacon.core.event.UserEventReporter;
import com.tencent.beacon.core.info.BeaconConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.beacon")
public class AppLifecycleMonitorTest {
    @Before
    public void register() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new AppLifecycleMonitor());
    }

    /**
     * Posting a latch countdown and waiting on it works because the single-thread executor runs
     * tasks in order. Every task posted earlier has therefore finished before the logs are read.
     */
    private static List<ShadowLog.LogItem> beaconLines() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TaskDispatcher.getInstance().post(latch::countDown);
        latch.await();
        return ShadowLog.getLogsForTag("beacon");
    }

    private static void assertHas(String line, String... parts) {
        for (String part : parts) {
            assertTrue(line, line.contains(part));
        }
    }

    @Test
    public void firstCallbackTracksActivityAndReportsLaunchOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BeaconConfig.isForeground);
        assertEquals(activity, AppLifecycleMonitor.getActivityRefs().get(activity.hashCode()).get());
        assertHas(beaconLines().get(0).msg, "rqd_applaunched ", "A33=robolectric", "A20=15", "A69=320*470");
        // A second activity that is destroyed must drop out of the tracked map and must not add a
        // second launch line.
        Activity second = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        assertEquals(null, AppLifecycleMonitor.getActivityRefs().get(second.hashCode()));
        assertEquals(1, beaconLines().size());
    }

    @Test
    public void showingAgainAfterFiveSecondsReportsLaunch() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // A four-second stop-then-restart adds no line, but a restart after a further six seconds
        // adds a second one.
        SystemClock.sleep(4000L);
        controller.start().stop();
        assertEquals(1, beaconLines().size());
        SystemClock.sleep(6000L);
        controller.start();
        assertEquals(2, beaconLines().size());
        assertHas(beaconLines().get(1).msg, "rqd_applaunched ", "A33=robolectric", "A20=15", "A69=320*470",
                "A63=N", "A66=F", "A85=Y");
    }

    @Test
    public void reportKeepsParamsGivenAtTheCall() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("A33", "before");
        // The map is changed after the call, yet the logged line must still show the earlier
        // value.
        UserEventReporter.reportEvent("copied", true, 0L, 0L, params, true);
        params.put("A33", "after");
        new LaunchReportTask().run();
        assertHas(beaconLines().get(0).msg, "A33=before");
    }
}
