/*
 * Robolectric tests that drive the home activities after the splash sync has run. Each test starts
 * the app through startFromLauncher, then reads or clicks the drawer ExpandableListView and checks
 * which fragment the container holds. The helpers drawer, shown and children only read state.
 * click and tap act on the screen and then wait through loopUntil, because fragment swaps and list
 * loads land later on the main looper or come from background work. Several tests change stored
 * SharePerf values after the first launch and then call build for a fresh MainActivity, so the new
 * activity reads the changed values without running a second sync.
 */
package app.zenrevia.dev0006.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.Drama.Fragment.DramaChooseChannelFragment;
import app.zenrevia.dev0006.Drama.Fragment.DramaListEpisodeAndVideoFragment;
import app.zenrevia.dev0006.Drama.Fragment.DramaMainFragment;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.YT_AppcompatActivity;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistItems;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistMenu;
import app.zenrevia.dev0006.object.SharePerf;
import app.zenrevia.dev0006.radio.FragmentAbount;
import app.zenrevia.dev0006.radio.RadioStationFragment;
import app.zenrevia.dev0006.tv.TVListFragmentRecycleView;

import com.app.util.social.FacebookVideoFragment;
import com.app.util.social.FacebookVideoFragmentV2;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screens, their drawer and its rules. */
public class HomeTest extends AppTestBase {

    private static ExpandableListView drawer(AppCompatActivity a) {
        return (ExpandableListView) a.findViewById(R.id.expandableListView);
    }

    private static Fragment shown(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Returns the group title followed by every child title in adapter order, so one list
     * comparison checks both the heading and its children. The casts assume the adapter hands out
     * Strings.
     */
    private static List<String> children(AppCompatActivity a, int group) {
        ExpandableListAdapter adapter = drawer(a).getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        out.add((String) adapter.getGroup(group));
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            out.add((String) adapter.getChild(group, c));
        }
        return out;
    }

    /** Clicks a drawer child and waits for the screen it swaps in. */
    private static Fragment click(AppCompatActivity a, int group, int child) throws Exception {
        ExpandableListView list = drawer(a);
        // Expanding first is required, because getFlatListPosition gives a flat row only for a
        // child of an expanded group.
        list.expandGroup(group);
        // Kept so the wait below can tell a newly swapped-in fragment from the one that was
        // already shown.
        Fragment before = shown(a);
        // The view argument is null and the id is the child index. The packed child position is
        // turned into the flat position that performItemClick expects.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        // The wait also stops when the activity finishes, because some children start another
        // activity instead of swapping a fragment. The wait's result is not checked, so on a
        // timeout the method returns whatever fragment is shown.
        loopUntil(() -> shown(a) != before || a.isFinishing(), 10);
        return shown(a);
    }

