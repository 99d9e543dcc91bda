/*
 * Drives MainActivity under Robolectric and checks its behaviour from the outside. Each test
 * builds an activity with start(), then calls the captured WebViewClient callbacks, the JavaScript
 * interface, menu, key and back handlers directly instead of loading real pages. Results are read
 * from the app's private files (save.txt, favor.txt), preferences, shadow records of loaded URLs
 * and data, started intents and the latest alert dialog. Timed behaviour is reached by moving the
 * main looper's clock forward.
 */
package com.evdevia.mylisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdevia.library.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * HOME is the page loaded at start, by tab 0 and after a tab is removed. PLAY is one episode
     * page used as a resume point and history entry.
     */
    private static final String HOME = "https://www.520tingshu.net/";
    private static final String PLAY = "https://www.520tingshu.net/play/7-0-1.html";

    /**
     * The same application context the activity writes through, so FileHelper here seeds and reads
     * the same private files.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        // The client is taken from the shadow so that tests can fire page events without any
        // network.
        client = shadowOf(webView).getWebViewClient();
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String file(String name) throws Exception {
        return new FileHelper(context).read(name);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * A test must have shown a dialog first, or getLatestAlertDialog returns null and this throws.
     */
    private String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Stands in for an episode page: fires onPageFinished, then hands a title to the object
     * registered as java_obj.
     */
    private void play(String url, String title) {
        client.onPageFinished(webView, url);
        ((MainActivity.InJavaScriptLocalObj) shadowOf(webView).getJavascriptInterface("java_obj")).getShareContent(title);
    }

    private WebResourceRequest request(boolean mainFrame) {
        // The proxy answers getUrl with HOME and every other call with mainFrame. Only getUrl and
        // boolean methods such as isForMainFrame may be called on it.
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(HOME) : mainFrame);
    }

    @Test
    public void startShowsTheScreenAndLoadsTheHomePage() throws Exception {
        // Seeding a resume point before start shows that it goes into bgpic while HOME is still
        // the page loaded.
        new FileHelper(context).save("save.txt", PLAY);
        start();
        for (int id : new int[]{R.id.progressBar, R.id.ImageView, R.id.fl_content}) {
            assertNotNull(view(id));
        }
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getJavascriptInterface("java_obj"));
        assertTrue(webView.getSettings().getUserAgentString().contains("Chrome/81"));
        assertEquals(HOME, lastUrl());
        assertEquals(PLAY, ((TextView) view(R.id.bgpic)).getText().toString());
        BottomBarLayout bar = (BottomBarLayout) view(R.id.bbl);
        assertEquals(5, bar.getChildCount());
        // Tab titles sit at child index 1 of each item, and only tab 0 starts selected.
        assertEquals("首页", ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());
        assertFalse(bar.getChildAt(1).isSelected());
    }

    @Test
    public void firstLaunchRequestsAShortcutAndLaterLaunchesCountDays() throws Exception {
        // A first launch sends one shortcut request that resolves to MainActivity. It also writes
        // HOME into save.txt and a single space into favor.txt.
        start();
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        Intent shortcut = broadcasts.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("示例爱听", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        ComponentName resolved = target.resolveActivity(context.getPackageManager());
        assertEquals(MainActivity.class.getName(), resolved.getClassName());
        assertEquals(HOME, file("save.txt"));
        assertEquals(" ", file("favor.txt"));

        // The install date is backdated with the activity's own formatter and ONE_DAY, so the
        // stored string parses back to exactly 3 days ago.
        String threeDaysAgo = activity.formatter.format(System.currentTimeMillis() - 3 * activity.ONE_DAY);
        context.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putString("InstallDate", threeDaysAgo).commit();
        start();
        // The broadcast list belongs to the application and still holds the first launch's intent.
        // A size of 1 therefore means the second start sent no new request.
        assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().size());
        assertEquals(3, activity.days);
    }

    @Test
    public void offlineStartWarnsAndLoadsTheLocalErrorPage() throws Exception {
        // the start schedules the process's end 5 s later: the clock is not advanced here
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals(" 温馨提示：", dialogTitle());
        assertEquals("file:///android_asset/web/404.html", lastUrl());
        // Opening the asset proves the error page is packaged, and close releases the stream.
        activity.getAssets().open("web/404.html").close();
    }

    @Test
    public void vendorLinksOpenOutsideAndOtherLinksStayInside() {
        start();
        // Returning true means the activity handled the link itself by starting an ACTION_VIEW
        // intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=com.evdevia.yhotv"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evdevia.yhotv", store.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.vendor.example/mylistenprice.html"));
        // The vendor page opens with name and mac query parameters appended.
        assertEquals("http://www.vendor.example/mylistenprice.html?name=yholisten&mac=playgooglestore",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // An ordinary link returns false, leaving the load to the WebView, and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.520tingshu.net/ting/3.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageLoadingHidesTheWebViewUntilTheCleanedPageIsShown() {
        start();
        // While a page loads, the WebView is hidden behind the progress bar.
        client.onPageStarted(webView, "https://www.520tingshu.net/ting/3.html", null);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        client.onPageFinished(webView, "https://www.520tingshu.net/ting/3.html");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("backgroundColor"));
        // The cleanup after a page finishes shows up both as evaluated script and as a loadUrl
        // carrying this text.
        assertTrue(lastUrl().contains("网络热门"));
        // The reveal is posted to the main looper, so the view only shows once 3 s of looper time
        // have passed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());

        // Starting the login page sends the WebView to the local menu page instead, and finishing
        // that page shows it at once.
        client.onPageStarted(webView, "https://www.520tingshu.net/member/login/", null);
        assertEquals("file:///android_asset/web/next.html", lastUrl());
        client.onPageFinished(webView, "file:///android_asset/web/next.html");
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void playingAnEpisodeSavesTheResumePointAndHistoryThenCoversTheScreen() throws Exception {
        start();
        play(PLAY, "三国演义_第1集.mp3在线收听");
        assertEquals(PLAY, file("save.txt"));
        assertTrue(file("favor.txt").startsWith("<table"));
        assertTrue(file("favor.txt").contains("三国演义_第1集"));
        assertTrue(file("favor.txt").contains("href=\"" + PLAY + "\""));
        // Playing keeps the screen on; 10 s of looper time then brings up the cover image and
        // hides the bottom bar.
        assertTrue(webView.getKeepScreenOn());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.ImageView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.bbl).getVisibility());

        // A click on the cover removes it and shows the bar, and another 10 s covers the screen
        // again.
        view(R.id.ImageView).performClick();
        assertEquals(View.INVISIBLE, view(R.id.ImageView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bbl).getVisibility());
        int height = view(R.id.fl_content).getLayoutParams().height;
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.ImageView).getVisibility());

        // SDK_INT is lowered for this one click to take the older-API path, which must leave the
        // content height unchanged. It is then set back so later code sees the higher level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        view(R.id.ImageView).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        assertEquals(height, view(R.id.fl_content).getLayoutParams().height);
    }

    @Test
    public void historyKeepsOneEntryABookWithTheNewestFirst() throws Exception {
        start();
        play(PLAY, "三国演义_第1集.mp3");
        play("https://www.520tingshu.net/play/9-0-1.html", "水浒传_第1集.mp3");
        // Same book, new episode: the old entry goes and the new one goes to the front.
        play("https://www.520tingshu.net/play/7-0-2.html", "三国演义_第2集.mp3");
        String favor = file("favor.txt");
        assertFalse(favor.contains("三国演义_第1集"));
        assertTrue(favor.indexOf("三国演义_第2集") < favor.indexOf("水浒传_第1集"));
        // split with limit -1 keeps the empty piece before the first table, so 3 pieces means 2
        // entries and 4 means 3.
        assertEquals(3, favor.split("<table", -1).length);
        play("https://www.520tingshu.net/play/5-0-1.html", "西游记 第1集");
        favor = file("favor.txt");
        // A title with neither underscore nor suffix is still recorded, in full, inside a font
        // element.
        assertTrue(favor.startsWith("<table") && favor.contains("西游记 第1集</font>"));
        assertEquals(4, favor.split("<table", -1).length);
    }

    @Test
    public void historyPageListsTheHistoryAndClearEmptiesIt() throws Exception {
        start();
        play(PLAY, "三国演义_第1集.mp3");
        // Finishing the history address makes the activity build a page with loadDataWithBaseURL
        // that lists entries and a clear link.
        client.onPageFinished(webView, "https://www.520tingshu.net/?readlog");
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("历史记录"));
        assertTrue(page.contains("三国演义_第1集"));
        assertTrue(page.contains("?clear"));

        client.onPageFinished(webView, "https://www.520tingshu.net/?clear");
        // Clearing leaves a truly empty file, unlike the single space from first launch.
        assertEquals("", file("favor.txt"));
        page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("历史记录"));
        assertTrue(page.contains("清空记录"));
        assertFalse(page.contains("三国演义"));
    }

    @Test
    public void backGoesToTheMenuPageAndBackThereSavesAndLeaves() throws Exception {
        start();
        client.onPageFinished(webView, PLAY);
        // After a play page, pressing back on HOME opens the local menu page and does not finish.
        client.onPageStarted(webView, HOME, null);
        activity.onBackPressed();
        assertEquals("file:///android_asset/web/next.html", lastUrl());
        assertFalse(activity.isFinishing());
        activity.getAssets().open("web/next.html").close();

        new FileHelper(context).save("save.txt", HOME);
        // With history available, back on the menu page writes the remembered play page to
        // save.txt and finishes.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(PLAY, file("save.txt"));
        assertTrue(activity.isFinishing());

        start();
        // A fresh activity starting on the menu page also leaves save.txt holding the play page on
        // back.
        client.onPageStarted(webView, "file:///android_asset/web/next.html", null);
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(PLAY, file("save.txt"));
    }

    @Test
    public void playPauseKeyAndTheAppsPauseDriveTheWebView() {
        start();
        assertFalse(shadowOf(webView).wasOnPauseCalled());
        // The media play/pause key pauses the WebView.
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(shadowOf(webView).wasOnPauseCalled());

        // pause() on the controller runs onPause, which must pause the WebView too.
        activity = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView)).wasOnPauseCalled());
    }

    @Test
    public void tabZeroLoadsHomeAndTheOtherTabsOfferRegistration() {
        start();
        ViewGroup bar = (ViewGroup) view(R.id.bbl);
        // Loading PLAY first means the later HOME assertion proves that tab 0 reloaded home.
        webView.loadUrl(PLAY);
        bar.getChildAt(0).performClick();
        assertEquals(HOME, lastUrl());

        bar.getChildAt(2).performClick();
        assertEquals("提示：软件注册", dialogTitle());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler runs through the main looper, so it is idled before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals("https://play.google.com/store/apps/details?id=com.evdevia.yholisten",
                shadowOf(activity).getNextStartedActivity().getDataString());
        bar.getChildAt(4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://vendor.example/mylistenprice.html?name=yholisten&mac=playgooglestore",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void optionsMenuAddsAndRemovesTabs() {
        start();
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_remove_item));
        ViewGroup bar = (ViewGroup) view(R.id.bbl);
        shadowOf(activity).clickMenuItem(R.id.action_add_item);
        // Adding a tab makes six and selects the new last one.
        assertEquals(6, bar.getChildCount());
        assertTrue(bar.getChildAt(5).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        // Loading PLAY first means HOME afterwards proves that removal reloaded home.
        webView.loadUrl(PLAY);
        View first = bar.getChildAt(0);
        shadowOf(activity).clickMenuItem(R.id.action_remove_item);
        assertEquals(5, bar.getChildCount());
        // The first tab is removed, so a different view now sits at index 0 and is the selected
        // one.
        assertFalse(first == bar.getChildAt(0));
        assertTrue(bar.getChildAt(0).isSelected());
        assertEquals(HOME, lastUrl());
    }

    @Test
    public void loadErrorsShowTheInlinePageOrTheErrorPage() {
        start();
        // The older error callback loads an inline page that contains the failing URL and shows a
        // network dialog.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "not found", HOME);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("信号丢失"));
        assertTrue(shadowOf(webView).getLastLoadData().data.contains(HOME));
        assertEquals("网络出错，请检查网络连接！", dialogTitle());

        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        };
        client.onReceivedError(webView, request(false), error);
        // Sub-resource and main-frame failures produce different inline pages, told apart by how
        // the refresh text ends.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("点击刷新页面</b>"));
        client.onReceivedError(webView, request(true), error);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("点击刷新页面。"));

        for (int status : new int[]{404, 500}) {
            // Reloading HOME before each status resets lastUrl, so each status is proved on its
            // own.
            webView.loadUrl(HOME);
            client.onReceivedHttpError(webView, request(true), new WebResourceResponse("text/html", "utf-8", status, "error", null, null));
            assertEquals("file:///android_asset/web/404.html", lastUrl());
        }
        webView.loadUrl(HOME);
        // A 403 on the main frame and a 404 on a sub-resource both leave the loaded page alone.
        client.onReceivedHttpError(webView, request(true), new WebResourceResponse("text/html", "utf-8", 403, "forbidden", null, null));
        client.onReceivedHttpError(webView, request(false), new WebResourceResponse("text/html", "utf-8", 404, "not found", null, null));
        assertEquals(HOME, lastUrl());
    }

    @Test
    public void appendToFileAddsToTheEnd() throws Exception {
        File file = new File(context.getFilesDir(), "log.txt");
        // Two calls must append rather than overwrite, and the bytes must read back as UTF-8.
        MainActivity.appendToFile(file.getPath(), "第一行\n");
        MainActivity.appendToFile(file.getPath(), "第二行\n");
        assertEquals("第一行\n第二行\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void bottomBarKeepsOneSelectedAndPositionsFollowAddAndRemove() {
        start();
        BottomBarLayout bar = (BottomBarLayout) view(R.id.bbl);
        // Holds the previous and current positions from the last listener call.
        int[] selected = new int[2];
        bar.setOnItemSelectedListener((item, previousPosition, currentPosition) -> {
            selected[0] = previousPosition;
            selected[1] = currentPosition;
        });
        // Five tabs, current 3. Removing 1 steps the index to 2, so the same tab stays selected.
        // Clicking it reports 2 to 2. Removing 2 leaves three tabs with the index still 2, so the
        // last tab takes the selection. Index 9 is ignored.
        bar.setCurrentItem(3);
        bar.removeItem(1);
        assertTrue(bar.getChildAt(2).isSelected());
        bar.getChildAt(2).performClick();
        assertEquals(2, selected[0]);
        assertEquals(2, selected[1]);
        bar.removeItem(2);
        assertTrue(bar.getChildAt(2).isSelected());
        bar.removeItem(9);
        assertEquals(3, bar.getChildCount());
        int count = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            count += bar.getChildAt(i).isSelected() ? 1 : 0;
        }
        assertEquals(1, count);
    }
}
