/*
 * Hosts the main browse screen. onCreate inflates the layout, binds the progress bar, clear button
 * and no-data text through ButterKnife, keeps the screen on and adds MainFragment. Pause, resume
 * and restart, along with D-pad up and down presses, are each posted as a MessageEvent with a
 * distinct constant on the default EventBus for any subscribers. Each resume also releases the
 * player held by KalturaPlayerHelper before the resume event is posted.
 */
package com.dorreria.tv.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorreria.tv.R;
import com.dorreria.tv.base.BaseActivity;
import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.player.KalturaPlayerHelper;
import com.dorreria.tv.utilities.Constants;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    //ProgressBar
    @BindView(R.id.main_progressbar)
    public ProgressBar mMainProgressbar;
    @BindView(R.id.clear_button)
    public ImageButton mClearButton;
    //No Data Text
    @BindView(R.id.no_data_text)
    public TextView mNotData;

    private final String TAG = MainActivity.class.getSimpleName();
    public static final String MENU_LIST = "MenuList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        addHomeFragment();
    }

    private void addHomeFragment(){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.home_framlayout, new MainFragment(), MainFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MessageEvent(Constants.MAIN_ACTIVITY_STOP));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the event is posted, releasing the singleton player held by
        // KalturaPlayerHelper.
        KalturaPlayerHelper.getInstance().releasePlayer();
        EventBus.getDefault().post(new MessageEvent(Constants.MAIN_ACTIVITY_RESUME));
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().post(new MessageEvent(Constants.MAIN_ACTIVITY_RESTART));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only D-pad down and up are posted; every key, these two included, is then passed on to
        // the default handling, and that result is returned.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            EventBus.getDefault().post(new MessageEvent(Constants.MAIN_ACTIVITY_KEYDOWN));
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
            EventBus.getDefault().post(new MessageEvent(Constants.MAIN_ACTIVITY_KEYUP));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets ViewPump take part in view inflation for
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
