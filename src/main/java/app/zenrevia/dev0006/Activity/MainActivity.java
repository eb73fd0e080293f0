/*
 * Runs the app's main screen: a navigation drawer holding an expandable category list, a container
 * that shows one content fragment at a time, and banner or fullscreen ads. On creation it copies
 * stored settings into the AppsResources singleton, and the drawer groups, the ad mode and the
 * initial fragment all read those values afterwards. Tapping a drawer child clears the back stack
 * and swaps the container's fragment. Callbacks from the hosted fragments push detail fragments
 * onto the back stack or open a player activity. Expanded-group state, the selected drama and the
 * action bar are shared with other code through the singleton.
 */
package app.zenrevia.dev0006.Activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.zenrevia.dev0006.Drama.Fragment.DramaChooseChannelFragment;
import app.zenrevia.dev0006.Drama.Fragment.DramaListDetailFragment;
import app.zenrevia.dev0006.Drama.Fragment.DramaListDetailVideoFragment;
import app.zenrevia.dev0006.Drama.Fragment.DramaListEpisodeAndVideoFragment;
import app.zenrevia.dev0006.Drama.Fragment.DramaMainFragment;
import app.zenrevia.dev0006.Drama.Object.ModelListDrama;
import app.zenrevia.dev0006.Drama.activity.DramaPlayFullScreen;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.YTListFragment;
import app.zenrevia.dev0006.Yt.YT_AppcompatActivity;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistItems;
import app.zenrevia.dev0006.Yt.playlist.YTPlaylistMenu;
import app.zenrevia.dev0006.object.QueryCategory;
import app.zenrevia.dev0006.object.RadioResources;
import app.zenrevia.dev0006.object.SharePerf;
import app.zenrevia.dev0006.radio.FragmentAbount;
import app.zenrevia.dev0006.radio.RadioStationFragment;
import app.zenrevia.dev0006.tv.TVListFragmentRecycleView;

import com.app.util.social.FacebookVideoFragmentV2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nirhart.parallaxscroll.views.ParallaxExpandableListView;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the selection callbacks of the drama, channel and playlist fragments, so that choices
 * made inside them arrive here and become fragment transactions on the container or an activity
 * launch.
 */
