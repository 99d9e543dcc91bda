/*
 * Builds one bottom-bar tab as a vertical layout with an icon above a title, and switches both
 * between a normal and a selected look. Items are only made through Builder, which keeps the
 * shared title styling and applies it in create(). One builder can therefore stamp out several
 * tabs that differ only in icons and title. create() ends with setStatus(false), so every new tab
 * starts unselected until its layout marks one.
 */
package com.evdevia.library;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

//底部栏的一个标签：图标在上，标题在下
public class BottomBarItem extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Drawable resource ids passed to setImageResource.
     */
    private int mNormalIcon;
    private int mSelectedIcon;
    /**
     * Already resolved ARGB colours, not resource ids.
     */
    private int mTitleNormalColor;
    private int mTitleSelectedColor;

    /**
     * Private so that Builder is the only way to make an item. The icon is child 0 and the title
     * is child 1, and callers read the title through getChildAt(1).
     */
    private BottomBarItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mImageView);
        addView(mTextView);
    }

    //选中时显示选中的图标和颜色，否则显示普通的
    public void setStatus(boolean isSelected) {
        // setSelected makes isSelected() report this state, which is what callers read back.
        setSelected(isSelected);
        mImageView.setImageResource(isSelected ? mSelectedIcon : mNormalIcon);
        mTextView.setTextColor(isSelected ? mTitleSelectedColor : mTitleNormalColor);
    }

    public static class Builder {

        private Context context;
        private boolean titleTextBold;
        /**
         * Passed to TextView.setTextSize(float), which treats the value as sp.
         */
        private int titleTextSize = 12;
        /**
         * Colour resource ids resolved in create(). Both must be set to real colour resources
         * first, because ContextCompat.getColor fails on an id that is not one.
         */
        private int titleNormalColor;
        private int titleSelectedColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleTextBold(boolean titleTextBold) {
            this.titleTextBold = titleTextBold;
            return this;
        }

        public Builder titleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder titleNormalColor(int titleNormalColor) {
            this.titleNormalColor = titleNormalColor;
            return this;
        }

        public Builder titleSelectedColor(int titleSelectedColor) {
            this.titleSelectedColor = titleSelectedColor;
            return this;
        }

        public BottomBarItem create(int normalIcon, int selectedIcon, String title) {
            BottomBarItem item = new BottomBarItem(context);
            item.mNormalIcon = normalIcon;
            item.mSelectedIcon = selectedIcon;
            item.mTitleNormalColor = ContextCompat.getColor(context, titleNormalColor);
            item.mTitleSelectedColor = ContextCompat.getColor(context, titleSelectedColor);
            item.mTextView.setText(title);
            item.mTextView.setTextSize(titleTextSize);
            if (titleTextBold) {
                // A null typeface with BOLD picks the default family in bold.
                item.mTextView.setTypeface(null, Typeface.BOLD);
            }
            item.setStatus(false);
            return item;
        }
    }
}
