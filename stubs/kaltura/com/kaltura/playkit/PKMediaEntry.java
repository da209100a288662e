/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit;

import java.util.List;

public class PKMediaEntry {
    private List<PKMediaSource> sources;

    public PKMediaEntry setSources(List<PKMediaSource> sources) {
        this.sources = sources;
        return this;
    }

    public List<PKMediaSource> getSources() {
        return sources;
    }
}
