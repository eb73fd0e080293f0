/*
 * Reuses the parent ExpandableListAdapter with only the header list and child map, passing null
 * for the five remaining arguments, and replaces only getChildView. Each child row shows its name
 * twice, as the text and as the button label, with the icon hidden.
 */
package app.zenrevia.dev0006.Yt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Activity.ExpandableListAdapter;
import app.zenrevia.dev0006.R;

import java.util.HashMap;
import java.util.List;

/**
 * Channel categories as groups and their channel names as children. Groups are drawn as in the
 * home drawer; a child is its name alone, as the drawer's text-only rows show it.
 */
public class ExpandableListYTAdapter extends ExpandableListAdapter {

    private Context _context;

    public ExpandableListYTAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData, null, null, null, null, null);
        this._context = context;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);
        // A recycled row is reused as it is, so every view state below is set again on each call.
        if (convertView == null) {
            // Inflating with a null parent drops the layout params of the layout's root.
            convertView = LayoutInflater.from(_context).inflate(R.layout.list_item, null);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        Button btItem = (Button) convertView.findViewById(R.id.btItem);
        AppsResources.getInstance().setTypeFaceTextView(_context, txtListChild, 20);
        AppsResources.getInstance().setTypeFaceButton(_context, btItem, 8);
        txtListChild.setTextColor(Color.parseColor("#ff0D4F41"));

        // Visibility is set on every call rather than once, so a reused view always ends in this
        // state.
        convertView.findViewById(R.id.imgIcon).setVisibility(View.GONE);
        btItem.setVisibility(View.VISIBLE);
        txtListChild.setText(childText);
        btItem.setText(childText);
        return convertView;
    }
}
