/*
 * Serves as the base for Robolectric tests of the home activity. Each test stores its own posts on
 * a local Parse server over REST, starts the activity, then drives the main looper until the feed
 * has loaded. After every test its posts are deleted and Parse's statics are reset, so tests do
 * not depend on each other's order. prefs is rebuilt before each test on the test application, and
 * its edits reach the app when they are made before start(). sources() narrows a list down to the
 * test's own posts by their link prefix.
 */
package de.lorvara.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseTestReset;

import de.lorvara.app.news.NewsItem;
import de.lorvara.app.preferences.AppPrefs_;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's home activity against the Parse server of server/ (server/start.sh), whose
 * class Cabine each test fills through the REST API with the master key.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Address of the Cabine class on the local server; rest() appends an object id to reach a
     * single post.
     */
    private static final String CABINE = "http://127.0.0.1:1337/parse/classes/Cabine";
    /** Links of the tests' own posts start with this, so that posts of others are told apart. */
    private static final String LINK = "https://example.org/test/";

    /**
     * Object ids of the posts this test created; removePosts deletes each one after the test.
     */
    private final List<String> added = new ArrayList<String>();

    /** The message of the posts that addPost adds next; null adds posts without one. */
    protected String message = "Heute #Derby mit @Buballa";
    protected AppPrefs_ prefs;
    protected HomeActivity_ activity;

    @Before
    public void setUpPrefs() {
        // A fresh wrapper per test; preferences written through it are read by the app once
        // start() runs.
        prefs = new AppPrefs_(RuntimeEnvironment.getApplication());
    }

    @After
    public void removePosts() throws IOException {
        // A test that added nothing leaves this empty. A failing DELETE throws, and the remaining
        // ids are not deleted.
        for (String id : added) {
            rest("DELETE", CABINE + "/" + id, null);
        }
    }

    @After
    public void resetParse() {
        ParseTestReset.reset();
    }

    /** Adds a post made at the given UTC time; its link is LINK and that time. */
    protected void addPost(String source, String time, boolean fannews, String imageUrl)
            throws Exception {
        JSONObject post = new JSONObject().put("source", source)
                .put("message", message).put("link", LINK + time)
                .put("likes", 12).put("comments", 3).put("fannews", fannews).put("imageUrl", imageUrl)
                .put("createdTime", new JSONObject().put("__type", "Date").put("iso", time));
        // The server answers with the new object as JSON; its objectId is kept for deletion.
        added.add(new JSONObject(rest("POST", CABINE, post.toString())).getString("objectId"));
    }

    private static String rest(String method, String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "lorvara");
        // The master key lets these calls create and delete posts regardless of the class's
        // permissions.
        c.setRequestProperty("X-Parse-Master-Key", "lorvara-master-key");
        if (body != null) {
            // Only requests with a body open the output stream; DELETE sends none.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // The \A delimiter makes the whole body one token, and an empty body gives "". A non-2xx
        // status makes getInputStream throw IOException.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /**
     * Writes every follow preference as false in one apply, so the feed starts with nothing
     * followed.
     */
    protected void unfollowAll() {
        prefs.edit().followStPauliFb().put(false).followBuballaFb().put(false)
                .followBuchtmannFb().put(false).followKallaFb().put(false)
                .followHimmelmannFb().put(false).followRzatkowskiFb().put(false)
                .followBollFb().put(false).followRyoFb().put(false)
                .followStPauliInsta().put(false).followBuchtmannInsta().put(false).apply();
    }

    protected void start() {
        // setup() drives the activity through create, start and resume, so its init() has already
        // committed the feed fragment.
        activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
    }

    protected Fragment shown() {
        // The fragment currently in the content container, which startWorkflow and Back replace.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Lets the main thread run until the feed's spinner is gone, at most ten seconds. */
    protected ListView waitForFeed() throws InterruptedException {
        View spinner = activity.findViewById(R.id.pbNews);
        // Each round sleeps so the server can answer, then idles the looper so that replies posted
        // to the main thread reach the views. 500 rounds of 20 ms give the ten seconds.
        for (int i = 0; i < 500 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        // One more idle runs whatever was posted as the spinner was hidden. It also runs when the
        // spinner was never visible.
        idle();
        return (ListView) activity.findViewById(R.id.lvNews);
    }

    protected static void idle() {
        // Runs the main looper's tasks that fall due within the next 20 ms of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The sources of the tests' own posts that the list shows, in its order. */
    protected static List<String> sources(ListView list) {
        List<String> sources = new ArrayList<String>();
        // A list without an adapter yields an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            NewsItem item = (NewsItem) list.getAdapter().getItem(i);
            // Posts that other tests or other clients left on the same server are skipped here.
            if (item.getLink().startsWith(LINK)) {
                sources.add(item.getSource());
            }
        }
        return sources;
    }
}
