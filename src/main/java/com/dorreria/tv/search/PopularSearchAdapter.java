/*
 * RecyclerView adapter that shows the name of each popular search tag. A click reports the view
 * and its adapter position to the listener, which looks the tag up again in its own copy of the
 * list. The list is kept by reference and must be non-null, because getItemCount reads its size.
 */
package com.dorreria.tv.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.tv.R;
import com.dorreria.tv.helper.RecyclerViewClickListener;
import com.dorreria.tv.search.model.PopularSearchListModel;

import java.util.ArrayList;

public class PopularSearchAdapter extends RecyclerView.Adapter<PopularSearchAdapter.PopularSearchViewHolder> {

    private ArrayList<PopularSearchListModel> mSearchList;
    private RecyclerViewClickListener mClickListener;
    private Context mContext;

    public PopularSearchAdapter(ArrayList<PopularSearchListModel> mList, RecyclerViewClickListener listener) {
        mClickListener = listener;
        mSearchList = mList;
    }

    @Override
    public PopularSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_tag_list_row, parent, false);
        return new PopularSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopularSearchViewHolder holder, final int position) {

        holder.categoryTextView.setText(mSearchList.get(position).getName());
        // Each bind replaces the listener on a recycled holder, so the position always belongs to
        // the current item.
        holder.categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onRecyclerViewClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    public class PopularSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryTextView;


        public PopularSearchViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain tag_textview.
            categoryTextView = itemView.findViewById(R.id.tag_textview);
        }
    }


}
