/*
 * Drives the app from the launcher through its TV lists: picking "news" with RadioStationTest.pick
 * must list two channels with World Now first. Tapping that row must start PlayerActivity with its
 * title, type and stream URL as extras, and picking "all" must then list four.
 */
package app.zenrevia.dev0006.tv;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.exoPlayer.PlayerActivity;
import app.zenrevia.dev0006.radio.RadioStationTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A TV category's channels, all channels, and a tap that opens the player. */
public class TVListTest extends AppTestBase {

    /**
     * Gives -1 while the list or its adapter is not there yet, so a wait on a real count cannot
     * match early.
     */
    private static int count(Activity home) {
        RecyclerView r = home.findViewById(R.id.recView);
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    @Test
    public void aCategoryListsItsChannelsATapOpensThePlayerAndAllListsEveryChannel() throws Exception {
        Activity home = startFromLauncher();
        RadioStationTest.pick(home, 2, "news");
        assertTrue(loopUntil(() -> count(home) == 2, 10));
        RecyclerView rv = home.findViewById(R.id.recView);
        // A holder exists only once the row is laid out; if it never comes, the next line fails on
        // null instead of asserting.
        loopUntil(() -> rv.findViewHolderForAdapterPosition(0) != null, 10);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("World Now", ((TextView) first.itemView.findViewById(R.id.txtName)).getText().toString());

        first.itemView.performClick();
        Intent play = nextStarted(home);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("World Now", play.getStringExtra("title"));
        assertEquals("tv", play.getStringExtra("type"));
        assertTrue(play.getStringExtra("url").endsWith("/media/tv2.m3u8"));

        RadioStationTest.pick(home, 2, "all");
        assertTrue(loopUntil(() -> count(home) == 4, 10));
    }
}
