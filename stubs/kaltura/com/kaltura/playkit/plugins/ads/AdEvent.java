/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit.plugins.ads;

import com.kaltura.playkit.PKError;
import com.kaltura.playkit.PKEvent;

/**
 * Ad events. No ad plays in the stand-in, so none of them is sent.
 */
public class AdEvent implements PKEvent {
    public enum Type {
        ERROR, STARTED, CLICKED, COMPLETED, SKIPPED, PAUSED, AD_PROGRESS
    }

    public static final Type error = Type.ERROR;
    public static final Type started = Type.STARTED;
    public static final Type adClickedEvent = Type.CLICKED;
    public static final Type completed = Type.COMPLETED;
    public static final Type skipped = Type.SKIPPED;
    public static final Type paused = Type.PAUSED;
    public static final Type adProgress = Type.AD_PROGRESS;

    public final Type type;

    public AdEvent(Type type) {
        this.type = type;
    }

    @Override
    public Enum eventType() {
        return type;
    }

    public static class Error extends AdEvent {
        public final PKError error;

        public Error(PKError error) {
            super(Type.ERROR);
            this.error = error;
        }
    }

    public static class AdStartedEvent extends AdEvent {
        public AdStartedEvent() {
            super(Type.STARTED);
        }
    }

    public static class AdPausedEvent extends AdEvent {
        public AdPausedEvent() {
            super(Type.PAUSED);
        }
    }

    public static class AdProgress extends AdEvent {
        public AdProgress() {
            super(Type.AD_PROGRESS);
        }
    }
}
