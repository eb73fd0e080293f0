/*
 * Hosts the video screen: a drawer holding LeftMenuYTFragment, a container holding a
 * YTListFragment for one channel, and an optional banner ad. The channel id comes from the
 * video_channel row with a fixed name in the local YT database, or from a built-in id when no row
 * is found. switchContent retitles the bar and hands a new channel and page token to the list
 * fragment stored in AppsResources.fragmentYT, so it works only after that fragment has created
 * its view. Back leaves for MainActivity instead of going back through fragments.
 */
package app.zenrevia.dev0006.Yt;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Activity.MainActivity;
import app.zenrevia.dev0006.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class YT_AppcompatActivity extends AppCompatActivity {
	NavigationView nvView;
	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yt_menu_fragment);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle is also the drawer listener, so the home icon follows the drawer's open and
		// close state.
		actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		nvView = (NavigationView) findViewById(R.id.nvView);
		actionBar = getSupportActionBar();
		// Html.fromHtml is used so the title is drawn bold and white.
		actionBar.setTitle(Html.fromHtml("<b><font color=\"#FFFFFF\">เรื่องเล่าเช้านี้</font></b>"));
		// Top Left Back
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		FragmentManager fragmentLeft = getSupportFragmentManager();
		fragmentLeft.beginTransaction().replace(R.id.linearLeftMenu, new LeftMenuYTFragment()).commit();

		String sql = "SELECT channel FROM video_channel WHERE name = 'เรื่องเล่าเช้านี้'";
		String[][] data = AppsResources.getInstance().getDatabaseYT(this).selectRawQuery(sql, 1, "");
		String channel = "";
		// selectRawQuery returns null when no row matches; otherwise the single column of the
		// first row is used.
		if (data != null) {
			channel = data[0][0];
		} else {
			channel = "UC5wKpLWxAZBZrunls3mzwEw";

		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Opened as a channel feed with an empty name, so the list hides its star button.
		fragmentManager.beginTransaction().replace(R.id.container, YTListFragment.newInstance(channel, "channel", "", "", "")).commit();
		addAds();
	}

	private void addAds() {

		// No ad is shown when offline or when am_status is anything other than "1".
		if (!AppsResources.getInstance().isOnline(YT_AppcompatActivity.this))
			return;
		if (!AppsResources.getInstance().am_status.equals("1"))
			return;

		final LinearLayout linearAdmob = (LinearLayout) findViewById(R.id.linearAdmob);
		final AdView adView = new AdView(YT_AppcompatActivity.this);
		adView.setAdUnitId(AppsResources.getInstance().am_banner);
		adView.setAdSize(AdSize.SMART_BANNER);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("79EA945433771B3917F375D861CBDE4C").build();
		adView.loadAd(adRequest);

		linearAdmob.addView(adView);
		// Kept hidden until onAdLoaded, so a failed load leaves no empty strip.
		linearAdmob.setVisibility(View.GONE);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				linearAdmob.setVisibility(View.VISIBLE);
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity and finishes instead of the default back action; the transition is
		// set after finish so the slide plays as this screen leaves.
		Intent intent = new Intent(YT_AppcompatActivity.this, MainActivity.class);
		startActivity(intent);
		finish();

		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the
		// drawer.
		// ActionBarDrawerToggle will take care of this.
		if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		actionBarDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	public void switchContent(String channel, String token, final String name) {
		// The name is wrapped in bold white markup, as in the title set at start.
		actionBar.setTitle(Html.fromHtml("<b><font color=\"#FFFFFF\">" + name + "</font></b>"));
		// setChannel reloads from the given token; while the menu is locked it only stores the two
		// values.
		AppsResources.getInstance().fragmentYT.setChannel(channel, token);
		drawerLayout.closeDrawers();
	}
}
