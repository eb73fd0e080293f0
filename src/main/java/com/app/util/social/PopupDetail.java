/*
 * Builds and shows a popup with a video's description, its comments, and buttons that open or play
 * the video source. popupFacebookDetails inflates a fresh layout on each call, fills in the text,
 * wires each button to values captured at that moment and anchors the popup below the given view.
 * fetchComment builds the comment text up front from the Datum's comment list, and that text
 * appears only when the comment button is tapped.
 */
package com.app.util.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;

import com.app.util.social.Object.Datum;
import com.app.util.social.Object.Datum_;

import java.util.List;

/**
 * Single shared instance. It keeps no views: the click listeners capture their own views, strings
 * and popup.
 */
public class PopupDetail {
	private static PopupDetail Instance = null;
	public static PopupDetail getInstance()
	{
		if(Instance==null)
		{
			Instance= new PopupDetail();
		}
		return Instance;
	}
	/**
	 * obj needs a non-null comments object with a data list, because the comment text is built
	 * before anything is shown; without it the popup never opens.
	 */
	public void popupFacebookDetails(final Datum obj, final Activity activity,View showAt) {
		final PopupWindow popup;
		popup = new PopupWindow(activity);
		View layout = activity.getLayoutInflater().inflate(R.layout.facebook_popup, null);
		
		TextView tvDetails = (TextView)layout.findViewById(R.id.txtDetails);
		final String str = obj.getDescription();
		final String strComment = fetchComment(obj.getComments().getData());
		
		tvDetails.setText(str);	
		
		Button btComment = (Button)layout.findViewById(R.id.btComment);
		Button btDownload = (Button)layout.findViewById(R.id.btDownload);
		Button btVid1 = (Button)layout.findViewById(R.id.btVid1);
		AppsResources.getInstance().setTypeFaceButton(activity, btDownload, 18);
		AppsResources.getInstance().setTypeFaceButton(activity, btComment, 18);
		AppsResources.getInstance().setTypeFaceButton(activity, btVid1, 18);
		
		final LinearLayout linearComment = (LinearLayout)layout.findViewById(R.id.linearComment);
		TextView txtTitleComment = (TextView)layout.findViewById(R.id.txtTitleComment);
		final TextView txtComment = (TextView)layout.findViewById(R.id.txtComment);
		
		linearComment.setVisibility(View.GONE);
		AppsResources.getInstance().setTypeFaceTextView(activity, txtTitleComment, 22);
		AppsResources.getInstance().setTypeFaceTextView(activity, txtComment, 18);
		
		btComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linearComment.setVisibility(View.VISIBLE);
				txtComment.setText(strComment);
			}
		});
		
		// Opens the source URL with ACTION_VIEW and no type, so the system picks a handler from
		// the link itself.
		btDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getSource()));
				activity.startActivity(intent);
			}
		});
		// Same URL, but typed as video/mp4, so apps that play MP4 video are offered.
		btVid1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(obj.getSource()), "video/mp4");
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		Button btClose = (Button)layout.findViewById(R.id.btClose);
		btClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
		AppsResources.getInstance().setTypeFaceTextView(activity, tvDetails, 16);
		
		popup.setContentView(layout);
		popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a tap outside the popup or Back dismiss it.
		// PopupWindow on older releases honours outside touches only when a background drawable is
		// set.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(showAt);
	}
	/**
	 * Joins the comments as "#name : message" with a blank line after each, e.g. two comments give
	 * "#A : hi\n\n#B : ok\n\n"; an empty list gives "". The like count is read but not added to
	 * the text.
	 */
	private String fetchComment(List<Datum_> data) {
		String str = "";
		int len = data.size();
		for(int i=0;i<len;i++)
		{
			Datum_ obj = data.get(i);
			String name = obj.getFrom().getName();
			String msg = obj.getMessage();
			String like = "";

			try {
				like = obj.getLikeCount()+"";
			} catch (Exception e) {
				Log.e("errLike", "er : "+e);
			}

			str += "#"+name+" : "+msg+"\n\n";
		}
		return str;
	}
	/**
	 * Same joining for the FacebookJSONClassVideo model, but without the "#" and with a "(Like :
	 * n)" line under each message; an empty list gives "".
	 */
	private String fetchComment(FacebookJSONClassVideo facebook) {
		int len = facebook.listComment.size();
		String str = "";
		if(len>0)
		{
			for(int i=0;i<len;i++)
			{
				FacebookJSONClassVideoComment obj = facebook.listComment.get(i);
				String name = obj.getName();
				String msg = obj.getMessage();
				String like = obj.getLikeCount();
				
				str += name+" : "+msg+"\n(Like : "+like+")\n\n";
			}
		}
		return str;
	}
}
