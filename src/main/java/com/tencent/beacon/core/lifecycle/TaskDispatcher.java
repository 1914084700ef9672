/*
 * Process-wide singleton that runs posted tasks one at a time, in posting order, on a single
 * background thread.
 */
package com.tencent.beacon.core.lifecycle;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskDispatcher {
    private static final TaskDispatcher instance = new TaskDispatcher();
    /**
     * With one worker thread, a later task waits for every earlier one.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        this.executor.execute(task);
    }
}
