/*
 * Card view for one home-list item. The constructor inflates home_row_item into the card under the
 * TextCardStyle theme and makes it focusable. updateUi loads the thumbnail through GlideHelper and
 * sets the title decoded from HTML, looking both views up again on each call.
 */
package com.dorreria.tv.home;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.dorreria.tv.R;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.utilities.GlideHelper;

public class HomeListCardView extends BaseCardView {

    private Context mContext;

    public HomeListCardView(Context context) {
        // TextCardStyle is applied as the card's theme: the third argument takes a theme
        // attribute, not a style.
        super(new ContextThemeWrapper(context, R.style.TextCardStyle), null, 0);
        mContext = context;
        // getContext returns the themed wrapper, so the inflated layout resolves TextCardStyle's
        // attributes.
        LayoutInflater.from(getContext()).inflate(R.layout.home_row_item, this);
        // Focusable so the card can be selected and clicked within the row.
        setFocusable(true);
    }

    public void updateUi(HomeListDataResponseModel media) {

        ImageView mImage = findViewById(R.id.thumb_image);
        GlideHelper.setImageFromUrl(mImage, media.getThumbnail());
        TextView mTitle = findViewById(R.id.title_text);

        // The title is trimmed before decoding. Flag 0 on API 24 and up equals
        // FROM_HTML_MODE_LEGACY, so both branches decode the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mTitle.setText(Html.fromHtml(media.getTitle().trim(), 0));
        else
            mTitle.setText(Html.fromHtml(media.getTitle().trim()));
    }
}
