/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.android.exoplayer2;

public final class C {
    public static final int INDEX_UNSET = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE;

    private C() {
    }
}
