/*
 * Wraps an audiobook website in a single WebView, rewrites each loaded page with injected
 * JavaScript, and keeps a listening history and a resume address in two app files. onCreate builds
 * the bottom tab bar, sets up the WebView, measures screen heights, records the install date,
 * creates favor.txt and save.txt if they are missing, and then loads either the start page or a
 * local offline page. MyWebViewClient sends some links out to the browser or store, shows a
 * progress bar while a page loads, and on play pages saves the URL and calls back into
 * InJavaScriptLocalObj.getShareContent with the page title to rebuild the history HTML. A shared
 * Handler and Runnable hide the system bars and the tab bar ten seconds after a play page
 * finishes; tapping the overlay image or pressing back brings them back. strurl, playUrl and the
 * history strings are shared, mutable state read and written by these callbacks.
 */
package com.evdevia.mylisten;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdevia.library.BottomBarItem;
import com.evdevia.library.BottomBarLayout;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Holds every piece of UI and navigation state in fields, because the WebView callbacks, the
 * JavaScript bridge and the key and back handlers all read and write the same values.
 */
public class MainActivity extends AppCompatActivity{

    /**
     * Application context, set in onCreate after the tab bar is built; the WebView callbacks pass
     * it to FileHelper when they save files.
     */
    private Context mContext;
    private ProgressBar progressBar;
    private WebView webView;
    private TextView textView;
    /**
     * Counts media play/pause key presses; an odd count pauses the WebView and an even count
     * resumes it.
     */
    private int playPauseCount = 0;
    /**
     * Physical screen height, taken from getRealSize on KitKat and later;
     * hiddenStatusAndNavigation gives the content frame this height so it fills the whole screen.
     */
    private int realHeight = 0;
    /**
     * Height reported by DisplayMetrics, which can be smaller than realHeight;
     * visibilityStatusAndNavigation subtracts the bar heights from it.
     */
    private  int displayHeight= 0;
    /**
     * Status bar height in pixels, read from the platform dimen resource in onCreate.
     */
    private  int statusheight= 0;
    private ImageView imageView;
    /**
     * URL of the last page whose load started, written in onPageStarted; the error pages use it as
     * their retry target and onBackPressed checks it.
     */
    public String strurl;
    /**
     * URL of the last finished page whose path contains /play/; it is written to save.txt and
     * becomes the resume link of the newest history entry.
     */
    public String playUrl;
    /**
     * These strings hold HTML pieces of the history list, which getShareContent builds and
     * favor.txt stores; the ?clear page empties them all.
     */
    public String entryHtml;
    public String historyHtml;
    public String historyPageHtml;
    public String newHistoryHtml;
    public String historyTitleHtml;
    public String entryTitle;
    public String resumeLinkText;
    public float strx;
    public float stry;
    /**
     * Stores the install date with day precision only, so a parsed date always falls at local
     * midnight of that day.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    final long ONE_DAY =24 * 60 * 60 * 1000;
    /**
     * Whole days since the stored install date, computed in onCreate with integer division.
     */
    public long days;
    public static final int  FLAG_NOTCH_SUPPORT = 0x00010000;
    public static final int  FLAG_TRANSLUCENT_STATUS = 0x04000000;
    private BottomBarLayout mBottomBarLayout;
    private FrameLayout mFlContent;
    /**
     * One TabFragment per bottom bar item, at the same index as the item.
     */
    private List<TabFragment> mFragmentList = new ArrayList<>();
    /**
     * Static value set in onCreate and added as the mac query parameter to every outbound
     * registration and app link.
     */
    public static String test1;

    /**
     * The three arrays are parallel and indexed by tab position, so they must keep the same
     * length: initData loops over mTitleIds.length and createBottomBarItem reads all three at one
     * index.
     */
    private int[] mNormalIconIds = {
            R.mipmap.tab_home_normal,
            R.mipmap.tab_category_normal,
            R.mipmap.tab_me_normal,
            R.mipmap.tab_video_normal,
            R.mipmap.tab_micro_normal,
    };
    private int[] mSelectedIconIds = {
            R.mipmap.tab_home_selected,
            R.mipmap.tab_category_selected,
            R.mipmap.tab_me_selected,
            R.mipmap.tab_video_selected,
            R.mipmap.tab_micro_selected,
    };
    private int[] mTitleIds = {
            R.string.tab_home,
            R.string.tab_category,
            R.string.tab_me,
            R.string.tab_video,
            R.string.tab_micro,
    };

