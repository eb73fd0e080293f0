/*
 * Builds a screen with a toolbar, a navigation drawer holding a parallax expandable category list,
 * and a fragment container that starts on the playlist menu. onCreate sets the toolbar as the
 * action bar, attaches a drawer toggle, fills the drawer list and, on a first start only, puts
 * YTPlaylistMenu in the container. When that menu fragment reports a chosen category, the activity
 * swaps in YTPlaylistItems for it and records the swap on the back stack. The drawer toggle is
 * kept in step with the drawer through onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected.
 */
package app.zenrevia.dev0006.Activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistItems;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistMenu;
import app.zenrevia.dev0006.object.QueryCategory;

import com.google.android.gms.common.api.GoogleApiClient;
import com.nirhart.parallaxscroll.views.ParallaxExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivityDrama extends AppCompatActivity implements YTPlaylistMenu.OnFragmentPlaylistCategorySelect
        ,YTPlaylistItems.OnFragmentPlaylistItemsSelect{
    ActionBar actionBar;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private ParallaxExpandableListView expandableListView;
    NavigationView nvView;
    private GoogleApiClient client;

    /**
     * Maps each group title in listDataHeader to its list of child names. The keys are taken from
     * listDataHeader itself, so both structures must be built together.
     */
    HashMap<String, List<String>> listDataChild;

    List<String> listDataHeader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_drama);

        // Setup Widget Toolbar
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Setup Action Bar
        actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so every action bar setting is guarded.
        if(actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }

        //Setup Drawer Toggle of the Toolbar
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is built without the toolbar argument, so it drives the home button of the
        // action bar set up above.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Registering the toggle as the drawer listener lets its indicator follow the drawer as it
        // slides open or shut.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        //Setup ExpandAdapter
        nvView = (NavigationView)findViewById(R.id.nvView);

        setupExpandAdapter();

        // savedInstanceState is null only on a first creation. After recreation the fragment
        // manager restores the current fragment itself, and adding the menu again would put a
        // second copy in the container.
        if (savedInstanceState == null) {
            Fragment fm = YTPlaylistMenu.newInstance("", "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The menu is the first screen, not a back stack entry, so Back there leaves the
            // activity.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_in,R.anim.left_out,
                            R.anim.left_in,R.anim.right_out)
                    .replace(R.id.container, fm).commit();
        }
    }

    /**
     * Reads five category lists through QueryCategory and reduces each row to one display name.
     * The drama rows use the "name" key and the others use "category". It then builds the group
     * and child structures for the drawer. Two groups are always added and three more only when
     * the unlock flag is on. Any exception is logged, and the drawer list is then left without an
     * adapter.
     */
    private void setupExpandAdapter() {
        try {
            // preparing list data
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();
            // The drama query gets the activity as its context, while the other four queries get
            // the application context.
            ArrayList<HashMap<String, String>> arrMapDrama = QueryCategory.getInstance().getCategoryDrama(this);
            ArrayList<HashMap<String, String>> arrMapRadio = QueryCategory.getInstance().
                    getCategoryByDB(QueryCategory.DB_RADIO,getApplicationContext());
            ArrayList<HashMap<String, String>> arrMapTV = QueryCategory.getInstance().
                    getCategoryByDB(QueryCategory.DB_TV,getApplicationContext());
            ArrayList<HashMap<String, String>> arrMapSocial = QueryCategory.getInstance().
                    getCategoryByDB(QueryCategory.DB_SOCIAL,getApplicationContext());
            ArrayList<HashMap<String, String>> arrMapYT = QueryCategory.getInstance().
                    getCategoryByDB(QueryCategory.DB_YT,getApplicationContext());

            ArrayList<String> arrCategoryRadio = new ArrayList<>();
            ArrayList<String> arrCategoryTV= new ArrayList<>();
            ArrayList<String> arrCategorySocial= new ArrayList<>();
            ArrayList<String> arrCategoryYT= new ArrayList<>();
            ArrayList<String> arrCategoryDrama= new ArrayList<>();

            // Names are appended in row order, so position i in a child list and row i in its map
            // list describe the same record.
            for (int i = 0; i < arrMapDrama.size(); i++) {
                arrCategoryDrama.add((arrMapDrama.get(i).get("name")));
            }

            for (int i = 0; i < arrMapRadio.size(); i++) {
                arrCategoryRadio.add((arrMapRadio.get(i).get("category")));
            }

            for (int i = 0; i < arrMapTV.size(); i++) {
                arrCategoryTV.add((arrMapTV.get(i).get("category")));
            }

            for (int i = 0; i < arrMapSocial.size(); i++) {
                arrCategorySocial.add((arrMapSocial.get(i).get("category")));
            }

            for (int i = 0; i < arrMapYT.size(); i++) {
                arrCategoryYT.add((arrMapYT.get(i).get("category")));
            }

            // Adding Group data
            listDataHeader.add("ละครไทย");
            listDataHeader.add("วิทยุ");
            // The three extra groups appear only when am_menuunlock contains "on". For example, a
            // value of "on" gives five groups, and any value without "on" gives two.
            if(AppsResources.getInstance().am_menuunlock.contains("on")) {
                listDataHeader.add("ดูทีวี");
                listDataHeader.add("วีดีโอโซเชียล");
                listDataHeader.add("รายการดีจากยูทูป");

            }

            // Adding Child data
            listDataChild.put(listDataHeader.get(0), arrCategoryDrama);
            listDataChild.put(listDataHeader.get(1), arrCategoryRadio);
            // This check must agree with the one above. get(2) through get(4) exist only when
            // those three headers were added. Otherwise the call throws, and the catch block below
            // stops the whole setup.
            if(AppsResources.getInstance().am_menuunlock.contains("on")) {
                listDataChild.put(listDataHeader.get(2), arrCategoryTV);
                listDataChild.put(listDataHeader.get(3), arrCategorySocial);
                listDataChild.put(listDataHeader.get(4), arrCategoryYT);
            }

            // The adapter receives both the name lists shown as children and the full row maps
            // they came from.
            ExpandableListAdapter adapter = new ExpandableListAdapter(this,listDataHeader,listDataChild,
                    arrMapRadio , arrMapTV,arrMapSocial,arrMapYT,arrMapDrama);
            expandableListView = (ParallaxExpandableListView) findViewById(R.id.expandableListView);
            View headerView = getLayoutInflater().inflate(R.layout.header_view, null);
            expandableListView.addParallaxedHeaderView(headerView);
            TextView txtTitle = (TextView) headerView.findViewById(R.id.txtTitle);
            // The header title shows the app name in the shared typeface at size 22.
            AppsResources.getInstance().setTypeFaceTextView(this, txtTitle, 22);
            txtTitle.setText(getResources().getString(R.string.app_name));
            expandableListView.setAdapter(adapter);
        } catch (Exception e) {
            Log.e("setupExpandAdapter", "er : " + e);
        }
    }

    /**
     * Counts an ad opportunity, then replaces the container with the items list for the chosen
     * category. The back stack entry makes Back return to the menu. With the custom animations,
     * the first pair runs on the forward swap and the second pair runs when the entry is popped.
     */
    @Override
    public void OnFragmentPlaylistCategorySelect(String category, String categoryName) {
        AppsResources.getInstance().countShowAds();
        Fragment fm = YTPlaylistItems.newInstance(category, categoryName);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null)
                .setCustomAnimations(R.anim.right_in,R.anim.left_out,
                        R.anim.left_in,R.anim.right_out)
                .replace(R.id.container, fm).commit();
    }

    @Override
    public void OnFragmentPlaylistItemsSelect(String playlistID, String feedType, String title, String channelYT_ID, String Channel_NameYT) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * syncState runs after onCreate has restored the drawer's state, so the toolbar indicator
     * matches whether the drawer is open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Passing the new configuration lets the toggle reload its resources after changes such as
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Taps on the home button are handled by the toggle, which opens or closes the drawer. Every
     * other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
