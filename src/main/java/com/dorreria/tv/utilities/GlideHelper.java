/*
 * Loads remote images with Glide in two ways: straight into an ImageView, showing a default
 * placeholder while it loads, or as a Drawable that becomes a ViewGroup's background.
 */
package com.dorreria.tv.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorreria.tv.R;

public class GlideHelper {

    public static void setImageFromUrl(ImageView view, String url) {
        Context context = view.getContext();
        if (context != null) {
            Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.default_image)).into(view);
        }
    }

    public static void setImageOnLayout(final ViewGroup viewGroup, String url) {
        Context context = viewGroup.getContext();
        if (context != null) {
            // A ViewGroup is not an ImageView, so a SimpleTarget receives the decoded Drawable and
            // sets it as the background. No placeholder is applied, so the old background stays
            // until loading finishes.
            Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    viewGroup.setBackground(resource);
                }
            });
        }
    }
}
