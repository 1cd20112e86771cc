/*
 * Hosts every screen as a fragment in one content container. Its first layout shows the Cabine
 * feed fragment, and startWorkflow swaps in later screens on the back stack. lvCabineState gives
 * the feed list a place in the activity for its scroll state across such swaps.
 */
package de.lorvara.app;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import de.lorvara.app.news.CabineFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.ac_home)
public class HomeActivity extends FragmentActivity {

    /** Scroll position of the Cabine list, kept while its fragment is away. */
    public Parcelable lvCabineState;

    @AfterViews
    void init() {
        // When the activity is recreated, the fragment manager has already restored a fragment
        // here; adding again would stack a second feed on top.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new CabineFragment_())
                    .commit();
        }
    }

    /** Shows the fragment in place of the current one; Back returns to the previous one. */
    public void startWorkflow(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
