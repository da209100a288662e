/*
 * Holds shared constants: seven string keys that name app screens, and int codes for activity,
 * fragment, menu, key and player events plus activity request and result codes. Each int value
 * here is distinct, so any two can be compared or switched on together without clashing.
 */
package com.dorreria.tv.utilities;

public class Constants {

    public static final String HOME = "home_screen";
    public static final String SHOWS = "shows_screen";
    public static final String SEARCH = "search_screen";
    public static final String MY_LIST = "my_list_screen";
    public static final String RECENT = "recently_seen_screen";
    public static final String LIVE_PLAYER = "live_player_full_screen";
    public static final String VOD_PLAYER = "vod_player_screen";

    public final static  int MAIN_ACTIVITY_STOP=10;
    public final static  int MAIN_ACTIVITY_RESTART=11;
    /**
     * 111 breaks the run from 10 to 24 but still matches no other code in this class.
     */
    public final static  int MAIN_ACTIVITY_RESUME=111;
    public final static  int SEARCH_EDIT_REQUEST_FOCUS=12;
    public final static  int SEARCH_EDIT_REQUEST_DENY=13;
    public final static  int HOME_FRAGMENT_STOP=14;

    public final static int LEFT_MENU_OPENED = 15;
    public final static int LEFT_MENU_CLOSED = 16;

    public final static  int MAIN_ACTIVITY_KEYDOWN=17;
    public final static  int MAIN_ACTIVITY_KEYUP=18;

    public final static int LIVEPLAYER_ACTIVITY_STOP=19;

    public final static int LIVEPLAYER_ACTIVITY_RESUME=20;
    public final static int PLAYER_ACTIVITY_REQUEST_CODE=21;
    public final static int PLAYER_ACTIVITY_RESULT_CODE=22;
    public static final int RECENTLY_VIEWED_REQUEST_CODE = 23;
    public static final int LIVEPLAYER_ACTIVITY_FINISHED = 24;


}
