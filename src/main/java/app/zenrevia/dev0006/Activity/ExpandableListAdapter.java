/*
 * Feeds an expandable list: group rows show header titles, and each child row takes its text from
 * one of five lists of string maps chosen by group position (0 drama, 1 radio, 2 TV, 3 social, 4
 * YouTube). Child counts come from the header-to-child-list map, but child text comes from the
 * matching arrMap list at the same index, so both must have matching sizes for each group. Rows
 * are recycled through a view holder and styled with the AppsResources font helpers.
 */
package app.zenrevia.dev0006.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zenrevia.dev0006.R;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	
	/**
	 * One list per group position; each map is read by the keys used in getChildView.
	 */
	ArrayList<HashMap<String,String>> arrMapRadio;
	ArrayList<HashMap<String,String>> arrMapTV;
	ArrayList<HashMap<String,String>> arrMapSocial;
	ArrayList<HashMap<String,String>> arrMapYT;
	ArrayList<HashMap<String,String>> arrMapDrama;

	public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, 
		List<String>> listChildData,  ArrayList<HashMap<String,String>> arrMapRadio,ArrayList<HashMap<String,String>> arrMapTV,
									  ArrayList<HashMap<String,String>> arrMapSocial,ArrayList<HashMap<String,String>> arrMapYT,ArrayList<HashMap<String,String>> arrMapDrama ) {

		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		
		this.arrMapRadio = arrMapRadio;
		this.arrMapTV = arrMapTV;
		this.arrMapSocial = arrMapSocial;
		this.arrMapYT = arrMapYT;
		this.arrMapDrama = arrMapDrama;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {

		// Looks up the header title by position, then that title's child list; two headers with
		// equal titles would share one list.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderChild vh;

		String childText = (String) getChild(groupPosition, childPosition);


		// Inflates and builds the holder only for a new row; recycled rows reuse the holder stored
		// in the tag.
		if (convertView == null) {

			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item, null);
			
			vh = new HolderChild();
			vh.linearLeftClick = (LinearLayout)convertView.findViewById(R.id.linearLeftClick);
			vh.btItem = (Button)convertView.findViewById(R.id.btItem);
			vh.txtListChild = (TextView) convertView
					.findViewById(R.id.lblListItem);

			vh.imgIcon = (CircularImageView)convertView.findViewById(R.id.imgIcon);

			// Both helpers set white text; the next lines override the label color, while the
			// button stays white.
			AppsResources.getInstance().setTypeFaceTextView(_context, vh.txtListChild, 20);
			AppsResources.getInstance().setTypeFaceButton(_context, vh.btItem, 8);

			Color color = new Color();
			vh.txtListChild.setTextColor(color.parseColor("#ff0D4F41"));
			
			convertView.setTag(vh);

		}else{
			
			vh = (HolderChild) convertView.getTag();
		}

		String txt = "";

		// Group 0 uses a separate if, so it also passes through the else-if chain below without
		// matching; positions above 4 leave the text empty.
		if(groupPosition == 0){
            String id = arrMapDrama.get(childPosition).get("id");
            String name = arrMapDrama.get(childPosition).get("name");
            txt = name;

			// Visibility is set on every bind because a recycled row keeps whatever state the last
			// group left on it.
			vh.imgIcon.setVisibility(View.GONE);
			vh.btItem.setVisibility(View.VISIBLE);
		}


		if(groupPosition == 1){
			String title = arrMapRadio.get(childPosition).get("category");
			String url = arrMapRadio.get(childPosition).get("detail");
			// For radio and TV the displayed text is the detail value, not the category.
			txt = url;

			vh.imgIcon.setVisibility(View.GONE);
			vh.btItem.setVisibility(View.VISIBLE);
		}else if(groupPosition == 2){
			String title = arrMapTV.get(childPosition).get("category");
			String url = arrMapTV.get(childPosition).get("detail");
			txt = url;

			vh.imgIcon.setVisibility(View.GONE);
			vh.btItem.setVisibility(View.VISIBLE);
		}else if(groupPosition == 3){
			String text = arrMapSocial.get(childPosition).get("category"); //text
			String url = arrMapSocial.get(childPosition).get("detail"); //url

			txt = text;
			// Only the exact string "logo=off" hides the image; any other value, including the
			// default "logo=on", loads the detail URL into the round icon, with the launcher icon
			// on error.
			if(AppsResources.getInstance().am_logo_status.equals("logo=off")){
				Log.e("expanSocial","1logo : " + AppsResources.getInstance().am_logo_status);
				vh.imgIcon.setVisibility(View.GONE);
				vh.btItem.setVisibility(View.VISIBLE);
			}else{
				Log.e("expanSocial","2logo : " + AppsResources.getInstance().am_logo_status);
				vh.imgIcon.setVisibility(View.VISIBLE);
				vh.btItem.setVisibility(View.GONE);

				Picasso.with(_context).load(url).fit().centerCrop()
						.error(R.drawable.ic_launcher)
						.into(vh.imgIcon);
			}

		}else if(groupPosition == 4){
			String text = arrMapYT.get(childPosition).get("category");
			String url = arrMapYT.get(childPosition).get("detail");

			txt = text;

			vh.imgIcon.setVisibility(View.GONE);
			vh.btItem.setVisibility(View.VISIBLE);
		}

		// Text goes to both label and button; which one the user sees depends on the visibility
		// set above.
		vh.txtListChild.setText(txt);
		vh.btItem.setText(txt);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getChildView indexes the matching arrMap list up to this count, so a shorter arrMap list
		// throws when the group is expanded.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);

		// The font helper runs on every bind; setTypeface(null, BOLD) then replaces the asset font
		// with the default bold typeface.
		AppsResources.getInstance().setTypeFaceTextView(_context, lblListHeader, 20);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class HolderChild{
		
		TextView txtListChild;
		Button btItem;
		CircularImageView imgIcon;
		LinearLayout linearLeftClick;
	}
}
