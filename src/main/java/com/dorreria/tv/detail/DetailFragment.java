/*
 * Shows one video's details and a row of related episodes. onCreateView binds the views, reads the
 * video id from the host activity's intent, and starts two independent requests through
 * DetailPresenter. Each callback touches views only while the fragment still has a view, because
 * BaseFragment unbinds the fields in onDestroyView. Details fill the title, description, section
 * and background image and wire the play button; related results either fill a horizontal grid or
 * hide it.
 */
package com.dorreria.tv.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorreria.tv.R;
import com.dorreria.tv.base.BaseFragment;
import com.dorreria.tv.detail.model.DetailResponseModel;
import com.dorreria.tv.detail.model.RelatedEpisodeListModel;
import com.dorreria.tv.detail.presenter.DetailPresenter;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.utilities.GlideHelper;
import com.dorreria.tv.utilities.ViewUtils;

public class DetailFragment extends BaseFragment {

    public static final String TAG = "DetailFragment";

    /**
     * These fields are assigned by DetailFragment_ViewBinding and set back to null on unbind, so
     * they are valid only between onCreateView and onDestroyView.
     */
    @BindView(R.id.detail_parent_layout)
    RelativeLayout mDetailParentLayout;
    @BindView(R.id.detail_progressbar)
    ProgressBar mDetailProgressbar;
    @BindView(R.id.shadow_layout)
    RelativeLayout mShadowLayout;
    @BindView(R.id.related_episode_grid)
    HorizontalGridView mRelatedEpisodeGrid;
    @BindView(R.id.related_text)
    TextView mRelatedText;
    @BindView(R.id.play_button)
    TextView mPlayButton;
    @BindView(R.id.resume_button)
    TextView mResumeButton;
    @BindView(R.id.detail_text)
    TextView mDetailText;
    @BindView(R.id.section_text)
    TextView mSectionText;
    @BindView(R.id.episode_title_text)
    TextView mEpisodeTitleText;

    private DetailPresenter mDetailPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_fragment, null);
        // Binding must happen before the requests start, since their callbacks write to these
        // fields.
        setUnBinder(ButterKnife.bind(this, view));
        // A missing extra gives a null id, which is passed to both requests unchanged.
        String videoId = getActivity().getIntent().getStringExtra(DetailActivity.ID);
        // A new presenter is made on each view creation and used for both calls.
        mDetailPresenter = new DetailPresenter();
        getDetailData(videoId);
        getRelatedEpisodesList(videoId);
        return view;
    }

    private void getDetailData(String videoId) {
        mDetailPresenter.getDetail(getActivity(), videoId, new SuccessAPICallback<DetailResponseModel>() {
            @Override
            public void onResponse(DetailResponseModel responseModel) {
                // A view destroyed meanwhile has its bound fields unbound (null).
                if (getView() != null)
                    showDetailData(responseModel);
            }
        }, new FailureAPICallback() {
            // On failure only the spinner is hidden; the other detail views stay as inflated and
            // the play button gets no click listener.
            @Override
            public void onFailure(Object code, Object message) {
                if (getView() != null)
                    mDetailProgressbar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Reads only the first item of the data list, so the list must hold at least one item.
     */
    private void showDetailData(DetailResponseModel responseModel) {
        mDetailProgressbar.setVisibility(View.GONE);
        mShadowLayout.setVisibility(View.VISIBLE);
        GlideHelper.setImageOnLayout(mDetailParentLayout, responseModel.getData().get(0).getThumbnailLarge());
        mEpisodeTitleText.setText(responseModel.getData().get(0).getTitle());
        mDetailText.setText(responseModel.getData().get(0).getDescription());
        mSectionText.setText(responseModel.getData().get(0).getSection());
        // Focus goes to play so the remote's select key starts playback at once.
        mPlayButton.requestFocus();
        // The click listener opens the player for this first item, also passing its show.
        HomeListDataResponseModel video = responseModel.getData().get(0);
        // PlayerActivity reads the id, title, URL, duration and thumbnail extras.
        mPlayButton.setOnClickListener(v -> ViewUtils.showVideoPlayer(getActivity(), video.getId(), video.getTitle(),
                video.getVideoUrl(), video.getDuration(), video.getThumbnail(), video.getShow()));
    }

    private void getRelatedEpisodesList(String videoId) {
        mDetailPresenter.getRelatedEpisode(getActivity(), videoId, new SuccessAPICallback<RelatedEpisodeListModel>() {
            @Override
            public void onResponse(RelatedEpisodeListModel responseModel) {
                if (getView() != null)
                    showGridView(responseModel);
            }
        }, new FailureAPICallback() {
            @Override
            public void onFailure(Object code, Object message) {
                // as with no related episodes, the grid and its label are hidden
                if (getView() != null) {
                    mRelatedEpisodeGrid.setVisibility(View.INVISIBLE);
                    mRelatedText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showGridView(RelatedEpisodeListModel responseModel) {
        // An empty list hides both the grid and its label; size() <= 0 is just the empty case.
        if (responseModel.getData().size() <= 0) {
            mRelatedEpisodeGrid.setVisibility(View.INVISIBLE);
            mRelatedText.setVisibility(View.INVISIBLE);
        } else {
            // Both callbacks passed here are empty lambdas; clicks still open the player because
            // the adapter launches it itself.
            mRelatedEpisodeGrid.setAdapter(new RelatedEpisodeAdapter(getActivity(), responseModel.getData(), position -> {
            }, (view, position) -> {
            }));
        }
    }
}
