/*
 * Adjusts D-pad focus movement in a grid RecyclerView. When the default focus search fails,
 * onFocusSearchFailed turns the direction into a step of -1 or +1 through calcOffsetToNextView. If
 * hitBorder sees that step changing rows, the current position is kept; either way, the laid-out
 * view at the chosen position is returned. onInterceptFocusSearch runs before the normal search
 * and keeps focus on the last item when moving right in a horizontal layout or down in a vertical
 * one. In a horizontal layout it also holds focus on down while isBottom is true.
 */
package com.dorreria.tv.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.tv.utilities.Logger;

public class CustomGridLayoutManager extends GridLayoutManager {
    /**
     * Only read in onInterceptFocusSearch, where a true value stops down presses in a horizontal
     * layout.
     */
    private boolean isBottom = false;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        // A null from the default search is passed on unchanged; only a non-null result is
        // replaced by the neighbour chosen here.
        if (super.onFocusSearchFailed(focused, focusDirection, recycler, state) == null) {
            return null;
        }

        // findViewByPosition only finds laid-out children, so a target position that is not on
        // screen gives null.
        return findViewByPosition(getNextViewPos(getPosition(focused), focusDirection));
    }


    protected int getNextViewPos(int currentPos, int focusDirection) {
        final int offset = calcOffsetToNextView(focusDirection);
        if (hitBorder(currentPos, offset)) {
            return currentPos;
        }

        return currentPos + offset;
    }

    protected int calcOffsetToNextView(int focusDirection) {
        final int layout = getOrientation();

        // Both orientations map directions alike: left and up step back one item, right and down
        // step forward one, and any other direction gives 0.
        if (layout == LinearLayoutManager.VERTICAL) {
            if (focusDirection == View.FOCUS_LEFT || focusDirection == View.FOCUS_UP) {
                return -1;
            } else if (focusDirection == View.FOCUS_RIGHT || focusDirection == View.FOCUS_DOWN) {
                return 1;
            }
        } else if (layout == LinearLayoutManager.HORIZONTAL) {
            if (focusDirection == View.FOCUS_LEFT || focusDirection == View.FOCUS_UP) {
                return -1;
            } else if (focusDirection == View.FOCUS_RIGHT || focusDirection == View.FOCUS_DOWN) {
                return 1;
            }
        }
        return 0;
    }

    // A move of one leaves the grid when it crosses into another row of spanCount items
    private boolean hitBorder(int currentPos, int offset) {
        if (Math.abs(offset) == 1) {
            // With spanCount 3, position 2 moving +1 goes from row 0 to row 1, so focus stays on
            // 2; position 4 moving -1 stays in row 1 and goes to 3.
            int currentRow = currentPos / getSpanCount();
            int nextRow = (currentPos + offset) / getSpanCount();
            return currentRow != nextRow;
        } else {
            int nextPos = currentPos + offset;
            return nextPos < 0 && nextPos >= getSpanCount();
        }
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {

            if (direction == View.FOCUS_RIGHT) {
                int current_position = getPosition(focused);
                // This is the last adapter position, not the last visible one; returning focused
                // keeps focus on the final item.
                int lastVisibleItemPosition = getItemCount() - 1;
                if (current_position == lastVisibleItemPosition) {
                    return focused;
                }

            } else if (direction == View.FOCUS_DOWN) {

                Logger.e("isbottom", "" + isBottom);
                if (isBottom) {
                    return focused;
                }
            }
        } else if (getOrientation() == LinearLayoutManager.VERTICAL) {
            if (direction == View.FOCUS_DOWN) {
                int current_position = getPosition(focused);
                int lastVisibleItemPosition = getItemCount() - 1;

                if (current_position == lastVisibleItemPosition) {
                    return focused;
                }
            }
        }

        // Every other direction and orientation falls back to the default interception.
        return super.onInterceptFocusSearch(focused, direction);
    }
}
