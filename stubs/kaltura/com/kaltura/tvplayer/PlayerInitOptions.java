/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.tvplayer;

import com.kaltura.playkit.PKPluginConfigs;
import com.kaltura.playkit.player.PKAspectRatioResizeMode;

public class PlayerInitOptions {
    public final Integer partnerId;
    public Boolean autoPlay = false;
    public PKAspectRatioResizeMode aspectRatioResizeMode;
    public boolean useTextureView;
    public PKPluginConfigs pluginConfigs;

    public PlayerInitOptions(Integer partnerId) {
        this.partnerId = partnerId;
    }

    public PlayerInitOptions setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlayerInitOptions setAspectRatioResizeMode(PKAspectRatioResizeMode mode) {
        this.aspectRatioResizeMode = mode;
        return this;
    }

    public PlayerInitOptions useTextureView(boolean useTextureView) {
        this.useTextureView = useTextureView;
        return this;
    }

    public PlayerInitOptions setPluginConfigs(PKPluginConfigs pluginConfigs) {
        this.pluginConfigs = pluginConfigs;
        return this;
    }
}
