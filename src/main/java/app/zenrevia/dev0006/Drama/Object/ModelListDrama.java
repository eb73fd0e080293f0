/*
 * The outer class declares no fields, so parsing a reply into it keeps nothing; Item is the unit
 * that carries data.
 */
package app.zenrevia.dev0006.Drama.Object;

/**
 * Reply of get_drama_list. Only its Item is read: MainActivity hands one to
 * DramaListDetailVideoFragment.newInstance.
 */
public class ModelListDrama {

    /**
     * Five read-only text fields; each stays null when the reply row lacks that key.
     */
    public static class Item {
        private String description;
        private String dramaName;
        private String href;
        private String image;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getDramaName() {
            return dramaName;
        }

        public String getHref() {
            return href;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
