/*
 * Tests what the user can do from the Cabine feed. It covers toggling follow settings, opening a
 * post in the in-app browser, an external browser or the Instagram app, and the analytics hits
 * that screens and opened posts produce. Each test stores posts through AppTestCase, acts on the
 * activity, then reads the outcome back from preferences, views, the next started intent or the
 * stub tracker's log.
 */
package de.lorvara.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import de.lorvara.app.AppTestCase;
import de.lorvara.app.R;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class CabineActionsTest extends AppTestCase {
    /**
     * The checkbox of every follow setting on the preferences screen, so all of them can be
     * checked in one loop.
     */
    private static final int[] BOXES = {R.id.cbPrefFeedStPauliFb, R.id.cbPrefFeedBuballaFb,
            R.id.cbPrefFeedBuchtmannFb, R.id.cbPrefFeedKallaFb, R.id.cbPrefFeedHimmelmannFb,
            R.id.cbPrefFeedRzatkowskiFb, R.id.cbPrefFeedBollFb, R.id.cbPrefFeedRyoFb,
            R.id.cbPrefFeedStPauliInsta, R.id.cbPrefFeedBuchtmannInsta};

    @Test
    public void followSettingsFlipARowAndTheFeedFollows() throws Exception {
        // With nothing followed, the feed shows its empty state, and the button that opens the
        // preferences is visible.
        unfollowAll();
        addPost("fb_Kalla", "2030-01-01T10:00:00.000Z", false, null);
        addPost("fb_Boll", "2030-01-01T11:00:00.000Z", false, null);
        start();
        activity.findViewById(R.id.btShowPrefs).performClick();
        idle();
        assertTrue(shown() instanceof PreferencesCabineFeedFragment_);
        for (int box : BOXES) {
            assertFalse(((CheckBox) activity.findViewById(box)).isChecked());
        }

        // A tap on the row's container, not on the box itself, must both save the preference and
        // tick the box.
        activity.findViewById(R.id.coPrefFeedKallaFb).performClick();
        assertTrue(prefs.followKallaFb().get());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbPrefFeedKallaFb)).isChecked());

        // Back returns to the feed, which loads again with the new setting: only the now-followed
        // source's post is listed, and the other stays out.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("fb_Kalla"), sources(waitForFeed()));
    }

    @Test
    public void followSettingsStartFollowedAndATapUnfollows() {
        // With untouched preferences every box below must be ticked, so all follow settings
        // default to on.
        start();
        // Opened directly because its button shows only in the empty feed.
        activity.startWorkflow(new PreferencesCabineFeedFragment_());
        idle();
        for (int box : BOXES) {
            assertTrue(((CheckBox) activity.findViewById(box)).isChecked());
        }
        activity.findViewById(R.id.coPrefFeedBollFb).performClick();
        assertFalse(prefs.followBollFb().get());
        assertFalse(((CheckBox) activity.findViewById(R.id.cbPrefFeedBollFb)).isChecked());
    }

    @Test
    public void postOpensInTheInAppBrowser() throws Exception {
        addPost("fb_Kalla", "2030-01-01T10:00:00.000Z", false, null);
        // With default preferences the tap starts the app's own browser activity and passes the
        // post's source as an extra.
        Intent started = open();
        assertEquals(WebViewActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("fb_Kalla", started.getStringExtra("source"));

        // Starting the browser with the captured intent checks that its url extra reaches the
        // WebView.
        WebViewActivity_ browser = Robolectric.buildActivity(WebViewActivity_.class, started).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webView);
        assertEquals("https://example.org/test/2030-01-01T10:00:00.000Z", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void postOpensInTheExternalBrowserWhenSet() throws Exception {
        // With this setting the tap starts an ACTION_VIEW of the post's link instead of the in-app
        // browser.
        prefs.edit().useExternalBrowser().put(true).apply();
        addPost("fb_Kalla", "2030-01-01T10:00:00.000Z", false, null);
        assertViewsLink(open());
    }

    @Test
    public void instagramPostOpensInTheInstagramApp() throws Exception {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registers the package so that appInstalledOrNot finds it; an ig_ post then opens as
        // ACTION_VIEW of its link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        addPost("ig_FC St. Pauli", "2030-01-01T10:00:00.000Z", false, null);
        assertViewsLink(open());
    }

    @Test
    public void trackingSendsScreenViewsAndOpenedPosts() throws Exception {
        // The expected order is the feed's screen view, then an event whose category is the opened
        // post's source, then the preferences screen's view.
        List<String> hits = trackedWhileUsingBothScreens();
        assertEquals(3, hits.size());
        // The stub prints each hit as a sorted map, such as {cd=Cabine, t=screenview, tid=…}. The
        // comma after Cabine keeps "cd=Cabine-Feed" from matching here.
        assertTrue(hits.get(0), hits.get(0).contains("cd=Cabine,") && hits.get(0).contains("t=screenview"));
        assertTrue(hits.get(1), hits.get(1).contains("ec=ig_Buchtmann") && hits.get(1).contains("t=event"));
        assertTrue(hits.get(2), hits.get(2).contains("cd=Cabine-Feed,"));
    }

    @Test
    public void trackingSendsNothingWhenNotAllowed() throws Exception {
        // The expected list is empty, so the opened post's event must obey the setting as well as
        // the screen views.
        prefs.edit().allowTracking().put(false).apply();
        assertEquals(new ArrayList<String>(), trackedWhileUsingBothScreens());
    }

    private List<String> trackedWhileUsingBothScreens() throws Exception {
        // Drops log entries from before, so only this run's hits are counted.
        ShadowLog.clear();
        addPost("ig_Buchtmann", "2030-01-01T10:00:00.000Z", false, null);
        open();
        activity.startWorkflow(new PreferencesCabineFeedFragment_());
        idle();
        List<String> hits = new ArrayList<String>();
        // The stub Tracker writes each hit to the log under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        return hits;
    }

    /** Starts the feed and taps its first post; returns the intent that this started. */
    private Intent open() throws Exception {
        start();
        ListView list = waitForFeed();
        // Row 0 is the newest post. The activity this starts is only recorded by the shadow and
        // read back from it.
        shadowOf(list).performItemClick(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertViewsLink(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/test/2030-01-01T10:00:00.000Z"), intent.getData());
    }
}
