/*
 * Launches PlayerActivity for a video. showVideoPlayer stores the context and video details in
 * static fields, then callPlayer builds the intent from them. Because the fields persist, retry
 * relaunches whatever the most recent showVideoPlayer call stored. showNetworkDialog shows the
 * shared NetworkErrorDialog with a listener whose retry calls retry. retry starts the player when
 * a network is available; otherwise it waits half a second and shows the dialog again.
 */
package com.dorreria.tv.utilities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.dorreria.tv.helper.NetworkDialogListener;
import com.dorreria.tv.player.PlayerActivity;

public class ViewUtils {

    /**
     * Kept statically so retry can reach it later. showNetworkDialog casts it to Activity, so it
     * must be one on that path.
     */
    private static Context mContext;
    private static String mVideoUrl;
    private static String mVideoTitle;
    private static String mDuration;
    private static String mThumbnail;
    private static String mShow;

    private static String mVideoId;

    public static void showVideoPlayer(Context context, String videoId, String videoTitle, String videoURL,
                                       String duration, String thumbNail, String show) {
        mContext = context;

        mVideoId = videoId;
        mVideoTitle = videoTitle;
        mVideoUrl = videoURL;
        mDuration = duration;
        mThumbnail = thumbNail;
        mShow = show;
        callPlayer();
    }

    private static void callPlayer() {

        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra(PlayerActivity.EPISODE_ID, mVideoId);
        intent.putExtra(PlayerActivity.VIDEO_TITLE, mVideoTitle);
        intent.putExtra(PlayerActivity.KEY_URL, mVideoUrl);
        intent.putExtra(PlayerActivity.VIDEO_DURATION, mDuration);
        intent.putExtra(PlayerActivity.THUMBNAIL, mThumbnail);

        mContext.startActivity(intent);
    }


    private static void showNetworkDialog() {

        FragmentManager fm = ((Activity) mContext).getFragmentManager();
        NetworkErrorDialog networkErrorDialog = NetworkErrorDialog.getInstance();

        Bundle bundle = new Bundle();
        // The listener goes into the bundle as a Parcelable. writeToParcel writes nothing, and
        // NetworkErrorDialog takes it back out of its arguments when it creates its view.
        NetworkDialogListener listener = new NetworkDialogListener() {
            @Override
            public void onRetryClick() {
                retry();
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(final Parcel dest, final int flags) {

            }
        };
        bundle.putParcelable("listener", listener);
        // The dialog instance is shared. Arguments are set only while it is not added, because
        // setArguments on an active fragment can throw. An added dialog is shown again with its
        // existing arguments.
        if (!networkErrorDialog.isAdded()) {
            networkErrorDialog.setArguments(bundle);
            networkErrorDialog.show(fm, NetworkErrorDialog.TAG);
        } else {
            networkErrorDialog.show(fm, NetworkErrorDialog.TAG);
        }
    }

    private static void retry() {
        if (Utils.isNetworkAvailable(mContext)) {
            callPlayer();
        } else {
            try {
                // Pauses the calling thread for 500 ms before the dialog reappears.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            showNetworkDialog();
        }
    }


}
