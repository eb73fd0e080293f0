/*
 * Plain holder for one category row: every column is kept as text and written through setters,
 * while only id and name can be read back.
 */
package app.zenrevia.dev0006.Yt.Object;

/**
 * One row of playlist_category (id, name, icon, more, dupdate, more2, more3).
 */
public class objPlaylistCategory {

    private String id;
    private String name;
    private String icon;
    /**
     * icon, more, dupdate, more2 and more3 are write-only here; no getter exposes them.
     */
    private String more;
    private String dupdate;
    private String more2;
    private String more3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setDupdate(String dupdate) {
        this.dupdate = dupdate;
    }

    public void setMore2(String more2) {
        this.more2 = more2;
    }

    public void setMore3(String more3) {
        this.more3 = more3;
    }
}
