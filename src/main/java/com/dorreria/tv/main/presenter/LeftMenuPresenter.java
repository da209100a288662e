/*
 * Renders each left-menu header from the left_menu_layout layout, filling its label and icon from
 * the MenuHeaderItem that the row being bound carries. The base RowHeaderPresenter binds first,
 * and then the label and icon views are filled. The item must be a PageRow whose header is a
 * MenuHeaderItem.
 */
package com.dorreria.tv.main.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.dorreria.tv.R;
import com.dorreria.tv.main.model.MenuHeaderItem;
import com.dorreria.tv.utilities.GlideHelper;

public class LeftMenuPresenter extends RowHeaderPresenter {

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        // With a null parent, the layout's root layout_* attributes are not applied from a
        // container.
        View view = inflater.inflate(R.layout.left_menu_layout, null);
        // The inflated root itself does not take focus.
        view.setFocusable(false);
        return new RowHeaderPresenter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
        // Any other row or header type makes this cast throw a ClassCastException.
        MenuHeaderItem headerItem = (MenuHeaderItem) ((PageRow) item).getHeaderItem();

        View root = viewHolder.view;
        ((TextView) root.findViewById(R.id.left_menu_text)).setText(headerItem.getName());

        ImageView iconView = root.findViewById(R.id.left_menu_icon);
        // The URL may be ICON_NONE (an empty string) when a header has no icon.
        GlideHelper.setImageFromUrl(iconView, headerItem.getIconUrl());
    }
}
