/*
 * Mutable holder of one video's text fields, each set and read through a plain getter and setter
 * pair with no checks, so any field stays null until it is set.
 */
package app.zenrevia.dev0006.Yt;

/**
 * One video of a feed from get_yt_feed_and_playlist, as YTListFragment fills it from the JSON.
 */
public class VideoItem {

    private String title;
    private String description;
    private String thumbnailURL;
    private String id;
    /**
     * A separate HD thumbnail address; either thumbnail field may be null if it was never set.
     */
    private String thumbnailURLHD;
    /**
     * Stored on each video rather than on the feed, so every item of one page can carry the same
     * token.
     */
    private String nextPageToken;
    /**
     * duration and publishedAt are kept as received text; display or sorting code must parse them
     * itself.
     */
    private String duration;
    private String publishedAt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailURLHD() {
        return thumbnailURLHD;
    }

    public void setThumbnailURLHD(String thumbnailURLHD) {
        this.thumbnailURLHD = thumbnailURLHD;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }
}
