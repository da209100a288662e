/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads are not rebuilt: playAdNow records the break and marks it triggered; no ad plays.
 */
public class PKAdvertisingController {
    private final List<AdBreak> adBreaks = new ArrayList<>();
    private boolean adPlaybackTriggered;

    public void playAdNow(AdBreak adBreak, AdType adType) {
        adBreaks.add(adBreak);
        adPlaybackTriggered = true;
    }

    public boolean isAdPlaying() {
        return false;
    }

    public void skip() {
        adPlaybackTriggered = false;
    }
}
