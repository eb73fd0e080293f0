/*
 * Overrides PlayerActivity.play so that the URL and the title come from this activity's own extras
 * instead of the plain url and title extras.
 */
package app.zenrevia.dev0006.Drama.activity;

import app.zenrevia.dev0006.exoPlayer.PlayerActivity;

/**
 * Plays one drama part full screen: "urlPlay" from the episode list, or "url" from the parts list
 * of MainActivity. The title joins the DramaName, Title and part extras that are given.
 */
public class DramaPlayFullScreen extends PlayerActivity {

    @Override
    protected void play(String url, String title) {
        // urlPlay wins when present; otherwise the url extra that onCreate passed in is kept.
        if (getIntent().getStringExtra("urlPlay") != null) {
            url = getIntent().getStringExtra("urlPlay");
        }
        // Non-empty values are joined by single spaces; for example DramaName "A", Title "" and
        // part "2" give "A 2".
        title = "";
        for (String key : new String[]{"DramaName", "Title", "part"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null && value.length() > 0) {
                title = title.length() == 0 ? value : title + " " + value;
            }
        }
        super.play(url, title);
    }
}
