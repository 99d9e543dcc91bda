/*
 * A fragment whose whole view is one centred TextView showing the "content" argument.
 */
package com.evdevia.mylisten;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class TabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // Arguments must be set before the view is created, or getArguments() returns null and
        // this throws.
        textView.setText(getArguments().getString("content"));
        return textView;
    }
}