public class MainActivity extends AppCompatActivity implements
        DramaListDetailFragment.OnFragmentDramaSelectListVideo,
        DramaMainFragment.OnFragmentDramaSelect,
        DramaListDetailVideoFragment.OnFragmentDramaVideoClickListener,
        YTPlaylistMenu.OnFragmentPlaylistCategorySelect, YTPlaylistItems.OnFragmentPlaylistItemsSelect ,
    DramaChooseChannelFragment.OnFragmentDramaChooseChannel {
    /**
     * RevMob session, created only when am_status is "2"; it stays null in every other ad mode,
     * and loadFullscreen uses it.
     */
    private RevMob revmob;
    private DrawerLayout mDrawer;
    String param1, param2;
    private android.support.v4.widget.DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Toolbar toolbar;
    Handler handler;
    /**
     * Built by loadFullscreen; showRevbobAds shows it only after fullscreenIsLoaded has been set
     * by the received callback.
     */
    private com.revmob.ads.interstitial.RevMobFullscreen fullscreen;
    // The banner, kept to be destroyed with the activity
    private AdView adView;
    private boolean fullscreenIsLoaded;
    /**
     * Saved and restored under the key "mContent"; in this class it is only assigned from a
     * restored bundle.
     */
    private Fragment mContent;
    private ActionBar actionBar;
    NavigationView nvView;
    FrameLayout container;

    /**
     * Maps each drawer header label to its child category names, so keys must match the entries of
     * listDataHeader exactly.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    /**
     * Counts fullscreen-ad opportunities for this activity instance only, separately from the
     * singleton's own countShowAds; showRevbobAds decides from it when the ad appears.
     */
    int countShowAds = 0;
    private ParallaxExpandableListView expandableListView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_rate item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Uses the same key that onCreate reads back when savedInstanceState is present.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_home_expand);

        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        expandableListView  = (ParallaxExpandableListView) findViewById(R.id.expandableListView);

        handler = new Handler();
        // SharePerf must be set up before updateValue reads settings from it further down.
        SharePerf.getInstance().setup(this);
        ThemeManager.init(this, 1, 0, null);

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Publishes the action bar in the singleton; OnFragmentPlaylistItemsSelect reads it
            // back from there, and it is left unset when there is no action bar.
            AppsResources.getInstance().actionBar = actionBar;
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }


        container = (FrameLayout) findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);

        drawerLayout = (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; onPostCreate,
        // onConfigurationChanged and onOptionsItemSelected all forward to it.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

         nvView = (NavigationView) findViewById(R.id.nvView);
        // Order matters: updateValue fills am_menuunlock, am_status and am_banner, which
        // setupDrawerNavigation, prepareListData and addAds read next.
        updateValue();
        setupDrawerNavigation(savedInstanceState);

        prepareListData();
        addAds();
        // Registers this activity in the singleton as the home screen.
        AppsResources.getInstance().activityHome = MainActivity.this;
    }
    /**
     * Requests a fullscreen ad from the started session. When it arrives the loaded flag is set
     * and showRevbobAds runs at once, which advances the counter by one. It is called only from
     * the session-started callback in addAds, so revmob is already assigned.
     */
    public void loadFullscreen() {
        fullscreen = this.revmob.createFullscreen(this, new RevMobAdsListener() {
            @Override
            public void onRevMobAdReceived() {
                Log.i("RevMob", "Fullscreen loaded.");
                fullscreenIsLoaded = true;
                showRevbobAds();
            }

            @Override
            public void onRevMobAdNotReceived(String message) {
                Log.i("RevMob", "Fullscreen not received.");
            }

            @Override
            public void onRevMobAdDismissed() {
                Log.i("RevMob", "Fullscreen dismissed.");
            }

            @Override
            public void onRevMobAdClicked() {
                Log.i("RevMob", "Fullscreen clicked.");
            }

            @Override
            public void onRevMobAdDisplayed() {
                Log.i("RevMob", "Fullscreen displayed.");
            }
        });
    }

    /**
     * Advances countShowAds on each call once the ad has loaded, and shows the ad when the count
     * is a multiple of am_modAds or is exactly 4. The condition groups as (count % mod == 0 &&
     * count > 0) || count == 4. With the default divisor 17 the ad shows at counts 4, 17, 34; with
     * am_modAds "5" it shows at 4, 5, 10, 15. Calls made before loading leave the counter
     * unchanged.
     */
    public void showRevbobAds() {
        if (fullscreenIsLoaded) {
            if (fullscreen != null) {
                countShowAds++;
                int mod = 17;
                // Any parse failure, including a missing setting, which makes parseInt throw,
                // keeps the divisor at 17.
                try{
                    mod = Integer.parseInt(AppsResources.getInstance().am_modAds);
                }catch (Exception e){}

                if(countShowAds % mod == 0 && countShowAds > 0 || countShowAds == 4 ){
                    fullscreen.show();
                }
            }
        } else {
            Log.i("RevMob", "Ad not loaded yet.");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A search intent delivered to the running activity goes to handlerIntent instead of
        // recreating the screen.
        handlerIntent(intent);
    }

    private void handlerIntent(Intent intent) {

        // Only reads and logs the query; other actions are ignored.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())){
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.e("search", "Search Query: " + query);

        }
    }

    /**
     * Chooses the ad network from am_status. "1" sets up interstitials and a smart banner. "2"
     * starts a RevMob session whose callback loads the fullscreen ad. Any other value, or being
     * offline, shows no ads.
     */
    private void addAds() {
        if(AppsResources.getInstance().isOnline(MainActivity.this)){

            if(AppsResources.getInstance().am_status.equals("1")){
                AppsResources.getInstance().setupInsterstitialAds(getApplicationContext());
                final LinearLayout linearAdmob = (LinearLayout) findViewById(R.id.linearAdmob);
                adView = new AdView(this);
                adView.setAdUnitId(AppsResources.getInstance().am_banner);
                adView.setAdSize(AdSize.SMART_BANNER);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                        .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                        .build();
                adView.loadAd(adRequest);
                linearAdmob.addView(adView);
                // The banner container stays hidden until the listener below reports a loaded ad,
                // so no empty strip shows while loading or when no ad is returned.
                linearAdmob.setVisibility(View.GONE);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        linearAdmob.setVisibility(View.VISIBLE);
                    }
                });
                Log.e("adsShow", "show ads banner");
            }else if(AppsResources.getInstance().am_status.equals("2")){
                // Reset so showRevbobAds does nothing until this session's ad has arrived.
                fullscreenIsLoaded = false;
                this.revmob = RevMob.startWithListener(this, new RevMobAdsListener() {
                    @Override
                    public void onRevMobSessionIsStarted() {
                        loadFullscreen();
                    }

                }, "YOUR_REVMOB_APP_ID");
                Log.e("adsShow", "show ads revmob");
            }
        }

    }



    /**
     * Builds the drawer's expandable list from the category tables. The drama and radio groups are
     * always shown, and the TV, social and YouTube groups only when am_menuunlock contains "on".
     * Each group's children are one field per row: name for drama, category for the rest. The full
     * row maps go to the adapter and to the click handler, which indexes them by child position.
     * Any exception is logged and leaves the drawer partly set up.
     */
    private void prepareListData() {

        try{
            // initialize the data
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();
            ArrayList<HashMap<String, String>> arrMapDrama = QueryCategory.getInstance().getCategoryDrama(this);
            ArrayList<HashMap<String, String>> arrMapRadio = QueryCategory.getInstance().getCategoryByDB(QueryCategory.DB_RADIO,getApplicationContext());
            ArrayList<HashMap<String, String>> arrMapTV = QueryCategory.getInstance().getCategoryByDB(QueryCategory.DB_TV,getApplicationContext());
            ArrayList<HashMap<String, String>> arrMapSocial = QueryCategory.getInstance().getCategoryByDB(QueryCategory.DB_SOCIAL,getApplicationContext());
            ArrayList<HashMap<String, String>> arrMapYT = QueryCategory.getInstance().getCategoryByDB(QueryCategory.DB_YT,getApplicationContext());

            ArrayList<String> arrCategoryRadio = new ArrayList<>();
            ArrayList<String> arrCategoryTV = new ArrayList<>();
            ArrayList<String> arrCategorySocial = new ArrayList<>();
            ArrayList<String> arrCategoryYT = new ArrayList<>();
            ArrayList<String> arrCategoryDrama = new ArrayList<>();

            int i;
            for (i = 0; i < arrMapDrama.size(); i++){
             arrCategoryDrama.add(arrMapDrama.get(i).get("name"));
            }
            for (i = 0; i < arrMapRadio.size(); i++){
                arrCategoryRadio.add(arrMapRadio.get(i).get("category"));
            }
            for (i = 0; i < arrMapTV.size(); i++){
                arrCategoryTV.add(arrMapTV.get(i).get("category"));
            }
            for (i = 0; i < arrMapSocial.size(); i++){
                arrCategorySocial.add(arrMapSocial.get(i).get("category"));
            }for (i = 0; i < arrMapYT.size(); i++){
                arrCategoryYT.add(arrMapYT.get(i).get("category"));
            }

            // Header order fixes the group positions as 0 drama, 1 radio, 2 TV, 3 social and 4
            // YouTube, matching the switch in the child click handler.
            listDataHeader.add("ละครไทย");
            listDataHeader.add("วิทยุ");
            if (AppsResources.getInstance().am_menuunlock.contains("on")) {
                listDataHeader.add("ดูทีวี");
                listDataHeader.add("วีดีโอโซเชียล");
                listDataHeader.add("รายการดีจากยูทูป");
            }

            // Each child list is keyed by the header label at the position just added.
            listDataChild.put(listDataHeader.get(0), arrCategoryDrama); // Header, Child data
            listDataChild.put(listDataHeader.get(1), arrCategoryRadio);
            if (AppsResources.getInstance().am_menuunlock.contains("on")) {
                listDataChild.put(listDataHeader.get(2), arrCategoryTV);
                listDataChild.put(listDataHeader.get(3), arrCategorySocial);
                listDataChild.put(listDataHeader.get(4), arrCategoryYT);
            }
            final ExpandableListAdapter adapter = new ExpandableListAdapter(MainActivity.this, listDataHeader, listDataChild,arrMapRadio,arrMapTV,arrMapSocial,arrMapYT,arrMapDrama);
            View headerView = getLayoutInflater().inflate(R.layout.header_view, null);

            // Adds the parallax header, whose title is set to the app name below.
            expandableListView.addParallaxedHeaderView(headerView);


            TextView txtTitle = (TextView) headerView.findViewById(R.id.txtTitle);
            AppsResources.getInstance().setTypeFaceTextView(MainActivity.this, txtTitle,22);
            txtTitle.setText(getResources().getString(R.string.app_name));


            expandableListView.setAdapter(adapter);

            // Re-expands the groups recorded as open in the singleton, so the drawer looks as the
            // user left it when this activity is built again.
            for (i = 0; i < AppsResources.getInstance().storeExpand.length; i++) {
                if (AppsResources.getInstance().storeExpand[i] == 1) {
                    expandableListView.expandGroup(i);
                }
            }
            // Set after the restore loop, so it marks the first group as open for the next build,
            // not this one.
            AppsResources.getInstance().storeExpand[0] = 1;
            // The expand and collapse listeners keep storeExpand in step with the user's taps from
            // here on.
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int i) {
                    Log.e("whichExpand", "expand : " + i);
                    AppsResources.getInstance().storeExpand[i] = 1;
                }
            });
            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int i) {
                    Log.e("whichExpand", "collapse : " + i);
                    AppsResources.getInstance().storeExpand[i] = 0;
                }
            });
            // Each tap counts an ad opportunity in the singleton and in this activity, builds and
            // shows the target fragment 40 ms later, and closes the drawer at 200 ms. Returning
            // true marks the click as handled.
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                // Shared between a tap and its delayed runnable. It is reset to null on every tap,
                // so a choice that launches an activity replaces nothing.
                Fragment fm;
                String param1, param2;
                FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                    AppsResources.getInstance().countShowAds();
                    showRevbobAds();
                    fm = null;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (groupPosition) {
                                case 0: //dataramaMain
                                    // Special ids: "100" lists every drama, "101" only those with
                                    // more3 = '1' (returned as fav), and "102" opens the channel
                                    // chooser. Any other id is used as a channel id to filter by.
                                    // Every list is sorted by more2.
                                    String id = arrMapDrama.get(childPosition).get("id");
                                    String name = arrMapDrama.get(childPosition).get("name");
                                    actionBar.setTitle(name);
                                    String sqlDrama;
                                    if (id.equals("100")) {
                                        sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav from drama,drama_channel where drama.channel_id = drama_channel.id order by drama.more2";
                                        fm = DramaMainFragment.newInstance(sqlDrama, "");
                                    }  else if (id.equals("101")) {
                                        sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav from drama,drama_channel where drama.channel_id = drama_channel.id and  drama.more3 = '1' order by drama.more2 ";
                                        fm = DramaMainFragment.newInstance(sqlDrama, "");
                                    }
                                     else if (id.equals("102")) {
                                        fm = DramaChooseChannelFragment.newInstance("","");
                                    }
                                    else{
                                        sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav from drama,drama_channel where drama.channel_id = drama_channel.id and  drama.channel_id = '" + id + "' order by drama.more2 ";
                                        fm = DramaMainFragment.newInstance(sqlDrama, "");
                                    }

                                    break;
                                case 1: //Radio
                                    // When the menu is unlocked, stations with isPlay = '1' are
                                    // listed. Otherwise stations with isPlay = '0' are listed, and
                                    // the "all" and single-category lists are capped at 5 rows
                                    // while the favourite list (more = '1') is not.
                                    String category = arrMapRadio.get(childPosition).get("category");
                                    String detail = arrMapRadio.get(childPosition).get("detail");

                                    actionBar.setTitle("วิทยุ" + detail);
                                    String sql;
                                    if (AppsResources.getInstance().am_menuunlock.contains("on")) {
                                        if(category.equals("all")){
                                            sql = "select * from myradio  where isPlay = '1' order by name ";
                                        }else if(category.equals("favourite")){
                                            sql = "select * from myradio where isPlay = '1' and more = '1'  order by name";
                                        }else{
                                            sql = "select * from myradio  where isPlay = '1' and category = '" + category + "' order by name ";
                                        }

                                    } else {
                                        if(category.equals("all")){
                                            sql = "select * from myradio  where isPlay = '0' order by name limit 5";
                                        }else if(category.equals("favourite")){
                                            sql = "select * from myradio where isPlay = '0' and more = '1'  order by name";
                                        }else {
                                            sql = "select * from myradio  where isPlay = '0' and category = '" + category + "' order by name limit 5";
                                        }
                                    }

                                    fm = RadioStationFragment.newInstance(sql);
                                    break;
                                case 2:  //tv
                                    // Only the category value is handed to the TV fragment; the
                                    // detail value feeds the title.
                                    String category2 = arrMapTV.get(childPosition).get("category");
                                    String detail2 = arrMapTV.get(childPosition).get("detail");
                                    actionBar.setTitle("ทีวี" + detail2);
                                    String sqlTV;
                                    if (!category2.equals("all")) {
                                        sqlTV = "select id,name,category,image,url,status from mytv where status = '1' and  category = '" + category2 + "' order by name desc";
                                    }

                                     fm = TVListFragmentRecycleView.newInstance(category2);

                                    break;
                                case 3: //social
                                    // Clears the singleton's nextPageSC before switching feeds,
                                    // and stores the selected feed id there as well as passing it
                                    // to the fragment.
                                    AppsResources.getInstance().nextPageSC = "";
                                    actionBar.setTitle("คลิป" + arrMapSocial.get(childPosition).get("category"));
                                    AppsResources.getInstance().facebookFeedID = arrMapSocial.get(childPosition).get("id");
                                    fm = FacebookVideoFragmentV2.newInstanse(arrMapSocial.get(childPosition).get("category"), AppsResources.getInstance().facebookFeedID);
                                    break;
                                case 4: //Youtube
                                    String categoryYT = arrMapYT.get(childPosition).get("category");
                                    String detailYT = arrMapYT.get(childPosition).get("detail");
                                    Log.e("YTSelect", "select : " + categoryYT + " | " + detailYT + " | " + childPosition);
                                    // Child 0 opens the YouTube activity and finishes this one, so
                                    // fm stays null and no transaction follows. Child 1 shows the
                                    // playlist menu, and any later child shows the about fragment.
                                    if (childPosition == 0) {
                                        Intent intent = new Intent(MainActivity.this, YT_AppcompatActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                        fm = null;
                                    } else if (childPosition == 1) {

                                        fm = YTPlaylistMenu.newInstance("", "");
                                    } else {
                                        fm = FragmentAbount.newInstance();
                                    }
                                    break;
                            }
                            // Skipped when nothing was built or the activity is finishing. Popping
                            // every back-stack entry at once first makes each drawer choice a new
                            // root, so Back from it goes straight to the exit dialog in
                            // onBackPressed.
                            if (fm != null && !isFinishing()) {
                                FragmentManager fmOld = MainActivity.this.getSupportFragmentManager();
                                while (fmOld.getBackStackEntryCount() > 0) {
                                    fmOld.popBackStackImmediate();
                                }

                                fragmentManager = getSupportFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.container, fm).commit();
                            }
                        }
                    }, 40);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Scheduled after the 40 ms fragment swap, so the swap is already
                            // posted when the drawer slides away.
                            drawerLayout.closeDrawers();
                        }
                    }, 200);
                    return true;
                }
            });
        }catch (Exception e){
            // Any failure while building the drawer is only logged, so the screen still opens.
            Log.e("errorMain", "er1211 : " + e);
        }

    }

    private void setupActionBar() {
    }

    /**
     * Puts the default drama list (status = '1', sorted by more2) into the container only on a
     * fresh start; after recreation the fragment manager restores the container's fragment itself.
     * dialogOffLine passes null to force this load.
     */
    private void setupDrawerNavigation(Bundle savedInstanceState) {
        if (AppsResources.getInstance().am_menuunlock.equals("menu=off")) {
        }

        if (savedInstanceState == null) {
            DramaMainFragment fm = DramaMainFragment.newInstance("select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav from drama,drama_channel where drama.channel_id = drama_channel.id and drama.status = '1' order by drama.more2", "");

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fm).commit();

        }
    }

    /**
     * Asks the user to connect. On confirmation it checks connectivity again and either loads the
     * default content or finishes the activity.
     */
    private void dialogOffLine() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("ขออภัย คุณจำเป็นต้องเชื่อมต่อ Internet!");
        dialog.setPositiveButton("รับทราบ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(AppsResources.getInstance().isOnline(getApplicationContext())){
                    setupDrawerNavigation(null);
                }else{
                    finish();
                }
            }
        });
        dialog.create().show();
    }

    private void goToGooglwPlayStore() {
        // Opens this app's store page through the market scheme; if no app can handle it, a toast
        // is shown instead of a crash.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        Log.e("countFragment","count Fragment : "+getSupportFragmentManager().getBackStackEntryCount());
        // Pops one fragment pushed by the selection callbacks and clears the title those screens
        // set. At the root it asks before finishing, and the negative button only dismisses the
        // dialog.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0){
            actionBar.setTitle("");
            getSupportFragmentManager().popBackStack();
        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("คุณต้องการออกจากแอพพลิเคชั่นใช่หรือไม่?");
            dialog.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            dialog.setNegativeButton("ไม่ใช่", null);
            dialog.create().show();
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the drawer indicator with the restored drawer state once the views are ready.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // The rate item opens the store and is consumed; any other item goes to the superclass.
        if(item.getItemId() == R.id.action_rate){
            goToGooglwPlayStore();
        }else{
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * Stores the chosen column count under columnTV. The labels double as values, so picking the
     * third entry stores 3. The TV fragment registered in the singleton, if there is one, then
     * rebuilds its adapter to apply the count.
     */
    private void dialogSettingGridTV() {
        final String[] items = { "1", "2", "3", "4", "5", "6" };

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("เลือกจำนวนแถวที่แสดง");
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               SharePerf.getInstance().setIntValue("columnTV", Integer.parseInt(items[i]));
                if(AppsResources.getInstance().fragmentTV != null)
                    AppsResources.getInstance().fragmentTV.addAdapter();
            }
        });
        dialog.create().show();
    }

    /**
     * Same choice for the radio grid, stored under column, after which the registered radio
     * fragment queries again and rebuilds its adapter.
     */
    private void dialogSettingGrid() {
        final String[] items = { "1", "2", "3", "4", "5", "6" };

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("เลือกจำนวนแถวที่แสดง");
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharePerf.getInstance().setIntValue("column", Integer.parseInt(items[i]));
                RadioResources.getInstance().radioFragment.queryAndAdapter();
            }
        });
        dialog.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner exists only in ad mode "1", hence the null check.
        if (adView != null) adView.destroy();
        // Lets the singleton release what it holds once the home activity is gone.
        AppsResources.getInstance().freeMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the settings again on every resume. The drawer groups and ad mode built in
        // onCreate are not rebuilt from the new values.
        updateValue();
    }

    /**
     * Copies seven stored settings from SharePerf into AppsResources fields, overwriting what the
     * singleton held.
     */
    private void updateValue() {
        AppsResources.getInstance().am_banner = SharePerf.getInstance().getStringValue("am_banner");
        AppsResources.getInstance().am_fullscreen = SharePerf.getInstance().getStringValue("am_fullscreen");
        AppsResources.getInstance().am_logo_status = SharePerf.getInstance().getStringValue("am_logo_status");
        AppsResources.getInstance().am_menuunlock = SharePerf.getInstance().getStringValue("am_menuunlock");
        AppsResources.getInstance().am_yt_url = SharePerf.getInstance().getStringValue("am_yt_url");
        AppsResources.getInstance().am_status = SharePerf.getInstance().getStringValue("am_status");
        AppsResources.getInstance().am_modAds = SharePerf.getInstance().getStringValue("am_modAds");
        Log.e("updateValue","menu : "+ AppsResources.getInstance().am_menuunlock);
    }


    /**
     * Pushes the video list for the chosen item onto the back stack. The slide animations are
     * right_in and left_out on enter, with the reverse pair on pop.
     */
    @Override
    public void OnFragmentDramaSelectListVideo(ModelListDrama.Item mapItem) {
        Log.e("mainActivity", "clickLoadVideo href : " + mapItem.getTitle());
        AppsResources.getInstance().countShowAds();
        Fragment fm = DramaListDetailVideoFragment.newInstance(mapItem);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null)
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.container, fm).commit();
    }

    /**
     * The chosen drama is handed over through the singleton's selectDrama, set before the fragment
     * is created, because its factory takes no arguments.
     */
    @Override
    public void OnFragmentDramaSelect(HashMap<String, String> mapData) {
        AppsResources.getInstance().countShowAds();
        actionBar.setTitle(mapData.get("name"));
        AppsResources.getInstance().selectDrama = mapData;
        Fragment fm = DramaListEpisodeAndVideoFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null)
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.container, fm).commit();
    }

    @Override
    public void OnFragmentDramaVideoClickListener(String url) {
        AppsResources.getInstance().countShowAds();
        Log.e("selectVideo", "url : " + url);
        Intent intent = new Intent(MainActivity.this, DramaPlayFullScreen.class);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Pushes the items of the chosen playlist category with the same slide animations, so Back
     * returns to the menu.
     */
    @Override
    public void OnFragmentPlaylistCategorySelect(String category,String name) {
        AppsResources.getInstance().countShowAds();
        Fragment fm = YTPlaylistItems.newInstance(category,name);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null)
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.container, fm).commit();
    }

    /**
     * Uses the action bar stored in the singleton, which onCreate sets only when one exists.
     */
    @Override
    public void OnFragmentPlaylistItemsSelect(String playlistID,String feedType,String title,String channelYT_ID,String Channel_NameYT) {
        AppsResources.getInstance().countShowAds();
        Fragment fm = YTListFragment.newInstance(playlistID,feedType,title,channelYT_ID,Channel_NameYT);
        Log.e("parameter","setp1 send : "+playlistID+" | feedType : "+feedType+" | title : "+title+" | channelYT_ID : "+channelYT_ID+" | Channel_NameYT : "+Channel_NameYT);
        AppsResources.getInstance().actionBar.setTitle("");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null)
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.container, fm).commit();
    }

    /**
     * Applies the same channel filter as a non-special drama id in the drawer. The list is pushed
     * onto the back stack, so Back returns to the channel chooser.
     */
    @Override
    public void OnFragmentDramaChooseChannel(String channelID) {
        AppsResources.getInstance().countShowAds();
        actionBar.setTitle("");
        Fragment fm = DramaMainFragment.newInstance("select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav from drama,drama_channel where drama.channel_id = drama_channel.id and  drama.channel_id = '" + channelID + "' order by drama.more2 ", "");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null)
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.container, fm).commit();

    }
}
