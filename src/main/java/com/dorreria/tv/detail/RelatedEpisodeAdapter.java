/*
 * RecyclerView adapter that renders related episodes as cards in a horizontal row. Each bind loads
 * the thumbnail, renders the title as HTML, sets edge margins by position, and attaches focus and
 * click listeners. Focus scales and recolors the card and reports its position; a click notifies
 * the listener, opens the player for that episode and logs a play event. The list is held by
 * reference, not copied, so its current size drives getItemCount.
 */
package com.dorreria.tv.detail;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.tv.R;
import com.dorreria.tv.helper.CustomImageView;
import com.dorreria.tv.helper.RecyclerViewClickListener;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.player.GridFocusListner;
import com.dorreria.tv.utilities.GlideHelper;
import com.dorreria.tv.utilities.Utils;
import com.dorreria.tv.utilities.ViewUtils;

import java.util.ArrayList;

public class RelatedEpisodeAdapter extends RecyclerView.Adapter<RelatedEpisodeAdapter.RelatedEpisodeViewHolder> {

    private ArrayList<HomeListDataResponseModel> mList;
    private RecyclerViewClickListener mClickListener;
    private Context mContext;
    private GridFocusListner mListner;

    /**
     * Both listeners are called without null checks, so callers must pass non-null ones.
     */
    public RelatedEpisodeAdapter(Context context, ArrayList<HomeListDataResponseModel> list, GridFocusListner listner, RecyclerViewClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListner = listner;
        this.mClickListener = listener;
    }

    @Override
    public RelatedEpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_episode_row_item, parent, false);
        return new RelatedEpisodeViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RelatedEpisodeViewHolder holder, int position) {
        GlideHelper.setImageFromUrl(holder.mImageView, mList.get(position).getThumbnail());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later take an explicit parse mode; older releases only offer the
            // single-argument form. The title is trimmed first.
            holder.mTitle.setText(Html.fromHtml(mList.get(position).getTitle().trim(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.mTitle.setText(Html.fromHtml(mList.get(position).getTitle().trim()));
        }
        // Margins are recomputed on every bind because holders are recycled between positions. The
        // first card gets 40dp left, 10dp right; the last gets 0 left, 40dp right; others get 0
        // left, 10dp right; all get 18dp top. A one-item list takes the first-card branch, so its
        // right margin is 10dp.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mParentLayout.getLayoutParams();
        if (position == 0) {
            layoutParams.setMargins(Utils.getPxFromDp(mContext, 40), Utils.getPxFromDp(mContext, 18), Utils.getPxFromDp(mContext, 10), 0);
        } else if (position == mList.size() - 1) {
            layoutParams.setMargins(0, Utils.getPxFromDp(mContext, 18), Utils.getPxFromDp(mContext, 40), 0);
        } else {
            layoutParams.setMargins(0, Utils.getPxFromDp(mContext, 18), Utils.getPxFromDp(mContext, 10), 0);
        }
        holder.mParentLayout.setLayoutParams(layoutParams);
        // The listener is set again on each bind and captures that bind's position.
        holder.mParentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mListner.onGridFocus(position);
                    Animation scale_anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.anim_scale_big);
                    v.startAnimation(scale_anim);
                    // setFillAfter keeps the card at its scaled size after the animation ends, and
                    // the Z value lifts the focused card above its neighbours.
                    scale_anim.setFillAfter(true);
                    v.setZ(10f);
                    holder.mParentLayout.setBackground(mContext.getDrawable(R.drawable.card_focused));
                    holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    // Losing focus reverses every change: shrink animation, Z back to 1, unfocused
                    // background and white title.
                    Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.anim_scale_small);
                    v.startAnimation(anim);
                    anim.setFillAfter(true);
                    v.setZ(1.0f);
                    holder.mParentLayout.setBackground(mContext.getDrawable(R.drawable.card_unfocused));
                    holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        });
        // The click listener runs before the player opens; then a play event is logged with the
        // title and a RELATED VIDEO label.
        holder.mParentLayout.setOnClickListener(v -> {
            mClickListener.onRecyclerViewClick(v, position);
            HomeListDataResponseModel responseModel = mList.get(position);
            ViewUtils.showVideoPlayer(mContext, responseModel.getId(), responseModel.getTitle(), responseModel.getVideoUrl(), responseModel.getDuration(), responseModel.getThumbnail(), responseModel.getShow());
            Utils.logPlayEvent(mContext, responseModel.getTitle(), "RELATED VIDEO");
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the thumbnail, title and card container, looked up once per inflated row.
     */
    public class RelatedEpisodeViewHolder extends RecyclerView.ViewHolder {
        CustomImageView mImageView;
        TextView mTitle;
        RelativeLayout mParentLayout;

        public RelatedEpisodeViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.thumb_image);
            // Clipping to the outline keeps the image drawn within the view's outline shape.
            mImageView.setClipToOutline(true);
            mTitle = itemView.findViewById(R.id.title_text);
            mParentLayout = itemView.findViewById(R.id.list_parent_view);
        }
    }
}
