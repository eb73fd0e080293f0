/*
 * Plain holder filled column by column through setters from a joined playlist row; every value,
 * dates and status included, stays text with no parsing or checking. Only name, image, url, more
 * and the two channel fields can be read back; id, channel_id, category_id, date_onair, status,
 * more2, more3 and dupdate are set but have no getter.
 */
package app.zenrevia.dev0006.Yt.Object;

/**
 * One row of playlist_items, plus the YouTube channel id (playlist_channel.more) and channel name
 * of its playlist_channel.
 */
public class objPlaylistItems {

    private String id;
    private String name;
    private String channel_id;
    private String category_id;
    private String image;
    private String url;
    /**
     * Kept as the text the row held, so a caller that sorts or compares dates must parse it first.
     */
    private String date_onair;
    private String status;
    /**
     * more is the one spare column with a getter; what it means is left to the code that reads it.
     */
    private String more;
    private String more2;
    private String more3;
    private String dupdate;
    /**
     * Separate from channel_id: the two have their own setters and nothing here ties one to the
     * other.
     */
    private String channelYT_ID;
    private String channel_NameYT;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDate_onair(String date_onair) {
        this.date_onair = date_onair;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setMore2(String more2) {
        this.more2 = more2;
    }

    public void setMore3(String more3) {
        this.more3 = more3;
    }

    public void setDupdate(String dupdate) {
        this.dupdate = dupdate;
    }

    public String getChannelYT_ID() {
        return channelYT_ID;
    }

    public void setChannelYT_ID(String channelYT_ID) {
        this.channelYT_ID = channelYT_ID;
    }

    public String getChannel_NameYT() {
        return channel_NameYT;
    }

    public void setChannel_NameYT(String channel_NameYT) {
        this.channel_NameYT = channel_NameYT;
    }
}
