/*
 * Process-wide singleton holding shared app state: ad unit ids and feature flags kept as strings,
 * the current TV, YouTube and drama selections, and references to the home activity, action bar
 * and list fragments. Other classes reach it through getInstance and read or overwrite these
 * public fields directly, so each value is whatever the last writer stored. It also prepares and
 * caches one helper per local database, counts calls to decide when to show a full-screen ad,
 * styles views with an asset font, checks connectivity and reformats dates with a year offset of
 * 543.
 */
package app.zenrevia.dev0006.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import app.zenrevia.dev0006.Drama.Object.DatabaseAMARD;
import app.zenrevia.dev0006.Drama.Object.ModelListAndVideoEach5Drama;
import app.zenrevia.dev0006.Yt.DatabaseYT;
import app.zenrevia.dev0006.Yt.YTListFragment;
import app.zenrevia.dev0006.object.DatabaseLeague;
import app.zenrevia.dev0006.object.DatabaseRadio;
import app.zenrevia.dev0006.tv.DatabaseTV;
import app.zenrevia.dev0006.tv.TVListFragmentRecycleView;

import com.app.util.social.DatabaseFB;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class AppsResources {

    public String param1;
    public String param2;
    
	public AppCompatActivity activityHome;

    public String strPerfUnLock = "social_1";
    public String facebookFeedID = "HighlightsHD.tv";

	public int curGrup = 0;
	public int curChild = 0;
	public int[] storeExpand = new int[5];
		
	public String curTVURL = "";
	public String titleTv = "";
	
	public ActionBar actionBar;
	
	//yt
	public String ytFeedID = "";
	public String am_yt_url = "";
	public String ytChannel = "";
	public YTListFragment fragmentYT;
	
	//fb
	public String fbToken = "";

	public TVListFragmentRecycleView fragmentTV;


    public ModelListAndVideoEach5Drama.Videos[] ListSelectVideo;

	public String nextPageSC = "";
	public HashMap<String,String> selectDrama;
    public int selectDramaID = 0;
    public String selectDramaFav = "0";

	public InterstitialAd mInterstitial;

	public boolean isFirst = false;
	/**
	 * Number of countShowAds calls so far in this process; nothing here resets it, so the equality
	 * test against 7 can match only once.
	 */
	private long countShowAds = 0;


	DatabaseAMARD dbDrama;
	DatabaseYT dbYT;

	private DatabaseTV dbTV;
	private DatabaseFB dbFB;
	private DatabaseRadio dbRadio;
	private DatabaseLeague dbLeague;

	public String am_banner = "";
	public String am_fullscreen = "";
	public String am_status = "0";
	public String am_menuunlock = "menu=on";
	public String am_logo_status = "logo=on";
	public String am_modAds = "17";
	public String am_message = "";
	public String am_message_go = "";
	public String am_help_url = "";

	String[] strMonName = new String[]{"jan" , "Feb" , "Mar" , "Apr" , "May" , "Jun", "Jul" , "Aug" , "Sep" , "Oct" , "Nov" , "Dec"};

	private static AppsResources Instance;
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so it and
	 * the database helpers it caches live as long as the process.
	 */
	public static AppsResources getInstance(){

		if(Instance == null){
			Instance = new AppsResources();
		}

		return Instance;
	}
	
	// count ad views and show the interstitial every am_modAds views and on the 7th
	public void countShowAds(){

		// The outer catch swallows any failure; with am_modAds set to "0" the modulo throws after
		// the count has been incremented, so that call shows no ad.
		try{
			getInstance().countShowAds++;

			int mod = 17;
			try{
				mod = Integer.parseInt(getInstance().am_modAds);
			}catch(Exception e){

			}
			// && binds tighter than ||, so this reads as (multiple of mod and positive) or exactly
			// 7; with mod 17 an ad is attempted on calls 7, 17, 34, 51 and so on.
			if(getInstance().countShowAds % mod == 0 && getInstance().countShowAds > 0 || getInstance().countShowAds == 7){
				getInstance().showInterstitalAds();
			}

			Log.e("showAdsFullScreen", "count : " + getInstance().countShowAds + " | mod : " + mod);
		}catch(Exception e){

		}
	}

	public void showInterstitalAds()
	{
		// Does nothing when no ad object exists or the ad has not finished loading; this method
		// never starts a new load.
		if (mInterstitial != null)
		{
			if (getInstance().mInterstitial.isLoaded()) {
				getInstance().mInterstitial.show();
			}
		}
	}

	public void setupInsterstitialAds(Context context){
		// Only the first call builds and loads the ad, so am_fullscreen must already hold the ad
		// unit id by then; later calls reuse the existing object.
		if (mInterstitial == null)
		{
			mInterstitial = new InterstitialAd(context);
			String adID = AppsResources.getInstance().am_fullscreen;
			mInterstitial.setAdUnitId(adID);

			// The request registers one test device, which then receives test ads instead of live
			// ones.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("79EA945433771B3917F375D861CBDE4C")	.build();

			mInterstitial.loadAd(adRequest);
		}
	}
	
	public DatabaseTV getTVDatabase(Context mContext){

		// Built on first request only and run through create, open and close once before being
		// cached; later calls, here and in the getters below, return the cached helper and ignore
		// mContext.
		if(dbTV == null){
            dbTV = new DatabaseTV(mContext);
            dbTV.createDataBase();
         	dbTV.openDataBase();
         	dbTV.close();
        }	
		
		return dbTV;
	}
	
	public DatabaseFB getDBFB(Context mContext){

		if(dbFB == null){
            dbFB = new DatabaseFB(mContext);
            dbFB.createDataBase();
         	dbFB.openDataBase();
         	dbFB.close();
		}	
		
		return dbFB;
	}
	
	public DatabaseRadio getDbRadio(Context mContext){

		if(dbRadio == null){
			dbRadio = new DatabaseRadio(mContext);
			dbRadio.createDataBase();
         	dbRadio.openDataBase();
         	dbRadio.close();       	
        }	
		
		return dbRadio;
	}
	
	public DatabaseYT getDatabaseYT(Context mContext){

		if(dbYT == null){
			dbYT = new DatabaseYT(mContext);
			dbYT.createDataBase();
         	dbYT.openDataBase();
         	dbYT.close();
		}
		
		
		
		return dbYT;
	}

	public DatabaseAMARD getDBDrama(Context mContext){
		
		if(dbDrama == null){
			dbDrama = new DatabaseAMARD(mContext);
			dbDrama.createDataBase();
         	dbDrama.openDataBase();
         	dbDrama.close();
		}
		
		return dbDrama;
	}

	public DatabaseLeague getDBLeague(Context mContext){

		if(dbLeague == null){
			dbLeague = new DatabaseLeague(mContext);
			dbLeague.createDataBase();
			dbLeague.openDataBase();
			dbLeague.close();
		}

		return dbLeague;
	}

	public void setTypeFaceTextView(Context context, TextView bt, int fontSize){
		
		try {

			
			// The font is loaded from assets on every call; if that fails the exception is logged
			// and the view keeps its previous typeface, size and color.
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"fonts/f-Light.ttf");
			bt.setTypeface(tf);
			bt.setTextSize(fontSize);
			Color color = new Color();
			bt.setTextColor(color.parseColor("#FFFFFF"));
		} catch (Exception e) {
			Log.e("error", "err : " + e);	
		}	
	}
	
	public void setTypeFaceButton(Context context, Button bt, int fontSize){
		
		try {

			
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"fonts/f-Light.ttf");
			bt.setTypeface(tf);
			bt.setTextSize(fontSize);
			Color color = new Color();
			bt.setTextColor(color.parseColor("#FFFFFF"));
		} catch (Exception e) {
			Log.e("error", "err : " + e);
		}	
	}
	
	public boolean isOnline(Context context) {
	    boolean connected = false;
	    try {
	        // Returns false when there is no active network or when anything in this block throws.
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        if (netInfo != null && netInfo.isConnectedOrConnecting()) 
	            connected = true;
	    	
	    } catch (Exception e) {
	    }
	    return connected;
	}

	// "dd Mon yyyy" -> "dd/Mon/" + Buddhist-era year
	public String getThaiDateFromDMY(String mDate)
	{
		String thaiDate = "";
		try{
			// Expects at least three space-separated parts; fewer throws, and the catch returns
			// the input unchanged.
			String[] sp = mDate.split(" ");

			String date = sp[0];
			String Month = sp[1];
			String year = sp[2];
			int m_monthInt = 0;
			// Case-insensitive match against strMonName; an unknown month name leaves the index at
			// 0, so it is formatted as January.
			for(int i=0; i < strMonName.length; i++)
			{
				if(Month.equalsIgnoreCase(strMonName[i]))
				{
					m_monthInt = i;
					break;
				}
			}

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DATE, Integer.parseInt(date));
			cal.set(Calendar.MONTH, m_monthInt);
			cal.set(Calendar.YEAR, Integer.parseInt(year));

			Locale locale = new Locale("us");
			SimpleDateFormat df = new SimpleDateFormat("dd/MMM/", locale);
			// Only day and month come from the formatter; the year is appended as the parsed year
			// plus 543, so input year 2020 prints as 2563.
			thaiDate = df.format(cal.getTime()) + (Integer.parseInt(year) + 543) ;
		}catch(Exception e){
			thaiDate = mDate;
		}

		return thaiDate;
	}

//yyyy-mm-dd
    public String getThaiDateFromYMD(String mDate) {
		String thaiDate = "";
        try {
            // Parts are read as year, month, day by position; the 1-based input month becomes
            // Calendar's 0-based value, so "2020-03-05" sets March 5 and prints day 05 with year
            // 2563.
            String[] sp = mDate.split("-");

            String date = sp[2];
            String Month = sp[1];
            String year = sp[0];

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE, Integer.parseInt(date));
            cal.set(Calendar.MONTH, Integer.parseInt(Month) - 1);
            cal.set(Calendar.YEAR, Integer.parseInt(year));

            Locale locale = new Locale("us");
            SimpleDateFormat df = new SimpleDateFormat("dd/MMM/", locale);
            thaiDate = df.format(cal.getTime()) + (Integer.parseInt(year) + 543) ;
        }catch(Exception e){
            thaiDate = mDate;
        }

        return thaiDate;
    }

	public void freeMemory(){

		// These calls only ask the runtime to finalize and collect; nothing guarantees memory has
		// been freed when they return.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();	
	}
}
