/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit.plugins.youbora;

import com.kaltura.playkit.PKPlugin;

/**
 * Analytics are not rebuilt: the plugin's config is only held.
 */
public class YouboraPlugin {
    public static final PKPlugin.Factory factory = () -> "youbora";
}
