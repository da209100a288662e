/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit.ads;

import java.util.List;

/**
 * An ad break: where it goes and the ad URLs it holds.
 */
public class AdBreak {
    public final AdBreakPositionType positionType;
    public final long position;
    public final List<List<String>> ads;

    public AdBreak(AdBreakPositionType positionType, long position, List<List<String>> ads) {
        this.positionType = positionType;
        this.position = position;
        this.ads = ads;
    }
}
