package com.tencent.beacon.core.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UserEventReporter {
    private static List<String> queue = new ArrayList<String>();

    public static synchronized void reportEvent(String name, boolean success, long elapse, long size,
            Map<String, String> params, boolean realTime) {
        // Built now, so a later change to the caller's map changes no queued event.
        queue.add(name + " success=" + success + " realTime=" + realTime + " " + params);
    }

    /**
     * Hands the caller the whole list and starts a fresh one under the same lock, so later reports
     * never touch the returned list.
     */
    public static synchronized List<String> takeEvents() {
        List<String> events = queue;
        queue = new ArrayList<String>();
        return events;
    }
}
