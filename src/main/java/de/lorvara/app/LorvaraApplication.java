/*
 * Sets up app-wide services. Parse is initialised once when the process starts. A single analytics
 * Tracker is built lazily and reused, and screen views go out through it only while the
 * allowTracking preference is on. The class also offers a connectivity check and a test whether a
 * package is installed.
 */
package de.lorvara.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import de.lorvara.app.preferences.AppPrefs_;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EApplication
public class LorvaraApplication extends Application {

    @Pref
    AppPrefs_ prefs;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Parse server, its application id and client key come from the string resources.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    /**
     * Synchronized so that two first calls cannot build two trackers; every later call returns the
     * same instance.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    public void trackView(String screenName) {
        // With tracking off, no tracker is even created and nothing is sent.
        if (prefs.allowTracking().get()) {
            Tracker t = getTracker();
            // The name stays on the shared tracker, so later hits from it, such as events, carry
            // this screen too.
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Null info means there is no active network, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package throws NameNotFoundException, which means not installed.
            return false;
        }
    }
}
