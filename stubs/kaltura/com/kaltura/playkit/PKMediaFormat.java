/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit;

public enum PKMediaFormat {
    mp4("video/mp4"),
    hls("application/x-mpegURL"),
    mp3("audio/mpeg");

    public final String mimeType;

    PKMediaFormat(String mimeType) {
        this.mimeType = mimeType;
    }
}
