/*
 * Shows ten checkboxes for the follow settings and keeps each one in step with its stored flag.
 * Once the views are bound, init records a screen view and copies every flag into its checkbox.
 * Each click handler then reads the stored flag, writes its negation back and sets the checkbox to
 * match, so the stored value, not the checkbox's own state, decides the new value.
 */
package de.lorvara.app.preferences;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The layout must contain views whose ids match the CheckBox field names and the click-handler
 * names; otherwise the fields stay null and the handlers are never attached.
 */
@EFragment(R.layout.fr_pref_cabine)
public class PreferencesCabineFeedFragment extends Fragment {

    @ViewById CheckBox  cbPrefFeedStPauliFb;
    @ViewById CheckBox  cbPrefFeedBuballaFb;
    @ViewById CheckBox  cbPrefFeedBuchtmannFb;
    @ViewById CheckBox  cbPrefFeedKallaFb;
    @ViewById CheckBox  cbPrefFeedHimmelmannFb;
    @ViewById CheckBox  cbPrefFeedRzatkowskiFb;
    @ViewById CheckBox  cbPrefFeedBollFb;
    @ViewById CheckBox  cbPrefFeedRyoFb;
    @ViewById CheckBox  cbPrefFeedStPauliInsta;
    @ViewById CheckBox  cbPrefFeedBuchtmannInsta;

    /**
     * Injected before the views are bound, so init can read it; it wraps the same private file as
     * every other AppPrefs_ user.
     */
    @Pref
    AppPrefs_ prefs;

    /**
     * Runs once the views exist; a key that was never written shows as checked, because all ten
     * follow flags default to true.
     */
    @AfterViews
    void init() {
        // Records a screen view under the label from the resource string each time the views are
        // bound.
        LorvaraApplication_.getInstance().trackView(getString(R.string.pref_feed_cabine));

        cbPrefFeedStPauliFb.setChecked(prefs.followStPauliFb().get());
        cbPrefFeedBuballaFb.setChecked(prefs.followBuballaFb().get());
        cbPrefFeedBuchtmannFb.setChecked(prefs.followBuchtmannFb().get());
        cbPrefFeedKallaFb.setChecked(prefs.followKallaFb().get());
        cbPrefFeedHimmelmannFb.setChecked(prefs.followHimmelmannFb().get());
        cbPrefFeedRzatkowskiFb.setChecked(prefs.followRzatkowskiFb().get());
        cbPrefFeedBollFb.setChecked(prefs.followBollFb().get());
        cbPrefFeedRyoFb.setChecked(prefs.followRyoFb().get());
        cbPrefFeedStPauliInsta.setChecked(prefs.followStPauliInsta().get());
        cbPrefFeedBuchtmannInsta.setChecked(prefs.followBuchtmannInsta().get());
    }

    /**
     * Bound by name to the view whose id is the method name minus Clicked, which is a different
     * view from the checkbox field; the checkbox is only set afterwards, from the value just
     * written.
     */
    @Click
    void coPrefFeedStPauliFbClicked() {

        // Equivalent to the negation of the stored value: stored true or absent (default true)
        // gives false, stored false gives true.
        boolean isChecked = false;
        if (!prefs.followStPauliFb().get())
            isChecked = true;

        // apply() updates the in-memory value at once and writes to disk later, so a quick second
        // click reads the new value and flips it back.
        prefs.edit().followStPauliFb().put(isChecked).apply();
        cbPrefFeedStPauliFb.setChecked(isChecked);
    }

    /**
     * Same read, negate, write and show sequence as above; the remaining handlers differ only in
     * key, click id and checkbox.
     */
    @Click
    void coPrefFeedBuballaFbClicked() {

        boolean isChecked = false;
        if (!prefs.followBuballaFb().get())
            isChecked = true;

        prefs.edit().followBuballaFb().put(isChecked).apply();
        cbPrefFeedBuballaFb.setChecked(isChecked);
    }

    @Click
    void coPrefFeedBuchtmannFbClicked() {

        boolean isChecked = false;
        if (!prefs.followBuchtmannFb().get())
            isChecked = true;

        prefs.edit().followBuchtmannFb().put(isChecked).apply();
        cbPrefFeedBuchtmannFb.setChecked(isChecked);
    }

    @Click
    void coPrefFeedKallaFbClicked() {

        boolean isChecked = false;
        if (!prefs.followKallaFb().get())
            isChecked = true;

        prefs.edit().followKallaFb().put(isChecked).apply();
        cbPrefFeedKallaFb.setChecked(isChecked);
    }

    @Click
    void coPrefFeedHimmelmannFbClicked() {

        boolean isChecked = false;
        if (!prefs.followHimmelmannFb().get())
            isChecked = true;

        prefs.edit().followHimmelmannFb().put(isChecked).apply();
        cbPrefFeedHimmelmannFb.setChecked(isChecked);
    }

    @Click
    void coPrefFeedRzatkowskiFbClicked() {

        boolean isChecked = false;
        if (!prefs.followRzatkowskiFb().get())
            isChecked = true;

        prefs.edit().followRzatkowskiFb().put(isChecked).apply();
        cbPrefFeedRzatkowskiFb.setChecked(isChecked);
    }

    @Click
    void coPrefFeedBollFbClicked() {

        boolean isChecked = false;
        if (!prefs.followBollFb().get())
            isChecked = true;

        prefs.edit().followBollFb().put(isChecked).apply();
        cbPrefFeedBollFb.setChecked(isChecked);
    }

    @Click
    void coPrefFeedRyoFbClicked() {

        boolean isChecked = false;
        if (!prefs.followRyoFb().get())
            isChecked = true;

        prefs.edit().followRyoFb().put(isChecked).apply();
        cbPrefFeedRyoFb.setChecked(isChecked);
    }

    @Click
    void coPrefFeedStPauliInstaClicked() {

        boolean isChecked = false;
        if (!prefs.followStPauliInsta().get())
            isChecked = true;

        prefs.edit().followStPauliInsta().put(isChecked).apply();
        cbPrefFeedStPauliInsta.setChecked(isChecked);
    }

    @Click
    void coPrefFeedBuchtmannInstaClicked() {

        boolean isChecked = false;
        if (!prefs.followBuchtmannInsta().get())
            isChecked = true;

        prefs.edit().followBuchtmannInsta().put(isChecked).apply();
        cbPrefFeedBuchtmannInsta.setChecked(isChecked);
    }
}
