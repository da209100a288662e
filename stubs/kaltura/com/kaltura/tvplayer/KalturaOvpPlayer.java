/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.tvplayer;

import android.content.Context;

public class KalturaOvpPlayer extends KalturaPlayer {

    private KalturaOvpPlayer(Context context, PlayerInitOptions options) {
        super(context, options);
    }

    public static KalturaOvpPlayer create(Context context, PlayerInitOptions options) {
        return new KalturaOvpPlayer(context, options);
    }
}
