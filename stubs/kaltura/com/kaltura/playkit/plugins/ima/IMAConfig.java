/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit.plugins.ima;

import java.util.List;

/**
 * The IMA plugin's config; the stand-in plays no ads, it only holds it.
 */
public class IMAConfig {
    private boolean debugMode;
    private List<String> videoMimeTypes;
    private String adTagUrl;

    public IMAConfig enableDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public IMAConfig setVideoMimeTypes(List<String> videoMimeTypes) {
        this.videoMimeTypes = videoMimeTypes;
        return this;
    }

    public IMAConfig setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
        return this;
    }
}