    /**
     * Sends the legacy launcher broadcast that asks for a home-screen shortcut to this activity;
     * the duplicate extra set to false asks the launcher not to add a second copy.
     */
    public void createShortCut() {
        Intent shortcutIntent = new Intent();
        shortcutIntent.setComponent(new ComponentName(getPackageName(), "com.evdevia.mylisten.MainActivity"));
        // NEW_TASK is needed because the launcher, not this activity, starts the shortcut intent;
        // EXCLUDE_FROM_RECENTS keeps the task started this way out of the recents list.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(MainActivity.this, R.mipmap.ic_launcher));
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "示例爱听");
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        sendBroadcast(intent);
    }

    /**
     * When an active network exists, or the context is null, this does nothing; otherwise it shows
     * the no-network alert and ends the process five seconds later.
     */
    public void isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.drawable.app_icon_your_company);
                builder.setTitle(" 温馨提示：");
                builder.setMessage(" 无网络信号，请检查网络连接状况！");
                builder.show();
                // The 5000 ms delay keeps the alert on screen long enough to be read before
                // killProcess ends the app.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        activityManager.killBackgroundProcesses(getPackageName());
                    }
                }, 5000);
            }
        }
    }

    /**
     * Opens the file in append mode, so each call adds to the end instead of replacing the
     * content. Exceptions are printed and never rethrown, so a caller cannot tell whether the
     * write succeeded. The finally block closes the writer only if it was created.
     */
    public static void appendToFile(String file, String content) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 12 to 18 only the navigation bar is hidden. From KitKat on, the status bar is hidden
     * too, and IMMERSIVE_STICKY makes bars brought back by a swipe hide again by themselves.
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Leaves the immersive mode set by hiddenStatusAndNavigation. It clears the fullscreen flags,
     * shows the tab bar again and shrinks the content frame to fit above it. For example, with
     * displayHeight 2000, a 150-pixel tab bar and an 80-pixel status bar, the frame gets 1770
     * pixels on a screen without a cutout and 1850 on one with a cutout.
     */
    protected void visibilityStatusAndNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ViewGroup.LayoutParams params = mFlContent.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, a non-null DisplayCutout chooses the cutout branch, which
            // does not subtract the status bar height.
            DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            //挖孔屏
            if (displayCutout != null) {
                params.height = displayHeight - mBottomBarLayout.getHeight();
            }else{//否则是普通屏
                params.height = displayHeight - mBottomBarLayout.getHeight() - statusheight;
            }
        } else {
            params.height = displayHeight - mBottomBarLayout.getHeight() - statusheight;
        }
        // The params are rewrapped as LinearLayout.LayoutParams, so the frame's parent must be a
        // LinearLayout; the copy keeps the width and the new height.
        mFlContent.setLayoutParams(new LinearLayout.LayoutParams(params));
        mBottomBarLayout.setVisibility(View.VISIBLE);

        // On Marshmallow and later the status bar becomes white with dark icons, the same look
        // onCreate sets at startup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(android.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Enters immersive mode: it hides both system bars, lets the window extend past the screen
     * insets, makes the tab bar INVISIBLE and stretches the content frame to realHeight. The
     * Runnable below calls it ten seconds after a play page finishes.
     */
    protected void hiddenStatusAndNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = mFlContent.getLayoutParams();
        params.height = realHeight;
        mFlContent.setLayoutParams(new LinearLayout.LayoutParams(params));
    }

    /**
     * On Lollipop and later the status bar is drawn fully transparent over the content; on KitKat
     * the translucent-status flag is set instead; below KitKat nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // StatusBar is fully transparent
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself available; onCreate uses
     * it to choose between the online start page and the offline page.
     */
    public static class NetUtil {
        public static boolean isNetConnected(Context context) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
    }

    /**
     * JavaScript must stay enabled, because onPageFinished edits pages with javascript: URLs and
     * calls the java_obj bridge.
     */
    private void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The name java_obj must match the window.java_obj call that onPageFinished injects on
        // play pages.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        final WebSettings webSettings = webView.getSettings();
        // Sends a fixed desktop browser user-agent string; together with the initial scale of 25,
        // the wide viewport and overview mode, the page is shown zoomed out to the screen width.
        webSettings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.117 Safari/537.36");
        webView.setInitialScale(25);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //禁缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // 定义自动允许播放视频的属性
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 监听view的长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true; //true为不响应长按
            }
        });
        // When there is no active network, pages are served only from the WebView cache, so pages
        // seen before can still open offline.
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The key is read and written as "isfrist"; changing its spelling would make existing
        // installs look like a first run and ask for the shortcut again.
        SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
        boolean isFirst = sharedPreferences.getBoolean("isfrist", true);
        if (isFirst) {
            MainActivity.this.createShortCut();
        }
        // The flag is set to false on every launch, not just the first, so the shortcut is
        // requested only once.
        SharedPreferences.Editor edi = sharedPreferences.edit();
        edi.putBoolean("isfrist", false);
        edi.apply();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(android.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // On P and later SHORT_EDGES lets the window draw into the cutout area;
        // visibilityStatusAndNavigation sizes the frame with this in mind.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        //兼容刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(params);
        // The layout must be set before initView, because initView looks up the content frame and
        // the tab bar by id.
        setContentView(R.layout.activity_dynamic_add_item);
        MainActivity.test1 = "playgooglestore";
        getWindow().setBackgroundDrawableResource(R.drawable.custom1);
        // requireNonNull throws at once if the theme provides no support action bar, instead of
        // failing later inside initView.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // The order matters: initView finds the views, initData fills the tab bar they contain,
        // and initListener attaches the tab listener.
        initView();
        initData();
        initListener();
        mContext = getApplicationContext();
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.bgpic);
        imageView = findViewById(R.id.ImageView);
        // Tapping the overlay image shows the bars again and starts the ten-second timer once
        // more, so immersive mode returns unless a new page load cancels the timer.
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                imageView.setVisibility(View.INVISIBLE);
                visibilityStatusAndNavigation();
                handler.postDelayed(runnable, 10000);
            }
        });
        setWebView();
        // These heights are measured once here and reused each time the layout switches between
        // the normal and immersive modes.
        WindowManager windowManager = this.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        WindowManager windowManager1 = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager1.getDefaultDisplay();
        Point point = new Point();
        // Before KitKat getSize gives the usable size; from KitKat on getRealSize includes the
        // system bar areas.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            display.getSize(point);
        } else {
            display.getRealSize(point);
        }
        realHeight = point.y;
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusheight = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + statusheight);
        // On the first launch today's date is stored. Later launches parse it and divide the
        // elapsed milliseconds by ONE_DAY. For example, 3 days and 5 hours after install this
        // gives (259,200,000 + 18,000,000) / 86,400,000 = 3.
        String InstallDate = sharedPreferences.getString("InstallDate", null);
        if (InstallDate == null) {
            Date curDate = new Date(System.currentTimeMillis());
            edi.putString("InstallDate",formatter.format(curDate)  );
            edi.commit();
        } else {
            Date curDate =  null;
            try {
                curDate = formatter.parse(InstallDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date curerDate = new Date(System.currentTimeMillis());
            days = (curerDate.getTime() - curDate.getTime()) / ONE_DAY;

        }
        // If favor.txt is not in the files directory, FileHelper.save is asked to create it
        // holding a single space, so the history read that follows has a file to open.
        String fullpath = mContext.getFilesDir().getAbsolutePath() + "/" +"favor.txt" ;
        File file = new File(fullpath);
        if (!file.exists()) {
                FileHelper fhelper = new FileHelper(mContext);
                try {
                    fhelper.save("favor.txt", " ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
            FileHelper readfhelper = new FileHelper(getApplicationContext());
            try {
                historyHtml=readfhelper.read("favor.txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
        // save.txt is created holding the site's home URL; later it holds the last play URL,
        // written by onPageFinished and onBackPressed.
        String fullpath1 = mContext.getFilesDir().getAbsolutePath() + "/" +"save.txt" ;
        File file1 = new File(fullpath1);
        if (!file1.exists()) {
            FileHelper fhelper1 = new FileHelper(mContext);
            try {
                fhelper1.save("save.txt", "https://www.520tingshu.net/");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileHelper readfhelper1 = new FileHelper(getApplicationContext());

            // The local next.html page is loaded only when save.txt produced non-empty text.
            try {
                strurl =readfhelper1.read("save.txt");
                if (strurl != null){
                    if (strurl.length() != 0) {
                        webView.loadUrl("file:///android_asset/web/next.html");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The text view shows the raw text read from save.txt, before strurl is set to the home
        // URL.
        textView.setText(strurl);
        // strurl is set to the home URL so that the online branch loads the home page and the
        // error pages retry it, until onPageStarted records the real URL.
        strurl ="https://www.520tingshu.net/";
        // With no network, the alert and the local 404 page are shown and the process is ended
        // after five seconds.
        if (!NetUtil.isNetConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setIcon(R.drawable.app_icon_your_company);
            builder.setTitle(" 温馨提示：");
            builder.setMessage(" 无网络信号，请检查网络连接状况！");
            builder.show();
            webView.loadUrl("file:///android_asset/web/404.html");

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.killBackgroundProcesses(getPackageName());
                }
            }, 5000);
        } else {
            webView.loadUrl(strurl);
        }
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

    }

    /**
     * Static because it uses no activity state. Returning false from the alert, confirm and prompt
     * hooks leaves those dialogs to the WebView's default handling.
     */
    private static class MyWebChromeClient extends WebChromeClient {
    public View getVideoLoadingProgressView() {
        return null;
    }
    public void onRequestFocus(WebView view){
        super.onRequestFocus(view);
    }
    public boolean onJsAlert(WebView view, String url, String message, JsResult result){
        return false;
    }
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
        return false;
    }
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result){
        return false;
    }

}

    /**
     * An inner class, not static, because its callbacks use the activity's fields, views, handler
     * and FileHelper.
     */
    private class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.contains("com.evdevia.yhoradio")) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yhoradio");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("com.evdevia.yhotv")) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yhotv");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("com.evdevia.yhobook")) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yhobook");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("com.evdevia.yholisten")) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yholisten");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("myradioapp.html")) {
            // test1 is appended as the mac parameter, as in every outbound registration link.
            Uri uri = Uri.parse("http://vendor.example/myradioapp.html?name=yhoradio&mac=" + test1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("mytvapp.html")) {
            Uri uri = Uri.parse("http://vendor.example/mytvapp.html?name=yhotv&mac=" + test1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("mybookapp.html")) {
            Uri uri = Uri.parse("http://www.vendor.example/mybookapp.html?name=yhobook&mac=" + test1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("mylistenapp.html")) {
            Uri uri = Uri.parse("http://www.vendor.example/mylistenapp.html?name=yholisten&mac=" + test1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("mylistenprice.html")) {
            Uri uri = Uri.parse("http://www.vendor.example/mylistenprice.html?name=yholisten&mac=" + test1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }else if (url != null && url.contains("www.vendor.example")) {
            Uri uri = Uri.parse("http://www.vendor.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        } else {
             return false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //错误页重定向
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            String  netError= "<center><table border=0 cellpadding=0 cellspacing=0 style=\"width:100%;height:100%\"><tr><td style=\"FONT-SIZE: 20px;\" align=\"center\" valign=\"middle\"><a href=\"javascript:window.location.replace('" + strurl + "');\"> <b>信号丢失！ 点击刷新页面</b> </a></td></tr></table>";
            webView.loadData(netError, "text/html", null);
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("网络出错，请检查网络连接！")
                    .setPositiveButton("确认", null)
                    .create()
                    .show();
        }
    }
    @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int statusCode = errorResponse.getStatusCode();
        if ((404 == statusCode || 500 == statusCode) && request.isForMainFrame()) {
            webView.loadUrl("about:blank");
            webView.loadUrl("file:///android_asset/web/404.html");
        }
    }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            String  netError= "<center><table border=0 cellpadding=0 cellspacing=0 style=\"width:100%;height:100%\"><tr><td style=\"FONT-SIZE: 20px;\" align=\"center\" valign=\"middle\"><a href=\"javascript:window.location.replace('" + strurl + "');\"> <b>信号丢失！ 点击刷新页面。</b> </a></td></tr></table>";
            webView.loadData(netError, "text/html", null);
            super.onReceivedError(view, request, error);
        }
    }
    @Override
    public void onPageStarted ( final WebView view, String url, Bitmap favicon){
        webView.setKeepScreenOn(false);
        handler.removeCallbacks(runnable);
        strurl = url;
        super.onPageStarted(view, url, favicon);
        if (url.equals("https://www.520tingshu.net/")) {
            webView.setVisibility(View.INVISIBLE);
        }else if (url.equals("https://www.52pingshu.com/")) {
            webView.setVisibility(View.INVISIBLE);
        }else if (url.contains("member/login/")) {
            webView.loadUrl("file:///android_asset/web/next.html");
            webView.setVisibility(View.INVISIBLE);
        }else{
            webView.setVisibility(View.INVISIBLE);
        }
        // The progress bar stays visible until onPageFinished hides it, in some branches only
        // after a three-second delay.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished (WebView view, String url){
        // playUrl is set before the bridge call, so the history entry that getShareContent builds
        // links to this page. The title goes through java_obj.getShareContent, the URL is saved to
        // save.txt as the resume point, the screen is kept on, and the bars hide ten seconds
        // later.
        if (url.contains("/play/")) {
            playUrl =  url;
            view.loadUrl("javascript:window.java_obj.getShareContent(" +
                    "document.getElementsByTagName('title')[0].innerText);");
            FileHelper fhelper = new FileHelper(mContext);
            try {
                fhelper.save("save.txt", playUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.setKeepScreenOn(true);
            handler.postDelayed(runnable,10000);
        }
        // Each javascript: URL runs as its own script, so if one element is missing only that
        // snippet fails and the ones after it still run.
        view.evaluateJavascript("document.body.style.backgroundColor='#ffffff';", null);
        view.loadUrl("javascript:(function(){})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('top f-12 txt-ov')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('fr f-12 f-gray')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('nav-on fr pchide')[0].style.display='none'; })()");
        view.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('logo fl')[0].innerHTML = '<div style=font-size:18px;> <strong>示例爱听</strong></div>'; })()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('f-12 ta-c f-gray pd15')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('notice mb10 pd10 f-12')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('col-24 col-m-24 col2- mb10')[1].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('footer ta-c f-12')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('header-gg gg-box fr waphide')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('gg-box mb10')[0].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('gg-box mb10')[1].remove();})()");
        view.loadUrl("javascript:(function() { document.getElementById('comment_list').remove();})()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('col-17 col-m-24 col2- mb10')[0].style.display='none'; })()");
        view.loadUrl("javascript:(function() { document.getElementsByClassName('col-7 col-m-24 col2- mb10')[0].style.display='none'; })()");
        // These three snippets look for paragraphs containing a given phrase and remove that
        // phrase from their HTML.
        view.loadUrl("javascript:(function() { var mtarget = document.getElementsByTagName('p');" +
                "for (var i = 0; i < mtarget.length; i++){" +
                "if(mtarget[i].textContent.includes('520听书网')){mtarget[i].outerHTML= " +
                "mtarget[i].outerHTML.replace('，520听书网提供收听平台', '');}}; })()");

        view.loadUrl("javascript:(function() { var mtarget = document.getElementsByTagName('p');" +
                "for (var i = 0; i < mtarget.length; i++){" +
                "if(mtarget[i].textContent.includes('欢迎你到本站收听节目')){mtarget[i].outerHTML= " +
                "mtarget[i].outerHTML.replace('，欢迎你到本站收听节目，本站不间断收录最新小说，希望你能喜欢！', '');}}; })()");

        view.loadUrl("javascript:(function() { var mtarget = document.getElementsByTagName('p');" +
                "for (var i = 0; i < mtarget.length; i++){" +
                "if(mtarget[i].textContent.includes('我爱听评书网')){mtarget[i].outerHTML= " +
                "mtarget[i].outerHTML.replace('，我爱听评书网提供收听平台', '');}}; })()");

        // The branch is chosen from the URL: local file pages are shown at once, login pages stay
        // hidden, ?clear empties the history, ?readlog shows the history, and any other page gets
        // new headings and a second, delayed cleanup pass.
        if (url.contains("file://")) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }else if (url.contains("member/login/")) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }else if (url.contains("?clear")){
            // historyPageHtml is emptied here as well, so the page built below holds only the
            // heading and a button with no link.
            entryTitle = "";
            resumeLinkText = "";
            entryHtml = "";
            historyHtml = "";
            historyPageHtml = "";
            newHistoryHtml = "";
            historyTitleHtml = "";
            FileHelper fhelper = new FileHelper(mContext);
            try {
                fhelper.save("favor.txt",  "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            historyTitleHtml = "<table width=\"100%\" height=\"50\" border=\"1\" cellpadding=\"4\" cellspacing=\"0\" style=\"border: 2px solid #FFA500;\"><tr><td><div style=float:left><font size=6 color=\"#FFA500\" face=\"Times\"><strong>历史记录</strong></font></div></td></tr></table>";
            historyPageHtml = historyTitleHtml + historyPageHtml + "<center> <div class='btn' style='padding: 0px; margin: 0px 0px 0px 0px; width: 100%; height: 50px; line-height: 50px; font-size: 24px;color: rgb(255, 255, 255); background-color: rgb(251, 157, 19); float: center; border-width: 0px; font-family: 微软雅黑; cursor: pointer;'> <strong> 清空记录 </strong> </div>";
            webView.loadDataWithBaseURL(null, historyPageHtml, "text/html;charset=utf-8", null, null);
            webView.loadUrl("javascript:(function() { document.body.style.backgroundColor='#FFFFF0'; })()");
            // After the history page is loaded, the progress bar stays up for three seconds before
            // the WebView is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }, 3000);
        }else if (url.contains("?readlog")) {
            // The saved history is wrapped between a heading and a clear button that links to the
            // home URL with ?clear, so tapping it brings the load back to the ?clear branch above.
            FileHelper readfhelper2 = new FileHelper(getApplicationContext());
            try {
                historyPageHtml=readfhelper2.read("favor.txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            historyTitleHtml = "<table width=\"100%\" height=\"50\" border=\"1\" cellpadding=\"4\" cellspacing=\"0\" style=\"border: 2px solid #FFA500;\"><tr><td><div style=float:left><font size=6 color=\"#FFA500\" face=\"Times\"><strong>历史记录</strong></font></div></td></tr></table>";
            historyPageHtml = historyTitleHtml + historyPageHtml + "<center> <div class='btn' style='padding: 0px; margin: 0px 0px 0px 0px; width: 100%; height: 50px; line-height: 50px; font-size: 24px;color: rgb(255, 255, 255); background-color: rgb(251, 157, 19); float: center; border-width: 0px; font-family: 微软雅黑; cursor: pointer;'><a href='https://www.520tingshu.net/?clear' onClick='myinfo()' style='padding: 0px; margin: 0px; text-decoration: none;color: #FFFFF0; display: block;'> <strong> 清空记录 </strong> </a></div>";
            webView.loadDataWithBaseURL(null, historyPageHtml, "text/html;charset=utf-8", null, null);
            // The background color is set inside the delayed task, three seconds after the history
            // HTML was loaded, and the page is shown at the same moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:(function() { document.body.style.backgroundColor='#FFFFF0'; })()");
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }, 3000);
        }else {
            // Both the bare host and the host with a trailing slash count as the home page.
            if ( url.equals("https://www.520tingshu.net") || url.equals("https://www.520tingshu.net/") ) {
                webView.loadUrl("javascript:(function(){document.getElementsByClassName('tx-title1 f-15')[0].innerHTML = '<div style=font-size:16px;> <strong>首页推荐</strong></div>'; })()");
            }
            if (url.contains("https://www.520tingshu.net/ting/3.html")) {
                webView.loadUrl("javascript:(function(){document.getElementsByClassName('place f-12')[0].innerHTML = '<div style=font-size:16px;> <strong>网络热门</strong></div>'; })()");
            }
            if ( url.equals("https://www.52pingshu.com") || url.equals("https://www.52pingshu.com/") ) {
                webView.loadUrl("javascript:(function(){document.getElementsByClassName('tx-title1 f-15')[0].innerHTML = '<div style=font-size:16px;> <strong>经典评书</strong></div>'; })()");
            }
            if (url.contains("https://www.520tingshu.net/ting/12.html")) {
                webView.loadUrl("javascript:(function(){document.getElementsByClassName('place f-12')[0].innerHTML = '<div style=font-size:16px;> <strong>人物传记</strong></div>'; })()");
            }
            // The same element removals run again three seconds later before the page is shown, so
            // elements that are still present then are removed too; the progress bar covers that
            // interval.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('header-gg gg-box fr waphide')[0].remove();})()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('gg-box mb10')[0].remove();})()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('gg-box mb10')[1].remove();})()");
                    webView.loadUrl("javascript:(function() { document.getElementById('comment_list').remove();})()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('col-17 col-m-24 col2- mb10')[0].style.display='none'; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('col-7 col-m-24 col2- mb10')[0].style.display='none'; })()");
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }, 3000);
        }
        super.onPageFinished(view, url);
    }
   }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if ((++playPauseCount % 2) == 1) {
                    webView.onPause();
                } else {
                    webView.onResume();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    public class InJavaScriptLocalObj {

    /**
     * Last title received from the page; getValue is not annotated, so only Java code can read it.
     */
    private String value = "";

    public String getValue(){
        return value;
    }

    @JavascriptInterface
    public void getShareContent(String v) {
        FileHelper readfhelper2 = new FileHelper(getApplicationContext());
        try {
            historyHtml=readfhelper2.read("favor.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("HTML",v);
        this.value = v;
        // The title is cut at the first ".mp3", and the book name is the text before the first
        // underscore. For example, "BookA_12.mp3 x" gives the entry title "BookA_12" and the book
        // name "BookA"; a title with neither marker is used whole for both.
        int i1  = v.indexOf(".mp3");
        entryTitle =  v.substring(0,i1 < 0 ? v.length() : i1);
        resumeLinkText = "继续收听=>>";
        entryHtml = "<table width=\"100%\" height=\"50\" border=\"1\" cellpadding=\"4\" cellspacing=\"0\" style=\"border: 2px solid #FFA500;\"><tr><td><div style=float:left><font size=6 color=\"#2F4F4F\" face=\"Times\">" + TextUtils.htmlEncode(entryTitle) + "</font></div></td></tr><tr><td><div style=float:right><a href=\"" + TextUtils.htmlEncode(String.valueOf(playUrl)) + "\" style=\"text-decoration:none\"><font size=5 color=\"#FFA500\" face=\"Times\"><strong>" + resumeLinkText + "</strong></a></font></div><p></p></td></tr></table>";
        int i2  = v.indexOf("_");
        String bookName  = TextUtils.htmlEncode(i2 < 0 ? entryTitle : v.substring(0,i2));
        // Splitting on "<table" splits the history into one piece per entry. For example, with
        // entries for BookA_3 and BookB_1, a new BookA_7 gives the pieces "", "...BookA_3..." and
        // "...BookB_1...". The BookA piece gets its "<table" prefix back and is removed, so the
        // new entry goes in front of the BookB entry alone.
        String[] entries = historyHtml.split("<table");
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].contains(bookName)) {
                entries[i] = "<table" +  entries[i];
                historyHtml = historyHtml.replace(entries[i], "");
            }
        }
        // Also removes an exact copy of the new entry, so the same one is never stored twice.
        if (historyHtml.contains(entryHtml)) {
            historyHtml = historyHtml.replace(entryHtml, "");
        }
        newHistoryHtml = entryHtml + historyHtml;
        FileHelper fhelper = new FileHelper(mContext);
        try {
            fhelper.save("favor.txt",  newHistoryHtml);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            if (strurl.contains("file:///android_asset/web/next.html")) {
                FileHelper fhelper = new FileHelper(mContext);
                try {
                    fhelper.save("save.txt", playUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onBackPressed();
            }
                strurl = "file:///android_asset/web/next.html";
                webView.loadUrl("file:///android_asset/web/next.html");

        }else{
            strurl = "file:///android_asset/web/next.html";
            webView.loadUrl("file:///android_asset/web/next.html");
        }
        imageView.setVisibility(View.INVISIBLE);
        visibilityStatusAndNavigation();
        handler.removeCallbacks(runnable);

    }

    /**
     * One handler and one runnable are shared: onPageFinished and the overlay tap post the
     * runnable with a ten-second delay, and onPageStarted and onBackPressed remove it. Running it
     * shows the overlay image and calls hiddenStatusAndNavigation.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            imageView.setVisibility(View.VISIBLE);
            hiddenStatusAndNavigation();
        }
    };
    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Must run after setContentView, because it looks up the content frame and the tab bar that
     * the rest of the class uses without null checks.
     */
    private void initView() {
        //设置ActionBar标题
        getSupportActionBar().setTitle(MainActivity.class.getSimpleName());
        mFlContent = findViewById(R.id.fl_content);
        mBottomBarLayout = findViewById(R.id.bbl);

    }

    /**
     * Adds one bar item and one fragment per title, so a position in the bar and an index in
     * mFragmentList refer to the same tab.
     */
    private void initData() {
        for (int i = 0; i < mTitleIds.length; i++) {
            //添加item
            BottomBarItem bottomBarItem = createBottomBarItem(i);
            mBottomBarLayout.addItem(bottomBarItem);
            //初始化fragment和数据
            TabFragment tabFragment = createFragment(mTitleIds[i]);
            mFragmentList.add(tabFragment);
        }
    }

    /**
     * The tab's title text is passed to the fragment under the key "content".
     */
    private TabFragment createFragment(int title) {
        TabFragment tabFragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getString(title));
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * position must be a valid index into all three resource arrays, which is why
     * onOptionsItemSelected picks only indices below 3.
     */
    private BottomBarItem createBottomBarItem(int position) {
        return new BottomBarItem.Builder(this)
                .titleTextBold(true)
                .titleTextSize(10)
                .titleNormalColor(R.color.tab_normal_color)
                .titleSelectedColor(R.color.tab_selected_color)
                .create(mNormalIconIds[position], mSelectedIconIds[position], getString(mTitleIds[position]));
    }

    private void initListener() {
        // Tab 0 loads the home page in the WebView. Tabs 1 to 4 all show the same registration
        // dialog: its positive button opens the app's Google Play page and its negative button
        // opens a pricing page with test1 added. Selecting a tab does not change fragments.
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                Log.i("MainActivity", "position: " + currentPosition);
                if (currentPosition == 0) {
                    webView.loadUrl("https://www.520tingshu.net/");
                }
                if (currentPosition == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(R.drawable.app_icon_your_company);
                    builder.setTitle("提示：软件注册");
                    builder.setMessage("是否注册以解除试用限制？\n联系邮箱：info@vendor.example \n客服QQ：12345678 \n示例软件官方网站：www.vendor.example ");
                    builder.setPositiveButton("谷歌注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yholisten");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });

                    builder.setNegativeButton("官网注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://vendor.example/mylistenprice.html?name=yholisten&mac=" + test1);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                    builder.show();
                }
                if (currentPosition == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(R.drawable.app_icon_your_company);
                    builder.setTitle("提示：软件注册");
                    builder.setMessage("是否注册以解除试用限制？\n联系邮箱：info@vendor.example \n客服QQ：12345678 \n示例软件官方网站：www.vendor.example ");
                    builder.setPositiveButton("谷歌注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yholisten");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                    builder.setNegativeButton("官网注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://vendor.example/mylistenprice.html?name=yholisten&mac=" + test1);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                    builder.show();
                }
                if (currentPosition == 3) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(R.drawable.app_icon_your_company);
                    builder.setTitle("提示：软件注册");
                    builder.setMessage("是否注册以解除试用限制？\n联系邮箱：info@vendor.example \n客服QQ：12345678 \n示例软件官方网站：www.vendor.example ");
                    builder.setPositiveButton("谷歌注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yholisten");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                    builder.setNegativeButton("官网注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://vendor.example/mylistenprice.html?name=yholisten&mac=" + test1);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                    builder.show();
                }
                if (currentPosition == 4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(R.drawable.app_icon_your_company);
                    builder.setTitle("提示：软件注册");
                    builder.setMessage("是否注册以解除试用限制？\n联系邮箱：info@vendor.example \n客服QQ：12345678 \n示例软件官方网站：www.vendor.example ");
                    builder.setPositiveButton("谷歌注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.evdevia.yholisten");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                    builder.setNegativeButton("官网注册",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://vendor.example/mylistenprice.html?name=yholisten&mac=" + test1);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                    builder.show();
                }
            }
        });
    }

    /**
     * Puts the fragment at currentPosition into the content frame; the position must be a valid
     * index into mFragmentList.
     */
    private void changeFragment(int currentPosition) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_content, mFragmentList.get(currentPosition));
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dynamic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_item) {
            int titleId = new Random().nextInt(3);
            mFragmentList.add(createFragment(mTitleIds[titleId]));
            BottomBarItem bottomBarItem = createBottomBarItem(titleId);
            mBottomBarLayout.addItem(bottomBarItem);
            mBottomBarLayout.setCurrentItem(mFragmentList.size() - 1);
        } else if (id == R.id.action_remove_item) {
            mBottomBarLayout.removeItem(0);
            if (mFragmentList.size() == 0) {
                return super.onOptionsItemSelected(item);
            }
            mFragmentList.remove(0);
            if (mFragmentList.size() == 0) {
                return super.onOptionsItemSelected(item);
            }
            mBottomBarLayout.setCurrentItem(0);
        }
        return super.onOptionsItemSelected(item);
    }

}
