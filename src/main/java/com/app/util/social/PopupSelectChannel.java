/*
 * Shows a full-screen grid of social channels read from the local mysocial table and, on a tap,
 * switches the video feed to that channel. popupFacebookDetails stores the activity and fragment
 * in the shared instance before setupAdapter and actionListener run, because both read those
 * fields. The chosen row's feed_id is written to the shared resources before the fragment is asked
 * to reload, and then the popup closes.
 */
package com.app.util.social;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupSelectChannel {
	private static PopupSelectChannel Instance = null;
	/**
	 * These fields are replaced on each popupFacebookDetails call; the shared instance keeps the
	 * last activity and fragment after the popup closes.
	 */
	Activity activity;
	PopupWindow popup;
	FacebookVideoFragment fragment;
	ArrayList<HashMap<String, String>> arrMap;
	ArrayList<HashMap<String, String>> arrMapTmp;
	GridView gv;
	private GridViewAdapter adapter;

	public static PopupSelectChannel getInstance()
	{
		if(Instance==null)
		{
			Instance= new PopupSelectChannel();
		}
		return Instance;
	}
	public void popupFacebookDetails(final Activity activity,View showAt,FacebookVideoFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		popup = new PopupWindow(activity);
		View layout = activity.getLayoutInflater().inflate(R.layout.left_menu_video_social, null);		
		
		gv = (GridView)layout.findViewById(R.id.gv);	
		// gv must be found before these two calls, which set its adapter and click listener.
		setupAdapter();
		actionListener();
		
		popup.setContentView(layout);
		popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(showAt);
	}
	private void actionListener() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

				// The shared feed id is written before updateNewData runs, so anything read during
				// that call already sees the new channel.
				AppsResources.getInstance().facebookFeedID = arrMap.get(pos).get("feed_id");
				fragment.updateNewData();
				popup.dismiss();
				
			}
		});
		
	}

	private void setupAdapter() {
		arrMap = new ArrayList<HashMap<String,String>>();
		arrMapTmp = new ArrayList<HashMap<String,String>>();
		
		// Selects only rows with more = '1', sorted by description; columns 0 to 3 are read as id,
		// name, icon and feed id. A null result leaves the grid empty.
		String[][] data  = AppsResources.getInstance().getDBFB(activity).selectRawQuery("SELECT * FROM mysocial where more = '1' order by description", 7, "");
		if(data!=null)
		{
			for(int i=0;i<data.length;i++)
			{
				String id =  data[i][0];
				String name =  data[i][1];
				String icon =  data[i][2];
				String feed_id =  data[i][3];
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("name", name);
				map.put("icon", icon);
				map.put("feed_id", feed_id);
				// Three channels are dropped by exact name match; their map is built but never
				// added.
				if(name.equals("YouLike V.2"))continue;
				if(name.equals("YouLike - คลิปดึง"))continue;
				if(name.equals("YouPop - คลิปเด็ด"))continue;
				arrMapTmp.add(map);
			}
			
		}
		// Rows are staged in arrMapTmp and then copied into arrMap, which the adapter and the
		// click handler index by position.
		arrMap.addAll(arrMapTmp);
		
		adapter = new GridViewAdapter();
		
		gv.setAdapter(adapter);
		
		
	}
	class GridViewAdapter extends BaseAdapter 
	{

		@Override
		public int getCount() {
			return arrMap.size();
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
		public View getView(final int pos, View view, ViewGroup parent) {
			ViewHolder vh;	

			// New cells get their font and colour once; recycled cells reuse them through the
			// ViewHolder tag.
			if(view==null)
			{
				vh = new ViewHolder();
				view = activity.getLayoutInflater().inflate(R.layout.left_menu_video_social_column, null);
				vh.imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
				vh.txtChannel = (TextView)view.findViewById(R.id.txtChannel);

				view.setTag(vh);
				AppsResources.getInstance().setTypeFaceTextView(activity, vh.txtChannel, 14);
				vh.txtChannel.setTextColor(Color.parseColor("#425F9C"));
			}
			else
			{
				vh = (ViewHolder) view.getTag();
			}

			String name = arrMap.get(pos).get("name");
			String icon = arrMap.get(pos).get("icon");
			String feed_id = arrMap.get(pos).get("feed_id");

			vh.txtChannel.setText(name);	
			
			// fit() scales the icon to the ImageView's size, and a failed load shows the launcher
			// icon.
			Picasso.with(activity)
			.load(icon)
			.fit()
			.error(io.vov.vitamio.R.drawable.ic_launcher)
			.into(vh.imgIcon);

			return view;
		}

	}
	/**
	 * Cell views found once at inflation and kept as the cell's tag.
	 */
	class ViewHolder
	{
		ImageView imgIcon;
		TextView txtChannel;
	}
}
