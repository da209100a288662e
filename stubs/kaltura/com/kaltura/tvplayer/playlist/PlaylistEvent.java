/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.tvplayer.playlist;

import com.kaltura.playkit.PKError;
import com.kaltura.playkit.PKEvent;

/**
 * Playlist events. The stand-in plays single media entries, so none of them is sent.
 */
public class PlaylistEvent implements PKEvent {
    public enum Type {
        PLAYLIST_ERROR, PLAYLIST_LOADED
    }

    public static final Type playListError = Type.PLAYLIST_ERROR;
    public static final Type playListLoaded = Type.PLAYLIST_LOADED;

    public final Type type;

    public PlaylistEvent(Type type) {
        this.type = type;
    }

    @Override
    public Enum eventType() {
        return type;
    }

    public static class PlaylistError extends PlaylistEvent {
        public final PKError error;

        public PlaylistError(PKError error) {
            super(Type.PLAYLIST_ERROR);
            this.error = error;
        }
    }

    public static class PlaylistLoaded extends PlaylistEvent {
        public PlaylistLoaded() {
            super(Type.PLAYLIST_LOADED);
        }
    }
}
