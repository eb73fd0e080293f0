/*
 * Holds one page of a drama's episodes: items lists the rows, each carrying its own array of parts
 * in videos, and nextPageToken carries the paging values as text. Only the row type has a setter,
 * so a caller can re-mark parsed rows as title or episode rows while every other value stays as
 * the reply gave it.
 */
package app.zenrevia.dev0006.Drama.Object;

/**
 * Reply of get_drama_list_video_details_each5: a page of episodes, each with its parts, and the
 * token telling whether another page follows and where it starts.
 */
public class ModelListAndVideoEach5Drama {
    /**
     * Stays null when the reply has no items key, so callers must check before iterating.
     */
    private Items[] items;
    private NextPageToken nextPageToken;

    public Items[] getItems() {
        return items;
    }

    public NextPageToken getNextPageToken() {
        return nextPageToken;
    }

    public static class Items {
        /** row type of AdapterDramaListAndVideo: 0 title row, 1 episode row */
        private int type;
        private String title;
        private String dramaName;
        private String description;
        private String href;
        private String image;
        /**
         * Parts of this episode in the reply's order; each part holds an iFrame string and a
         * urlVideo string, either of which may be null.
         */
        private Videos[] videos;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getDramaName() {
            return dramaName;
        }

        public String getDescription() {
            return description;
        }

        public String getHref() {
            return href;
        }

        public String getImage() {
            return image;
        }

        public Videos[] getVideos() {
            return videos;
        }
    }

    public static class Videos {
        private String iFrame;
        private String urlVideo;

        public String getIFrame() {
            return iFrame;
        }

        public String getUrlVideo() {
            return urlVideo;
        }
    }

    /**
     * Every paging value is kept as text, so isNextPage is compared as a string and not as a
     * boolean.
     */
    public static class NextPageToken {
        /** "true" or "false" (a JSON boolean is read as its text) */
        private String isNextPage;
        /**
         * startNext and startPage are strings; a caller that sends them back as numbers has to
         * parse them first.
         */
        private String startNext;
        private String startPage;

        public String getIsNextPage() {
            return isNextPage;
        }

        public String getStartNext() {
            return startNext;
        }

        public String getStartPage() {
            return startPage;
        }
    }
}
