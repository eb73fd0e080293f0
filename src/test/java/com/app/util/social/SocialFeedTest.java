/*
 * Drives the social video feeds through their real fragments against a local test server fed from
 * a JSON file. Each test opens a feed from drawer group 3, waits for it to fill and then pages it,
 * plays a video, opens its popups or switches channel. Failure and recovery are shown by rewriting
 * that file mid-test, and recreation with ActivityController. Every step waits with loopUntil,
 * because loading runs asynchronously and views appear only after it. The last test checks both
 * fragments' date text against fixed UTC times.
 */
package com.app.util.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.MainActivity;
import app.zenrevia.dev0006.Activity.MainActivity2;
import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.exoPlayer.PlayerActivity;

import com.app.util.social.Object.FacebookJsonPojo;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The social feeds (drawer group 3), their paging, player, detail and channel popups. */
public class SocialFeedTest extends AppTestBase {

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * Reads the popup most recently shown anywhere in the app, so call it right after the click
     * that opens one; a later popup would take its place.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the drawer's first social channel and returns the feed fragment it shows. */
    private static Fragment openSocial(FragmentActivity home, Class<?> feed) throws Exception {
        ExpandableListView drawer = home.findViewById(R.id.expandableListView);
        // Group 3 must be expanded first: a collapsed group's children have no flat position to
        // click.
        drawer.expandGroup(3);
        // Child 0 is the first social channel; the click goes through the list's own item-click
        // handling, as a tap would.
        drawer.performItemClick(drawer, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        FragmentManager fm = home.getSupportFragmentManager();
        // Waits for both the expected fragment class and its view, because the callers look up
        // rows in that view at once.
        assertTrue(loopUntil(() -> feed.isInstance(fm.findFragmentById(R.id.container))
                && fm.findFragmentById(R.id.container).getView() != null, 10));
        return fm.findFragmentById(R.id.container);
    }

    private static ListView list(Fragment feed) {
        return feed.getView().findViewById(R.id.listView);
    }

    /** The fragment an activity shows once it was re-created (e.g. rotated), with its view. */
    private static Fragment recreated(ActivityController<? extends FragmentActivity> home) throws Exception {
        // Recreation builds a new activity and new fragment instances, so callers must drop views
        // and fragments taken before it.
        home.recreate();
        FragmentManager fm = home.get().getSupportFragmentManager();
        assertTrue(loopUntil(() -> fm.findFragmentById(R.id.container) != null
                && fm.findFragmentById(R.id.container).getView() != null, 10));
        return fm.findFragmentById(R.id.container);
    }

    /** Starts the app against a stub server on its own data file, then opens the home screen given. */
    private static <T extends FragmentActivity> ActivityController<T> launch(File file, JSONObject data, Class<T> home) throws Exception {
        // Each test rewrites this file with write later on, and the feed's next request is
        // answered from the new content.
        file.deleteOnExit();
        pointAt(startServer(write(file, data).getPath()));
        // The launcher start runs the app's start-up against the pointed server; only then is the
        // requested home activity built and taken through setup (created, started, resumed).
        startFromLauncher();
        return Robolectric.buildActivity(home, new Intent(RuntimeEnvironment.getApplication(), home)).setup();
    }

    /** Waits for the feeds' "could not load" toast. */
    private static boolean failed() throws Exception {
        // False if that toast never becomes the latest within the wait, which lets a test assert
        // that a page failed.
        return loopUntil(() -> "มีปัญหาการโหลด โปรดลองใหม่อีกครั้ง!".equals(ShadowToast.getTextOfLatestToast()), 20);
    }

    @Test
    public void drawerFeedListsDatedVideosPagesPlaysAndShowsDetails() throws Exception {
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        Fragment feed = openSocial(home, FacebookVideoFragmentV2.class);
        ListView list = feed.getView().findViewById(R.id.listView);
        // The drawer feed's first page holds 15 videos.
        assertTrue(loopUntil(() -> list.getCount() == 15, 20));
        View row = list.getChildAt(0);
        // This feed numbers its rows ("1. " before the title); the date is the post time shifted
        // seven hours, as the last test traces.
        assertEquals("1. Goal of the day 1", text(row, R.id.userVideoTitleTextView));
        assertEquals("Mon/27/Jun/2016 12:03", text(row, R.id.txtDuration));

        // Selecting the last row scrolls to the end, which loads the next page: the 2 remaining
        // videos, 17 in all.
        list.setSelection(14);
        assertTrue(loopUntil(() -> list.getCount() == 17, 20));

        list.setSelection(0);
        // Rows are recycled, so wait until position 0 is back on screen before taking child 0.
        loopUntil(() -> list.getFirstVisiblePosition() == 0, 5);
        row = list.getChildAt(0);
        row.findViewById(R.id.linearBackground).performClick();
        Intent play = nextStarted(home);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith("/media/fb/sp01.mp4"));

        // The info icon opens a popup with the description; its comment button then fills in each
        // comment as "#name : text" followed by a blank line.
        row.findViewById(R.id.imgInfo).performClick();
        View detail = popup();
        assertEquals("Goal of the day 1", text(detail, R.id.txtDetails));
        detail.findViewById(R.id.btComment).performClick();
        assertEquals("#Malee : Nice one 1\n\n#Anan : Nice one 2\n\n", text(detail, R.id.txtComment));
    }

