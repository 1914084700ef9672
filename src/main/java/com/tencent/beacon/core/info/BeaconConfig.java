/*
 * Holds one process-wide flag, volatile so writes are visible across threads.
 */
package com.tencent.beacon.core.info;

public final class BeaconConfig {
    public static volatile boolean isForeground = false;
}
