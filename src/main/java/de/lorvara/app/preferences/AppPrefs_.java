/*
 * Gives typed access to one private SharedPreferences file named "AppPrefs": the outer class reads
 * each setting through a field object that carries the key and a default, and the nested editor
 * writes the same keys. Readers call a getter and then get(); writers chain edit(), a key method
 * and put(value), then apply(), which is what persists the change. Defaults exist only on the
 * reading side, so a key that was never written reads as its default while the editor knows
 * nothing of it. The key string literals are the on-disk names, and each one appears twice, once
 * per side.
 */
package de.lorvara.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Every accessor returns a new field wrapper over the SharedPreferences object held by the helper;
 * no values are cached in this class, so each get() sees the current stored value.
 */
public final class AppPrefs_
    extends SharedPreferencesHelper
{


    public AppPrefs_(Context context) {
        // Android returns the same SharedPreferences object for the same file name within a
        // process, so AppPrefs_ instances built from different contexts see each other's writes.
        // Changing the file name would start from an empty file, and every setting would fall back
        // to its default.
        super(context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Each call builds a new editor; puts made on one editor take effect only when apply() is
     * called on that same editor, so the whole chain must end in apply().
     */
    public AppPrefsEditor_ edit() {
        return new AppPrefsEditor_(getSharedPreferences());
    }

    /**
     * The second argument is the value get() returns while the key is absent, so an install that
     * never wrote this key reads it as true.
     */
    public BooleanPrefField allowTracking() {
        return booleanField("allowTracking", true);
    }

    /**
     * Reads 0 until first written; counting up means read, add one, put and apply, so the first
     * counted start stores 1.
     */
    public IntPrefField numberOfStarts() {
        return intField("numberOfStarts", 0);
    }

    public BooleanPrefField hasRated() {
        return booleanField("hasRated", false);
    }

    public BooleanPrefField neverRemind() {
        return booleanField("neverRemind", false);
    }

    /**
     * The default is a fixed non-empty string, so an unset value never reads as empty; a stored
     * empty string still wins, because a present key always overrides the default.
     */
    public StringPrefField hashtagForWall() {
        return stringField("hashtagForWall", "fcstpauli");
    }

    /**
     * An absent key reads as the empty string, so callers cannot tell a key never written from one
     * stored empty.
     */
    public StringPrefField blacklistForWall() {
        return stringField("blacklistForWall", "");
    }

    public BooleanPrefField firstStart() {
        return booleanField("firstStart", true);
    }

    public BooleanPrefField allowPush() {
        return booleanField("allowPush", true);
    }

    public BooleanPrefField useExternalBrowser() {
        return booleanField("useExternalBrowser", false);
    }

    /**
     * As with the blacklist, absence reads as an empty string; code that parses this as a time has
     * to handle that case before parsing.
     */
    public StringPrefField lastTimeCacheFlushed() {
        return stringField("lastTimeCacheFlushed", "");
    }

    /**
     * Unlike the other string settings, the default is a concrete date-time string, so an absent
     * key looks like a real stored value, and comparisons against it behave as if a change had
     * been recorded at that fixed moment.
     */
    public StringPrefField lastChangeDate() {
        return stringField("lastChangeDate", "2013-12-23T15:37:17.753");
    }

    public IntPrefField matchLastSelected() {
        return intField("matchLastSelected", 0);
    }

    /**
     * The five news flags in this group all default to false; the five push flags that follow do
     * not match them one for one, since the first push flag defaults to true.
     */
    public BooleanPrefField receiveStPauliNews() {
        return booleanField("receiveStPauliNews", false);
    }

    public BooleanPrefField receiveBundesligaNews() {
        return booleanField("receiveBundesligaNews", false);
    }

    public BooleanPrefField receiveLiga2News() {
        return booleanField("receiveLiga2News", false);
    }

    public BooleanPrefField receiveMopoNews() {
        return booleanField("receiveMopoNews", false);
    }

    public BooleanPrefField receiveKickerNews() {
        return booleanField("receiveKickerNews", false);
    }

    /**
     * On a fresh install this push flag reads true while the news flag of the same name reads
     * false; the other four push flags read false.
     */
    public BooleanPrefField receiveStPauliPush() {
        return booleanField("receiveStPauliPush", true);
    }

    public BooleanPrefField receiveBundesligaPush() {
        return booleanField("receiveBundesligaPush", false);
    }

    public BooleanPrefField receiveLiga2Push() {
        return booleanField("receiveLiga2Push", false);
    }

    public BooleanPrefField receiveMopoPush() {
        return booleanField("receiveMopoPush", false);
    }

    public BooleanPrefField receiveKickerPush() {
        return booleanField("receiveKickerPush", false);
    }

    /**
     * The ten follow flags in this group all default to true, so every feed they govern counts as
     * followed until the user turns it off; the cabine settings fragment reads and toggles exactly
     * these ten.
     */
    public BooleanPrefField followStPauliFb() {
        return booleanField("followStPauliFb", true);
    }

    public BooleanPrefField followBuballaFb() {
        return booleanField("followBuballaFb", true);
    }

    public BooleanPrefField followBuchtmannFb() {
        return booleanField("followBuchtmannFb", true);
    }

    public BooleanPrefField followKallaFb() {
        return booleanField("followKallaFb", true);
    }

    public BooleanPrefField followHimmelmannFb() {
        return booleanField("followHimmelmannFb", true);
    }

    public BooleanPrefField followRzatkowskiFb() {
        return booleanField("followRzatkowskiFb", true);
    }

    public BooleanPrefField followBollFb() {
        return booleanField("followBollFb", true);
    }

    public BooleanPrefField followRyoFb() {
        return booleanField("followRyoFb", true);
    }

    public BooleanPrefField followStPauliInsta() {
        return booleanField("followStPauliInsta", true);
    }

    public BooleanPrefField followBuchtmannInsta() {
        return booleanField("followBuchtmannInsta", true);
    }

    /**
     * From here to the end of the class all nineteen receive flags default to true, the opposite
     * of the five news flags above. The method name matches the stored key only by convention, so
     * renaming a method is harmless as long as the string literal stays the same.
     */
    public BooleanPrefField receiveFcStPauliNachwuchsNews() {
        return booleanField("receiveFcStPauliNachwuchsNews", true);
    }

    public BooleanPrefField receiveAFMNews() {
        return booleanField("receiveAFMNews", true);
    }

    public BooleanPrefField receiveFanladenStPauliNews() {
        return booleanField("receiveFanladenStPauliNews", true);
    }

    public BooleanPrefField receiveKiezheldenFcStPauliNews() {
        return booleanField("receiveKiezheldenFcStPauliNews", true);
    }

    public BooleanPrefField receiveFcStPauliRabaukenNews() {
        return booleanField("receiveFcStPauliRabaukenNews", true);
    }

    public BooleanPrefField receiveDerUebersteigerNews() {
        return booleanField("receiveDerUebersteigerNews", true);
    }

    public BooleanPrefField receiveMagischerFcBlogNews() {
        return booleanField("receiveMagischerFcBlogNews", true);
    }

    public BooleanPrefField receiveGegengeradeGerdNews() {
        return booleanField("receiveGegengeradeGerdNews", true);
    }

    public BooleanPrefField receiveBlutgraetscheDeluxeNews() {
        return booleanField("receiveBlutgraetscheDeluxeNews", true);
    }

    public BooleanPrefField receiveGrenzenlosStPauliNews() {
        return booleanField("receiveGrenzenlosStPauliNews", true);
    }

    public BooleanPrefField receiveKleinertodsFcStPauliBlogRotNews() {
        return booleanField("receiveKleinertodsFcStPauliBlogRotNews", true);
    }

    public BooleanPrefField receiveBlocknachbarnStPauliNews() {
        return booleanField("receiveBlocknachbarnStPauliNews", true);
    }

    public BooleanPrefField receiveUltrasSanktPauli2002News() {
        return booleanField("receiveUltrasSanktPauli2002News", true);
    }

    public BooleanPrefField receiveFCSPStickerloveNews() {
        return booleanField("receiveFCSPStickerloveNews", true);
    }

    public BooleanPrefField receiveFCSPStreetartNews() {
        return booleanField("receiveFCSPStreetartNews", true);
    }

    public BooleanPrefField receiveMillerntor1910News() {
        return booleanField("receiveMillerntor1910News", true);
    }

    /**
     * The last three flags drop the News suffix of their neighbours but are stored and defaulted
     * the same way.
     */
    public BooleanPrefField receiveFCStPauliTV() {
        return booleanField("receiveFCStPauliTV", true);
    }

    public BooleanPrefField receiveBildBundesliga() {
        return booleanField("receiveBildBundesliga", true);
    }

    public BooleanPrefField receiveSSNHD() {
        return booleanField("receiveSSNHD", true);
    }

    /**
     * Extending EditorHelper with its own type as the parameter lets each put() return this
     * editor, so several keys can be set in one chain and committed together by a single apply().
     */
    public static final class AppPrefsEditor_
        extends EditorHelper<AppPrefsEditor_>
    {

        /**
         * Package-private, so outside this package an editor is only reachable through
         * AppPrefs_.edit(), which passes in the same preferences object the reader uses.
         */
        AppPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Editor fields take only the key, which must match the reader's literal exactly. The
         * value type must match as well, because SharedPreferences throws ClassCastException when
         * a key stored as one type is read with another type's getter.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> allowTracking() {
            return booleanField("allowTracking");
        }

        /**
         * No range check is made here; whatever int the caller computes is stored as is.
         */
        public IntPrefEditorField<AppPrefsEditor_> numberOfStarts() {
            return intField("numberOfStarts");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> hasRated() {
            return booleanField("hasRated");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> neverRemind() {
            return booleanField("neverRemind");
        }

        /**
         * Storing an empty string keeps the empty string rather than restoring the non-empty
         * reader default.
         */
        public StringPrefEditorField<AppPrefsEditor_> hashtagForWall() {
            return stringField("hashtagForWall");
        }

        public StringPrefEditorField<AppPrefsEditor_> blacklistForWall() {
            return stringField("blacklistForWall");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> firstStart() {
            return booleanField("firstStart");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> allowPush() {
            return booleanField("allowPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> useExternalBrowser() {
            return booleanField("useExternalBrowser");
        }

        public StringPrefEditorField<AppPrefsEditor_> lastTimeCacheFlushed() {
            return stringField("lastTimeCacheFlushed");
        }

        /**
         * Any text put here replaces the fixed default; its format is not checked.
         */
        public StringPrefEditorField<AppPrefsEditor_> lastChangeDate() {
            return stringField("lastChangeDate");
        }

        public IntPrefEditorField<AppPrefsEditor_> matchLastSelected() {
            return intField("matchLastSelected");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveStPauliNews() {
            return booleanField("receiveStPauliNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBundesligaNews() {
            return booleanField("receiveBundesligaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveLiga2News() {
            return booleanField("receiveLiga2News");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMopoNews() {
            return booleanField("receiveMopoNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKickerNews() {
            return booleanField("receiveKickerNews");
        }

        /**
         * Writing false is the only way a fresh install reads this push flag as off, since its
         * reader default is true.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveStPauliPush() {
            return booleanField("receiveStPauliPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBundesligaPush() {
            return booleanField("receiveBundesligaPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveLiga2Push() {
            return booleanField("receiveLiga2Push");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMopoPush() {
            return booleanField("receiveMopoPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKickerPush() {
            return booleanField("receiveKickerPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followStPauliFb() {
            return booleanField("followStPauliFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBuballaFb() {
            return booleanField("followBuballaFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBuchtmannFb() {
            return booleanField("followBuchtmannFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followKallaFb() {
            return booleanField("followKallaFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followHimmelmannFb() {
            return booleanField("followHimmelmannFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRzatkowskiFb() {
            return booleanField("followRzatkowskiFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBollFb() {
            return booleanField("followBollFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRyoFb() {
            return booleanField("followRyoFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followStPauliInsta() {
            return booleanField("followStPauliInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBuchtmannInsta() {
            return booleanField("followBuchtmannInsta");
        }

        /**
         * Setters for the nineteen default-true receive flags; once one of these keys is removed,
         * the reader shows true again.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveFcStPauliNachwuchsNews() {
            return booleanField("receiveFcStPauliNachwuchsNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveAFMNews() {
            return booleanField("receiveAFMNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFanladenStPauliNews() {
            return booleanField("receiveFanladenStPauliNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKiezheldenFcStPauliNews() {
            return booleanField("receiveKiezheldenFcStPauliNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFcStPauliRabaukenNews() {
            return booleanField("receiveFcStPauliRabaukenNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveDerUebersteigerNews() {
            return booleanField("receiveDerUebersteigerNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMagischerFcBlogNews() {
            return booleanField("receiveMagischerFcBlogNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveGegengeradeGerdNews() {
            return booleanField("receiveGegengeradeGerdNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBlutgraetscheDeluxeNews() {
            return booleanField("receiveBlutgraetscheDeluxeNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveGrenzenlosStPauliNews() {
            return booleanField("receiveGrenzenlosStPauliNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKleinertodsFcStPauliBlogRotNews() {
            return booleanField("receiveKleinertodsFcStPauliBlogRotNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBlocknachbarnStPauliNews() {
            return booleanField("receiveBlocknachbarnStPauliNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveUltrasSanktPauli2002News() {
            return booleanField("receiveUltrasSanktPauli2002News");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFCSPStickerloveNews() {
            return booleanField("receiveFCSPStickerloveNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFCSPStreetartNews() {
            return booleanField("receiveFCSPStreetartNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMillerntor1910News() {
            return booleanField("receiveMillerntor1910News");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFCStPauliTV() {
            return booleanField("receiveFCStPauliTV");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBildBundesliga() {
            return booleanField("receiveBildBundesliga");
        }

        /**
         * A new setting needs both a reader method with its default in the outer class and a
         * matching key here; without the editor method it can be read through this class but not
         * written.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveSSNHD() {
            return booleanField("receiveSSNHD");
        }

    }

}
