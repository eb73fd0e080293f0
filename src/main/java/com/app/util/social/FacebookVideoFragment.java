/*
 * Shows a paged list of videos fetched as JSON from the Facebook Graph API for the feed id held in
 * AppsResources, and opens a tapped video in PlayerActivity. updateData requests one page through
 * AsyncHttpClient, adds videos with unseen ids to arrFacebookTemp, and stores the paging "next"
 * URL. Then, on the UI thread, it copies that list into arrFacebook, which the inner Adapter
 * reads. The flag isAddAdapter gates paging: the scroll listener loads only while it is false and
 * sets it true before each request, and a response or cannotLoadFeed reopens it. updateNewData
 * resets the paging state so the feed starts over.
 */
package com.app.util.social;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.exoPlayer.PlayerActivity;
import app.zenrevia.dev0006.object.ServiceConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookVideoFragment extends Fragment {

	private String title;
	private String fnID;

	private TextView txtStatus;

	ProgressBar progressBar;
	private Button btPopup, buttonMore;
	private ListView listView;

	String channel = "";

	/**
	 * Sent as the "limit" of a built request URL. It becomes maxSize before the first load and
	 * grows by maxSize with each scroll load, so 10, then 20, 30 and on.
	 */
	int index = 1;
	int maxSize = 10;

	/**
	 * Read by the Adapter. It is changed only inside runOnUiThread, where it is replaced with a
	 * copy of arrFacebookTemp.
	 */
	ArrayList<FacebookJSONClassVideo> arrFacebook = new ArrayList<FacebookJSONClassVideo>();
	/**
	 * Filled by the response callback; it keeps every video loaded so far across pages.
	 */
	ArrayList<FacebookJSONClassVideo> arrFacebookTemp = new ArrayList<FacebookJSONClassVideo>();
	/**
	 * Starts true, so scrolling triggers nothing until a first response or failure sets it false.
	 */
	boolean isAddAdapter = true;
	Adapter adapter = null;
	/**
	 * Ids of every video added so far. Used to skip duplicates when pages overlap. Cleared when a
	 * new fragment is created or updateNewData starts another feed.
	 */
	ArrayList<String> arrID = new ArrayList<String>();

	/**
	 * Stores the arguments in plain fields on a new instance.
	 */
	public static Fragment newInstanse(String title, String fbID) {
		FacebookVideoFragment fm = new FacebookVideoFragment();
		fm.title = title;
		fm.fnID = fbID;
		return fm;
	}

	/**
	 * The paging "next" URL of the last parsed response, or "" when that response had none.
	 */
	String nextPageSC;

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat formatShow = new SimpleDateFormat("EEE/dd/MMM/yyyy");

	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in v, which addAds later searches for the banner container.
		v = getActivity().getLayoutInflater().inflate(
				R.layout.facebook_main_layout, null);

		txtStatus = (TextView) v.findViewById(R.id.txtStatus);
		txtStatus.setVisibility(View.GONE);
		AppsResources.getInstance().setTypeFaceTextView(getActivity(),
				txtStatus, 20);
		btPopup = (Button) v.findViewById(R.id.btPopup);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		buttonMore = (Button) v.findViewById(R.id.buttonMore);
		buttonMore.setVisibility(View.GONE);
		listView = (ListView) v.findViewById(R.id.listView);
		// The first load starts here only when am_menuunlock equals "menu=on", ignoring case;
		// index is set to maxSize so the first request asks for 10 items.
		if (AppsResources.getInstance().am_menuunlock
				.equalsIgnoreCase("menu=on")) {
			index = maxSize;
			arrFacebookTemp.clear();
			updateData();
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// index is at least 1, so getCount is at least 10. In the test below, with 10
				// rows, the first visible row at 5 and 4 rows visible, 9 > 8 and a load starts.
				int getCount = index + (maxSize - 1);

				if (getCount > 1) {

					// load the next page when the list is scrolled near its end
					if (firstVisibleItem + visibleItemCount > totalItemCount - 2
							&& isAddAdapter == false) {
						// Closing the gate before requesting keeps further scroll callbacks from
						// starting overlapping loads.
						isAddAdapter = true;

						updateAdapter();
					}
				}
			}

		});

		return v;
	}

	/**
	 * Does nothing offline or unless am_status is "1"; otherwise it adds a smart banner using the
	 * am_banner unit id.
	 */
	private void addAds() {

		if (AppsResources.getInstance().isOnline(getActivity())) {
			if (AppsResources.getInstance().am_status.equals("1")) {

				AdView admob = new AdView(getActivity());
				admob.setAdSize(AdSize.SMART_BANNER);
				admob.setAdUnitId(AppsResources.getInstance().am_banner);
				AdRequest adRequest = new AdRequest.Builder().build();
				admob.loadAd(adRequest);
				LinearLayout layout = (LinearLayout) v
						.findViewById(R.id.linearAdmob);
				layout.addView(admob);
				// The container stays hidden until onAdLoaded reports a filled ad.
				layout.setVisibility(View.GONE);
				admob.setAdListener(new AdListener() {
					public void onAdLoaded() {
						super.onAdLoaded();
						layout.setVisibility(View.VISIBLE);
					};
				});
			}
		}
	}

	protected void updateAdapter() {
		index = index + maxSize;

		updateData();

	}

	/**
	 * Dropping the adapter makes the next response build and attach a fresh one. arrID and the
	 * next-page URL are cleared, so the feed starts again at its first page.
	 */
	public void updateNewData() {
		arrFacebookTemp.clear();
		arrID.clear();
		nextPageSC = "";
		adapter = null;
		updateData();
	}

	/**
	 * Does nothing when offline, leaving the progress bar and the gate unchanged.
	 */
	public void updateData() {

		if (AppsResources.getInstance().isOnline(getActivity())) {

			// Uses AppsResources.fbToken when it is non-null and non-empty, and this literal
			// otherwise.
			String token = "YOUR_APP_ID|YOUR_APP_SECRET";
			if (AppsResources.getInstance().fbToken == null
					|| AppsResources.getInstance().fbToken.length() == 0) {
			} else
				token = AppsResources.getInstance().fbToken;

			String channelID = AppsResources.getInstance().facebookFeedID;

			String channel = ServiceConfig.graph() + channelID
					+ "/videos?access_token=" + token + "&limit=" + index;

			// Once a response of this fragment gave a next-page URL, it replaces the built URL.
			if (nextPageSC != null && nextPageSC.length() != 0) {
				channel = nextPageSC;
			}

			progressBar.setVisibility(View.VISIBLE);
			// The list building runs wherever the callback is invoked; all view changes are posted
			// with runOnUiThread.
			AsyncHttpClient
					.getDefaultInstance()
					.executeJSONObject(
							new AsyncHttpGet(channel),
							new AsyncHttpClient.JSONObjectCallback() {

								@Override
								public void onCompleted(Exception ex,
										AsyncHttpResponse response,
										JSONObject jsonOBJ) {
									// A null JSON object, from any request error or unparsable
									// body, is reported as a failed load.
									if (jsonOBJ == null) {
										cannotLoadFeed();
									} else {
										try {
											JSONArray jsonArray = jsonOBJ
													.getJSONArray("data");
											for (int i = 0; i < jsonArray
													.length(); i++) {
												JSONObject obj = jsonArray
														.getJSONObject(i);
												// A video without "id" throws here, ending the parse
												// in the JSONException branch.
												String id = obj.getString("id");

												// A page repeated by a larger limit, or an
												// overlapping next page, adds nothing twice.
												if (arrID.contains(id) == false) {
													ArrayList<FacebookJSONClassVideoComment> listComment = new ArrayList<FacebookJSONClassVideoComment>();

													// A missing "comments" object leaves the list empty.
													// A comment without "from" stops the loop there,
													// keeping the comments parsed before it.
													try {
														JSONObject objComments = obj
																.getJSONObject("comments");

														JSONArray arrComment = objComments
																.getJSONArray("data");
														listComment.clear();

														for (int j = 0; j < arrComment
																.length(); j++) {

															JSONObject objComment = arrComment
																	.getJSONObject(j);

															String comment_Id = getStringObject(
																	"id",
																	objComment);

															String comment_created_time = getStringObject(
																	"created_time",
																	objComment);

															String comment_name = getStringObject(
																	"name",
																	objComment
																			.getJSONObject("from"));

															String comment_like_count = getStringObject(
																	"like_count",
																	objComment);

															String comment_message = getStringObject(
																	"message",
																	objComment);

															FacebookJSONClassVideoComment comment = new FacebookJSONClassVideoComment(
																	comment_Id,
																	comment_created_time,
																	comment_name,
																	comment_like_count,
																	comment_message);
															listComment
																	.add(comment);
														}
													} catch (Exception e) {
														Log.e("errr121", "er2 : " + e);
													}

													// getStringObject never throws, so a missing field
													// becomes "" here.
													String created_time = "";
													try {
														created_time = getStringObject(
																"created_time",
																obj);
													} catch (Exception e1) {

													}

													String description = "";
													try {
														description = getStringObject(
																"description",
																obj);
													} catch (Exception e1) {

													}
													String embed_html = getStringObject(
															"embed_html", obj);
													String icon = getStringObject(
															"icon", obj);
													String name = null;
													try {
														name = getStringObject(
																"name", obj);
													} catch (Exception e1) {

													}

													String picture = getStringObject(
															"picture", obj);
													String source = getStringObject(
															"source", obj);
													String updated_time = getStringObject(
															"updated_time", obj);

													FacebookJSONClassVideo facebook = new FacebookJSONClassVideo(
															created_time,
															description,
															embed_html, icon,
															id, name, picture,
															source,
															updated_time,
															listComment);
													// The id is recorded only after the video is built,
													// and before the page's paging block is read.
													arrID.add(id);
													arrFacebookTemp
															.add(facebook);
												}
											}

											// A response without "paging" throws here: this page's
											// videos are already in arrFacebookTemp and arrID but
											// are not shown until a later successful response
											// copies them.
											JSONObject jsonPage = jsonOBJ
													.getJSONObject("paging");
											String nextPage = getStringObject(
													"next", jsonPage);

											nextPageSC = nextPage;
											// If the fragment is detached, the update is dropped:
											// the progress bar stays visible and the gate stays
											// closed.
											if (getActivity() != null)
												getActivity()
														.runOnUiThread(
																new Runnable() {
																	public void run() {

																		Log.e("data",
																				"data : "
																						+ arrFacebookTemp
																								.size());

																		arrFacebook
																				.clear();
																		arrFacebook
																				.addAll(arrFacebookTemp);

																		Log.e("data",
																				"onPostExecute : "
																						+ arrFacebook
																								.size()
																						+ " | index : "
																						+ index);
																		// Reopens the gate when at least index rows exist
																		// or the response gave a next-page URL.
																		if (index <= arrFacebook
																				.size() || nextPage.length() != 0)
																			isAddAdapter = false;

																		// The first response after creation or updateNewData
																		// attaches a new adapter; later ones only refresh
																		// it.
																		if (adapter == null) {
																			adapter = new Adapter();
																			listView.setAdapter(adapter);
																			Log.e("data",
																					"case null");
																		} else {
																			adapter.notifyDataSetChanged();
																			Log.e("data",
																					"case Update");
																		}

																		progressBar
																				.setVisibility(View.GONE);
																	}

																});

										} catch (JSONException e) {
											cannotLoadFeed();
											Log.e("er", "er : " + e);
										}

									}
								}
							});

		}
	}

	/**
	 * Returns the field as a string, or "" for a missing key or any other failure, so callers need
	 * no null check.
	 */
	private String getStringObject(String data, JSONObject obj) {

		String str = "";
		try {
			str = obj.getString(data);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Hides the progress bar and reopens the gate so that scrolling can retry, together with a
	 * short toast.
	 */
	protected void cannotLoadFeed() {
		if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getActivity(),
							"มีปัญหาการโหลด โปรดลองใหม่อีกครั้ง!",
							Toast.LENGTH_SHORT).show();
					progressBar.setVisibility(View.GONE);
					isAddAdapter = false;
				}

			});
	}

	/**
	 * Expects a Graph time such as "2015-03-02T20:15:00+0000"; a value without "T", or a date
	 * without two hyphens, throws.
	 */
	public String getDateString(String created_time) {

		// Today's date uses the device's zone, while the date part of the input is compared as
		// given.
		String curDate = format.format(new Date());
		String str = "";
		String[] sp = created_time.split("T");

		if (sp[0].equals(curDate)) {
			str = "วันนี้";
		} else {
			String[] spDT = sp[0].split("-");
			String year = spDT[0];
			String month = spDT[1];
			String day = spDT[2];

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(year));
			cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
			cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
			// a time from 17:00 UTC on falls on the next day at +7
			cal.add(Calendar.DAY_OF_MONTH, (Integer.parseInt(sp[1].split(":")[0]) + 7) / 24);

			str = formatShow.format(cal.getTime());
		}

		// String.split takes a regex in which "+" is a quantifier, so the sign is swapped for "#"
		// first. "20:15:00+0000" then splits into "20:15:00" and "0000".
		sp[1] = sp[1].replace("+", "#");
		String[] spT = sp[1].split("#");

		String[] spT2 = spT[0].split(":");
		String hour = spT2[0];
		String minute = spT2[1];

		// shift the UTC hour by +7
		int newHour = Integer.parseInt(hour) + 7;
		// Adds 7 to the hour and wraps it, e.g. "02:05" gives "9:05" and "20:15" gives "3:15" (of the
		// next day, see above). The hour has no leading zero.
		String time = ((newHour) % 24) + ":" + minute;

		return str + " " + time;
	}

	/**
	 * Rows come from arrFacebook; getItem returns the position itself, not the video.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrFacebook.size();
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
		public View getView(int pos, View v, ViewGroup parent) {

			ViewHolder vh;

			// Views are inflated and given click listeners only once; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (v == null) {
				vh = new ViewHolder();
				v = getActivity().getLayoutInflater().inflate(
						R.layout.custom_video_column, null);

				vh.txtDuration = (TextView) v.findViewById(R.id.txtDuration);
				vh.userVideoTitleTextView = (TextView) v
						.findViewById(R.id.userVideoTitleTextView);
				vh.userVideoThumbImageView = (ImageView) v
						.findViewById(R.id.userVideoThumbImageView);
				vh.linearBackground = (LinearLayout) v
						.findViewById(R.id.linearBackground);
				vh.imgInfo = (Button) v.findViewById(R.id.imgInfo);

				AppsResources.getInstance().setTypeFaceTextView(getActivity(),
						vh.userVideoTitleTextView, 16);
				AppsResources.getInstance().setTypeFaceTextView(getActivity(),
						vh.txtDuration, 13);
				AppsResources.getInstance().setTypeFaceButton(getActivity(),
						vh.imgInfo, 30);

				vh.userVideoTitleTextView.setTextColor(Color.BLACK);

				vh.imgInfo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

				// The listener reads the video from the tag set on each bind, so a recycled row
				// opens the video it currently shows.
				vh.linearBackground.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FacebookJSONClassVideo facebook = (FacebookJSONClassVideo) v
								.getTag();
						Intent intent = new Intent(getActivity(),
								PlayerActivity.class);
						intent.putExtra("url", facebook.getSource());
						intent.putExtra("type", "social");
						intent.putExtra("title", facebook.name);
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.right_in, R.anim.left_out);
					}
				});

				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			FacebookJSONClassVideo facebook = arrFacebook.get(pos);

			String create_time = facebook.getCreatedTime();
			String update_time = facebook.getUpdatedTime();
			String icon = facebook.getIcon();
			String picture = facebook.getPicture();
			String description = facebook.getDescription();
			String source = facebook.getSource();
			String name = facebook.getName();

			// A video without a name shows its description, unnumbered; otherwise the title gets
			// the one-based position, so position 2 reads "3. name".
			if (name == null || name.length() == 0) {
				vh.userVideoTitleTextView.setText(description);
			} else {
				vh.userVideoTitleTextView.setText((pos + 1) + ". " + name);
			}

			// The row shows the updated time, not the created time; an empty value here throws
			// inside getDateString.
			String dateTimeStr = getDateString(update_time);
			vh.txtDuration.setText(dateTimeStr);

			Picasso.with(getActivity()).load(picture)
					.into(vh.userVideoThumbImageView);

			vh.linearBackground.setTag(facebook);
			vh.imgInfo.setTag(facebook);

			return v;
		}

	}

	/**
	 * Holds the row's child views so getView does not search for them on every bind.
	 */
	class ViewHolder {
		TextView txtDuration;
		TextView userVideoTitleTextView;
		ImageView userVideoThumbImageView;
		LinearLayout linearBackground;
		Button imgInfo;
	}

}
