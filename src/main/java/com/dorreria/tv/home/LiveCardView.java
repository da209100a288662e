/*
 * Builds a leanback home-screen card that plays the live stream inline beside up to three top-news
 * items and remembers which news item was last opened. The constructor copies three click flags
 * from the application object. updateUi then looks up the news layouts, starts the inline player
 * through handleLivePlayer, fills the news items through showTopNews, and moves focus back to the
 * flagged item. The click handlers on the live area and on each news item write those flags back
 * to the application, so the next card built picks them up. The context must be a MainActivity,
 * because every flag access casts to it.
 */
package com.dorreria.tv.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;

import com.dorreria.tv.R;
import com.dorreria.tv.WionApplication;
import com.dorreria.tv.home.model.HomeDataResponseModel;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.home.presenter.HomePresenter;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.player.KalturaPlayerHelper;
import com.dorreria.tv.utilities.GlideHelper;
import com.dorreria.tv.utilities.Utils;
import com.dorreria.tv.utilities.ViewUtils;
import com.dorreria.tv.utilities.YouboraBundleManager;

public class LiveCardView extends BaseCardView {

    /**
     * Looked up in updateUi rather than the constructor, and used by the focus listener set in
     * handleLivePlayer, so these stay null until updateUi runs.
     */
    private RelativeLayout mTopNewsLayout1;
    private RelativeLayout mTopNewsLayout2;
    private RelativeLayout mTopNewsLayout3;

    private Context mContext;
    private HomePresenter mHomePresenter;
    /**
     * Copied once at construction. Later clicks change the application's values but not these
     * fields, so they only affect cards built afterwards.
     */
    private boolean isLayout1Clicked;
    private boolean isLayout2Clicked;
    private boolean isLayout3Clicked;

    public LiveCardView(Context context) {
        super(context, null, R.style.TextCardStyle);
        // Inflates the row layout into this card itself, which is why findViewById on this view
        // later finds the player and news views.
        LayoutInflater.from(getContext()).inflate(R.layout.live_row_item, this);
        mContext = context;
        // The card itself takes no focus, so focus can only rest on its focusable children such as
        // the live area and the news layouts.
        this.setFocusable(false);

        // Throws ClassCastException if the card is created with any context other than a
        // MainActivity.
        Activity activity = (MainActivity) mContext;
        isLayout1Clicked = ((WionApplication) activity.getApplication()).isLayout1Clicked();
        isLayout2Clicked = ((WionApplication) activity.getApplication()).isLayout2Clicked();
        isLayout3Clicked = ((WionApplication) activity.getApplication()).isLayout3Clicked();

    }

    /**
     * method -to update UI
     *
     * @param homeData - HomeDataResponseModel
     */
    public void updateUi(HomeDataResponseModel homeData) {
        // These lookups must run before handleLivePlayer, whose focus listener toggles layouts 2
        // and 3.
        mTopNewsLayout1 = findViewById(R.id.news1_layout);
        mTopNewsLayout2 = findViewById(R.id.news2_layout);
        mTopNewsLayout3 = findViewById(R.id.news3_layout);

        // Both branches bind the player and the news items in the same way, and only the else
        // branch restores focus. If several flags were set, the last request would win, so layout
        // 3 beats 2 and 2 beats 1. The click handlers in this card set at most one flag.
        if (!isLayout1Clicked && !isLayout2Clicked && !isLayout3Clicked) {
            handleLivePlayer(homeData);
            showTopNews(homeData);
        } else {
            handleLivePlayer(homeData);
            showTopNews(homeData);
            if (isLayout1Clicked) mTopNewsLayout1.requestFocus();
            if (isLayout2Clicked) mTopNewsLayout2.requestFocus();
            if (isLayout3Clicked) mTopNewsLayout3.requestFocus();
        }
    }

