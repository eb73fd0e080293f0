package app.zenrevia.dev0006.tmpyt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Activity.MainActivity;
import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.YT_AppcompatActivity;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistMenu;
import app.zenrevia.dev0006.radio.FragmentAbount;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public class YtTmpSmokeTest extends AppTestBase {

    @Test
    public void smoke() throws Exception {
        final MainActivity home = (MainActivity) startFromLauncher();
        System.out.println("HOME " + home.getClass());
        final YT_AppcompatActivity yt = Robolectric.buildActivity(YT_AppcompatActivity.class).setup().get();
        final ListView lv = (ListView) yt.findViewById(R.id.listView);
        System.out.println("load1 " + loopUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 20));
        loopUntil(() -> false, 2);
        System.out.println("rows " + lv.getAdapter().getCount() + " feed " + AppsResources.getInstance().ytFeedID);
        ExpandableListView ex = (ExpandableListView) yt.findViewById(R.id.lvExpand);
        System.out.println("groups " + ex.getExpandableListAdapter().getGroupCount() + " " + ex.getExpandableListAdapter().getGroup(0)
                + " children0 " + ex.getExpandableListAdapter().getChildrenCount(0));
        ex.expandGroup(0);
        ex.measure(0, 0); ex.layout(0, 0, 500, 2000);
        int flat = ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        ex.performItemClick(null, flat, 0);
        loopUntil(() -> false, 3);
        lv.measure(0,0); lv.layout(0,0,500,3000);
        System.out.println("after pick rows " + lv.getAdapter().getCount() + " title " + yt.getSupportActionBar().getTitle());
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.linearBackground).performClick();
        Intent i = shadowOf(yt).getNextStartedActivity();
        System.out.println("watch " + (i == null ? null : i.getData()));
        row.findViewById(R.id.imgInfo).performClick();
        PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + (pw != null && pw.isShowing()) + " " + ((TextView) pw.getContentView().findViewById(R.id.txtDetails)).getText());
        // re-pick channel 0/0 twice
        int flat0 = ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        ex.performItemClick(null, flat0, 0);
        loopUntil(() -> false, 3);
        System.out.println("repick rows " + lv.getAdapter().getCount() + " title " + yt.getSupportActionBar().getTitle());

        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, YTPlaylistMenu.newInstance("", "")).commitNow();
        loopUntil(() -> false, 2);
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.recView);
        System.out.println("categories " + rv.getAdapter().getItemCount());
        home.OnFragmentPlaylistCategorySelect("1", "Hit Playlists");
        loopUntil(() -> false, 2);
        rv = (RecyclerView) home.findViewById(R.id.recView);
        System.out.println("items " + rv.getAdapter().getItemCount());
        home.OnFragmentPlaylistItemsSelect("PLhits1", "playlist", "Top Hits 2016", "UCmusic1", "Music Box");
        loopUntil(() -> false, 3);
        final ListView lv2 = (ListView) home.findViewById(R.id.listView);
        System.out.println("playlist rows " + (lv2.getAdapter() == null ? -1 : lv2.getAdapter().getCount()));
        home.findViewById(R.id.fabStar).performClick();
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        home.OnFragmentPlaylistCategorySelect("11", "fav");
        loopUntil(() -> false, 2);
        rv = (RecyclerView) home.findViewById(R.id.recView);
        System.out.println("starred " + rv.getAdapter().getItemCount());
        home.findViewById(R.id.fab).performClick();
        loopUntil(() -> false, 1);
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.SearchView sv = (android.support.v7.widget.SearchView) dlg.findViewById(R.id.search);
        sv.setQuery("Love", false);
        loopUntil(() -> false, 2);
        rv = (RecyclerView) home.findViewById(R.id.recView);
        System.out.println("search " + rv.getAdapter().getItemCount());
        dlg.dismiss();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, FragmentAbount.newInstance()).commitNow();
        System.out.println("about " + ((TextView) home.findViewById(R.id.txtAppName)).getText() + " " + ((TextView) home.findViewById(R.id.txtHelpUrl)).getText());
        yt.onBackPressed();
        AppsResources.getInstance().am_menuunlock = "menu=off";
        final app.zenrevia.dev0006.Activity.MainActivityDrama md = Robolectric.buildActivity(app.zenrevia.dev0006.Activity.MainActivityDrama.class).setup().get();
        loopUntil(() -> false, 2);
        System.out.println("drama categories " + ((RecyclerView) md.findViewById(R.id.recView)).getAdapter().getItemCount());
        md.OnFragmentPlaylistCategorySelect("1", "Hit");
        loopUntil(() -> false, 2);
        System.out.println("drama items " + ((RecyclerView) md.findViewById(R.id.recView)).getAdapter().getItemCount());
        System.out.println("back " + shadowOf(yt).getNextStartedActivity() + " finishing " + yt.isFinishing());
    }
}
