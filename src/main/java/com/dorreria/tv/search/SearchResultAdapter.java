/*
 * Shows search results as RecyclerView cards, each with a thumbnail loaded through GlideHelper and
 * a title rendered from HTML. When a card gains focus it is animated larger, raised, recoloured
 * and an EventBus message is posted whose kind depends on the card's position. When it loses focus
 * those changes are reversed. Clicking a card opens the video player with that result's fields and
 * logs a play event. updateSearchList swaps the backing list and redraws every row.
 */
package com.dorreria.tv.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.tv.R;
import com.dorreria.tv.helper.CustomImageView;
import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.search.model.SearchListModel;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.GlideHelper;
import com.dorreria.tv.utilities.Utils;
import com.dorreria.tv.utilities.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * RecyclerView adapter that shows search results as focusable cards
 * with a thumbnail and a title.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private Context mContext;

    /**
     * Held as the caller's list reference; bind, click and getItemCount all read it at the time
     * they run.
     */
    private ArrayList<SearchListModel> mSearchList;

    public SearchResultAdapter(Context context,ArrayList<SearchListModel> searchListModels){

        this.mContext = context;
        this.mSearchList = searchListModels;
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the inflated row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_row_item, parent, false);
        return new SearchResultViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {

        GlideHelper.setImageFromUrl(holder.mImageView, mSearchList.get(position).getThumbnail());
        // The two-argument Html.fromHtml needs API 24 (N), so older devices fall back to the
        // one-argument form; both turn markup and entities into styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.mTitle.setText(Html.fromHtml(mSearchList.get(position).getTitle().trim(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.mTitle.setText(Html.fromHtml(mSearchList.get(position).getTitle().trim()));
        }

        // The cast relies on list_parent_view being the row's root, whose layout params
        // RecyclerView assigns; margins are 10dp on the left, top and bottom and none on the
        // right.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mParentLayout.getLayoutParams();
        layoutParams.setMargins(Utils.getPxFromDp(mContext,10.0f), Utils.getPxFromDp(mContext,10.0f), 0,
                Utils.getPxFromDp(mContext,10.0f));
        holder.mParentLayout.setLayoutParams(layoutParams);

        holder.mParentLayout.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                Animation enlargeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_scale_big);
                view.startAnimation(enlargeAnimation);
                // Fill-after keeps the card at its animated scale after the animation ends instead
                // of snapping back.
                enlargeAnimation.setFillAfter(true);
                // Raising Z to 10 (1 when unfocused) draws the enlarged card above its neighbours
                // so they do not overlap it.
                view.setZ(10.0f);
                holder.mParentLayout.setBackground(mContext.getDrawable(R.drawable.card_focused));
                holder.mTitle.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                // Sent only on gaining focus; losing focus posts nothing.
                updateSearchEditFocusRequest(position);

            }else{

                Animation shrinkAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_scale_small);
                view.startAnimation(shrinkAnimation);
                shrinkAnimation.setFillAfter(true);
                view.setZ(1.0f);
                holder.mParentLayout.setBackground(mContext.getDrawable(R.drawable.card_unfocused));
                holder.mTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
        });


        holder.mParentLayout.setOnClickListener(view -> {

            // The position is the one captured when this row was bound, and the list is read at
            // click time.
            SearchListModel searchListModel = mSearchList.get(position);
            ViewUtils.showVideoPlayer(mContext,
                    searchListModel.getId(),
                    searchListModel.getTitle(),
                    searchListModel.getVideoUrl(),
                    searchListModel.getDuration(),
                    searchListModel.getThumbnail(),
                    searchListModel.getShow());

            // "SEARCH RESULT" is logged as the source of the play event.
            Utils.logPlayEvent(mContext,searchListModel.getTitle(),"SEARCH RESULT");
        });


    }

    // Items in the first row (positions 0-3) post SEARCH_EDIT_REQUEST_FOCUS, the others
    // SEARCH_EDIT_REQUEST_DENY
    private void updateSearchEditFocusRequest(int position){

        // For example, position 2 posts SEARCH_EDIT_REQUEST_FOCUS and position 5 posts
        // SEARCH_EDIT_REQUEST_DENY; the position rides along in either event.
        if (position == 0 || position == 1 || position == 2 || position == 3){
            EventBus.getDefault().post(new MessageEvent(Constants.SEARCH_EDIT_REQUEST_FOCUS, position));
        }else{
            EventBus.getDefault().post(new MessageEvent(Constants.SEARCH_EDIT_REQUEST_DENY, position));
        }
    }

    @Override
    public int getItemCount() {

        return mSearchList.size();
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        CustomImageView mImageView;
        TextView mTitle;
        RelativeLayout mParentLayout;

        public SearchResultViewHolder(View view){
            super(view);

            mImageView = view.findViewById(R.id.thumb_image);
            // Clips the thumbnail to its outline so its drawn shape follows the view's background
            // outline.
            mImageView.setClipToOutline(true);
            mTitle = view.findViewById(R.id.title_text);
            mParentLayout = view.findViewById(R.id.list_parent_view);

        }
    }

    public void updateSearchList(ArrayList<SearchListModel> searchListModelArrayList){

        this.mSearchList = searchListModelArrayList;
        // The new list may be longer or shorter, so the whole data set is marked as changed.
        this.notifyDataSetChanged();
    }

}
