/*
 * Shows a scrolling, paged list of videos from a Facebook page, with tap-to-play and a details
 * popup for each row. onCreateView finds the views and, when the menu flag is on, makes the first
 * request. updateData sends the page id, token and cursor to the shared web service and queues a
 * callback; updateDataToAdapter then appends the returned rows on the UI thread and stores the
 * next cursor. The scroll listener, updateNewData and the callbacks share the isAddAdapter flag,
 * the nextPageSC cursor and the arrData list, so a new scroll request is sent only after the
 * previous one has ended.
 */
package com.app.util.social;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.WebServiceDrama;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.exoPlayer.PlayerActivity;
import app.zenrevia.dev0006.object.ServiceConfig;

import com.app.util.social.Object.Datum;
import com.app.util.social.Object.FacebookJsonPojo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookVideoFragmentV2 extends Fragment{				

	View v;
	
	private TextView txtStatus;
	private FloatingActionButton fabStar;
	private ListView listView;
	private Button buttonMore;
	private Button btPopup;
	/**
	 * Only fbID is also kept in the arguments; title lives in this field alone.
	 */
	private String title,fbID;
	/**
	 * Paging cursor from the last response. It is sent as the "after" value, and when it is
	 * non-empty it also replaces the built URL. Empty means the next request starts from the first
	 * page.
	 */
	String nextPageSC = "";
	/**
	 * index grows by maxSize on each scroll load (1, then 11, 21, ...). When the menu flag is on
	 * it starts at 10, so the first scroll load makes it 20. It feeds the limit in the built URL
	 * and the scroll guard.
	 */
	int index=1;
	int maxSize=10;
	ArrayList<String> arrID = new ArrayList<String>();
	/**
	 * Use this factory rather than the constructor: onCreateView reads fbID from the arguments
	 * bundle, and a fragment built without arguments would fail there.
	 */
	public static Fragment newInstanse(String title,String fbID)
	{
		FacebookVideoFragmentV2 fm = new FacebookVideoFragmentV2();	
		fm.title = title;
		fm.fbID = fbID;		
		// kept in the arguments too, so a fragment the system re-creates still knows its feed
		Bundle args = new Bundle();
		args.putString("fbID", fbID);
		fm.setArguments(args);
		return fm;
	}
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 v = getActivity().getLayoutInflater().inflate(R.layout.facebook_main_layout, null);
		// Reads fbID back from the arguments, so a re-created fragment gets the same value that
		// newInstanse set.
		fbID = getArguments().getString("fbID");
		
		fabStar = (FloatingActionButton)v.findViewById(R.id.fabStar);
		fabStar.setVisibility(View.GONE);
		txtStatus = (TextView)v.findViewById(R.id.txtStatus);
		txtStatus.setVisibility(View.GONE);
		AppsResources.getInstance().setTypeFaceTextView(getActivity(), txtStatus, 20);
		
		
		
		btPopup = (Button)v.findViewById(R.id.btPopup);
		progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
		buttonMore = (Button)v.findViewById(R.id.buttonMore);
		buttonMore.setVisibility(View.GONE);
		listView = (ListView)v.findViewById(R.id.listView);
		// Both lists are made fresh on every view creation, so rows from an earlier view are
		// dropped.
		arrData = new ArrayList<Datum>();
		arrDataTmp = new ArrayList<Datum>();
		// The first page is requested only when the shared menu setting equals menu=on, ignoring
		// case. Otherwise the list stays empty, and because isAddAdapter is still true, scrolling
		// requests nothing.
		if(AppsResources.getInstance().am_menuunlock.equalsIgnoreCase("menu=on"))
		{
			index = maxSize;
			updateData();
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// getCount is index + 9, so it is above 1 for any positive index; in practice the
				// load depends on the scroll position and the flag.
				int getCount = index + (maxSize-1);
				// Requests the next page when the last visible row is within two of the end. For
				// example, with firstVisible 3 and visible 8, 11 > 12 - 2 triggers a load.
				// isAddAdapter blocks repeat calls while a request is pending. It starts true, so
				// scrolling loads nothing until a first response or failure clears it.
				if (getCount > 1 && (firstVisibleItem + visibleItemCount) > (totalItemCount- 2) 
						&& !isAddAdapter) {
					isAddAdapter = true;
					updateAdapter();
				}
				
			}
		});
		return v;
	}		 
	
	/**
	 * Adds a smart banner only when the device is online and am_status is "1". The container stays
	 * hidden until onAdLoaded, so a failed load leaves no empty strip.
	 */
	private void addAds() {
		if(AppsResources.getInstance().isOnline(getActivity()))
		{
			if(AppsResources.getInstance().am_status.equals("1")){
				AdView admob = new AdView(getActivity());
				admob.setAdSize(AdSize.SMART_BANNER);
				admob.setAdUnitId(AppsResources.getInstance().am_banner);
				
				AdRequest adRequest = new AdRequest.Builder()
				.build();
				admob.loadAd(adRequest);
				final LinearLayout layout = (LinearLayout) v.findViewById(R.id.linearAdmob);
				layout.addView(admob);
				layout.setVisibility(View.GONE);
				admob.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						layout.setVisibility(View.VISIBLE);
					}
				});
			}
		}

	}


	

	ProgressBar progressBar;
	/**
	 * arrData holds every row shown so far and backs the adapter; arrDataTmp holds only the latest
	 * page.
	 */
	List<Datum> arrData;
	List<Datum> arrDataTmp;
	/**
	 * True while a request is pending or after the feed has ended; false lets the scroll listener
	 * start the next load.
	 */
	boolean isAddAdapter = true;
	/**
	 * Created on the first response and reused afterwards, so later pages only call
	 * notifyDataSetChanged.
	 */
	Adapter adapter = null;
	/**
	 * Moves index ahead by one page size before requesting, e.g. from 10 to 20. The request still
	 * pages by the stored cursor when one is held.
	 */
	protected void updateAdapter() {
		index = index + maxSize;
		updateData();
		
	}

	/**
	 * Clears the rows, detaches and drops the adapter and forgets the cursor, so the next response
	 * fills the list again from the first page. Scrolling loads nothing until it arrives.
	 */
	public void updateNewData() {
		arrData.clear();
		isAddAdapter = true;
		listView.setAdapter(null);
		adapter = null;
		nextPageSC = "";
		updateData();
	}

	String channel = "";
	/**
	 * Does nothing when offline. If a scroll trigger has just set isAddAdapter to true, it stays
	 * true and no more scroll loads happen until another path clears it.
	 */
	public void updateData()
	{
		if(AppsResources.getInstance().isOnline(getActivity()))
		{
			String token = "YOUR_APP_ID|YOUR_APP_SECRET";
			// A non-empty fbToken from the shared resources replaces the default token.
			if(AppsResources.getInstance().fbToken!=null&&AppsResources.getInstance().fbToken.length()!=0)
			{
				token = AppsResources.getInstance().fbToken;
			}
			String channel = ServiceConfig.graph()+fbID+"/videos?access_token="+token+"&limit="+index;
			if(nextPageSC!=null&&nextPageSC.length()!=0)
			{				
				channel = nextPageSC;
			}
			
			Log.e("channel", channel);
			progressBar.setVisibility(View.VISIBLE);
			// The request goes out as JSON: page id, a fixed limit of 15, the token and the cursor
			// as "after". The puts are wrapped in try because JSONObject.put declares
			// JSONException.
			JSONObject obj = null;
			try {
				obj = new JSONObject();
				obj.put("channelID", fbID);
				obj.put("limit", "15");
				obj.put("nextPageToken", "");
				obj.put("access_token", token);
				obj.put("after", nextPageSC);
				
			} catch (Exception e) {
			}
			// The callback is attached to callModelSocial right after executeServiceSocial
			// receives the JSON, so these two calls must stay in this order.
			WebServiceDrama.getInstance().executeServiceSocial(obj.toString());
			
			WebServiceDrama.getInstance().callModelSocial.enqueue(new Callback<FacebookJsonPojo>() {
				
				@Override
				public void onResponse(Call<FacebookJsonPojo> call, Response<FacebookJsonPojo> response) {
					// Only exceptions raised before the work is posted to the UI thread are caught
					// here. The progress bar then stays visible and isAddAdapter keeps its value.
					try {
						FacebookJsonPojo body = response.body();			            
			            updateDataToAdapter(body);

					} catch (Exception e) {
						Log.e("callBackServiceSC", "response exception : > "+e);
					}
					
					
				}
				
				@Override
				public void onFailure(Call<FacebookJsonPojo> call, Throwable throwable) {
					Log.e("callBackServiceSC", "error > "+throwable);
					// A failed call shows a toast and clears isAddAdapter, so further scrolling
					// can try again.
					cannotLoadFeed();
					
				}
			});
		}

	}

	void updateDataToAdapter(final FacebookJsonPojo body) {
		// Skipped when the fragment is detached or its activity is finishing. The flag then stays
		// set and scrolling loads nothing more.
		if(getActivity()!=null&&!getActivity().isFinishing())
		{
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// A null body is treated as an empty page.
					arrDataTmp = body != null ? body.getData() : new ArrayList<Datum>();
					if(body != null)
					{
						try {
							// If any part of the paging chain is missing, the exception maps to an
							// empty cursor, which ends the feed.
							nextPageSC = body.getPaging().getCursors().getAfter();
						} catch (Exception e) {
							nextPageSC = "";
						}
						
					}
					
					arrData.addAll(arrDataTmp);
					// Cleared only after the rows are added, which re-enables the scroll trigger. A
					// response without a cursor ends the feed: asking again would repeat the first page.
					isAddAdapter = body != null && TextUtils.isEmpty(nextPageSC);
					if(adapter == null)
					{
						adapter = new Adapter();
						listView.setAdapter(adapter);
						Log.e("data", "case null");	
					}
					else
					{
						adapter.notifyDataSetChanged();
						Log.e("data", "case Update");
					}
					
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	}

	

	
	
	/**
	 * Returns the value stored under key data as a string, or an empty string when the key is
	 * missing or obj is null.
	 */
	private String getStringObject(String data,JSONObject obj) {
		String str = "";
		try {
			str = obj.getString(data);
		} catch (Exception e) {
		}
		
		return str;
	}
	
	


	/**
	 * With no activity attached it does nothing, leaving isAddAdapter set and the progress bar
	 * showing.
	 */
	protected void cannotLoadFeed() {
		if(getActivity()!=null)
		{
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getActivity(), "มีปัญหาการโหลด โปรดลองใหม่อีกครั้ง!", Toast.LENGTH_SHORT).show();
					progressBar.setVisibility(View.GONE);
					isAddAdapter = false;
				}
			});
		}
		
		
	}
	
	/**
	 * The row count is arrData's size, so rows added by updateDataToAdapter appear after
	 * notifyDataSetChanged. getItem returns the position, not the Datum.
	 */
	class Adapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return arrData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup parent) {
			ViewHolder vh;
			
			// Inflation, fonts and click listeners are set up once per new row view; recycled
			// views reuse them through the ViewHolder tag.
			if(v==null)
			{
				vh = new ViewHolder();
				v = getActivity().getLayoutInflater().inflate(R.layout.custom_video_column, null);
				vh.txtDuration=(TextView)v.findViewById(R.id.txtDuration);				
				vh.userVideoTitleTextView=(TextView)v.findViewById(R.id.userVideoTitleTextView);
				vh.userVideoThumbImageView=(ImageView)v.findViewById(R.id.userVideoThumbImageView);				
				vh.linearBackground=(LinearLayout)v.findViewById(R.id.linearBackground);
				vh.imgInfo=(Button)v.findViewById(R.id.imgInfo);
				
				AppsResources.getInstance().setTypeFaceTextView(getActivity(), vh.userVideoTitleTextView, 16);
				AppsResources.getInstance().setTypeFaceTextView(getActivity(), vh.txtDuration, 13);
				AppsResources.getInstance().setTypeFaceButton(getActivity(), vh.imgInfo, 30);
				
				vh.userVideoTitleTextView.setTextColor(Color.BLACK);
				// The details popup anchors to btPopup, not to the tapped row.
				final View showAt = btPopup;
				
				vh.imgInfo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The Datum comes from the tag set during the latest bind, so a recycled
						// view opens the row it currently shows.
						Datum obj  = (Datum) v.getTag();
						PopupDetail.getInstance().popupFacebookDetails(obj,getActivity(), showAt);
						
					}
				});
				vh.linearBackground.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Datum obj  = (Datum) v.getTag();
						Intent i = new Intent(getActivity(),PlayerActivity.class);
						i.putExtra("url", obj.getSource());
						i.putExtra("type", "social");
						i.putExtra("title", obj.getDescription());
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
				});
				v.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) v.getTag();
			}
			String name = arrData.get(pos).getDescription();
			String time = arrData.get(pos).getCreatedTime();
			String image = arrData.get(pos).getPicture();
			Datum obj = arrData.get(pos);
			
		
			// Titles are numbered from 1 by position, e.g. row 0 shows "1. text". An empty
			// description leaves the title blank, without the number.
			if(name==null||name.length()==0)
			{
				vh.userVideoTitleTextView.setText("");
			}
			else
			{
				vh.userVideoTitleTextView.setText((pos+1)+". "+name);
			}
			String dateTimeStr = getDateString(time);
			vh.txtDuration.setText(dateTimeStr);
			Picasso.with(getActivity()).load(image).into(vh.userVideoThumbImageView);
			vh.linearBackground.setTag(obj);
			vh.imgInfo.setTag(obj);
			
			return v;
		}
		
		
	}
	
	/**
	 * Both formats are fields shared by every row bind and use the default locale and time zone.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat formatShow = new SimpleDateFormat("EEE/dd/MMM/yyyy");

	/**
	 * Expects created_time as a date, then "T", then HH:mm, with an offset after "+", as in
	 * ...T18:30:00+0000. The today check compares the date part, before the +7 shift, with the
	 * device's current date and, on a match, puts a fixed label in place of the date. For hour 18,
	 * (18+7)/24 = 1 moves the date a day ahead, and 25 % 24 = 1 shows the time as 1:30.
	 */
	public String getDateString(String created_time) {
		String curDate = format.format(new Date());
		String dateStr = "";
		
		String[] sp = created_time.split("T");
		//yyyy-MM-dd
		if(sp[0].equals(curDate))
		{
			dateStr = "วันนี้";
		}
		else
		{
			String[] spDT = sp[0].split("-");
			String year = spDT[0];
			String month = spDT[1];
			String day = spDT[2];
			
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(year));
			cal.set(Calendar.MONTH, Integer.parseInt(month)-1);
			cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
			// a time from 17:00 UTC on falls on the next day at +7
			cal.add(Calendar.DAY_OF_MONTH, (Integer.parseInt(sp[1].split(":")[0]) + 7) / 24);
			//EEE/dd/MMM/yyyy
			Date date = cal.getTime();
			dateStr = formatShow.format(date);	
		}
		// Replacing "+" and splitting on "#" keeps only the part before the offset. The hour is
		// not zero-padded, so 02 UTC prints as 9 and the minute text is kept as is.
		String[] spT =sp[1].replace("+", "#").split("#"); 
		String hour = spT[0].split(":")[0];
		String minute = spT[0].split(":")[1];
		int utcHour = Integer.parseInt(hour);
		// shift the hour by +7, wrapping around 24
		int newHour = utcHour+7;
		int hourInt = newHour%24;
		
		String timeStr = hourInt+":"+minute;
		
		return dateStr+" "+timeStr;
	}
	
	/**
	 * Row views found once at inflation and stored as the row's tag.
	 */
	class ViewHolder
	{
		LinearLayout linearBackground;
		ImageView userVideoThumbImageView;
		TextView userVideoTitleTextView;
		TextView txtDuration;				
		Button imgInfo;
	}
}
