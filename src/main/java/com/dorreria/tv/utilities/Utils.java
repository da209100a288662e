/*
 * Static helpers used across the app. They show the error dialog, and they query network, Wi-Fi,
 * audio, power and package state through system services. They read the stored country and config
 * through the app's SharedPreferences helper and format times and sizes. The stream URL lookup
 * parses the stored config JSON and picks the entry whose key matches the stored country. No
 * method keeps state between calls.
 */
package com.dorreria.tv.utilities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorreria.tv.helper.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a class which responsible for network validation and error dialog show.
 */
public class Utils {

    /**
     * show error dialog for network specific messages.
     *
     * @param context       context of the application.
     * @param errorMessage errorMessage to show the user.
     */
    public static void showErrorDialog(Context context, String errorMessage) {
        // The context must be an Activity or the cast throws. An earlier dialog with the same tag
        // is removed in the same transaction that adds the new one, and the back stack entry lets
        // Back undo both.
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        Fragment fragment = ((Activity) context).getFragmentManager().findFragmentByTag(ErrorDialog.TAG);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.addToBackStack(null);
        ErrorDialog dialog = new ErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("error_message", errorMessage);
        dialog.setArguments(bundle);
        // show(transaction, tag) adds the dialog to this transaction and commits it.
        dialog.show(fragmentTransaction, ErrorDialog.TAG);

    }


    /**
     * networke speed check * just for check
     *
     * @param context current context
     * @return returns link speed of the current network
     */
    public static int networkSpeed(Context context) {

        // Returns the Wi-Fi link speed in Mbps. It returns 0 when there is no connection info or
        // the service call throws.
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getLinkSpeed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Method to check the network connectivity of the device.
     *
     * @param context a current context of the running activity
     * @return boolean flag for true or false network conectivity
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Hides the soft keyboard attached to the given view.
     */
    public static void hideSoftKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
        // hideSoftKeyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static final String US = "US";

    public static boolean isUSCountry(final Context context) {
        // A missing country reads as the empty string, so this is false until a country is stored.
        // The match ignores case, so "us" also counts.
        return SharedPreferences.getString(SharedPreferences.COUNTRY, "", context).equalsIgnoreCase(US);
    }

    public static final String US_URL = "https://tvapi.newsapp.example/api/v1/screen/home";


    /**
     * Example: with country "FR" and stream_urls {"US":"a","default":"b"}, no key matches, the
     * "default" reload leaves "b", and "b" is returned. With country "us", the "US" key matches
     * and "a" is returned.
     */
    public static String getLiveStreamUrl(Context context) {
        String streamUrls = "";
        // The fallback " " is not valid JSON, so with no stored config the parse throws and the
        // method returns the empty string.
        String configFile = SharedPreferences.getString(SharedPreferences.CONFIG, " ", context);
        try {
            JSONObject streamJsonObjects = new JSONObject(configFile);
            JSONObject streamJSON = streamJsonObjects.getJSONObject("stream_urls");
            Iterator<String> keys = streamJSON.keys();
            String userCountry = SharedPreferences.getString(SharedPreferences.COUNTRY, "", context);
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equalsIgnoreCase(userCountry)) {
                    streamUrls = streamJSON.getString(key);
                    return streamUrls;
                }
                // Every non-matching key reloads "default", so it becomes the fallback when
                // nothing matches; without a "default" entry the fallback is the empty string.
                // An empty stream_urls, or any JSON error, returns the empty string.
                streamUrls = streamJSON.optString("default");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamUrls;

    }



    /**
     * Requests lasting music-stream audio focus, which asks other apps that are playing audio to
     * stop. The listener only logs focus changes, and this method does not release the focus.
     */
    public static void stopBackgroundMusic(final Context context) {

        if(context!=null) {
            try {


                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                if(audioManager!=null) {
                    AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(final int focusChange) {
                            Logger.e("onAudioFocusChange", "onAudioFocusChange" + focusChange);

                        }
                    };
                    int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        Logger.e("result ", "result" + result);
                    }
                }

            } catch (final Exception ex) {
                Logger.e("Exception ", "Exception Audio Focus gain failed");

            }
        }
    }

    public static boolean isStringValid(String string) {

        // Only null and the zero-length string fail. A string of spaces passes.
        return (string != null && !string.equalsIgnoreCase(""));
    }

    public static int getPxFromDp(final Context context, final float dp) {

        // Scales dp by the screen density and truncates the result. For example, 10 dp at density
        // 1.5 gives 15 px, and 3 dp gives 4 px because 4.5 is cut down.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    public static String getFormattedTime(long seconds) {
        // Example: 45 gives "45 sec" and 60 gives "60 sec". 125 is formatted as an epoch instant
        // and gives "02:05 min". Minutes wrap at an hour, so 3725 also gives "02:05 min".
        if (seconds <= 60) {
            return seconds + " sec";
        }
        Date date = new Date(seconds * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // GMT keeps the device's time-zone offset out of the minutes and seconds.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date) + " min";
    }

    public static void logPlayEvent(Context context, String eventData, String tileData) {

    }

    public static void logScreen(Context context, String path) {

    }

    public static void logEvent(Context context, String eventData) {
    }

    public static String getPlatformName() {
        return "Android TV";

    }

    public static String getIpAddress(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return Formatter.formatIpAddress(ip);

    }

    public static String getAppVersion(Context context) {
        // Returns the empty string if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static boolean isInteractive(Activity activity)
    {
        // isInteractive is true while the device is awake and ready for the user, for example with
        // the screen on.
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }
}
