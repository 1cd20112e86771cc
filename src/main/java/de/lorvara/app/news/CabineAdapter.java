/*
 * Renders social media news items in one of two row layouts: the Instagram layout when the item's
 * source string contains "ig_", the Facebook layout otherwise. getView picks the layout through
 * getItemViewType and hands off to the matching builder. Each builder inflates its layout only
 * when no recycled view is supplied, and caches the child views in a SocialMediaHolder stored as
 * the view's tag. Message text goes through styleText, which colours hashtags and @mentions with
 * font tags, and is then rendered with Html.fromHtml.
 */
package de.lorvara.app.news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.lorvara.app.AppUtils;
import de.lorvara.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class CabineAdapter extends ArrayAdapter<NewsItem> {
    /**
     * View type values must run from 0 to getViewTypeCount() - 1, because ListView uses them as
     * indexes into its recycle pools.
     */
    private static final int TYPE_INSTAGRAM = 0;
    private static final int TYPE_FACEBOOK = 1;

    public CabineAdapter(Context context) {
        super(context, R.layout.li_cabine_instagram);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (two), so that
        // recycled views never cross between the two layouts.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem news = getItem(position);
        String source = news.getSource();

        // This is a substring match, so "ig_Name" gives Instagram and "fb_Name" gives Facebook.
        // The source must be non-null.
        if (source.contains("ig_"))
            return TYPE_INSTAGRAM;
        else
            return TYPE_FACEBOOK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        // Because recycling is split by view type, any convertView passed to a builder was
        // inflated by that same builder, so its tag is a SocialMediaHolder.
        switch (type) {
            case TYPE_INSTAGRAM:
                view = getInstagramView(position, convertView, parent);
                break;
            case TYPE_FACEBOOK:
                view = getFacebookView(position, convertView, parent);
                break;
        }
        return view;
    }

    private View getInstagramView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SocialMediaHolder holder;
        // Inflation and findViewById run only once per row view; later bindings reuse the cached
        // holder.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.li_cabine_instagram, parent, false);

            holder = new SocialMediaHolder();
            holder.ivPicture = (ImageView) v.findViewById(R.id.ivThumbnail);
            holder.tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            holder.tvSource = (TextView) v.findViewById(R.id.tvSource);
            holder.tvLikes = (TextView) v.findViewById(R.id.tvLikes);
            holder.tvComments = (TextView) v.findViewById(R.id.tvComments);
            v.setTag(holder);
        } else {
            holder = (SocialMediaHolder) v.getTag();
        }

        NewsItem news = getItem(position);
        if (news != null) {
            // Each view is null-checked, so this binding code still works if a layout omits one of
            // the ids.
            if (holder.ivPicture != null) {
                Picasso.with(getContext())
                        .load(news.getImageUrl())
                        .into(holder.ivPicture);
            }
            if (holder.tvMessage != null) {
                holder.tvMessage.setText(news.getExcerpt() != null ? Html.fromHtml(styleText(news.getExcerpt())) : "");
            }
            if (holder.tvSource != null) {
                // Shows the text after the first underscore, e.g. "ig_Name" becomes "Name"; if
                // there is no underscore, indexOf returns -1 and the whole string is shown.
                int startIndex = news.getSource().indexOf("_");
                holder.tvSource.setText(news.getSource().substring(startIndex + 1, news.getSource().length()));
            }
            if (holder.tvDate != null) {
                // The formatted date gets a literal " Uhr" suffix.
                holder.tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
            }
            if (holder.tvComments != null) {
                holder.tvComments.setText(String.valueOf(news.getComments()));
            }
            if (holder.tvLikes != null) {
                holder.tvLikes.setText(String.valueOf(news.getLikes()));
            }
        }
        return v;
    }

    private View getFacebookView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SocialMediaHolder holder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.li_cabine_fb, parent, false);

            holder = new SocialMediaHolder();
            holder.ivPicture = (ImageView) v.findViewById(R.id.ivThumbnail);
            holder.tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            holder.tvSource = (TextView) v.findViewById(R.id.tvSource);
            holder.tvLikes = (TextView) v.findViewById(R.id.tvLikes);
            holder.tvComments = (TextView) v.findViewById(R.id.tvComments);
            v.setTag(holder);
        } else {
            holder = (SocialMediaHolder) v.getTag();
        }

        NewsItem news = getItem(position);
        if (news != null) {
            if (holder.ivPicture != null) {
                // Visibility is set in both branches because a recycled row may have been hidden
                // by an earlier item with no image.
                if (!TextUtils.isEmpty(news.getImageUrl())) {
                    Picasso.with(getContext())
                            .load(news.getImageUrl())
                            .into(holder.ivPicture);
                    holder.ivPicture.setVisibility(View.VISIBLE);
                } else {
                    holder.ivPicture.setVisibility(View.GONE);
                }
            }
            if (holder.tvMessage != null) {
                holder.tvMessage.setText(news.getExcerpt() != null ? Html.fromHtml(styleText(news.getExcerpt())) : "");
            }
            if (holder.tvSource != null) {
                int startIndex = news.getSource().indexOf("_");
                holder.tvSource.setText(news.getSource().substring(startIndex + 1, news.getSource().length()));
            }
            if (holder.tvDate != null) {
                holder.tvDate.setText(AppUtils.printFormatter.print(new LocalDateTime(news.getNewsDateTime())) + " Uhr");
            }
            if (holder.tvLikes != null) {
                holder.tvLikes.setText(String.valueOf(news.getLikes()));
            }
            if (holder.tvComments != null) {
                holder.tvComments.setText(String.valueOf(news.getComments()));
            }
        }
        return v;
    }

    /**
     * Caches child views per row view so that rebinding a recycled row skips findViewById; any
     * field stays null when its layout lacks that id.
     */
    static class SocialMediaHolder {
        ImageView ivPicture;
        TextView tvMessage;
        TextView tvDate;
        TextView tvSource;
        TextView tvComments;
        TextView tvLikes;
    }

    private String styleText(String text) {
        Pattern atPattern = Pattern.compile("(@[A-Za-z0-9_\\-\u00e4\u00f6\u00fc\u00c4\u00d6\u00dc]+)");
        Pattern hashTagPattern = Pattern.compile("(#[A-Za-z0-9_\\-\u00e4\u00f6\u00fc\u00c4\u00d6\u00dc]+)");

        // StringBuffer is used because Matcher.appendReplacement and appendTail take one here.
        StringBuffer sb = new StringBuffer(text.length());
        Matcher matcherHash = hashTagPattern.matcher(text);
        while (matcherHash.find()) {
            // Replacement strings treat $ and \ specially, but neither character can occur in a
            // match, so the group can be inserted directly.
            matcherHash.appendReplacement(sb, "<font color=\"#C60B26\">" + matcherHash.group(1) + "</font>");
        }
        matcherHash.appendTail(sb);

        // Hashtags must be handled first: the second pass runs on the already-tagged text, and a
        // hashtag pass run second would also match the "#C60B26" inside the colour attributes the
        // @ pass adds.
        StringBuffer sb2 = new StringBuffer(sb.length());
        Matcher matcherAt = atPattern.matcher(sb.toString());
        while (matcherAt.find()) {
            matcherAt.appendReplacement(sb2, "<font color=\"#C60B26\">" + matcherAt.group(1) + "</font>");
        }
        matcherAt.appendTail(sb2);

        return sb2.toString();
    }
}
