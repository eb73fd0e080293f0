/*
 * Tests the YouTube part of the home drawer, group 4: child 0 hands off to a separate YouTube
 * activity with a paged channel feed, child 1 shows a playlist menu inside home, and child 2 shows
 * About. The static helpers all read whatever fragment currently sits in R.id.container. They wait
 * until its grid shows given titles or its video list holds a given row count, tap grid rows with
 * real touch events, and read a playlist's star flag back from the database. Separate tests cover
 * DatabaseYT's failed copy and DateSorter's ordering. All data comes from the stub server, which a
 * test may change through stubData and serve before launching.
 */
package app.zenrevia.dev0006.Yt;

import android.content.Intent;
import android.database.SQLException;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Activity.MainActivity;
import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistItems;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistMenu;
import app.zenrevia.dev0006.radio.FragmentAbount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YouTube drawer group 4 (channels, playlists, About); DateSorter. The menu-off playlist home is in HomeTest. */
public class YouTubeTest extends AppTestBase {

    /**
     * The playlist menu's first titles in the List.toString form that titles() builds, so the two
     * compare as plain strings.
     */
    private static final String MENU = "[Hit Playlists, Series, รายการโปรด]";

    /**
     * May return null before anything is committed to the container; callers check for that while
     * waiting.
     */
    private static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * The group is expanded first because a child of a collapsed group has no flat position to
     * click.
     */
    private static void click(ExpandableListView lv, int group, int child) {
        lv.expandGroup(group);
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    private static RecyclerView grid(FragmentActivity a) {
        return shown(a).getView().findViewById(R.id.recView);
    }

    /**
     * Only rows that are laid out as children are read, so off-screen rows are missing. While the
     * fragment or its view is absent the result is "[]", which lets await evaluate its condition
     * before anything is shown.
     */
    private static String titles(FragmentActivity a) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = shown(a) == null || shown(a).getView() == null ? null : grid(a);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            out.add(text(rv.getChildAt(i), R.id.title));
        }
        return out.toString();
    }

    /** Waits until a fragment of class c lists these titles. */
    private static void await(FragmentActivity a, Class<?> c, String want) throws Exception {
        // Asserting after the wait makes a timeout fail with the actual class and titles rather
        // than just false.
        loopUntil(() -> c.isInstance(shown(a)) && titles(a).equals(want), 20);
        assertEquals(c, shown(a).getClass());
        assertEquals(want, titles(a));
    }

    /**
     * Sends a DOWN and then an UP 20 ms later at the row's centre, so the grid's own touch
     * handling decides the click; the row must be laid out, since findViewByPosition returns null
     * otherwise.
     */
    private static void tap(FragmentActivity a, int pos) {
        RecyclerView rv = grid(a);
        View row = rv.getLayoutManager().findViewByPosition(pos);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The video list once it holds count rows, laid out. */
    private static ListView feed(FragmentActivity a, int count) throws Exception {
        // Waits for both the adapter count and at least one laid-out child, so callers can read
        // getChildAt(0) straight away.
        loopUntil(() -> shown(a) instanceof YTListFragment && shown(a).getView() != null
                && ((ListView) shown(a).getView().findViewById(R.id.listView)).getCount() == count
                && ((ListView) shown(a).getView().findViewById(R.id.listView)).getChildCount() > 0, 20);
        ListView list = shown(a).getView().findViewById(R.id.listView);
        assertEquals(count, list.getCount());
        return list;
    }

    /**
     * Returns column more3 of the matching playlist_items row, which the star button sets to "1"
     * or "0" as the tests below assert.
     */
    private static String starOf(String name) {
        return AppsResources.getInstance().getDBDrama(RuntimeEnvironment.getApplication())
                .selectRawQuery("select more3 from playlist_items where name = '" + name + "'", 1, "")[0][0];
    }

    /**
     * Each back press gets a one-second run so its fragment pop completes before the next press.
     * The menu is then checked against the expected titles.
     */
    private static void back(FragmentActivity a, int times, String menu) throws Exception {
        for (int i = 0; i < times; i++) {
            a.onBackPressed();
            loopUntil(() -> false, 1);
        }
        await(a, YTPlaylistMenu.class, menu);
    }

    @Test
    public void channelScreenPagesSwitchesChannelOpensVideoAndInfoThenGoesHome() throws Exception {
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        // Group 4 child 0 starts a separate activity and finishes home, so the rest of the test
        // works in the started activity.
        click(home.findViewById(R.id.expandableListView), 4, 0);
        assertTrue(loopUntil(() -> nextStarted(home) != null, 10));
        assertTrue(home.isFinishing());
        FragmentActivity yt = open(shadowOf(home).getNextStartedActivity());
        assertEquals(YT_AppcompatActivity.class, yt.getClass());
        ExpandableListView menu = yt.findViewById(R.id.lvExpand);
        assertEquals("ข่าว", menu.getExpandableListAdapter().getGroup(0));
        assertEquals("Evening News", menu.getExpandableListAdapter().getChild(0, 1));

        // Waits for a first page of at least five rows. Selecting row 4 brings the end of the list
        // into view, and feed then waits for seven rows, a further page appended to the first.
        loopUntil(() -> shown(yt) != null && shown(yt).getView() != null
                && ((ListView) shown(yt).getView().findViewById(R.id.listView)).getCount() >= 5, 20);
        ((ListView) shown(yt).getView().findViewById(R.id.listView)).setSelection(4);
        ListView list = feed(yt, 7);
        list.setSelection(0);
        loopUntil(() -> false, 1);
        assertEquals(7, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Morning headlines 1", text(row, R.id.userVideoTitleTextView));
        row.findViewById(R.id.linearBackground).performClick();
        Intent watch = nextStarted(yt);
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The watch link is the zenrevia.service system property plus /yt/watch?v= and the first
        // video's id.
        assertEquals(System.getProperty("zenrevia.service") + "/yt/watch?v=nw01", watch.getDataString());
        row.findViewById(R.id.imgInfo).performClick();
        // The info button opens a popup window rather than a dialog, so its content comes from the
        // shadow application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Morning headlines 1 - UCnews01", text(popup, R.id.txtDetails));

        // Picks the drawer's second channel in group 0 while the first channel's feed is still
        // showing.
        click(menu, 0, 1);
        list.scrollListBy(list.getHeight()); // the switch emptied the list; its new page is not in yet
        // Three rows headed by the second channel's first title show that the old rows were not
        // kept.
        loopUntil(() -> list.getCount() == 3 && list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.userVideoTitleTextView).equals("Evening report 1"), 20);
        assertEquals("Evening report 1", text(list.getChildAt(0), R.id.userVideoTitleTextView));
        assertEquals(3, list.getCount());
        assertEquals("Evening News", ((YT_AppcompatActivity) yt).getSupportActionBar().getTitle().toString());

        // The menu's view is made again after a channel was renamed: it reads the rows afresh.
        AppsResources.getInstance().getDatabaseYT(yt).insertData("update video_channel set name = 'Night News' where channel = 'UCnews02'");
        // Detaching and attaching the left menu fragment with commitNow destroys and rebuilds its
        // view at once, so the following click uses the rows read after the update.
        Fragment left = yt.getSupportFragmentManager().findFragmentById(R.id.linearLeftMenu);
        yt.getSupportFragmentManager().beginTransaction().detach(left).commitNow();
        yt.getSupportFragmentManager().beginTransaction().attach(left).commitNow();
        loopUntil(() -> false, 1);
        click(yt.findViewById(R.id.lvExpand), 0, 1);
        assertEquals("Night News", ((YT_AppcompatActivity) yt).getSupportActionBar().getTitle().toString());

        // Back from the YouTube activity starts MainActivity rather than returning to a home that
        // has already finished.
        yt.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(yt).getComponent().getClassName());
        assertTrue(yt.isFinishing());
    }

    @Test
    public void playlistMenuItemsSearchStarredFeedsAndStarToggle() throws Exception {
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        click(home.findViewById(R.id.expandableListView), 4, 1);
        await(home, YTPlaylistMenu.class, MENU);
        tap(home, 0);
        await(home, YTPlaylistItems.class, "[Top Hits 2016, Love Songs]");
        // The search button opens a dialog; the SearchView is read from the latest dialog.
        shown(home).getView().findViewById(R.id.fab).performClick();
        SearchView search = ShadowDialog.getLatestDialog().findViewById(R.id.search);
        // Quick keys queue several loads before the first one runs; a tap comes while one waits.
        List<Runnable> queued = new ArrayList<>();
        // overrideExecutor hands every AsyncTask to this list instead of running it, so the three
        // typed queries below leave three loads waiting.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        for (String typed : new String[]{"l", "lo", "love"}) {
            search.setQuery(typed, false);
        }
        while (!queued.isEmpty()) queued.remove(0).run();
        // After all three queued loads have run, only the "love" result shows, so the last query's
        // result is the one kept.
        await(home, YTPlaylistItems.class, "[Love Songs]");
        // This query's load stays queued while the dialog closes and the grid's first row is
        // tapped.
        search.setQuery("love s", false);
        ShadowDialog.getLatestDialog().dismiss();
        tap(home, 0);
        // Passing null restores normal execution. The held "love s" load then runs after the tap,
        // and the feed below must still show the tapped playlist's three videos.
        ShadowPausedAsyncTask.overrideExecutor(null);
        while (!queued.isEmpty()) queued.remove(0).run();
        assertEquals("Love song 1", text(feed(home, 3).getChildAt(0), R.id.userVideoTitleTextView));
        // Starring Love Songs sets its more3 to "1".
        shown(home).getView().findViewById(R.id.fabStar).performClick();
        assertEquals("1", starOf("Love Songs"));

        back(home, 2, MENU);
        // The third menu item now lists Love Songs beside Behind the Scenes. Behind the Scenes
        // turns to "0" after one tap, so it must already be starred in the stub data.
        tap(home, 2);
        await(home, YTPlaylistItems.class, "[Love Songs, Behind the Scenes]");
        tap(home, 1);
        assertEquals("Behind the scenes 1", text(feed(home, 2).getChildAt(0), R.id.userVideoTitleTextView));
        shown(home).getView().findViewById(R.id.fabStar).performClick();
        assertEquals("0", starOf("Behind the Scenes"));

        // A query item searches its channel's videos by the item's name; the channel name leaves the titles.
        back(home, 2, MENU);
        tap(home, 1);
        await(home, YTPlaylistItems.class, "[OST, Behind the Scenes]");
        tap(home, 0);
        ListView list = feed(home, 3);
        // trim is needed because the title is whatever remains after the channel name is removed,
        // which can leave leading space.
        assertEquals("OST Sunset Harbor", text(list.getChildAt(0), R.id.userVideoTitleTextView).trim());
        // The action bar title shows the query item's name, read here through the AppsResources
        // singleton.
        assertEquals("OST", AppsResources.getInstance().actionBar.getTitle().toString());
    }

    @Test
    public void playlistFeedBindsChannelNamesAsTextAndEmptyThumbnailsAndSurvivesRotation() throws Exception {
        JSONObject data = stubData();
        // Putting parentheses into the channel name and into its videos' titles checks that the
        // name is matched as literal text. The expected "OST Sunset Harbor" below proves the name
        // was still removed.
        data.getJSONObject("tables").getJSONArray("playlist_channel").getJSONObject(1).put("name", "Music Box (TH)");
        JSONArray videos = data.getJSONObject("yt").getJSONArray("UCmusic1");
        for (int i = 0; i < videos.length(); i++) {
            videos.getJSONObject(i).put("title", videos.getJSONObject(i).getString("title").replace("Music Box", "Music Box (TH)"));
        }
        serve(data);

        FragmentActivity home = (FragmentActivity) startFromLauncher();
        click(home.findViewById(R.id.expandableListView), 4, 1);
        await(home, YTPlaylistMenu.class, MENU);
        tap(home, 1);
        await(home, YTPlaylistItems.class, "[OST, Behind the Scenes]");
        tap(home, 0);
        ListView list = feed(home, 3);
        assertEquals("OST Sunset Harbor", text(list.getChildAt(0), R.id.userVideoTitleTextView).trim());

        // A feed item without thumbnailURLHD holds "" there.
        YTListFragment f = (YTListFragment) shown(home);
        // Rebinding row 0 after its thumbnailURLHD is set to "" must complete without throwing.
        f.arrItem.get(0).setThumbnailURLHD("");
        list.getAdapter().getView(0, null, list);

        // Rotation: the retained fragment gets a new view.
        home.recreate();
        // The same fragment instance f is polled because it is retained across recreate; it must
        // get a new view whose list again holds three rows.
        assertTrue(loopUntil(() -> f.getView() != null
                && ((ListView) f.getView().findViewById(R.id.listView)).getCount() == 3, 20));
    }

    @Test
    public void databaseCopyFailureIsThrownAndLeavesNoFile() {
        // No asset by this name exists, so the copy fails. The test requires an SQLException and
        // no database file left behind at that path.
        DatabaseYT db = new DatabaseYT(RuntimeEnvironment.getApplication(), "no_such_asset");
        assertThrows(SQLException.class, db::createDataBase);
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("no_such_asset").exists());
    }

    @Test
    public void laterYouTubeChildShowsAbout() throws Exception {
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        // Group 4 child 2 shows the About fragment in the home container rather than starting an
        // activity.
        click(home.findViewById(R.id.expandableListView), 4, 2);
        assertTrue(loopUntil(() -> shown(home) instanceof FragmentAbount && shown(home).getView() != null, 10));
        assertEquals("Zenrevia", text(shown(home).getView(), R.id.txtAppName));
        assertEquals(System.getProperty("zenrevia.service") + "/help", text(shown(home).getView(), R.id.txtHelpUrl));
    }

    @Test
    public void dateSorterPutsNewestFirstAndMissingDatesEqual() {
        // DateSorter is an inner class, so it needs an enclosing YTListFragment instance.
        YTListFragment.DateSorter sorter = new YTListFragment().new DateSorter();
        VideoItem older = new VideoItem(), newer = new VideoItem(), none = new VideoItem();
        older.setPublishedAt("2016-06-14T08:00:00.000Z");
        newer.setPublishedAt("2016-06-20T08:00:00.000Z");
        List<VideoItem> items = new ArrayList<>(Arrays.asList(older, newer));
        Collections.sort(items, sorter);
        assertEquals(Arrays.asList(newer, older), items);
        // An item without a date compares equal, giving 0, even against a dated one.
        assertEquals(0, sorter.compare(none, newer));
    }
}
