/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit;

/**
 * An event of the player; eventType() is the key listeners are added under.
 */
public interface PKEvent {
    Enum eventType();

    interface Listener<E extends PKEvent> {
        void onEvent(E event);
    }
}
