/*
 * Robolectric tests that drive the drama screens inside MainActivity: the home grid and its search
 * dialog, the drawer's drama group, episode lists loaded in pages of five, parts lists and the
 * full-screen player. Each test launches through startFromLauncher and keeps the activity in home.
 * shown, list and texts read whichever fragment currently fills the container, so they follow
 * navigation without being handed references. Waiting goes through await and loopUntil, because
 * fragment swaps and server replies arrive later on the main looper. The expected titles, counts
 * and media paths are those of the served data.
 */
package app.zenrevia.dev0006.Drama;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Activity.MainActivity;
import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.Drama.Object.ModelListDrama;
import app.zenrevia.dev0006.Drama.activity.DramaPlayFullScreen;
import app.zenrevia.dev0006.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drama grid and search, drawer entries, episodes, player, parts list. */
public class DramaScreensTest extends AppTestBase {

    /**
     * All four drama titles, in the order the unfiltered list shows them.
     */
    private static final List<String> ALL = Arrays.asList("Sunset Harbor", "River of Stars", "Golden Lotus", "Night Market");
    // The home grid lists the dramas with status '1'; Night Market has '0'
    private static final List<String> HOME = ALL.subList(0, 3);

    /**
     * Set by each test, usually from startFromLauncher, and read by every helper.
     */
    private MainActivity home;

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list() {
        Fragment f = shown();
        // Returns null before a fragment or its view exists, so polling waits can call it without
        // failing.
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recView);
    }

    /** The texts of view id in the rows the list shows. */
    private List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list();
        // Reads only the attached rows, so a long list yields just the laid-out ones. A row
        // without the view adds null.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            out.add(v == null ? null : ((TextView) v).getText().toString());
        }
        return out;
    }

    /** Waits until a fragment other than old shows these texts. */
    private void await(Fragment old, int id, List<String> want) throws Exception {
        // Both conditions must hold together: a fragment other than old, and exactly these texts
        // in this order. Passing null as old only requires that some fragment is shown.
        boolean shows = loopUntil(() -> shown() != old && texts(id).equals(want), 20);
        // The failure message shows both the wanted texts and the actual ones.
        assertTrue(want + " but " + texts(id), shows);
    }

    private void drawer(int child) {
        ExpandableListView lv = (ExpandableListView) home.findViewById(R.id.expandableListView);
        // Group 0 is the drama group. It is expanded so the child has a flat position, and nothing
        // waits afterwards, so callers follow with await.
        lv.expandGroup(0);
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
    }

    private static void tap(RecyclerView rv, int pos) {
        // Throws if the row at pos is not laid out.
        View row = rv.getLayoutManager().findViewByPosition(pos);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the row's centre 20 ms apart, so the list's touch-driven item
        // handling sees a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the more3 column of a drama from the local database. The favourite button switches
     * this column between "1" and "0".
     */
    private static String fav(String id) {
        return AppsResources.getInstance().getDBDrama(RuntimeEnvironment.getApplication())
                .selectRawQuery("select more3 from drama where id = '" + id + "'", 1, "")[0][0];
    }

    /** Opens the home screen and, from its grid, the episodes of the drama at pos. */
    private void openEpisodes(int pos, int count) throws Exception {
        home = (MainActivity) startFromLauncher();
        // Waits for the grid's three status-1 dramas before tapping.
        await(null, R.id.title, HOME);
        Fragment grid = shown();
        tap(list(), pos);
        // Waits for a new fragment whose list has an adapter and at least one laid-out row.
        assertTrue(loopUntil(() -> shown() != grid && list().getAdapter() != null && list().getChildCount() > 0, 20));
        // One more second so the first page finishes binding before the checks.
        loopUntil(() -> false, 1);
        // Episode titles are the drama name plus EP.n, so pos 0 gives Sunset Harbor EP.1.
        assertEquals(ALL.get(pos) + " EP.1", texts(R.id.txtTitle).get(0));
        // count is the size of the first page.
        assertEquals(count, list().getAdapter().getItemCount());
    }

    @Test
    public void gridListsTheSyncedDramasSearchNarrowsThemAndATapOpensTheEpisodes() throws Exception {
        home = (MainActivity) startFromLauncher();
        await(null, R.id.title, HOME);
        Fragment grid = shown();
        // The grid's empty-result label, kept to check that it follows the search.
        View empty = grid.getView().findViewById(R.id.txtSearchNull);

        // The fab opens a dialog that holds the SearchView.
        grid.getView().findViewById(R.id.fab).performClick();
        SearchView search = (SearchView) ShadowDialog.getLatestDialog().findViewById(R.id.search);
        // false filters on the text alone, without submitting the query.
        search.setQuery("zzz", false);
        // A query that matches nothing empties the list and shows the label.
        assertTrue(loopUntil(() -> texts(R.id.title).isEmpty() && empty.getVisibility() == View.VISIBLE, 20));
        search.setQuery("Lotus", false);
        await(null, R.id.title, Arrays.asList("Golden Lotus"));
        assertEquals(View.GONE, empty.getVisibility());
        // The row's click handler stores the shown drama as selectDrama.
        assertTrue(list().getChildAt(0).performClick());
        assertEquals("Golden Lotus", AppsResources.getInstance().selectDrama.get("name"));

        // The touch tap then opens that drama's two episodes.
        tap(list(), 0);
        await(grid, R.id.txtTitle, Arrays.asList("Golden Lotus EP.1", "Golden Lotus EP.2"));
    }

    @Test
    public void drawerListsAllFavouritesAndTheChosenChannelsDramas() throws Exception {
        home = (MainActivity) startFromLauncher();
        await(null, R.id.title, HOME);
        // Child 2 lists the favourites, which hold only Sunset Harbor in the served data.
        drawer(2);
        await(shown(), R.id.title, Arrays.asList("Sunset Harbor"));
        // Child 0 lists all four dramas, including the one with status 0.
        drawer(0);
        await(shown(), R.id.title, ALL);
        drawer(1);
        // Child 1 lists the three channels.
        await(shown(), R.id.title, Arrays.asList("สถานี ก", "สถานี ข", "สถานี ค"));
        tap(list(), 0);
        // The first channel holds two of the dramas.
        await(shown(), R.id.title, Arrays.asList("Sunset Harbor", "River of Stars"));
    }

    @Test
    public void episodesComeFiveAPageAndTheFavouriteButtonTogglesTheDrama() throws Exception {
        openEpisodes(0, 5);
        RecyclerView rv = list();

        // Scrolling past the end loads the next page, which takes Sunset Harbor from five to seven
        // episodes.
        rv.scrollBy(0, 5000);
        assertTrue(loopUntil(() -> rv.getAdapter().getItemCount() == 7, 20));
        // A second scroll brings EP.7 into the laid-out rows.
        rv.scrollBy(0, 5000);
        assertTrue(loopUntil(() -> texts(R.id.txtTitle).contains("Sunset Harbor EP.7"), 10));

        // Scrolls back to the top so the first row and its button are laid out.
        rv.scrollBy(0, -20000);
        loopUntil(() -> rv.getLayoutManager().findViewByPosition(0) != null, 5);
        View button = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.btFavourite);
        // Sunset Harbor starts as a favourite. The click writes "0" at once, with no wait needed.
        assertEquals("1", fav("1"));
        button.performClick();
        assertEquals("0", fav("1"));
        // After the toggle, the favourites list is empty and shows its empty label.
        drawer(2);
        Fragment episodes = shown();
        assertTrue(loopUntil(() -> shown() != episodes && list() != null
                && list().getAdapter() != null && list().getAdapter().getItemCount() == 0, 20));
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.txtSearchNull).getVisibility());
    }

    @Test
    public void aFailedEpisodeRequestHidesTheProgress() throws Exception {
        home = (MainActivity) startFromLauncher();
        await(null, R.id.title, HOME);
        Fragment grid = shown();
        // Port 1 on the loopback address has no server, so the episode request fails.
        pointAt("http://127.0.0.1:1");
        tap(list(), 0);
        // After the failure the new screen's progress view must end up hidden.
        assertTrue(loopUntil(() -> shown() != grid && shown().getView() != null
                && shown().getView().findViewById(R.id.progressView).getVisibility() == View.GONE, 20));
    }

    @Test
    public void listsRebuiltFromTheBackStackShowTheirRowsAgain() throws Exception {
        openEpisodes(0, 5);
        Fragment episodes = shown();
        // Pushes episode 1's parts list directly, bypassing the rows.
        openParts("EP.1", "1/ep1");
        await(episodes, R.id.txtTitle, Arrays.asList("EP.1 (1)", "EP.1 (2)", "EP.1 (3)"));
        // Back brings the episode fragment out of the back stack with a new view, whose list must
        // show rows again and keep all five items.
        home.onBackPressed();
        loopUntil(() -> false, 1);
        assertTrue(shown() == episodes && list().getChildCount() > 0);
        assertEquals(5, list().getAdapter().getItemCount());

        openParts("EP.1", "1/ep1");
        await(episodes, R.id.txtTitle, Arrays.asList("EP.1 (1)", "EP.1 (2)", "EP.1 (3)"));
        Fragment parts = shown();
        // Reopening the drama pushes a new episode list on top of the parts list.
        home.OnFragmentDramaSelect(AppsResources.getInstance().selectDrama);
        assertTrue(loopUntil(() -> shown() != parts && list().getChildCount() > 0, 20));
        home.onBackPressed();
        // Back returns to the parts list, whose rows must also come back.
        await(null, R.id.txtTitle, Arrays.asList("EP.1 (1)", "EP.1 (2)", "EP.1 (3)"));
    }

    @Test
    public void noRequestOnceTheLastPageSaysNoNextPage() throws Exception {
        // River of Stars has three episodes, so its first page is also its last.
        openEpisodes(1, 3);
        // Reference to the latest request object. Identity later shows whether another request was
        // made.
        Object lastCall = WebServiceDrama.getInstance().callModelListAndVideoEach5Drama;

        list().scrollBy(0, 5000);
        // Waits until the list logs under the tag onLoadMore, which shows the scroll reached the
        // load check.
        assertTrue(loopUntil(() -> !ShadowLog.getLogsForTag("onLoadMore").isEmpty(), 10));
        loopUntil(() -> false, 1);
        // The same object means no new request followed the short last page.
        assertTrue(WebServiceDrama.getInstance().callModelListAndVideoEach5Drama == lastCall);
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void aPartOpensThePlayerWhichPlaysIt() throws Exception {
        openEpisodes(0, 5);
        // Each episode row nests its own parts list, recItems.
        RecyclerView parts = (RecyclerView) list().getLayoutManager().findViewByPosition(0).findViewById(R.id.recItems);
        // Episode 1 of Sunset Harbor has three parts.
        assertTrue(loopUntil(() -> parts.getChildCount() == 3, 10));
        // Clicking part 2 starts the player activity.
        parts.getLayoutManager().findViewByPosition(1).performClick();

        Intent intent = nextStarted(home);
        assertEquals(DramaPlayFullScreen.class.getName(), intent.getComponent().getClassName());
        DramaPlayFullScreen player = open(intent);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The media URL is built on the shared server's address.
        assertEquals(stubServer() + "/media/d1e1p2.mp4", video.getVideoURIString());
        // Playback starts as soon as the player opens.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The title joins the drama name, the episode title and the part as n of the total.
        assertEquals("Sunset Harbor Sunset Harbor EP.1 Part 2/3", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
    }

    private void openParts(String title, String episode) throws Exception {
        // Builds an episode item with a title and an href on the shared server and hands it to the
        // activity, as if it had been picked from a list. title and episode are inserted
        // unescaped, so they must not contain quotes.
        String json = "{\"title\":\"" + title + "\",\"href\":\"" + stubServer() + "/drama/" + episode + "\"}";
        home.OnFragmentDramaSelectListVideo(new Gson().fromJson(json, ModelListDrama.Item.class));
    }

    @Test
    public void partsListOpensThePlayerAndSingleContentGoesToTheWebView() throws Exception {
        home = (MainActivity) startFromLauncher();
        openParts("EP.1", "1/ep1");
        await(null, R.id.txtTitle, Arrays.asList("EP.1 (1)", "EP.1 (2)", "EP.1 (3)"));
        // Taps the third of three parts.
        tap(list(), 2);
        Intent intent = nextStarted(home);
        assertEquals(DramaPlayFullScreen.class.getName(), intent.getComponent().getClassName());
        // The player intent carries the part's media URL in the url extra.
        assertEquals(stubServer() + "/media/d1e1p3.mp4", intent.getStringExtra("url"));

        // Episode 3/ep2 has a single media file, so the screen loads it into the WebView instead
        // of listing parts.
        openParts("EP.2", "3/ep2");
        assertTrue(loopUntil(() -> shown().getView().findViewById(R.id.webView).getVisibility() == View.VISIBLE, 20));
        WebView web = (WebView) shown().getView().findViewById(R.id.webView);
        // The HTML loaded into the WebView contains the media path.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/media/d3e2.mp4"));
        // No part rows are shown in this case.
        assertTrue(texts(R.id.txtTitle).isEmpty());
    }
}
