package com.tencent.beacon.core.info;

public final class BeaconConfig {
    /** Written by the main thread's lifecycle callbacks, read on the dispatcher's thread. */
    public static volatile boolean isForeground = false;
}
