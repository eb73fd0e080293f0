/*
 * Shows a paged list of videos fetched from the app's server for a playlist, a search query or a
 * channel, and lets the user star a name in the local database. Each load runs in an AsyncTask:
 * feedOnServer posts a JSON request, fetchDataToObject adds unseen items to arrItemTemp under the
 * fragment's lock, and onPostExecute copies them into arrItem, which the inner Adapter reads.
 * Scrolling near the end starts the next page with the nextPageToken of the last item parsed.
 * callByLeftMenu clears the lists and bumps resets so that a load already running drops its page;
 * onCreateView and setChannel both go through it.
 */
package app.zenrevia.dev0006.Yt;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import app.zenrevia.dev0006.Drama.Object.DatabaseAMARD;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.object.ServiceConfig;

import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class YTListFragment extends Fragment {

	View v;

	String url = "";
	/**
	 * True while a load is running or when the last page added no new items; the scroll listener
	 * starts a page only when this is false.
	 */
	boolean isAddAdapter = true;
	ProgressBar progressBar;
	private ListView listView;
	private Adapter adapter;
	/**
	 * arrItemTemp collects every page and is filled on the background thread; arrItem is the copy
	 * the adapter reads, refreshed in onPostExecute.
	 */
	ArrayList<VideoItem> arrItemTemp, arrItem;
	/**
	 * Ids already listed, so an item the server repeats on a later page is skipped.
	 */
	ArrayList<String> listID = new ArrayList<String>();
	private FloatingActionButton fabStar;
	private Button buttonMore;
	private TextView txtStatus;
	private Button btPopup;
	
	/**
	 * Number of new items the last parsed page added; zero keeps isAddAdapter true and so stops
	 * further paging.
	 */
	int countHaveData;
	// Bumped by each reset in callByLeftMenu; a load that sees it change drops its page.
	private volatile int resets;

	/**
	 * nextPageToken is sent with each request and replaced by the token of each item parsed, so an
	 * empty string asks for the first page.
	 */
	String channel = "", type = "", name = "", channelYT_ID, nextPageToken ="", Channel_NameYT;
	/**
	 * Set to 15 on reset and raised by 15 per page; it is not sent to the server and is read only
	 * by the scroll check.
	 */
	private int index;
	
	/**
	 * Packs the five values into the arguments Bundle that onCreate reads back, where a missing
	 * Channel_NameYT becomes an empty string.
	 */
	public static Fragment newInstance(String channel, String type, String name, String channelYT_ID, String Channel_NameYT) {
		YTListFragment fm = new YTListFragment();
		Bundle args = new Bundle();
		args.putString("channel", channel);
		args.putString("type", type);
		args.putString("name", name);
		args.putString("channelYT_ID", channelYT_ID);
		args.putString("Channel_NameYT", Channel_NameYT);
		fm.setArguments(args);
		return fm;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes. onCreateView starts its lists and
		// paging again for each new view.
		setRetainInstance(true);
		if (getArguments() != null) {
			channel = getArguments().getString("channel");
			type = getArguments().getString("type");
			name = getArguments().getString("name");
			channelYT_ID = getArguments().getString("channelYT_ID");
			Channel_NameYT = getArguments().getString("Channel_NameYT", "");
			nextPageToken = "";
		}
	}

	/**
	 * Replaces the feed id and page token, then reloads through callByLeftMenu; while the menu is
	 * locked only the two fields change.
	 */
	public void setChannel(String ch, String token) {
		channel = ch;
		nextPageToken = token;
		callByLeftMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = getActivity().getLayoutInflater().inflate(R.layout.facebook_main_layout, null);
		// db must be set here, before isStarThisItem runs at the end of this method.
		db = AppsResources.getInstance().getDBDrama(getActivity());
		txtStatus = (TextView) v.findViewById(R.id.txtStatus);
		txtStatus.setVisibility(View.GONE);
		AppsResources.getInstance().setTypeFaceTextView(getActivity(), txtStatus, 20);
		btPopup = (Button) v.findViewById(R.id.btPopup);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		fabStar = (FloatingActionButton) v.findViewById(R.id.fabStar);
		fabStar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateStarThisItem();
			}

		});
		// The star toggles the playlist_items row for name, so it is hidden for channel feeds.
		if (type.equals("channel")) {
			fabStar.setVisibility(View.GONE);
		} else {
			fabStar.setVisibility(View.VISIBLE);
		}
		buttonMore = (Button) v.findViewById(R.id.buttonMore);
		buttonMore.setVisibility(View.GONE);

		listView = (ListView) v.findViewById(R.id.listView);
		// A view made again (after rotation) gets its own adapter and loads again from the first page.
		adapter = null;
		nextPageToken = "";
		arrItemTemp = new ArrayList<VideoItem>();
		arrItem = new ArrayList<VideoItem>();
		listID = new ArrayList<String>();
		// Registers this fragment so YT_AppcompatActivity.switchContent can reach it through
		// setChannel.
		AppsResources.getInstance().fragmentYT = this;
		// A playlist keeps channel as the playlist id and a query sets the bar title; every other
		// type, "channel" included, replaces the channel argument with AppsResources.ytFeedID.
		if (type.equals("playlist")) {

		} else if (type.equals("query")) {
			AppsResources.getInstance().actionBar.setTitle(name);
		} else {
			channel = AppsResources.getInstance().ytFeedID;
		}

		// Starts the first load; the scroll check stays idle until that load finishes, because
		// isAddAdapter is true until then.
		callByLeftMenu();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// index + 14 > 1 holds for any index the code sets, so this part comes down to
				// having more than one item.
				boolean getCount = ((index + 14) > 1 && arrItem.size() > 1);
				// Fires when the last visible row is within five of the end: with 15 rows, first
				// visible 8 and 3 visible, 11 > 10 starts a load.
				boolean isScrolling = (firstVisibleItem + visibleItemCount) > (totalItemCount - 5) && !isAddAdapter;

				if (getCount && isScrolling) {
					// Set before loading so later scroll events do not request the same page
					// again.
					isAddAdapter = true;
					updateAdapter();
				}
			}
		});

		boolean isStar = isStarThisItem();
		if (isStar) {
			fabStar.setImageResource(R.drawable.ic_grade_black_48dp);
		} else {
			fabStar.setImageResource(R.drawable.ic_grade_grey600_48dp);
		}
		return v;
	}

	private void updateStarThisItem() {
		String sql;
		String msg;
		// Flips the stored flag: a value of "1" becomes "0", and any other value or no row leads
		// to writing "1"; the icon changes before the write.
		if (isStarThisItem()) {
			msg = "ลบรายการโปรดสำเร็จ";
			sql = "update playlist_items set more3 = '0' where name = '" + escapeSql(name) + "'";
			fabStar.setImageResource(R.drawable.ic_grade_grey600_48dp);
		} else {
			msg = "เพิ่มเป็นรายการโปรดสำเร็จ";
			sql = "update playlist_items set more3 = '1' where name = '" + escapeSql(name) + "'";
			fabStar.setImageResource(R.drawable.ic_grade_black_48dp);
		}
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		db.insertData(sql);
	}

	private boolean isStarThisItem() {
		String sql = "select more3 from playlist_items where name = '" + escapeSql(name) + "'";
		// One column is requested; a null result means no row, and only a first value of exactly
		// "1" counts as starred.
		String[][] data = db.selectRawQuery(sql, 1, "");
		if (data == null) return false;
		if (data[0][0] != null && data[0][0].equals("1")) return true;
		return false;
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Does nothing while am_menuunlock is "menu=off", and loads nothing when offline. listID is
	 * cleared with the lists, so a channel picked again shows its videos again. Runs under the
	 * lock a load holds while it adds its page, and a load started before this reset drops its page.
	 */
	private synchronized void callByLeftMenu() {
		if (!AppsResources.getInstance().am_menuunlock.equals("menu=off")) {
			arrItem.clear();
			// The adapter is told at once so the emptied list is drawn before the new page
			// arrives.
			if (adapter != null) adapter.notifyDataSetChanged();
			arrItemTemp.clear();
			listID.clear();
			// Bumped while holding the lock, so the check in feedOnServer, made under the same
			// lock, sees it either before or after a page is added, never in the middle.
			resets++;
			if (AppsResources.getInstance().isOnline(getActivity())) {
				index = 14 + 1;
				updateData();
			}
		}
	}

	/**
	 * อัพเดทอแดปเตอร์
	 */
	protected void updateAdapter() {
		// Adds one page of 15 to index and loads; nextPageToken, not index, picks the page on the
		// server.
		index += 15;
		updateData();
	}

	public void updateData() {
		// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
		// the views change only on the UI thread while the request runs off it.
		new AsyncTask() {

			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				feedOnServer();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				progressBar.setVisibility(View.GONE);

				// The copy holds the same lock as the page add and callByLeftMenu, so it never
				// sees half a page; after a failed request the items already held are copied
				// again.
				synchronized (YTListFragment.this) {
					arrItem.clear();
					arrItem.addAll(arrItemTemp);
				}

				if (countHaveData == 0) {
					isAddAdapter = true;
				} else {
					isAddAdapter = false;
				}
				
				Log.e("countHaveData", "countHaveData : " + countHaveData);
				// The adapter is made on the first finished load of each view and only notified
				// after that.
				if (adapter == null) {
					adapter = new Adapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	protected void feedOnServer() {
		HttpURLConnection con = null;
		// Taken before the request; if callByLeftMenu runs meanwhile the count differs and the
		// response is dropped.
		int reset = resets;
		try {

			String urlStr = ServiceConfig.service() + "/drama_service/rest/service/get_yt_feed_and_playlist";
			URL obj = new URL(urlStr);
			con = (HttpURLConnection) obj.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json");
			con.setDoOutput(true);

			JSONObject parameter = new JSONObject();

			// Three request shapes: playlist sends channel as playlistID with a limit of 15, query
			// sends channelYT_ID with name as the search text, and any other type asks for the
			// channel feed of channel.
			if (type.equals("playlist")) {
				parameter.put("feedtype", type);
				parameter.put("playlistID", channel);
				parameter.put("nextPageToken", nextPageToken);
				parameter.put("limit", "15");
			} else if (type.equals("query")) {
				parameter.put("feedtype", type);
				parameter.put("channelID", channelYT_ID);
				parameter.put("nextPageToken", nextPageToken);
				parameter.put("query", name);
			} else {
				parameter.put("feedtype", "channel");
				parameter.put("channelID", channel);
				parameter.put("nextPageToken", nextPageToken);
			}
			Log.e("parameter", parameter.toString());
			OutputStream os = con.getOutputStream();
			os.write(parameter.toString().getBytes());
			os.flush();
			System.out.println(parameter.toString());

			int HttpResult = con.getResponseCode();
			// A non-200 code sets countHaveData to 0, which keeps paging stopped after this load.
			if (HttpResult != HttpURLConnection.HTTP_OK) {
				countHaveData = 0;
				Log.e("errorYT", "err : " + con.getResponseCode() + " | " + con.getResponseMessage());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader((con.getInputStream()), "utf-8"));

			String data = "";

			String output;
			// Lines are joined without their line breaks and parsed as one JSON array.
			while ((output = br.readLine()) != null) {
				data += output;
			}

			synchronized (this) {
				if (reset == resets) fetchDataToObject(data);
			}
			sortingOrder();
			br.close();
			os.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) con.disconnect();
		}
	}

	private void sortingOrder() {
	}

	class ViewHolder {
		TextView txtDuration;
		TextView userVideoTitleTextView;
		ImageView userVideoThumbImageView;
		LinearLayout linearBackground;
		Button imgInfo;

	}
	/**
	 * Reads arrItem directly; getItem returns the position itself, and rows take their VideoItem
	 * from arrItem by position.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrItem.size();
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
			// A new row is inflated and wired once; recycled rows reuse the holder kept in the
			// view's tag.
			if (v == null) {
				vh = new ViewHolder();
				// Channel feeds use the larger row layout, and every other type keeps the small
				// one.
				v = getActivity().getLayoutInflater().inflate(R.layout.custom_video_column_yt_small, null);
				if (type.equals("channel")) {
					v = getActivity().getLayoutInflater().inflate(R.layout.custom_video_column_yt, null);
				}

				vh.txtDuration = (TextView) v.findViewById(R.id.txtDuration);
				vh.userVideoTitleTextView = (TextView) v.findViewById(R.id.userVideoTitleTextView);
				vh.userVideoThumbImageView = (ImageView) v.findViewById(R.id.userVideoThumbImageView);
				vh.linearBackground = (LinearLayout) v.findViewById(R.id.linearBackground);
				vh.imgInfo = (Button) v.findViewById(R.id.imgInfo);

				AppsResources.getInstance().setTypeFaceTextView(getActivity(), vh.userVideoTitleTextView, 16);
				AppsResources.getInstance().setTypeFaceTextView(getActivity(), vh.txtDuration, 13);
				AppsResources.getInstance().setTypeFaceButton(getActivity(), vh.imgInfo, 30);
				vh.userVideoTitleTextView.setTextColor(Color.BLACK);

				// The popup is anchored to btPopup, not to the tapped row.
				final View showAt = btPopup;
				vh.imgInfo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Click handlers read the VideoItem from the tag set on each bind below,
						// so a recycled row acts on the item it shows now.
						final VideoItem item = (VideoItem) view.getTag();						
						PopupYT.getInstance().popupFacebookDetails(item, getActivity(), showAt, listView.getPositionForView(view));
					}
				});
				vh.linearBackground.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final VideoItem item = (VideoItem) view.getTag();
						try {
							// Opens am_yt_url followed by watch?v= and the id; an exception from
							// starting the intent, such as no app to handle it, is ignored.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsResources.getInstance().am_yt_url + "watch?v=" + item.getId())));
						} catch (Exception e) {
						}
					}
				});
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			VideoItem item = arrItem.get(pos);
			String title = item.getTitle();
			String description = item.getDescription();
			String thumbnailURL = item.getThumbnailURL();
			String id = item.getId();
			String thumbnailURLHD = item.getThumbnailURLHD();
			String nextPageToken = item.getNextPageToken();
			String duration = item.getDuration();
			if (title != null && title.length() != 0) {
				// The channel name is removed as plain text. Pipe characters are stripped as well.
				vh.userVideoTitleTextView.setText(title.replace(Channel_NameYT, "").replaceAll("\\|", ""));
			} else {
				vh.userVideoTitleTextView.setText(description);
			}
			vh.txtDuration.setText(duration);

			// Picasso rejects an empty path; null clears the image instead.
			Picasso.with(getActivity()).load(thumbnailURLHD.isEmpty() ? null : thumbnailURLHD).into(vh.userVideoThumbImageView);

			vh.linearBackground.setTag(item);
			vh.imgInfo.setTag(item);
			return v;
		}
	}

	/**
	 * A missing key or a failed read gives an empty string instead of an exception.
	 */
	private String getStringObject(String key, JSONObject obj) {
		String value = "";
		try {
			value = obj.getString(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Expects a top-level JSON array of video objects; feedOnServer calls it only while holding
	 * the fragment's lock.
	 */
	private void fetchDataToObject(String data) {
		try {
			
			JSONArray arr = new JSONArray(data);
			// Counts only this page's new items; items skipped as duplicates by id still update
			// nextPageToken.
			countHaveData = 0;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject objData = arr.getJSONObject(i);
				String title = getStringObject("title", objData);
				String description = getStringObject("description", objData);
				String thumbnailURL = getStringObject("thumbnailURL", objData);
				String id = getStringObject("id", objData);
				String thumbnailURLHD = getStringObject("thumbnailURLHD", objData);
				String nextPageToken = getStringObject("nextPageToken", objData);
				String duration = getStringObject("duration", objData);
				String publishedAt = getStringObject("publishedAt", objData);

				VideoItem item = new VideoItem();
				item.setDescription(description);
				item.setId(id);
				item.setNextPageToken(nextPageToken);
				item.setThumbnailURL(thumbnailURL);
				item.setThumbnailURLHD(thumbnailURLHD);
				item.setTitle(title);
				item.setDuration(duration);
				item.setPublishedAt(publishedAt);
				// Each item overwrites the token, so the last item's token drives the next
				// request; an empty array leaves it unchanged.
				this.nextPageToken = nextPageToken;
				if (!listID.contains(id)) {
					listID.add(id);
					arrItemTemp.add(item);
					
					countHaveData++;
				}
			}
		} catch (final Exception e) {
			// This runs on the worker, so the error toast is posted to the UI thread.
			Log.e("errYTFetchObj", "er : " + e);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
				}
			});
			isAddAdapter = true;
		}
	}

	/**
	 * Opened in onCreateView; holds the playlist_items star flags read and written by the star
	 * button.
	 */
	DatabaseAMARD db;

	
	/**
	 * Orders VideoItems newest first by publishedAt, parsed with Joda DateTime; when either date
	 * is null the pair counts as equal.
	 */
	public class DateSorter implements Comparator<Object> {
		
		@Override
		public int compare(Object firstObjToCompare, Object secondObjToCompare) {
			String firstDateString = ((VideoItem) firstObjToCompare).getPublishedAt();
			String secondDateString = ((VideoItem) secondObjToCompare).getPublishedAt();
			if (secondDateString == null || firstDateString == null) return 0;

			DateTime firstDate = new DateTime(firstDateString);
			DateTime secondDate = new DateTime(secondDateString);

			if (firstDate.isAfter(secondDate)) {
				return (-1);
			} else if (firstDate.isBefore(secondDate)) {
				return (1);
			} else {
				return (0);
			}
		}
	}

}