    @Test
    public void mainActivity2FeedPagesByGraphNextAndPopupSwitchesChannel() throws Exception {
        startFromLauncher();
        // MainActivity2 hosts the older FacebookVideoFragment, which fetches pages of 10.
        FragmentActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));

        Fragment feed = openSocial(home, FacebookVideoFragment.class);
        ListView list = feed.getView().findViewById(R.id.listView);
        assertTrue(loopUntil(() -> list.getCount() == 10, 20));
        // nextPageSC holds the next-page URL for the current channel; after=10 points past the 10
        // videos shown.
        assertTrue(((FacebookVideoFragment) feed).nextPageSC.endsWith("/sportclips/videos?access_token=stub-token&limit=10&after=10"));
        list.setSelection(9);
        assertTrue(loopUntil(() -> list.getCount() == 17, 20));
        // Row 16 is off screen, so the adapter builds its view directly rather than through
        // getChildAt.
        assertEquals("Goal of the day 17", text(list.getAdapter().getView(16, null, list), R.id.userVideoTitleTextView));

        // Opens the channel chooser; grid position 1 is the second channel, whose 7 clips replace
        // the list rather than add to it.
        PopupSelectChannel.getInstance().popupFacebookDetails(home, list, (FacebookVideoFragment) feed);
        GridView channels = popup().findViewById(R.id.gv);
        assertEquals("News Clips", text(channels.getAdapter().getView(1, null, channels), R.id.txtChannel));
        channels.performItemClick(channels, 1, 1);
        assertTrue(loopUntil(() -> list.getCount() == 7, 20));
        assertEquals("News clip 1", text(list.getAdapter().getView(0, null, list), R.id.userVideoTitleTextView));

        // back to the first channel: its videos, seen before, are listed again
        PopupSelectChannel.getInstance().popupFacebookDetails(home, list, (FacebookVideoFragment) feed);
        channels = popup().findViewById(R.id.gv);
        channels.performItemClick(channels, 0, 0);
        assertTrue(loopUntil(() -> list.getCount() == 17, 20));
    }

    @Test
    public void mainActivity2FeedRetriesAFailedPageFollowsNextPastRepeatsAndStartsAgainWhenRecreated() throws Exception {
        JSONObject data = stubData();
        JSONObject social = data.getJSONObject("social");
        JSONArray sport = social.getJSONArray("sportclips"), news = social.getJSONArray("newsclips");
        // Rebuilt to 25 entries: sport 0 to 9, sport 0 again, sport 10 to 16, then news 0 to 6, so
        // page two starts with the repeat.
        JSONArray pages = new JSONArray(); // pages of 10: the second repeats the first video
        for (int i = 0; i < 10; i++) pages.put(sport.get(i));
        pages.put(sport.get(0));
        for (int i = 10; i < 17; i++) pages.put(sport.get(i));
        for (int i = 0; i < 7; i++) pages.put(news.get(i));
        social.put("sportclips", pages);
        File file = File.createTempFile("stub-social", ".json");
        ActivityController<MainActivity2> home = launch(file, data, MainActivity2.class);
        ListView first = list(openSocial(home.get(), FacebookVideoFragment.class));
        assertTrue(loopUntil(() -> first.getCount() == 10, 20));

        // The new fragment loads page one afresh: 10 rows, the second being "Goal of the day 2".
        ListView list = list(recreated(home));
        assertTrue(loopUntil(() -> list.getCount() == 10, 20));
        assertEquals("Goal of the day 2", text(list.getAdapter().getView(1, null, list), R.id.userVideoTitleTextView));

        social.put("sportclips", "broken"); // Graph's answer then has no list of videos
        write(file, data);
        // With the page broken, reaching the end shows the failure toast and adds nothing;
        // selecting row 9 again after the restore retries that same page.
        list.setSelection(9);
        assertTrue(failed());
        social.put("sportclips", pages);
        write(file, data);
        list.setSelection(9);
        // Page two has 10 entries, but its first repeats a shown video and is dropped: 10 + 9 =
        // 19; page three holds the last 5 news clips: 19 + 5 = 24.
        assertTrue(loopUntil(() -> list.getCount() == 19, 20));
        list.setSelection(18);
        assertTrue(loopUntil(() -> list.getCount() == 24, 20));
    }

    @Test
    public void drawerFeedRetriesAFailedPageStartsAgainWhenRenewedOrRecreatedAndEndsWithoutACursor() throws Exception {
        JSONObject data = stubData();
        File file = File.createTempFile("stub-social", ".json");
        ActivityController<MainActivity> home = launch(file, data, MainActivity.class);
        ListView first = list(openSocial(home.get(), FacebookVideoFragmentV2.class));
        assertTrue(loopUntil(() -> first.getCount() == 15, 20));

        // feed is the new fragment, so its progressBar and methods act on the list now shown.
        FacebookVideoFragmentV2 feed = (FacebookVideoFragmentV2) recreated(home);
        ListView list = list(feed);
        assertTrue(loopUntil(() -> list.getCount() == 15, 20));
        assertEquals("1. Goal of the day 1", text(list.getAdapter().getView(0, null, list), R.id.userVideoTitleTextView));

        data.getJSONObject("social").put("sportclips", "broken"); // the feed's answer no longer parses
        write(file, data);
        list.setSelection(14);
        assertTrue(failed());
        // A failed page must hide the progress bar again instead of leaving it spinning.
        assertEquals(View.GONE, feed.progressBar.getVisibility());
        // Fresh stubData restores the original videos; the retry then adds the last 2, 17 in all.
        write(file, stubData());
        list.setSelection(14);
        assertTrue(loopUntil(() -> list.getCount() == 17, 20));

        // updateNewData drops the loaded pages and starts over from the first 15.
        feed.updateNewData();
        assertTrue(loopUntil(() -> list.getCount() == 15, 20));
        assertEquals("1. Goal of the day 1", text(list.getAdapter().getView(0, null, list), R.id.userVideoTitleTextView));

        // An answer with an empty data list and no paging leaves no next cursor, so reaching the
        // end fetches nothing and the wait must time out with false.
        feed.updateDataToAdapter(new Gson().fromJson("{\"data\": []}", FacebookJsonPojo.class));
        list.setSelection(14);
        assertFalse(loopUntil(() -> list.getCount() > 15, 3));
    }

    @Test
    public void dateStringSaysTodayOrTheDayAndAddsSevenHoursWrappingIntoTheNextDay() {
        // Today is formatted in the JVM's default zone; 02:05 UTC plus seven hours stays on that
        // day, giving the today form with 9:05.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Both fragments must follow the same format rules, so every case runs through each.
        for (Function<String, String> date : java.util.Arrays.<Function<String, String>>asList(
                new FacebookVideoFragmentV2()::getDateString, new FacebookVideoFragment()::getDateString)) {
            assertEquals("วันนี้ 9:05", date.apply(today + "T02:05:00+0000"));
            // 05:03 plus seven hours is 12:03 the same Monday; 20:12 on the 24th becomes 3:12 on
            // Saturday the 25th, the hour unpadded; 17:30 on the 31st wraps day, month and year to
            // 0:30 on Sunday 1 January 2017.
            assertEquals("Mon/27/Jun/2016 12:03", date.apply("2016-06-27T05:03:00+0000"));
            assertEquals("Sat/25/Jun/2016 3:12", date.apply("2016-06-24T20:12:00+0000"));
            assertEquals("Sun/01/Jan/2017 0:30", date.apply("2016-12-31T17:30:00+0000"));
        }
    }
}
