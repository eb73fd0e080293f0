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

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Activity.MainActivity2;
import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.exoPlayer.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the social feeds (drawer group 3), their paging, player, detail and channel popups. */
public class SocialFeedTest extends AppTestBase {

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the drawer's first social channel and returns the feed fragment it shows. */
    private static Fragment openSocial(FragmentActivity home, Class<?> feed) throws Exception {
        ExpandableListView drawer = home.findViewById(R.id.expandableListView);
        drawer.expandGroup(3);
        drawer.performItemClick(drawer, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        FragmentManager fm = home.getSupportFragmentManager();
        assertTrue(loopUntil(() -> feed.isInstance(fm.findFragmentById(R.id.container))
                && fm.findFragmentById(R.id.container).getView() != null, 10));
        return fm.findFragmentById(R.id.container);
    }

    @Test
    public void drawerFeedListsDatedVideosPagesPlaysAndShowsDetails() throws Exception {
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        Fragment feed = openSocial(home, FacebookVideoFragmentV2.class);
        ListView list = feed.getView().findViewById(R.id.listView);
        assertTrue(loopUntil(() -> list.getCount() == 15, 20));
        View row = list.getChildAt(0);
        assertEquals("1. Goal of the day 1", text(row, R.id.userVideoTitleTextView));
        assertEquals("Mon/27/Jun/2016 12:03", text(row, R.id.txtDuration));

        list.setSelection(14);
        assertTrue(loopUntil(() -> list.getCount() == 17, 20));

        list.setSelection(0);
        loopUntil(() -> list.getFirstVisiblePosition() == 0, 5);
        row = list.getChildAt(0);
        row.findViewById(R.id.linearBackground).performClick();
        Intent play = nextStarted(home);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith("/media/fb/sp01.mp4"));

        row.findViewById(R.id.imgInfo).performClick();
        View detail = popup();
        assertEquals("Goal of the day 1", text(detail, R.id.txtDetails));
        detail.findViewById(R.id.btComment).performClick();
        assertEquals("#Malee : Nice one 1\n\n#Anan : Nice one 2\n\n", text(detail, R.id.txtComment));
    }

    @Test
    public void mainActivity2FeedPagesByGraphNextAndPopupSwitchesChannel() throws Exception {
        startFromLauncher();
        FragmentActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));

        Fragment feed = openSocial(home, FacebookVideoFragment.class);
        ListView list = feed.getView().findViewById(R.id.listView);
        assertTrue(loopUntil(() -> list.getCount() == 10, 20));
        assertTrue(AppsResources.getInstance().nextPageSC.endsWith("/sportclips/videos?access_token=stub-token&limit=10&after=10"));
        list.setSelection(9);
        assertTrue(loopUntil(() -> list.getCount() == 17, 20));
        assertEquals("Goal of the day 17", text(list.getAdapter().getView(16, null, list), R.id.userVideoTitleTextView));

        PopupSelectChannel.getInstance().popupFacebookDetails(home, list, (FacebookVideoFragment) feed);
        GridView channels = popup().findViewById(R.id.gv);
        assertEquals("News Clips", text(channels.getAdapter().getView(1, null, channels), R.id.txtChannel));
        channels.performItemClick(channels, 1, 1);
        assertTrue(loopUntil(() -> list.getCount() == 7, 20));
        assertEquals("News clip 1", text(list.getAdapter().getView(0, null, list), R.id.userVideoTitleTextView));
    }

    @Test
    public void dateStringSaysTodayOrTheDayAndAddsSevenHoursWrappingIntoTheNextDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Function<String, String> date : java.util.Arrays.<Function<String, String>>asList(
                new FacebookVideoFragmentV2()::getDateString, new FacebookVideoFragment()::getDateString)) {
            assertEquals("วันนี้ 9:05", date.apply(today + "T02:05:00+0000"));
            assertEquals("Mon/27/Jun/2016 12:03", date.apply("2016-06-27T05:03:00+0000"));
            assertEquals("Sat/25/Jun/2016 3:12", date.apply("2016-06-24T20:12:00+0000"));
            assertEquals("Sun/01/Jan/2017 0:30", date.apply("2016-12-31T17:30:00+0000"));
        }
    }
}
