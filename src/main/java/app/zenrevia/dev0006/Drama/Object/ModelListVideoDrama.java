/*
 * Carries two shapes of one episode: items for several parts, each read through the Videos
 * getters, and content for a single text. Either field stays null when the reply omits it.
 */
package app.zenrevia.dev0006.Drama.Object;

/**
 * Reply of get_drama_list_details: the parts of one episode, or its single content when there are
 * no parts.
 */
public class ModelListVideoDrama {
    private Items[] items;
    private Content content;

    public Items[] getItems() {
        return items;
    }

    public Content getContent() {
        return content;
    }

    /** One part: the same fields as an episode's part */
    public static class Items extends ModelListAndVideoEach5Drama.Videos {
    }

    public static class Content {
        private String single_content;

        public String getSingle_content() {
            return single_content;
        }
    }
}