    /** A fragment's list once it shows that many rows. */
    private static RecyclerView rows(Fragment f, int rows) throws Exception {
        // Assumes the fragment's view exists and holds a RecyclerView with id recView; a fragment
        // without a view fails here at once.
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recView);
        // Waits for the exact row count, not at least that many, and for row 0 to be laid out, so
        // that tap can then find the row view by position.
        assertTrue(loopUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows
                && rv.getLayoutManager().findViewByPosition(0) != null, 15));
        return rv;
    }

    private static void tap(Fragment f, int rows, int row) throws Exception {
        RecyclerView rv = rows(f, rows);
        View v = rv.getLayoutManager().findViewByPosition(row);
        // Centre of the row in the RecyclerView's coordinates. For example, a row at y 200 with
        // height 100 gives y 250.
        float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A real down-and-up touch pair 20 ms apart at one point, rather than performClick, so
        // listeners fed by the RecyclerView's touch events see a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends AppCompatActivity> T build(Class<T> c) {
        // setup runs the activity through create, start, resume and visible. This skips the
        // splash, so it relies on data that an earlier startFromLauncher synced in the same test.
        return Robolectric.buildActivity(c).setup().get();
    }

    @Test
    public void drawerListsTheSyncedCategoriesAndEachChildOpensItsScreen() throws Exception {
        // With the default served settings the splash opens MainActivity, which is why the cast
        // holds.
        MainActivity home = (MainActivity) startFromLauncher();

        // Five groups are checked whole, each as its title plus its children in order. Any
        // missing, extra or reordered category fails the equality.
        assertEquals(Arrays.asList("ละครไทย", "ละครทั้งหมด", "สถานีทั้งหมด", "รายการโปรด"), children(home, 0));
        assertEquals(Arrays.asList("วิทยุ", "all", "music", "news", "favourite"), children(home, 1));
        assertEquals(Arrays.asList("ดูทีวี", "all", "news", "ent", "favourite"), children(home, 2));
        assertEquals(Arrays.asList("วีดีโอโซเชียล", "Sport Clips", "News Clips"), children(home, 3));
        assertEquals(Arrays.asList("รายการดีจากยูทูป", "ยูทูปแชนแนล", "ฮิตเพลย์ลิสต์", "เกี่ยวกับ"), children(home, 4));

        assertTrue(click(home, 0, 0) instanceof DramaMainFragment);
        assertTrue(click(home, 0, 1) instanceof DramaChooseChannelFragment);
        assertTrue(click(home, 1, 0) instanceof RadioStationFragment);
        // The radio child must also set the action bar title, not only swap the fragment.
        assertEquals("วิทยุทั้งหมด", home.getSupportActionBar().getTitle());
        assertTrue(click(home, 2, 0) instanceof TVListFragmentRecycleView);
        assertTrue(click(home, 3, 0) instanceof FacebookVideoFragmentV2);
        // Choosing a social child stores its feed id in the AppsResources singleton.
        assertEquals("sportclips", AppsResources.getInstance().facebookFeedID);
        assertTrue(click(home, 4, 1) instanceof YTPlaylistMenu);
        assertTrue(click(home, 4, 2) instanceof FragmentAbount);
        // The first child of group 4 starts another activity instead of a fragment, so click
        // returns once home is finishing.
        click(home, 4, 0);
        assertEquals(YT_AppcompatActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Leaving for that activity also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateToastsWithoutAStoreAndOpensTheMarketWithOne() throws Exception {
        MainActivity home = (MainActivity) startFromLauncher();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which is why the first rate click can only toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // The failed start leaves no recorded intent.
        assertEquals(null, nextStarted(home));

        Uri market = Uri.parse("market://details?id=" + home.getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a store activity for exactly this market VIEW intent lets the second click
        // resolve and be recorded.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        shadowOf(home).clickMenuItem(R.id.action_rate);
        Intent started = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The recorded intent must carry the same market URI that was registered.
        assertEquals(market, started.getData());
    }

    @Test
    public void backPopsAPushedDetailAndAtTheTopAsksBeforeLeaving() throws Exception {
        MainActivity home = (MainActivity) startFromLauncher();
        // Taps the first of the three rows on the default home grid, which pushes that drama's
        // episode list.
        tap(shown(home), 3, 0);
        assertTrue(loopUntil(() -> shown(home) instanceof DramaListEpisodeAndVideoFragment, 10));
        // The pushed screen puts the drama's name in the action bar title.
        assertEquals("Sunset Harbor", home.getSupportActionBar().getTitle());

        home.onBackPressed();
        assertTrue(loopUntil(() -> shown(home) instanceof DramaMainFragment, 5));
        // The first back only popped the pushed screen, leaving an empty back stack and no exit
        // dialog.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // With nothing left to pop, back asks for confirmation instead of finishing.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("คุณต้องการออกจากแอพพลิเคชั่นใช่หรือไม่?", shadowOf(dialog).getTitle());
        // Showing the dialog alone does not finish the activity.
        assertFalse(home.isFinishing());
        // Only the positive button leads to finishing, and that is awaited because it can arrive
        // through the looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(loopUntil(home::isFinishing, 5));
    }

    @Test
    public void adStatusOneAddsAHiddenBannerAndTwoStartsTheFullscreenSession() throws Exception {
        startFromLauncher();
        // Set after the first launch, so only the activity built next reads the new status.
        SharePerf.getInstance().setStringValue("am_status", "1");
        LinearLayout strip = (LinearLayout) build(MainActivity.class).findViewById(R.id.linearAdmob);
        assertEquals(1, strip.getChildCount());
        assertTrue(strip.getChildAt(0) instanceof AdView);
        // The banner view is added, but its strip stays hidden.
        assertEquals(View.GONE, strip.getVisibility());

        SharePerf.getInstance().setStringValue("am_status", "2");
        MainActivity home = build(MainActivity.class);
        // The condition never holds, so this simply runs the looper and background work for one
        // second before the strip is counted.
        loopUntil(() -> false, 1);
        // Status 2 adds no banner to the strip.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.linearAdmob)).getChildCount());
        // The drawer must still open screens while the fullscreen session runs.
        assertTrue(click(home, 1, 0) instanceof RadioStationFragment);
    }

    @Test
    public void menuOffHomeShowsTwoGroupsAndThePlaylistMenuLeadsToItems() throws Exception {
        JSONObject data = stubData();
        // menu=off in the served settings makes the splash open MainActivityDrama instead of
        // MainActivity.
        data.getJSONObject("settings").put("menu", "menu=off");
        // serve starts a separate server on the edited data and points the app at it before
        // launch.
        serve(data);

        MainActivityDrama home = (MainActivityDrama) startFromLauncher();
        // Only two drawer groups remain, and group 1 is still the radio group.
        assertEquals(2, drawer(home).getExpandableListAdapter().getGroupCount());
        assertEquals(Arrays.asList("วิทยุ", "all", "music", "news", "favourite"), children(home, 1));
        // This home shows the playlist menu as its first screen.
        assertTrue(loopUntil(() -> shown(home) instanceof YTPlaylistMenu, 5));
        // Taps the second of three playlist rows.
        tap(shown(home), 3, 1);
        assertTrue(loopUntil(() -> shown(home) instanceof YTPlaylistItems, 10));
        // The chosen row's value reaches YTPlaylistItems as the param1 argument.
        assertEquals("2", shown(home).getArguments().getString("param1"));

        home.onBackPressed();
        // The first back pops the items list back to the menu.
        assertTrue(loopUntil(() -> shown(home) instanceof YTPlaylistMenu, 5));
        home.onBackPressed();
        // The menu is the root here, so the second back finishes at once without the exit dialog.
        assertTrue(home.isFinishing());
    }

    @Test
    public void secondHomeShowsTheDramaGridAndItsSocialChildOpensTheDirectFeed() throws Exception {
        startFromLauncher();
        // MainActivity2 is built directly after a normal launch, because the splash does not open
        // it in this setup.
        MainActivity2 home = build(MainActivity2.class);
        assertEquals(5, drawer(home).getExpandableListAdapter().getGroupCount());
        assertTrue(shown(home) instanceof DramaMainFragment);
        // This grid waits for four rows, where MainActivity's grid shows three.
        rows(shown(home), 4);
        // Here the second social child opens FacebookVideoFragment rather than
        // FacebookVideoFragmentV2, and it stores the other feed id.
        assertTrue(click(home, 3, 1) instanceof FacebookVideoFragment);
        assertEquals("newsclips", AppsResources.getInstance().facebookFeedID);
    }

    @Test
    public void slideMenuRowsShowTheirTitleOnButtonAndLabel() throws Exception {
        MainActivity home = (MainActivity) startFromLauncher();
        // The adapter is built directly over two titles, with no drawer involved.
        SlideMenuHomeAdapter adapter = new SlideMenuHomeAdapter(home, new String[]{"Radio", "TV"});
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(1, null, null);
        assertEquals("TV", ((TextView) row.findViewById(R.id.drawer_title)).getText().toString());
        // The icon view also shows the title text.
        assertEquals("TV", ((TextView) row.findViewById(R.id.drawer_icon)).getText().toString());
        // The icon's tag holds the row position.
        assertEquals(1, row.findViewById(R.id.drawer_icon).getTag());
        // Passing the earlier row back as convertView checks that a reused view is rebound to
        // position 0's title.
        assertEquals("Radio", ((TextView) adapter.getView(0, row, null).findViewById(R.id.drawer_title)).getText().toString());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void lockedMenuShowsOnlyDramaAndRadio() throws Exception {
        startFromLauncher();
        // am_menuunlock holds the stored menu value. Writing menu=off after the sync limits the
        // next build's drawer to two groups.
        SharePerf.getInstance().setStringValue("am_menuunlock", "menu=off");
        MainActivity home = build(MainActivity.class);
        ExpandableListAdapter adapter = drawer(home).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("วิทยุ", adapter.getGroup(1));
    }

    @Test
    public void expandedGroupsAreRestoredOnTheNextBuild() throws Exception {
        MainActivity first = (MainActivity) startFromLauncher();
        // Group 0 starts collapsed on the first build.
        assertFalse(drawer(first).isGroupExpanded(0));
        // This expansion is stored, so the next build can restore it.
        drawer(first).expandGroup(3);

        ExpandableListView second = drawer(build(MainActivity.class));
        // The second build opens group 0 as well as the stored group 3, while group 1 stays
        // closed.
        assertTrue(second.isGroupExpanded(0));
        assertTrue(second.isGroupExpanded(3));
        assertFalse(second.isGroupExpanded(1));
        // Collapsing is stored too, so the third build leaves group 3 closed.
        second.collapseGroup(3);

        assertFalse(drawer(build(MainActivity.class)).isGroupExpanded(3));
    }
}
