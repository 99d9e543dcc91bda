/*
 * Prints the home page URL, the tab titles and the bgpic text of a freshly launched activity.
 */
package com.evdevia.mylisten;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdevia.library.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: Robolectric, the Android host here, launches MainActivity and this prints what the screen holds.
// Not a test (surefire's default includes pass it over); the README's start command runs it by name.
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() {
        // setup() drives the activity through create, start and resume, so the screen is built as
        // on a real launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The shadow records the last loadUrl argument, and that is what is printed.
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        BottomBarLayout bar = activity.findViewById(R.id.bbl);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Relies on BottomBarItem putting the title at child index 1, after the icon.
            TextView title = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1);
            System.out.println("Tab " + i + ": " + title.getText() + (bar.getChildAt(i).isSelected() ? " (selected)" : ""));
        }
        System.out.println("bgpic: " + ((TextView) activity.findViewById(R.id.bgpic)).getText());
    }
}
