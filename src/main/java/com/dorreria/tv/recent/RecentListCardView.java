/*
 * Card that shows one recent item, with a thumbnail loaded through GlideHelper and an
 * HTML-formatted title. RecentPresenter creates it with a theme-wrapped context and calls updateUi
 * on each bind.
 */
package com.dorreria.tv.recent;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.dorreria.tv.R;
import com.dorreria.tv.recent.model.LocalDataObject;
import com.dorreria.tv.utilities.GlideHelper;

public class RecentListCardView extends BaseCardView {

    /**
     * Holds the context as passed in; getContext returns the themed wrapper, which the inflation
     * uses.
     */
    private Context mContext;

    public RecentListCardView(Context context) {
        // Card styling comes from R.style.TextCardStyle, applied as the card's theme: the third
        // argument takes a theme attribute, not a style.
        super(new ContextThemeWrapper(context, R.style.TextCardStyle), null, 0);
        mContext = context;
        // With this card as root, the two-argument inflate attaches the layout as the card's
        // child.
        LayoutInflater.from(getContext()).inflate(R.layout.home_row_item, this);
        setFocusable(true);
    }

    /**
     * The title must be non-null; it is trimmed, then parsed as HTML, so markup and entities show
     * as styled text.
     */
    public void updateUi(LocalDataObject object) {

        //set thumb
        ImageView mThumbNail = findViewById(R.id.thumb_image);
        GlideHelper.setImageFromUrl(mThumbNail, object.getThumb());
        //set title
        TextView titleText = findViewById(R.id.title_text);
        // The flag-taking fromHtml exists from API 24; older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleText.setText(Html.fromHtml(object.getTitle().trim(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleText.setText(Html.fromHtml(object.getTitle().trim()));
        }

    }

}
