package com.quatelor.techfunder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quatelor.techfunder.core.WebScraper;
import com.android.vending.billing.util.IabHelper;
import com.quatelor.techfunder.ui.PurchaseActivity;
import com.quatelor.techfunder.ui.QuatelorClass;
import com.quatelor.techfunder.ui.TechFunderMainActivity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executors;


/**
 * Plays the system's part for the app under Robolectric: runs the services that the app starts,
 * one after another as Android would, and lets the main looper deliver what they broadcast.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Starts the sites stand-in, and gives each activity's base context the activity as its outer
     * context, as Android's launch does.
     */
    public static void start() {
        sites.Sites.start();
        // This test's AsyncTasks get threads of their own, so a minute-long wait task that an
        // earlier test left sleeping holds none of them back.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                ReflectionHelpers.callInstanceMethod(activity.getBaseContext(), "setOuterContext",
                        ReflectionHelpers.ClassParameter.from(Context.class, activity));
            }

            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** Opens the main screen as the launcher does, and runs all that its start sets off. */
    public static TechFunderMainActivity startMain() throws Exception {
        start();
        TechFunderMainActivity main = Robolectric.buildActivity(TechFunderMainActivity.class).setup().get();
        runServices();
        runScrapers();
        return main;
    }

    /**
     * Runs every started service until none is left, then idles the main looper. A service counts
     * as running (ShadowRunningServices) until its intent has been handled.
     */
    @SuppressWarnings("unchecked")
    public static int runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        Intent intent;
        idle();
        while ((intent = shadowOf(app).peekNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(service, intent).create().handleIntent();
            shadowOf(app).getNextStartedService();
            count++;
            idle();
        }
        return count;
    }

    /**
     * Plays the WebView of each of the app's web scrapers that has not loaded yet: fetches the
     * page it asked for from the sites stand-in, lets its WebViewClient see the page finish, and
     * hands the page's HTML to the JavaScript interface method that the client called. Then waits
     * for the scraper's wait task to report. Returns how many pages were loaded.
     */
    public static int runScrapers() throws Exception {
        int count = 0;
        for (boolean loaded = true; loaded; ) {
            loaded = false;
            ArrayList<?> scrapers = ((QuatelorClass) RuntimeEnvironment.getApplication()).getImportTasks();
            for (Object scraper : scrapers == null ? new ArrayList<>() : new ArrayList<>(scrapers)) {
                if (loadPage((WebScraper) scraper)) {
                    loaded = true;
                    count++;
                }
            }
            idle();
        }
        return count;
    }

    /** Buys the upgrade as a user does, after the test's own call has made the store hold it. */
    public static void buyUpgrade() {
        IabHelper.setOwnedForTest(RuntimeEnvironment.getApplication(), PurchaseActivity.upgradeSku);
        Activity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        idle();
        purchase.findViewById(R.id.playbutton).performClick();
        idle();
    }

    /** Loads the page of one scraper, unless it has been loaded already. */
    public static boolean loadPage(WebScraper scraper) throws Exception {
        WebView view = ReflectionHelpers.getField(scraper, "webView");
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        if (url == null || url.startsWith("javascript:")) {
            return false;
        }
        String html = fetch(url);
        web.getWebViewClient().onPageFinished(view, url);
        String script = web.getLastLoadedUrl();
        String method = script.substring(script.indexOf("HTMLOUT.") + "HTMLOUT.".length(), script.indexOf('('));
        Object bridge = web.getJavascriptInterface("HTMLOUT");
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, html);
        AsyncTask<?, ?, ?> task = scraper.getTask();
        for (int i = 0; task != null && task.getStatus() != AsyncTask.Status.FINISHED && i < 100; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        return true;
    }

    /** What a WebView would hold for a URL: the page, or a JSON answer shown as text. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", "Ubuntu");
        boolean ok = connection.getResponseCode() == 200;
        String body;
        try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (String.valueOf(connection.getContentType()).contains("json")) {
            body = "<html><head></head><body>" + TextUtils.htmlEncode(body) + "</body></html>";
        }
        return body;
    }

    /** Idles the main looper while background work (loaders, image fetches) posts its results. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(30);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
