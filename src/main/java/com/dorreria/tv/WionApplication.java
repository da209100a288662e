/*
 * Application subclass holding three in-memory flags with plain getters and setters. The flags
 * start false and are never saved, so a new process starts with them false again.
 */
package com.dorreria.tv;

import android.app.Application;

public class WionApplication extends Application {

    /**
     * Reachable from any component through the single Application object of the process.
     */
    private boolean isLayout1Clicked;
    private boolean isLayout2Clicked;
    private boolean isLayout3Clicked;


    public boolean isLayout1Clicked() {
        return isLayout1Clicked;
    }

    public void setLayout1Clicked(boolean layout1Clicked) {
        isLayout1Clicked = layout1Clicked;
    }

    public boolean isLayout2Clicked() {
        return isLayout2Clicked;
    }

    public void setLayout2Clicked(boolean layout2Clicked) {
        isLayout2Clicked = layout2Clicked;
    }

    public boolean isLayout3Clicked() {
        return isLayout3Clicked;
    }

    public void setLayout3Clicked(boolean layout3Clicked) {
        isLayout3Clicked = layout3Clicked;
    }
}
