package com.dorreria.tv.player;

/**
 * Interface used to listen to the events of Grid
 */
public  interface GridFocusListner {
    /**
     * Called with the position of the grid item that has just gained focus.
     */
    void onGridFocus(int position);
}
