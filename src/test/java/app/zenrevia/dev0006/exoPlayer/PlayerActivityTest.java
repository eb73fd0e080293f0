/*
 * Opens PlayerActivity directly with the url, type and title extras that TV and social rows pass.
 * It checks that the title is shown, that the VideoView received the URL and was started, and that
 * back finishes the activity.
 */
package app.zenrevia.dev0006.exoPlayer;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player that TV and social rows open, with the extras they give it. */
public class PlayerActivityTest extends AppTestBase {

    @Test
    public void playsTheUrlUnderTheTitleAndBackReturns() throws Exception {
        // ShadowVideoView only records the URI and its play state, so nothing is fetched from this
        // address.
        String url = "http://127.0.0.1/media/tv1.m3u8";
        PlayerActivity p = open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("url", url).putExtra("type", "tv").putExtra("title", "News 24"));
        assertEquals("News 24", ((TextView) p.findViewById(R.id.txtTitle)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) p.findViewById(R.id.videoView));
        assertEquals(url, video.getVideoURIString());
        // START shows that start() was called on the view after the URI was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        p.onBackPressed();
        assertTrue(p.isFinishing());
    }
}
