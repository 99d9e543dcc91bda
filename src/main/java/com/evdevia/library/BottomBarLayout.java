/*
 * Lays tabs out side by side with equal widths and keeps exactly one index, mCurrentItem, marked
 * selected. addItem, removeItem and setCurrentItem all change the list or index and then call
 * updateStatus, which repaints every item. Clicks and setCurrentItem also tell the listener about
 * the previous and new positions.
 */
package com.evdevia.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

//底部标签栏：标签平分宽度，同一时间只有一个标签选中
public class BottomBarLayout extends LinearLayout {

    private List<BottomBarItem> mItemViews = new ArrayList<>();
    private int mCurrentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(final BottomBarItem item) {
        mItemViews.add(item);
        // A width of 0 with weight 1 splits the bar evenly among all items.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it stays right after earlier items are
                // removed.
                setCurrentItem(mItemViews.indexOf(item));
            }
        });
        updateStatus();
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mItemViews.size()) {
            return;
        }
        removeView(mItemViews.remove(position));
        // If an earlier item is removed, or the index has run off the end, the index steps back.
        // For example, with 5 items and the current one at 3, removing 1 moves it to 2, so the
        // same tab stays selected. Removing the current item itself selects whichever tab slides
        // into its place. If the list empties, the index clamps to 0 and nothing is painted.
        if (position < mCurrentItem || mCurrentItem >= mItemViews.size()) {
            mCurrentItem = Math.max(mCurrentItem - 1, 0);
        }
        updateStatus();
    }

    public void setCurrentItem(int position) {
        int previousPosition = mCurrentItem;
        mCurrentItem = position;
        updateStatus();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(mItemViews.get(position), previousPosition, position);
        }
    }

    private void updateStatus() {
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setStatus(i == mCurrentItem);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
