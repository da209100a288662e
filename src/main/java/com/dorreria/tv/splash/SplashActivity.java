/*
 * Runs the launch sequence. The menu list request starts in onCreate while the bundled logo video
 * plays; when the video ends the config is fetched, and on its success the country is resolved and
 * stored before MainActivity opens with the menu list. If the menu list has not arrived yet,
 * moveToHome is rerun every second until it arrives or fails. A config failure leaves the splash
 * on screen, and pending retries are removed in onDestroy.
 */
package com.dorreria.tv.splash;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorreria.tv.APICountry;
import com.dorreria.tv.ConfigCallBack;
import com.dorreria.tv.ConfigResponse;
import com.dorreria.tv.R;
import com.dorreria.tv.ResponseCallBack;
import com.dorreria.tv.base.BaseActivity;
import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.helper.SharedPreferences;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.splash.model.MenuListResponseModel;

public class SplashActivity extends BaseActivity implements ConfigCallBack {

    public static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.logo_videoview)
    VideoView mLogoVideoview;

    private Context context;
    private SplashPresenter mSplashPresenter;
    private MenuListResponseModel mMenuListResponseModel;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Stays false both on success and before any answer, which is the state in which
     * launchHomeScreen keeps polling.
     */
    private boolean isMenuListFailed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        context = this;
        // Binding must follow setContentView so the video view exists before setVideoView uses it.
        setUnBinder(ButterKnife.bind(this));
        setVideoView();
        mSplashPresenter = new SplashPresenter();
        getData();
    }

    private void setVideoView() {
        mLogoVideoview.setVideoURI(Uri.parse("android.resource://" +
                getPackageName() + "/" + R.raw.wion_splash_screen_new));
        mLogoVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The config request starts only after playback ends, so the home screen never
                // opens before the video has finished.
                mLogoVideoview.stopPlayback();
                getConfigFile();
            }
        });
        mLogoVideoview.start();
    }

    private void getData() {
        getMenuList();
    }

    private void getMenuList() {
        // On a failure mMenuListResponseModel stays null, and launchHomeScreen stops waiting for
        // it: as on a config failure, the splash stays.
        mSplashPresenter.getMenuList(this, (SuccessAPICallback<MenuListResponseModel>) responseModel -> mMenuListResponseModel = responseModel, new FailureAPICallback() {
            @Override
            public void onFailure(Object code, Object message) {
                isMenuListFailed = true;
            }
        });
    }


    private void getConfigFile() {
        APICountry.getInstance().getConfigAPI(this);
    }

    private void moveToHome() {
        // With no saved config nothing happens and no retry is scheduled.
        if (APICountry.getInstance().isConfigFileSaved(context)) {
            APICountry.getInstance().getIPAddress(context, new ResponseCallBack() {
                @Override
                public void onSuccess(String country) {
                    // An empty country from the IP lookup falls back to the device locale, just as
                    // a failed lookup does.
                    if (!TextUtils.isEmpty(country)) {
                        launchHomeScreen(country);
                    } else {
                        launchHomeScreen(getLocalCountryCode());
                    }
                }

                @Override
                public void onFailure() {
                    launchHomeScreen(getLocalCountryCode());
                }
            });
        }
    }

    private String getLocalCountryCode() {
        // API 24 added the locale list, whose first entry is the primary locale; older versions
        // read the single locale field. getCountry can return an empty string, which is then
        // stored as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            return getResources().getConfiguration().locale.getCountry();
        }
    }

    public void saveGeoCountryPref(String countryCode) {
        SharedPreferences.putString(SharedPreferences.COUNTRY, countryCode, this);
    }

    private void launchHomeScreen(String countryCodeFromIP) {
        saveGeoCountryPref(countryCodeFromIP);

        if (mMenuListResponseModel != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.MENU_LIST, mMenuListResponseModel);
            startActivity(intent);
            finish();
        } else if (!isMenuListFailed) {
            // Menu list not loaded yet; retry after a short delay
            if (mHandler == null) {
                initHandler();
            }
            // Posts one retry per call: moveToHome reruns the IP lookup, which comes back here and
            // posts again, so polling continues at about one-second intervals.
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    private void initHandler() {
        mHandler = new Handler();
        // The same Runnable instance is reused so that onDestroy can remove it by reference.
        mRunnable = this::moveToHome;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }


    @Override
    public void onSuccess(ConfigResponse configResponse) {
        // The response is stored before moveToHome runs its saved-config check.
        JsonHelper.getInstance().addConfigJsonData(this, configResponse);
        moveToHome();
    }

    @Override
    public void onFailure() {
        // No retry follows, so the user stays on the splash after this message.
        Toast.makeText(context, "Something went wrong due to server problem", Toast.LENGTH_LONG).show();
    }
}
