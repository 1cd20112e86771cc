/*
 * Opens a page inside the app by loading the intent's url extra into the layout's WebView.
 */
package de.lorvara.app.news;

import android.app.Activity;
import android.webkit.WebView;

import de.lorvara.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/** The in-app browser for a post's link. */
@EActivity(R.layout.ac_webview)
public class WebViewActivity extends Activity {

    @Extra
    String url;
    @Extra
    String title;
    @Extra
    String source;

    @ViewById
    WebView webView;

    /**
     * Runs after extras and views are injected, so url and webView are set.
     */
    @AfterViews
    void init() {
        webView.loadUrl(url);
    }
}
