/*
 * Tests the Cabine feed fragment against the local Parse server. The tests check which posts are
 * listed and in what order, how a row shows its post, the empty and failure states,
 * pull-to-refresh and the restored scroll position. Each test sets preferences and posts first,
 * calls start(), then waits for the feed. It then reads the list, its adapter's row views and the
 * visibility of spinner, list, message and preferences button. feedQuery builds the feed's query,
 * so a test can ask whether Parse holds a cached result for it.
 */
package de.lorvara.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestReset;

import de.lorvara.app.AppTestCase;
import de.lorvara.app.HomeActivity_;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.R;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class CabineFeedTest extends AppTestCase {

    @Test
    public void launcherOpensOnTheCabineFeed() {
        // Resolving the launcher intent for this package checks that the manifest makes the home
        // activity the entry point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("de.lorvara.app");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        assertEquals(HomeActivity_.class.getName(), launcher.activityInfo.name);
        // The generated application class is in use, so its onCreate has initialised Parse.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LorvaraApplication_);

        // Built from the launch intent, the activity's first layout puts the feed fragment into
        // the container.
        activity = Robolectric.buildActivity(HomeActivity_.class, launch).setup().get();
        assertTrue(shown() instanceof CabineFragment_);
        assertNotNull(activity.findViewById(R.id.lvNews));
    }

    @Test
    public void feedListsFollowedPostsNewestFirst() throws Exception {
        // Only this one source is unfollowed; the others keep their default of on.
        prefs.edit().followBollFb().put(false).apply();
        // Five posts, one hour apart. The 10:00 and 12:00 posts are from followed sources and are
        // not fan news. The 13:00 post is fan news, the 14:00 source is in no follow setting, and
        // the 15:00 source was just unfollowed, so those three are dropped.
        addPost("fb_Kalla", "2030-01-01T10:00:00.000Z", false, null);
        addPost("ig_FC St. Pauli", "2030-01-01T12:00:00.000Z", false, null);
        addPost("fb_Kalla", "2030-01-01T13:00:00.000Z", true, null);
        addPost("fb_Unbekannt", "2030-01-01T14:00:00.000Z", false, null);
        addPost("fb_Boll", "2030-01-01T15:00:00.000Z", false, null);
        start();

        ListView list = waitForFeed();
        // Newest first: 12:00 comes before 10:00.
        assertEquals(Arrays.asList("ig_FC St. Pauli", "fb_Kalla"), sources(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        // With posts listed, the empty state's preferences button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btShowPrefs).getVisibility());
    }

    @Test
    public void rowsShowTheirPost() throws Exception {
        // The times fall from 12:30 to 10:00, so the adapter's rows keep the order in which the
        // posts are added here.
        addPost("ig_FC St. Pauli", "2030-01-01T12:30:00.000Z", false, "http://127.0.0.1:1/a.jpg");
        addPost("fb_Buchtmann", "2030-01-01T11:00:00.000Z", false, "http://127.0.0.1:1/b.jpg");
        // The last post is stored with no message at all.
        message = null;
        addPost("fb_Buballa", "2030-01-01T10:00:00.000Z", false, null);
        start();
        ListView list = waitForFeed();
        ListAdapter adapter = list.getAdapter();
        // The Instagram row has view type 0 and both Facebook rows type 1, with and without an
        // image.
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(1), adapter.getItemViewType(2)));

        View instagram = adapter.getView(0, null, list);
        // The ig_ prefix is cut from the source for display.
        assertEquals("FC St. Pauli", text(instagram, R.id.tvSource));
        // Only date and minutes are fixed, because the printed hour depends on the zone the time
        // is shown in; 12:30 UTC shows as 13:30 Uhr at UTC+1.
        assertTrue(text(instagram, R.id.tvDate).matches("01\\.01\\.2030, \\d\\d:30 Uhr"));
        // 12 and 3 are the counts that addPost stores for every post.
        assertEquals("12", text(instagram, R.id.tvLikes));
        assertEquals("3", text(instagram, R.id.tvComments));
        Spanned message = (Spanned) ((TextView) instagram.findViewById(R.id.tvMessage)).getText();
        assertEquals("Heute #Derby mit @Buballa", message.toString());
        // Only the hashtag and the mention are coloured, nothing else in the text.
        assertEquals(Arrays.asList("#Derby", "@Buballa"), colouredWords(message));

        View facebook = adapter.getView(1, null, list);
        assertEquals("Buchtmann", text(facebook, R.id.tvSource));
        assertEquals(View.VISIBLE, facebook.findViewById(R.id.ivThumbnail).getVisibility());
        // Passing the image row as convertView checks that a recycled row hides the thumbnail it
        // showed and replaces the old message.
        View withoutImage = adapter.getView(2, facebook, list);
        assertEquals("Buballa", text(withoutImage, R.id.tvSource));
        assertEquals(View.GONE, withoutImage.findViewById(R.id.ivThumbnail).getVisibility());
        // A post stored without a message shows empty text.
        assertEquals("", text(withoutImage, R.id.tvMessage));
    }

    @Test
    public void nothingFollowedShowsTheMessageWithoutAQuery() throws Exception {
        unfollowAll();
        addPost("fb_Kalla", "2030-01-01T10:00:00.000Z", false, null);
        start();

        assertEmptyState();
        // A run would cache its result, so no cached result proves the fragment never queried.
        assertFalse(feedQuery().hasCachedResult());
    }

    @Test
    public void nothingFollowedCameBackShowsTheMessage() throws Exception {
        unfollowAll();
        // One source is followed but has no post, so the query runs and caches yet comes back
        // empty, giving the same empty state.
        prefs.edit().followRyoFb().put(true).apply();
        addPost("fb_Boll", "2030-01-01T10:00:00.000Z", false, null);
        start();

        waitForFeed();
        assertEmptyState();
        assertTrue(feedQuery().hasCachedResult());
    }

    @Test
    public void feedThatCannotLoadStopsLoadingAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // A null active network makes isNetworkAvailable false, so the first load fails at once
        // with one toast.
        network.setActiveNetworkInfo(null);
        start();
        assertLoadFailed(1);

        // The server refuses the app's key: the refresh's query fails.
        network.setActiveNetworkInfo(online);
        // Parse's statics must be cleared before initialize can configure it anew, here with a
        // client key the server rejects.
        ParseTestReset.reset();
        Parse.initialize(new Parse.Configuration.Builder(app).applicationId("lorvara")
                .clientKey("wrong").server(app.getString(R.string.parse_server_url)).build());
        ((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer)).setRefreshing(true);
        ((CabineFragment) shown()).onRefresh();
        // The spinner was set refreshing above, as a pull would set it. After the failed query it
        // must be off again, with a second toast.
        waitForFeed();
        assertLoadFailed(2);
    }

    @Test
    public void pullToRefreshLoadsFromTheServerAgain() throws Exception {
        addPost("fb_Kalla", "2030-01-01T10:00:00.000Z", false, null);
        start();
        assertEquals(Arrays.asList("fb_Kalla"), sources(waitForFeed()));

        // This post only shows up once the refresh queries the server again.
        addPost("fb_Boll", "2030-01-01T11:00:00.000Z", false, null);
        ((CabineFragment) shown()).onRefresh();
        // The new 11:00 post comes before the 10:00 one.
        assertEquals(Arrays.asList("fb_Boll", "fb_Kalla"), sources(waitForFeed()));

        // A new query of the feed, as after coming back to it, finds no stale cached result.
        activity.startWorkflow(new PreferencesCabineFeedFragment_());
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("fb_Boll", "fb_Kalla"), sources(waitForFeed()));
    }

    @Test
    public void scrollPositionComesBackWithTheList() throws Exception {
        // Eight posts from 10:00 to 17:00 give enough rows to scroll to row 5. Every hour has two
        // digits, so each time is a valid ISO string.
        for (int hour = 10; hour < 18; hour++) {
            addPost("ig_FC St. Pauli", "2030-01-01T" + hour + ":00:00.000Z", false, null);
        }
        start();
        ListView list = waitForFeed();
        View swipe = activity.findViewById(R.id.swipeContainer);
        // Pull-to-refresh is enabled only while the list shows its first row.
        assertTrue(swipe.isEnabled());
        list.setSelection(5);
        idle();
        assertEquals(5, list.getFirstVisiblePosition());
        assertFalse("refresh only at the top", swipe.isEnabled());

        activity.startWorkflow(new PreferencesCabineFeedFragment_());
        idle();
        // Leaving the feed must have saved the list's state into the activity's field.
        assertNotNull(activity.lvCabineState);
        activity.onBackPressed();
        idle();
        // Back on the feed, the saved state scrolls the reloaded list to row 5 again.
        assertEquals(5, waitForFeed().getFirstVisiblePosition());
    }

    /** The feed's query, whose result Parse caches once it has run. */
    private static ParseQuery<ParseObject> feedQuery() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Cabine");
        // Limit, order and filter must equal the feed's own query, since a cached result belongs
        // to exactly one query.
        query.setLimit(40);
        query.addDescendingOrder("createdTime");
        // Leaves out fan news.
        query.whereEqualTo("fannews", false);
        return query;
    }

    private void assertEmptyState() {
        // Empty state: spinner and list are hidden, while the preferences button and the no-news
        // message are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.pbNews).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lvNews).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btShowPrefs).getVisibility());
        TextView message = (TextView) activity.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.no_news_cabine), message.getText().toString());
    }

    private void assertLoadFailed(int toasts) {
        assertEmptyState();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer)).isRefreshing());
        // The count covers every toast since the test began, so the second failure expects 2.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the coloured substrings sorted, so span order does not matter. It also asserts that
     * each span uses the one expected colour.
     */
    private static java.util.List<String> colouredWords(Spanned text) {
        java.util.List<String> words = new java.util.ArrayList<String>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            assertEquals(Color.parseColor("#C60B26"), span.getForegroundColor());
            words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        Collections.sort(words);
        return words;
    }
}