    private void handleLivePlayer(HomeDataResponseModel homeData) {
        RelativeLayout liveVideoLayout = findViewById(R.id.live_video_layout);
        ProgressBar livePlayerProgressbar = findViewById(R.id.live_progressbar);
        LinearLayout livePlayerTexture = findViewById(R.id.player_view);
        // Prefers the stream URL kept by Utils. It must not be null, since isEmpty is called on
        // it.
        String streamUrl = Utils.getLiveStreamUrl(mContext);

        // fall back to the stream url from the home data when the stored one is unusable
        if (streamUrl.isEmpty() || !URLUtil.isValidUrl(streamUrl)) {
            streamUrl = homeData.getLiveTvStreamUrl();
        }

        // Plays inside the card's player view with the chosen URL and the home data's token URL.
        // The Youbora bundle is built from that same chosen URL.
        KalturaPlayerHelper.getInstance().showLivePlayer(livePlayerTexture, streamUrl, homeData.getLiveTvTokenUrl(), livePlayerProgressbar,
                YouboraBundleManager.getLiveBundle(streamUrl, "WION"), true);
        liveVideoLayout.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                liveVideoLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.focus_color));
                // While the live area is focused, news items 2 and 3 cannot take focus, so moving
                // out of the player cannot land on them. Losing focus makes them focusable again.
                mTopNewsLayout2.setFocusable(false);
                mTopNewsLayout3.setFocusable(false);

            } else {
                liveVideoLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.card_unfocused));
                mTopNewsLayout2.setFocusable(true);
                mTopNewsLayout3.setFocusable(true);

            }
        });// focus styling end

        // Lambdas may only capture effectively final locals, and streamUrl may be reassigned
        // above, so this copy carries the chosen URL into the click handler.
        String finalStreamUrl = streamUrl;
        // Opening the full-screen player first clears all three application flags, so the next
        // card built restores focus to no news item. It then passes the same stream URL and the
        // token URL as extras under LivePlayerActivity's keys.
        liveVideoLayout.setOnClickListener(v -> {
            ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout1Clicked(false);
            ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout2Clicked(false);
            ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout3Clicked(false);

            Intent intent = new Intent(mContext, LivePlayerActivity.class);
            intent.putExtra(LivePlayerActivity.LIVE_URL, finalStreamUrl);
            intent.putExtra(LivePlayerActivity.TOKEN_URL, homeData.getLiveTvTokenUrl());
            mContext.startActivity(intent);
        }); // click listner
    } // method end

    /**
     * method - to set top news
     *
     * @param homeData - HomeDataResponseModel
     */

    private void showTopNews(HomeDataResponseModel homeData) {
        // A null list leaves all three items untouched. Otherwise item n is filled only when the
        // list has at least n entries: with two entries, layouts 1 and 2 get data and layout 3
        // keeps its inflated state. Layouts are only ever set to VISIBLE here, never hidden.
        if (homeData.getHomeListDataResponseModels() != null) {
            ImageView mTopNews1Image = findViewById(R.id.news1_image);
            TextView mTopNews1Title = findViewById(R.id.news1_title_text);

            ImageView mTopNews2Image = findViewById(R.id.news2_image);
            TextView mTopNews2Title = findViewById(R.id.news2_title_text);

            ImageView mTopNews3Image = findViewById(R.id.news3_image);
            TextView mTopNews3Title = findViewById(R.id.news3_title_text);

            if (homeData.getHomeListDataResponseModels().size() >= 1) {
                HomeListDataResponseModel model = homeData.getHomeListDataResponseModels().get(0);
                mTopNewsLayout1.setVisibility(VISIBLE);
                GlideHelper.setImageFromUrl(mTopNews1Image, model.getThumbnail());
                // API 24 and later use the overload with legacy mode, and older versions use the
                // one-argument form. A null title would throw at trim.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Concatenating with an empty string turns the parsed Spanned into a plain
                    // String. Item 1 therefore shows the decoded text without styling spans, while
                    // items 2 and 3 keep them.
                    mTopNews1Title.setText("" + Html.fromHtml(model.getTitle().trim(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mTopNews1Title.setText("" + Html.fromHtml(model.getTitle().trim()));

                }

                //Title Text styling start
                mTopNewsLayout1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // A focused item gets the focus colour with black text, and an unfocused
                        // one goes back to transparent with white text.
                        if (hasFocus) {
                            mTopNewsLayout1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.focus_color));
                            mTopNews1Title.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                        } else {
                            mTopNewsLayout1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                            mTopNews1Title.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                        }
                    }
                });// Title Text styling End
                mTopNewsLayout1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the clip described by the model captured for this slot,
                                // then logs a play event tagged TOP NEWS.
                                ViewUtils.showVideoPlayer(mContext, model.getId(), model.getTitle(), model.getVideoUrl(), model.getDuration(), model.getThumbnail(), model.getShow());
                                // After logging, only slot 1 is marked clicked in the application,
                                // so the next card built puts focus back on this item.
                                Utils.logPlayEvent(mContext, model.getTitle(), "TOP NEWS");

                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout1Clicked(true);
                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout2Clicked(false);
                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout3Clicked(false);

                            }
                        }
                );
            }
            if (homeData.getHomeListDataResponseModels().size() >= 2) {
                HomeListDataResponseModel model = homeData.getHomeListDataResponseModels().get(1);
                // Handled the same way as item 1, but for the second entry, and the title is set
                // as a Spanned.
                mTopNewsLayout2.setVisibility(VISIBLE);
                GlideHelper.setImageFromUrl(mTopNews2Image, model.getThumbnail());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mTopNews2Title.setText(Html.fromHtml(model.getTitle().trim(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mTopNews2Title.setText(Html.fromHtml(model.getTitle().trim()));

                }
                //Title Text styling start
                mTopNewsLayout2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            mTopNewsLayout2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.focus_color));
                            mTopNews2Title.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                        } else {
                            mTopNewsLayout2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                            mTopNews2Title.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                        }
                    }
                });// Title Text styling End
                mTopNewsLayout2.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ViewUtils.showVideoPlayer(mContext, model.getId(), model.getTitle(), model.getVideoUrl(), model.getDuration(), model.getThumbnail(), model.getShow());
                                // Marks only slot 2 as clicked in the application, clearing slots
                                // 1 and 3.
                                Utils.logPlayEvent(mContext, model.getTitle(), "TOP NEWS");

                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout1Clicked(false);
                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout2Clicked(true);
                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout3Clicked(false);

                            }
                        }
                );
            }
            if (homeData.getHomeListDataResponseModels().size() >= 3) {
                HomeListDataResponseModel model = homeData.getHomeListDataResponseModels().get(2);
                // Handled the same way as item 2, but for the third list entry.
                mTopNewsLayout3.setVisibility(VISIBLE);
                GlideHelper.setImageFromUrl(mTopNews3Image, model.getThumbnail());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mTopNews3Title.setText(Html.fromHtml(model.getTitle().trim(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mTopNews3Title.setText(Html.fromHtml(model.getTitle().trim()));

                }
                //Title Text styling start
                mTopNewsLayout3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            mTopNewsLayout3.setBackgroundColor(ContextCompat.getColor(mContext, R.color.focus_color));
                            mTopNews3Title.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                        } else {
                            mTopNewsLayout3.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                            mTopNews3Title.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                        }
                    }
                });// Title Text styling End
                mTopNewsLayout3.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ViewUtils.showVideoPlayer(mContext, model.getId(), model.getTitle(), model.getVideoUrl(), model.getDuration(), model.getThumbnail(), model.getShow());
                                // Marks only slot 3 as clicked, so the next card built gives
                                // layout 3 focus.
                                Utils.logPlayEvent(mContext, model.getTitle(), "TOP NEWS");

                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout1Clicked(false);
                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout2Clicked(false);
                                ((WionApplication) ((MainActivity) mContext).getApplication()).setLayout3Clicked(true);

                            }
                        }
                );
            }
        }
    } // method end

} // class end
