/*
 * Loads up to 40 non-fan-news "Cabine" records from Parse in the background, newest "createdTime"
 * first, and maps each record to a NewsItem. Items are kept only if the user follows their source
 * in AppPrefs_; they are then sorted and shown through CabineAdapter. When nothing is followed or
 * nothing remains, a message and a button to the feed preferences are shown instead.
 * Pull-to-refresh clears the Parse cache and reloads. The list's scroll state is stored in the
 * host HomeActivity_ on pause and restored after each fill.
 */
package de.lorvara.app.news;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;

@EFragment(R.layout.fr_list)
public class CabineFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @ViewById
    SwipeRefreshLayout swipeContainer;
    @ViewById
    ListView lvNews;
    @ViewById
    ProgressBar pbNews;
    @ViewById
    TextView tvMessage;
    @ViewById
    Button btShowPrefs;
    @Pref
    AppPrefs_ prefs;

    /**
     * Holds the filtered items in display order; item clicks index into it, so it must match the
     * adapter's contents.
     */
    private ArrayList<NewsItem> newsList;
    private CabineAdapter adapter;
    /**
     * Created once in init and reused by every populate call, including refreshes.
     */
    private ParseQuery<ParseObject> query;

    @AfterViews
    protected void init() {
        adapter = new CabineAdapter(getActivity());

        query = ParseQuery.getQuery("Cabine");
        // Cached results count as valid for one hour: 1000 * 60 * 60 = 3,600,000 ms.
        query.setMaxCacheAge(1000 * 60 * 60);

        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        // One message text covers both empty cases: nothing is followed, or no followed items were
        // loaded.
        tvMessage.setText(R.string.no_news_cabine);
        btShowPrefs.setVisibility(View.GONE);

        lvNews.setOnScrollListener(this);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(this);

        newsList = new ArrayList<NewsItem>();

        populate();

        LorvaraApplication_.getInstance().trackView(getString(R.string.cabine));
    }

    private void populate() {
        // If no source is followed, no query runs and the button to the feed preferences is
        // offered instead. Without a network the empty list is shown with a message.
        if (!prefs.followStPauliFb().get() && !prefs.followBuballaFb().get() && !prefs.followBuchtmannFb().get()
                && !prefs.followKallaFb().get() && !prefs.followHimmelmannFb().get() && !prefs.followRzatkowskiFb().get()
                && !prefs.followBollFb().get() && !prefs.followStPauliInsta().get()  && !prefs.followBuchtmannInsta().get() && !prefs.followRyoFb().get()) {

            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            lvNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            btShowPrefs.setVisibility(View.VISIBLE);
        } else if (LorvaraApplication_.getInstance().isNetworkAvailable()) {
            try {
                query.setLimit(40);
                query.addDescendingOrder("createdTime");
                query.whereEqualTo("fannews", false);
                // The cached result is used if present and within the max age; otherwise the
                // network is queried.
                query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                query.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> parseNewsList, ParseException e) {
                        // On error the result is null and the empty list is shown with a message.
                        if (parseNewsList != null) {
                            for (ParseObject parseNewsItem : parseNewsList) {
                                // alle Objekte durchgehen und zu echtem NewsObjekt mappen
                                NewsItem newsItem = new NewsItem();
                                newsItem.setSource(parseNewsItem.getString("source"));
                                newsItem.setExcerpt(parseNewsItem.getString("message"));
                                newsItem.setLink(parseNewsItem.getString("link"));
                                newsItem.setLikes(parseNewsItem.getInt("likes"));
                                newsItem.setComments(parseNewsItem.getInt("comments"));
                                newsItem.setImageUrl(parseNewsItem.getString("imageUrl"));
                                newsItem.setNewsDateTime(new DateTime(parseNewsItem.getDate("createdTime")));

                                addItem(newsItem);
                            }
                        } else {
                            Toast.makeText(LorvaraApplication_.getInstance(), R.string.load_failed, Toast.LENGTH_LONG).show();
                        }
                        // Runs on both success and failure, after all items have been added, so
                        // the progress bar and refresh indicator are always cleared.
                        fillList();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(LorvaraApplication_.getInstance(), R.string.load_failed, Toast.LENGTH_LONG).show();
            fillList();
        }
    }

    private void addItem(NewsItem item) {
        // The callback can arrive after the fragment has been detached; items are then not added.
        if (isAdded()) {
            // Matching is on the full source string, including its prefix. Each known source has
            // its own follow preference, and a source not listed here is never added.
            if ("fb_FC St. Pauli".equals(item.getSource())) {
                if (prefs.followStPauliFb().get())
                    newsList.add(item);
            } else if ("fb_Buballa".equals(item.getSource())) {
                if (prefs.followBuballaFb().get())
                    newsList.add(item);
            } else if ("fb_Buchtmann".equals(item.getSource())) {
                if (prefs.followBuchtmannFb().get())
                    newsList.add(item);
            } else if ("fb_Kalla".equals(item.getSource())) {
                if (prefs.followKallaFb().get())
                    newsList.add(item);
            } else if ("fb_Himmelmann".equals(item.getSource())) {
                if (prefs.followHimmelmannFb().get())
                    newsList.add(item);
            } else if ("fb_Rzatkowski".equals(item.getSource())) {
                if (prefs.followRzatkowskiFb().get())
                    newsList.add(item);
            } else if ("fb_Boll".equals(item.getSource())) {
                if (prefs.followBollFb().get())
                    newsList.add(item);
            } else if ("fb_Miyaichi".equals(item.getSource())) {
                if (prefs.followRyoFb().get())
                    newsList.add(item);
            } else if ("ig_FC St. Pauli".equals(item.getSource())) {
                if (prefs.followStPauliInsta().get())
                    newsList.add(item);
            } else if ("ig_Buchtmann".equals(item.getSource())) {
                if (prefs.followBuchtmannInsta().get())
                    newsList.add(item);
            }
        }
    }

    protected void fillList() {
        // Also reached when items were fetched but every one was filtered out by the follow
        // preferences.
        if (newsList.size() == 0) {
            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            lvNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            btShowPrefs.setVisibility(View.VISIBLE);
        } else {
            // Sorting and then reversing gives the reverse of NewsItem's natural order.
            Collections.sort(newsList);
            Collections.reverse(newsList);
            // Clearing first keeps a refresh from appending duplicates to the adapter's existing
            // rows.
            adapter.clear();
            adapter.addAll(newsList);

            lvNews.setAdapter(adapter);

            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            btShowPrefs.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            lvNews.setVisibility(View.VISIBLE);
        }

        try {
            // Restores the scroll position saved in onPause. Any exception here, such as a host
            // activity that is not HomeActivity_, is ignored.
            if (((HomeActivity_) getActivity()).lvCabineState != null) {
                lvNews.onRestoreInstanceState(((HomeActivity_) getActivity()).lvCabineState);
            }
        } catch (Exception e) {
        }
    }

    @ItemClick(R.id.lvNews)
    void showNews(int position) {
        // post event to google analytics
        if (prefs.allowTracking().get()) {
            Tracker t = ((LorvaraApplication) getActivity().getApplication()).getTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setAction(getString(R.string.track_action_player_article_click))
                    .setCategory(newsList.get(position).getSource())
                    .build());
        }
        // Instagram items open through ACTION_VIEW when the Instagram app is installed, so that
        // app can take the link; all other items follow the external-browser preference.
        if (newsList.get(position).getSource().contains("ig_") && LorvaraApplication_.appInstalledOrNot(getActivity(), "com.instagram.android")) {
            // position indexes newsList, which matches the adapter order set in fillList.
            openInExternalBrowser(newsList.get(position));
        } else if (prefs.useExternalBrowser().get()) {
            openInExternalBrowser(newsList.get(position));
        } else {
            openInAppBrowser(newsList.get(position));
        }
    }

    private void openInAppBrowser(NewsItem newsItem) {
        WebViewActivity_
                .intent(getActivity())
                .url(newsItem.getLink())
                .title(newsItem.getTitle())
                .source(newsItem.getSource())
                .start();
    }

    private void openInExternalBrowser(NewsItem newsItem) {
        // open in corresponding app or external browser
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.getLink()));
        startActivity(browserIntent);
    }

    @Click
    void btShowPrefsClicked() {
        ((HomeActivity_) getActivity()).startWorkflow(new PreferencesCabineFeedFragment_());
    }

    private void refreshData() {
        // clear local and global cache
        ParseQuery.clearAllCachedResults();

        // The saved scroll state is dropped so that an old position is not restored onto the fresh
        // data.
        newsList.clear();
        ((HomeActivity_) getActivity()).lvCabineState = null;
        lvNews.setAdapter(null);

        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        btShowPrefs.setVisibility(View.GONE);

        populate();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onPause() {
        // Cancels a pending background find before the scroll state is saved for fillList to
        // restore later.
        query.cancel();

        ((HomeActivity_) getActivity()).lvCabineState = lvNews.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top edge of the first visible child; it is negative once that row has scrolled
        // partly out of view.
        int topRowVerticalPosition =
                (lvNews == null || lvNews.getChildCount() == 0) ?
                        0 : lvNews.getChildAt(0).getTop();
        // Swipe-to-refresh is enabled only when the first item is fully at the top. For example,
        // firstVisibleItem 0 with top -12 disables it, so an upward scroll is not taken as a
        // refresh gesture.
        swipeContainer.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
    }
}
