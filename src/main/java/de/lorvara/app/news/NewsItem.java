/*
 * Holds one feed post's data as a plain bean filled through setters. Posts compare by their date,
 * so a list of them can be sorted chronologically.
 */
package de.lorvara.app.news;

import org.joda.time.DateTime;

/** One post of a social media source; ordered by date, oldest first. */
public class NewsItem implements Comparable<NewsItem> {
    private String source;
    private String excerpt;
    private String link;
    private String title;
    private String imageUrl;
    private int likes;
    private int comments;
    /**
     * Must be set on both items before compareTo runs; a null date on either side throws
     * NullPointerException there.
     */
    private DateTime newsDateTime;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public DateTime getNewsDateTime() {
        return newsDateTime;
    }

    public void setNewsDateTime(DateTime newsDateTime) {
        this.newsDateTime = newsDateTime;
    }

    @Override
    public int compareTo(NewsItem other) {
        // Compares by instant only, ascending. A post at 10:00 UTC sorts before one at 11:00 UTC,
        // so a newest-first list needs the reverse order. Equal instants in different zones give
        // 0.
        return newsDateTime.compareTo(other.newsDateTime);
    }
}
