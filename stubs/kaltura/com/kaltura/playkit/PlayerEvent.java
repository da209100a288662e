/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit;

public class PlayerEvent implements PKEvent {
    /**
     * Only eight event types exist in this stub. The Kaltura SDK defines more, such as ENDED and
     * CAN_PLAY, which this stub can neither send nor register listeners for.
     */
    public enum Type {
        PLAY, PLAYING, PAUSE, DURATION_CHANGE, PLAYHEAD_UPDATED, STATE_CHANGED, ERROR, METADATA_AVAILABLE
    }

    public static final Type play = Type.PLAY;
    public static final Type playing = Type.PLAYING;
    public static final Type pause = Type.PAUSE;
    public static final Type durationChanged = Type.DURATION_CHANGE;
    public static final Type playheadUpdated = Type.PLAYHEAD_UPDATED;
    public static final Type stateChanged = Type.STATE_CHANGED;
    public static final Type error = Type.ERROR;
    public static final Type metadataAvailable = Type.METADATA_AVAILABLE;

    public final Type type;

    public PlayerEvent(Type type) {
        this.type = type;
    }

    @Override
    public Enum eventType() {
        return type;
    }

    public static class StateChanged extends PlayerEvent {
        public final PlayerState newState;

        public StateChanged(PlayerState newState) {
            super(Type.STATE_CHANGED);
            this.newState = newState;
        }
    }

    public static class Error extends PlayerEvent {
        public final PKError error;

        public Error(PKError error) {
            super(Type.ERROR);
            this.error = error;
        }
    }

    public static class MetadataAvailable extends PlayerEvent {
        public MetadataAvailable() {
            super(Type.METADATA_AVAILABLE);
        }
    }
}
