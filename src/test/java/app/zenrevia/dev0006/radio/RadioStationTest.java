/*
 * Tests the radio drawer group 1: a category lists its stations, a tap starts the player service,
 * and the status button follows and stops playback. The static helpers are shared with the other
 * radio tests. They reset the RadioResources singleton, click a drawer child by label, fake
 * whether the player service is running, and build the service from the intent the app last
 * started. A tap leaves a START_PLAY intent; runStarted creates and starts the service from it;
 * ShadowMediaPlayer then prepares or fails the stream. The status button reflects each step.
 */
package app.zenrevia.dev0006.radio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.object.MyMediaPlayerService;
import app.zenrevia.dev0006.object.RadioResources;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A radio category's stations; a tap plays one; the status button stops it. */
public class RadioStationTest extends AppTestBase {

    /** RadioResources outlives the test's app, so it starts each test stopped. */
    @Before
    public void resetRadio() {
        // Fields are cleared before setServiceStatus, so the status is applied to a singleton that
        // holds no player or station from an earlier test.
        RadioResources r = RadioResources.getInstance();
        r.radioFragment = null;
        r.mMediaPlayer = null;
        r.stationName = "";
        r.stationIcon = "";
        r.setServiceStatus(RadioResources.STATUS_NONE);
    }

    /** Clicks the drawer child with that label in that group. */
    public static void pick(Activity home, int group, String label) {
        // Looks the child up by its label instead of its index and fails with that label when the
        // group has no such child.
        ExpandableListView list = home.findViewById(R.id.expandableListView);
        list.expandGroup(group);
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
            if (label.equals(list.getExpandableListAdapter().getChild(group, c))) {
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, c)), 0);
                return;
            }
        }
        throw new AssertionError("no drawer child " + label);
    }

    /** Whether Android lists the player service as running (Robolectric lists none by itself). */
    public static void running(boolean on) {
        // Sets the running-service list on the ActivityManager shadow to just this service or to
        // nothing; app code that asks which services are running sees exactly this.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.service = new ComponentName(app, MyMediaPlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(on ? Collections.singletonList(s) : Collections.emptyList());
    }

    /** Runs the service the app last started, as the system would. */
    static ServiceController<MyMediaPlayerService> runStarted() {
        // Takes the started intent off the queue and requires START_PLAY. It marks the service as
        // running and then runs onCreate and onStartCommand with flags 0 and start id 1, as the
        // system would.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(i.getBooleanExtra(MyMediaPlayerService.START_PLAY, false));
        running(true);
        return Robolectric.buildService(MyMediaPlayerService.class, i).create().startCommand(0, 1);
    }

    static ListView stations(Activity home) throws Exception {
        // The station list appears only after the category fragment loads, hence the wait of up to
        // 10 seconds.
        loopUntil(() -> home.findViewById(R.id.gridStation) != null, 10);
        return home.findViewById(R.id.gridStation);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryListsItsStationsATapPlaysOneAndTheStatusButtonStopsIt() throws Exception {
        Activity home = startFromLauncher();
        pick(home, 1, "news");
        ListView list = stations(home);
        // Each station is a String[] row with the name at index 1; "news" has two.
        assertEquals(2, list.getCount());
        assertEquals("News One", ((String[]) list.getItemAtPosition(1))[1]);

        // Tapping position 0 sets stationURL to the radio2.mp3 stream before any service runs.
        list.performItemClick(null, 0, 0);
        String url = RadioResources.getInstance().stationURL;
        assertTrue(url, url.endsWith("/media/radio2.mp3"));
        // Registers the URL with ShadowMediaPlayer as a 60000 ms stream with a 300 ms preparation
        // delay, so the status shows loading first and the stop text only after that delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 300));
        ServiceController<MyMediaPlayerService> service = runStarted();
        assertEquals("กำลัง\nโหลด", text(home, R.id.btStatus));
        assertTrue(loopUntil(() -> text(home, R.id.btStatus).equals("หยุด"), 10));
        assertEquals("City Talk", text(home, R.id.txtStation));
        assertTrue(RadioResources.getInstance().mMediaPlayer.isPlaying());

        // Tapping the status button during playback stops the service and puts the play text back
        // at once.
        home.findViewById(R.id.btStatus).performClick();
        assertEquals(MyMediaPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("เล่น", text(home, R.id.btStatus));
        // Destroying the service is what clears the singleton's media player.
        service.destroy();
        assertNull(RadioResources.getInstance().mMediaPlayer);
    }

    @Test
    public void allListsEveryPlayableStationAndAStreamThatFailsShowsTheError() throws Exception {
        Activity home = startFromLauncher();
        pick(home, 1, "all");
        ListView list = stations(home);
        assertEquals(4, list.getCount());

        // No media info is registered for this station's URL, so ShadowMediaPlayer fails the
        // stream. The button must show the error text, and no player must be kept.
        list.performItemClick(null, 0, 0);
        runStarted();
        assertEquals("พบปัญหา", text(home, R.id.btStatus));
        assertNull(RadioResources.getInstance().mMediaPlayer);
    }

    @Test
    public void lockedMenuListsAtMostFiveOfTheOtherStations() throws Exception {
        JSONObject d = stubData();
        // "menu=lock" together with four extra copies of row 2, ids 7 to 10, makes more stations
        // available than the limit of five.
        d.getJSONObject("settings").put("menu", "menu=lock");
        JSONArray rows = d.getJSONObject("tables").getJSONArray("myradio");
        for (int i = 7; i < 11; i++) {
            // Each copy is parsed from row 2's text, so it is a separate object whose id and name
            // can change without touching row 2.
            rows.put(new JSONObject(rows.getJSONObject(2).toString()).put("id", "" + i).put("name", "Extra " + i));
        }
        serve(d);

        Activity home = startFromLauncher();
        pick(home, 1, "all");
        ListView list = stations(home);
        assertEquals(5, list.getCount());
        for (int i = 0; i < 5; i++) {
            // Every listed row has "0" at index 6, so only stations with that value appear under
            // the locked menu.
            assertEquals("0", ((String[]) list.getItemAtPosition(i))[6]);
        }
    }
}
