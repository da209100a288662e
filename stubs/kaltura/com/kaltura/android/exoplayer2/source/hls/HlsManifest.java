/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.android.exoplayer2.source.hls;

import java.util.List;

/**
 * The tags of an HLS media playlist. The stand-in parses no HLS, so the player never hands one out.
 */
public class HlsManifest {
    public final MediaPlaylist mediaPlaylist;

    public HlsManifest(List<String> tags) {
        mediaPlaylist = new MediaPlaylist(tags);
    }

    public static class MediaPlaylist {
        public final List<String> tags;

        MediaPlaylist(List<String> tags) {
            this.tags = tags;
        }
    }
}
