/*
 * Leanback card that inflates home_row_item into itself and fills its thumbnail and HTML-rendered
 * title from an EpisodesResponseModel through updateUi.
 */
package com.dorreria.tv.shows;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.dorreria.tv.R;
import com.dorreria.tv.shows.model.EpisodesResponseModel;
import com.dorreria.tv.utilities.GlideHelper;

public class ShowsListView extends BaseCardView {

    private Context mContext;

    public ShowsListView(Context context) {
        // TextCardStyle is applied as the card's theme: the third argument takes a theme
        // attribute, not a style.
        super(new ContextThemeWrapper(context, R.style.TextCardStyle), null, 0);
        this.mContext = context;
        // getContext() returns the themed wrapper, so the inflated children pick up TextCardStyle;
        // the card itself is the root that receives them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_row_item, this);
        // Focusable so D-pad navigation can land on the card.
        setFocusable(true);
    }

    /**
     * Looks up both child views on every call; the thumbnail goes through GlideHelper and the
     * trimmed title through Html.fromHtml, choosing the API 24 overload when available.
     */
    public void updateUi(EpisodesResponseModel episodesResponseModel) {

        final ImageView imageView = findViewById(R.id.thumb_image);
        GlideHelper.setImageFromUrl(imageView, episodesResponseModel.getThumbnail());

        TextView title = findViewById(R.id.title_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title.setText(Html.fromHtml(episodesResponseModel.getTitle().trim(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            title.setText(Html.fromHtml(episodesResponseModel.getTitle().trim()));
        }
    }
}
