/*
 * Runs the app's home screen: a navigation drawer whose expandable list groups categories for
 * drama and radio, plus TV, social video and YouTube sections when the stored unlock setting
 * contains "on", beside one container that holds the current content fragment. On creation it
 * copies stored settings into the shared AppsResources singleton, shows the all-drama list as the
 * first fragment, builds the drawer list from category rows queried per section, and adds a banner
 * ad. Tapping a drawer child empties the fragment back stack and puts in a top-level fragment for
 * that category, most often built from a SQL query string. Callbacks from hosted fragments then
 * push deeper screens onto the back stack or open full-screen activities, and Back pops that stack
 * before asking whether to quit. State such as the action bar, expanded-group flags, the selected
 * drama and the ad counter is shared through AppsResources.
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
import app.zenrevia.dev0006.radio.RadioStationFragment;
import app.zenrevia.dev0006.tv.TVListFragmentRecycleView;

import com.app.util.social.FacebookVideoFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nirhart.parallaxscroll.views.ParallaxExpandableListView;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the drama, YouTube playlist and channel-picker fragments, so each of
 * their selections arrives here and is turned into a fragment transaction or an activity launch.
 */
public class MainActivity2 extends AppCompatActivity implements
        DramaListDetailFragment.OnFragmentDramaSelectListVideo,
        DramaMainFragment.OnFragmentDramaSelect,
        DramaListDetailVideoFragment.OnFragmentDramaVideoClickListener,
        YTPlaylistMenu.OnFragmentPlaylistCategorySelect,
        YTPlaylistItems.OnFragmentPlaylistItemsSelect,
        DramaChooseChannelFragment.OnFragmentDramaChooseChannel
{

    /**
     * Drawer list with a parallax header. Its group positions 0 to 4 are the section indexes that
     * onChildClick switches on.
     */
    private ParallaxExpandableListView expandableListView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ActionBar actionBar;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private DrawerLayout mDrawer;
    /**
     * Fragment saved under the key "mContent" in onSaveInstanceState and read back under the same
     * key in onCreate.
     */
    private Fragment mContent;
    // The banner, kept to be destroyed with the activity
    private AdView adView;

    /**
     * Group titles in display order. Their index is the group position handled in onChildClick, so
     * the order of the add calls matters.
     */
    List<String> listDataHeader;
    /**
     * Maps each group title to that group's child labels. Lookups go by title string, so two equal
     * titles would share one entry.
     */
    HashMap<String,List<String>> listDataChild;

    String param1,param2;
    NavigationView nvView;
    FrameLayout container;
    /**
     * Main-thread handler used to delay the fragment swap and the drawer close after a child tap.
     */
    Handler handler;


    /**
     * Menu items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * The key "mContent" must match the one onCreate reads when it restores the fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        //save Fragment state
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }
    /**
     * Order matters here: the views and the action bar exist before the drawer toggle is built,
     * and updateValue runs before setupDrawerNavigation, prepareListData and addAds because those
     * read the settings it copies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_home_expand);

        // A saved state means a fragment is restored from the bundle; setupDrawerNavigation also
        // skips its first replace in that case.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        expandableListView = (ParallaxExpandableListView) findViewById(R.id.expandableListView);
        handler = new Handler();

        // The preference helper is set up before updateValue reads its stored strings.
        SharePerf.getInstance().setup(this);
        ThemeManager.init(this, 1, 0, null);
        actionBar = getSupportActionBar();

        if(actionBar!=null){
            // The action bar is stored in the singleton so other screens can change its title, as
            // OnFragmentPlaylistItemsSelect does.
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
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle links the drawer to the home button. onPostCreate syncs its icon, and
        // onOptionsItemSelected lets it handle home taps first.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        nvView = (NavigationView) findViewById(R.id.nvView);


        // Loads the stored settings first, because the unlock flag decides which sections and
        // which radio query are used.
        updateValue();
        setupDrawerNavigation(savedInstanceState);

        prepareListData();

        // Runs after updateValue, since it reads the ad status flag and the banner unit id copied
        // there.
        addAds();

        // Lets other parts of the app reach this activity through the singleton.
        AppsResources.getInstance().activityHome = this;

    }

    /**
     * Delivers search intents that come while the activity already exists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlerIntent(intent);
    }
    /**
     * For a search action it only logs the query text; any other action is ignored.
     */
    private void handlerIntent(Intent intent){
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.e("search","Search Query: " + query);
        }
    }
    /**
     * Does nothing when offline or when the stored ad status is not "1". Otherwise it sets up
     * interstitial ads and adds a smart banner to the admob layout.
     */
    private void addAds(){
        if(AppsResources.getInstance().isOnline(this)){

            // equals is called on the stored string, so this needs am_status to be non-null after
            // updateValue.
            if(AppsResources.getInstance().am_status.equals("1")){

                AppsResources.getInstance().setupInsterstitialAds(getApplicationContext());

                final LinearLayout linearAdmob = (LinearLayout) findViewById(R.id.linearAdmob);
                adView = new AdView(this);
                adView.setAdUnitId(AppsResources.getInstance().am_banner);

                adView.setAdSize(AdSize.SMART_BANNER);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("4A6744654FDAD3150C30BCA9B2DAE784")
                        .addTestDevice("79EA945433771B3917F375D861CBDE4C")
                        .build();

                adView.loadAd(adRequest);
                linearAdmob.addView(adView);
                // The container stays hidden so that empty banner space is never shown. onAdLoaded
                // makes it visible.
                linearAdmob.setVisibility(View.GONE);

                // Show the banner container only once an ad has loaded
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        linearAdmob.setVisibility(View.VISIBLE);

                    }
                });
            }

        }

    }

    /**
     * Builds the drawer's groups and children from category rows, restores which groups were
     * expanded and installs the listeners. Any exception is caught and logged, which can leave the
     * list half built.
     */
    private void prepareListData(){

        try {

            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            // Drama categories come from their own query and are labelled by "name". The other
            // sections use "category", read from their own databases.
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

            // Each loop copies one label per row, so child index i in a group matches row i in
            // that group's map list. onChildClick relies on this to look up the row's id or
            // category.
            for(i=0;i<arrMapDrama.size();i++){
                arrCategoryDrama.add(arrMapDrama.get(i).get("name"));
            }

            for(i=0;i<arrMapRadio.size();i++){
                arrCategoryRadio.add(arrMapRadio.get(i).get("category"));
            }
            for(i=0;i<arrMapTV.size();i++){
                arrCategoryTV.add(arrMapTV.get(i).get("category"));
            }
            for(i=0;i<arrMapSocial.size();i++){
                arrCategorySocial.add(arrMapSocial.get(i).get("category"));
            }
            for(i=0;i<arrMapYT.size();i++){
                arrCategoryYT.add(arrMapYT.get(i).get("category"));
            }

            // Adding header data

            listDataHeader.add("ละครไทย"); //0
            // Group 0 is drama and group 1 is radio; both are always present.
            listDataHeader.add("วิทยุ"); //1


            // With the unlock flag on there are five groups (2 TV, 3 social, 4 YouTube); without
            // it there are two, and cases 2 to 4 of the click switch cannot be reached.
            if(AppsResources.getInstance().am_menuunlock.contains("on")){
                listDataHeader.add("ดูทีวี"); //2
                listDataHeader.add("วีดีโอโซเชียล"); //3
                listDataHeader.add("รายการดีจากยูทูป"); //4

            }


            // Header, Child data
            listDataChild.put(listDataHeader.get(0), arrCategoryDrama);
            // The same unlock test as above keeps headers and children in step. Indexes 2 to 4
            // exist only when those headers were added.
            listDataChild.put(listDataHeader.get(1), arrCategoryRadio);

            // Calling get(2) to get(4) without this test would throw when only two headers exist.
            if(AppsResources.getInstance().am_menuunlock.contains("on")){
                listDataChild.put(listDataHeader.get(2), arrCategoryTV); // Header, Child data
                listDataChild.put(listDataHeader.get(3), arrCategorySocial);
                listDataChild.put(listDataHeader.get(4), arrCategoryYT);
            }

            //setup Adapter To Listview

            ExpandableListAdapter adapter = new ExpandableListAdapter(this,listDataHeader , listDataChild ,arrMapRadio , arrMapTV , arrMapSocial ,arrMapYT,arrMapDrama);

            // The header is inflated without a parent and added as a parallax header showing the
            // app name in a custom typeface.
            View headerView = getLayoutInflater().inflate(R.layout.header_view, null);
            expandableListView.addParallaxedHeaderView(headerView);

            final TextView txtTitle = (TextView) headerView.findViewById(R.id.txtTitle);
            AppsResources.getInstance().setTypeFaceTextView(this,txtTitle,22);
            txtTitle.setText(getResources().getString(R.string.app_name));



            // The adapter is set before groups are expanded, because expandGroup needs the
            // adapter's groups to exist.
            expandableListView.setAdapter(adapter);

            // Restore the previously expanded groups
            for(i=0;i<AppsResources.getInstance().storeExpand.length;i++){

                // A flag of 1 means the group was open last time; the array is shared through the
                // singleton, so the state lasts across activity instances.
                if(AppsResources.getInstance().storeExpand[i]==1){
                    expandableListView.expandGroup(i);
                }
            }

            // This runs after the restore loop, so it does not open group 0 now. It only marks
            // drama as open for the next time the list is built.
            AppsResources.getInstance().storeExpand[0] = 1;

            // Expand and collapse keep storeExpand in step with what the user sees, so the next
            // rebuild restores it.
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    Log.e("whichExpand","expand : "+groupPosition);
                    AppsResources.getInstance().storeExpand[groupPosition] = 1;

                }
            });

            // Sets the flag back to 0 so the group stays closed on the next rebuild.
            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    Log.e("whichExpand","collapse : "+groupPosition);
                    AppsResources.getInstance().storeExpand[groupPosition] = 0;
                }
            });
            // This listener has its own fm field. It is reset on each tap and filled inside the
            // delayed Runnable, then used to replace the container.
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                Fragment fm ;
                String param1 , param2;

                FragmentManager fragmentManager = getSupportFragmentManager();


                @Override
                public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {

                    // Counts the tap for the shared ad counter before any navigation.
                    AppsResources.getInstance().countShowAds();

                    // Clearing fm means a case that builds no fragment, such as the YouTube
                    // activity launch, commits no transaction.
                    fm = null;



                    // The fragment swap runs after 40 ms and the drawer closes after 200 ms, so
                    // the new content is ready under the drawer as it slides away.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each group position picks its section. The child position is used to
                            // index the matching map list built above.
                            switch (groupPosition){
                                case 0: //LoadDrama
                                        String id = arrMapDrama.get(childPosition).get("id");
                                        String name = arrMapDrama.get(childPosition).get("name");
                                        actionBar.setTitle(name);
                                    String sqlDrama;
                                        // Special drama ids: "100" lists all dramas, "101" only
                                        // favourites, and "102" opens the channel picker. Any
                                        // other id is used as a channel id in the query.
                                        if(id.equals("100")) { //All Drama

                                            sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav " +
                                                    "from drama,drama_channel where drama.channel_id = drama_channel.id " +
                                                    "order by drama.more2";

                                            // All dramas with their channel name and icon, ordered
                                            // by drama.more2. more3 is read back as the fav
                                            // column.
                                            fm = DramaMainFragment.newInstance(sqlDrama,"");

                                        }else if(id.equals("101")){ // All FavDrama
                                            // The same query filtered to rows whose more3 is '1',
                                            // the value this code uses to mark favourites.
                                            sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav " +
                                                    "from drama,drama_channel where drama.channel_id = drama_channel.id and  drama.more3 = '1' " +
                                                    "order by drama.more2 ";

                                            fm = DramaMainFragment.newInstance(sqlDrama,"");

                                        }else if(id.equals("102")){ // All Channel Drama

                                            // No query here; the picker reports its choice through
                                            // OnFragmentDramaChooseChannel.
                                            fm = DramaChooseChannelFragment.newInstance("","");
                                        }else{ // Drama of one channel
                                            // The child row's id is put into the query as
                                            // drama.channel_id. For example, id "7" lists only
                                            // dramas with channel_id '7'.
                                            sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav " +
                                                    "from drama,drama_channel where drama.channel_id = drama_channel.id and  drama.channel_id = '"+id+"' " +
                                                    "order by drama.more2 ";

                                            fm = DramaMainFragment.newInstance(sqlDrama,"");

                                        }

                                    break;
                                case 1: //Load Radio
                                    String category = arrMapRadio.get(childPosition).get("category");
                                    String detail = arrMapRadio.get(childPosition).get("detail");

                                    actionBar.setTitle("วิทยุ"+detail);

                                    String sql ;

                                // The unlock flag changes the query: unlocked lists stations with
                                // isPlay '1', locked lists isPlay '0'. The locked "all" and
                                // per-category lists are also capped at 5 rows.
                                if(AppsResources.getInstance().am_menuunlock.contains("on")) {
                                    if (category.equals("all")) {
                                        sql = "select * from myradio  where isPlay = '1' order by name ";
                                    } else if (category.equals("favourite")) {
                                        sql = "select * from myradio where isPlay = '1' and more = '1'  order by name";
                                    } else {
                                        sql = "select * from myradio  where isPlay = '1' and category = '" + category + "' order by name ";
                                    }
                                }else{
                                    if (category.equals("all")) {
                                        // For example, locked with category "all" gives at most
                                        // the first five isPlay '0' stations by name.
                                        sql = "select * from myradio  where isPlay = '0' order by name limit 5";
                                    } else if (category.equals("favourite")) {
                                        sql = "select * from myradio where isPlay = '0' and more = '1'  order by name";
                                    } else {
                                        sql = "select * from myradio  where isPlay = '0' and category = '" + category + "' order by name limit 5";
                                    }
                                }


                                    fm = RadioStationFragment.newInstance(sql);

                                    break;
                                case 2:
                                    String category2 = arrMapTV.get(childPosition).get("category");
                                    String detail2 = arrMapTV.get(childPosition).get("detail");

                                    actionBar.setTitle("ทีวี"+detail2);

                                    if(!category2.equals("all")){
                                        String sqlTV = "select id,name,category,image,url,status from mytv where status = '1' and  category = '"+category2+"' order by name desc";
                                    }

                                    // The TV fragment gets only the category string and does its
                                    // own filtering.
                                    fm = TVListFragmentRecycleView.newInstance(category2);

                                    break;
                                case 3: //facebook
                                    // Resets the social paging token and stores the chosen feed id
                                    // in the singleton, where the Facebook fragment can read them.
                                    AppsResources.getInstance().nextPageSC = "";
                                    actionBar.setTitle("คลิป"+arrMapSocial.get(childPosition).get("category"));
                                    AppsResources.getInstance().facebookFeedID =  arrMapSocial.get(childPosition).get("id");

                                    fm = new FacebookVideoFragment();
                                    break;
                                case 4: //Youtube

                                    String categoryYT = arrMapYT.get(childPosition).get("category");
                                    String detailYT = arrMapYT.get(childPosition).get("detail");
                                    Log.e("YTSelect","select : "+categoryYT+" | "+detailYT+" | "+childPosition);

                                    // The first YouTube child opens a separate activity and
                                    // finishes this one. Any other child shows the playlist menu.
                                    if(childPosition==0){

                                        Intent intent = new Intent(MainActivity2.this,YT_AppcompatActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                        fm = null;
                                    }else{
                                        fm = YTPlaylistMenu.newInstance("","");
                                    }

                                    break;

                            }

                            // Nothing happens when the case built no fragment or groupPosition
                            // matched no case.
                            if(fm!=null){

                                // Skips the transaction if the activity is finishing, for example
                                // after the YouTube launch above.
                                if(!isFinishing()){
                                    FragmentManager fmOld = getSupportFragmentManager();
                                    // Pops every entry now, so a top-level choice starts from an
                                    // empty stack and Back afterwards goes straight to the exit
                                    // dialog.
                                    while (fmOld.getBackStackEntryCount() > 0) {
                                        fmOld.popBackStackImmediate();
                                    }

                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    // This replace is not added to the back stack, so it becomes
                                    // the new base screen.
                                    fragmentManager.beginTransaction().replace(R.id.container, fm).commit();
                                }

                            }

                        }
                    },40);


                    // Closes the drawer after the swap has been scheduled.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            drawerLayout.closeDrawers();
                        }
                    },200);


                    // Returning true marks the click as handled.
                    return true;
                }
            });






        }catch (Exception e){
            // Any failure while building the drawer ends here; it is only logged.
            Log.e("errorMain","er1211 : "+e);
        }
    }

    private void setupActionBar() {

    }

    /**
     * Sets the opening content: with no saved state it puts the all-drama list into the container.
     * With saved state it leaves the restored fragment in place.
     */
    private void setupDrawerNavigation(Bundle savedInstanceState) {

        if(AppsResources.getInstance().am_menuunlock.equals("menu=off")){

        }


        // replace initial Fragment
        if (savedInstanceState == null) {


            // The same all-drama query the drawer uses for drama id "100".
            String sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav " +
                    "from drama,drama_channel where drama.channel_id = drama_channel.id " +
                    "order by drama.more2";


            final DramaMainFragment fm = DramaMainFragment.newInstance(sqlDrama,"");



            FragmentManager fragmentManager = getSupportFragmentManager();
            // Not added to the back stack, so this is the base screen that Back leaves through the
            // exit dialog.
            fragmentManager.beginTransaction().replace(R.id.container, fm).commit();


        }

    }

    /**
     * Shows a dialog when there is no Internet connection
     */
    private void dialogOffLine(){

        // The dialog has only a positive button, so its click handler decides whether the app goes
        // on or closes.
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle("ขออภัย คุณจำเป็นต้องเชื่อมต่อ Internet!");

        d.setPositiveButton("รับทราบ",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the connection is back it reloads the opening drama list; if not, the
                // activity finishes.
                if(AppsResources.getInstance().isOnline(getApplicationContext())){
                    setupDrawerNavigation(null);
                }else{
                    //Finish On OffLine App is Closed
                    finish();
                }
            }
        });
        AlertDialog dl = d.create();
        dl.show();

    }

    /**
     * Opens this app's store page by its package name through a market: URI.
     */
    private void goToGooglwPlayStore(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app can handle the market URI, a toast is shown instead of a crash.
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back first unwinds pushed detail screens and asks to quit only when nothing is left on the
     * stack.
     */
    @Override
    public void onBackPressed() {

        Log.e("countFragment","count Fragment : "+getSupportFragmentManager().getBackStackEntryCount());

        // Each pop goes back one screen pushed by a fragment callback and clears the title those
        // screens set.
        if(getSupportFragmentManager().getBackStackEntryCount()>0){
            actionBar.setTitle("");
            getSupportFragmentManager().popBackStack();
        }else {

            // With an empty stack, "yes" finishes the activity and "no" (null listener) just
            // closes the dialog.
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setTitle("คุณต้องการออกจากแอพพลิเคชั่นใช่หรือไม่?");
            d.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            d.setNegativeButton("ไม่ใช่",null);
            AlertDialog dl = d.create();
            dl.show();
        }
    }

    /**
     * Syncs the drawer indicator with the drawer's state once restoration is done.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Passes configuration changes on so the toggle updates its icon.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The drawer toggle gets the item first so the home button opens and closes the drawer; then
     * the rate item is checked; anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_rate) {
            goToGooglwPlayStore();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
    /**
     * Offers column counts 1 to 6. Tapping index i stores items[i] as "columnTV"; for example
     * index 2 stores 3.
     */
    private void dialogSettingGridTV(){

        final String [] items = {"1","2","3","4","5","6"};

        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle("เลือกจำนวนแถวที่แสดง");

        d.setItems(items,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                SharePerf.getInstance().setIntValue("columnTV",Integer.parseInt(items[i]));

                // The stored TV fragment is rebuilt only if one is registered, so the new count
                // shows at once.
                if(AppsResources.getInstance().fragmentTV!=null){
                    AppsResources.getInstance().fragmentTV.addAdapter();
                }

            }
        });
        d.create().show();
    }

    /**
     * Same choices as the TV dialog, but stored as "column" and followed by an immediate radio
     * reload.
     */
    private void dialogSettingGrid(){

        final String [] items = {"1","2","3","4","5","6"};

        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle("เลือกจำนวนแถวที่แสดง");

        d.setItems(items,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                // The reload goes through the radio fragment kept in RadioResources, which must be
                // set when this runs.
                SharePerf.getInstance().setIntValue("column",Integer.parseInt(items[i]));
                RadioResources.getInstance().radioFragment.queryAndAdapter();
            }
        });
        d.create().show();
    }



    /**
     * Releases the banner ad and asks the shared singleton to free its memory when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView stays null when addAds added no banner, hence the check.
        if (adView != null) adView.destroy();
        AppsResources.getInstance().freeMemory();
    }

    /**
     * Reloads the settings each time the screen comes back; the drawer groups are not rebuilt
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateValue();
    }
    /**
     * Copies each stored string setting into the singleton under the same key name, so later code
     * reads them from AppsResources instead of preferences.
     */
    private void updateValue(){
        AppsResources.getInstance().am_banner = SharePerf.getInstance().getStringValue("am_banner");
        AppsResources.getInstance().am_fullscreen = SharePerf.getInstance().getStringValue("am_fullscreen");
        AppsResources.getInstance().am_logo_status = SharePerf.getInstance().getStringValue("am_logo_status");
        AppsResources.getInstance().am_menuunlock = SharePerf.getInstance().getStringValue("am_menuunlock");
        AppsResources.getInstance().am_yt_url = SharePerf.getInstance().getStringValue("am_yt_url");
        AppsResources.getInstance().am_status = SharePerf.getInstance().getStringValue("am_status");
        AppsResources.getInstance().am_modAds = SharePerf.getInstance().getStringValue("am_modAds");


        Log.e("menu","menu : "+AppsResources.getInstance().am_menuunlock);
    }
    /**
     * Pushes the video list for the chosen drama item. The four animations are enter, exit,
     * pop-enter and pop-exit.
     */
    @Override
    public void OnFragmentDramaSelectListVideo(ModelListDrama.Item mapItem) {

        Log.e("mainActivity","clickLoadVideo href : "+mapItem.getTitle());

        AppsResources.getInstance().countShowAds();

        final DramaListDetailVideoFragment fm = DramaListDetailVideoFragment.newInstance(mapItem);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out).replace(R.id.container, fm).commit();

    }

    /**
     * Sets the drama name as title and stores the selected map in the singleton before pushing the
     * episode screen, which takes no arguments.
     */
    @Override
    public void OnFragmentDramaSelect(HashMap<String, String> mapData) {

        AppsResources.getInstance().countShowAds();

        actionBar.setTitle(mapData.get("name"));

        //Save List Drama to Memory Before Select image episode
        AppsResources.getInstance().selectDrama = mapData;

        // addToBackStack below lets Back return to the drama list.
        final DramaListEpisodeAndVideoFragment fm = DramaListEpisodeAndVideoFragment.newInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out).replace(R.id.container, fm).commit();


    }

    /**
     * Plays a video URL in a full-screen activity. This activity stays open underneath, so Back
     * returns to it.
     */
    @Override
    public void OnFragmentDramaVideoClickListener(String url) {

        AppsResources.getInstance().countShowAds();

        Log.e("selectVideo","url : "+url);

        Intent intent  =  new Intent(MainActivity2.this, DramaPlayFullScreen.class);
        intent.putExtra("url",url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);


    }

    /**
     * Pushes the items of the chosen playlist category onto the back stack.
     */
    @Override
    public void OnFragmentPlaylistCategorySelect(String category,String name) {

        AppsResources.getInstance().countShowAds();
        android.support.v4.app.Fragment fm = YTPlaylistItems.newInstance(category,name);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out).replace(R.id.container, fm).commit();
    }

    /**
     * Pushes the video list for a playlist with its feed type and channel details.
     */
    @Override
    public void OnFragmentPlaylistItemsSelect(String playlistID, String feedType, String title, String channelYT_ID, String Channel_NameYT) {

        AppsResources.getInstance().countShowAds();

        android.support.v4.app.Fragment fm = YTListFragment.newInstance(playlistID,feedType,title,channelYT_ID,Channel_NameYT);

        Log.e("parameter","setp1 send : "+playlistID+" | feedType : "+feedType+" | title : "+title+" | channelYT_ID : "+channelYT_ID+" | Channel_NameYT : "+Channel_NameYT);

        // Clears the title through the action bar stored in the singleton by onCreate.
        AppsResources.getInstance().actionBar.setTitle("");

        FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentManager.beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out).replace(R.id.container, fm).commit();


    }

    /**
     * Handles the channel picker opened by drama id "102" by pushing that channel's drama list.
     */
    @Override
    public void OnFragmentDramaChooseChannel(String channelID) {

        AppsResources.getInstance().countShowAds();

        actionBar.setTitle("");


        // Same per-channel query as the drawer's default drama case, using the id the picker
        // reported.
        String sqlDrama = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon,drama.more3 as fav " +
                "from drama,drama_channel where drama.channel_id = drama_channel.id and  drama.channel_id = '"+channelID+"' " +
                "order by drama.more2 ";

        android.support.v4.app.Fragment fm = DramaMainFragment.newInstance(sqlDrama,"");

        FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentManager.beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out).replace(R.id.container, fm).commit();

    }

}
