/*
 * Shows a list of drama records, each a string map with "name", "image" and "id" keys, as cells
 * with a title and an icon. Tapping a cell opens nothing. Instead it stores the tapped map and its
 * numeric id on the AppsResources singleton, where later screens read the selection. The adapter
 * holds the caller's list itself, so any change to that list must be followed by a notify call
 * before it shows.
 */
package app.zenrevia.dev0006.Drama.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.tv.SquareImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterDramaAll extends RecyclerView.Adapter<AdapterDramaAll.ViewHolder> {
    /**
     * Shared with the caller. Both getItemCount and the click handler index straight into this
     * list.
     */
    ArrayList<HashMap<String, String>> arrMap;
    Activity activity;

    public AdapterDramaAll(Activity mActivity, ArrayList<HashMap<String, String>> mData) {
        this.arrMap = mData;
        this.activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.list_drama_all_culumn, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position goes to the holder so that a later click can look the row's "id" back up in
        // arrMap.
        holder.setItem(arrMap.get(position), position);
    }

    @Override
    public int getItemCount() {
        return arrMap.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final SquareImageView imgIcon;
        TextView txtTitle;
        HashMap<String, String> data;
        /**
         * Set by setItem. onClick reads arrMap at this index, so it assumes the list has not
         * shifted since the cell was last bound.
         */
        int pos = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.title);
            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitle, 14);
            txtTitle.setTextColor(Color.BLACK);

            imgIcon = (SquareImageView) itemView.findViewById(R.id.imgIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String nameDrama = data.get("name");
            Log.e("clickDrama", "click at : " + nameDrama + " | DramaID : " + pos);
            AppsResources.getInstance().selectDrama = data;
            // The "id" value must be decimal integer text. Integer.parseInt throws
            // NumberFormatException for a missing or non-numeric id.
            AppsResources.getInstance().selectDramaID = Integer.parseInt(arrMap.get(pos).get("id"));
        }

        public void setItem(HashMap<String, String> data, int position) {
            this.data = data;
            String pathIcon = data.get("image");
            String title = data.get("name");
            pos = position;

            txtTitle.setText(title);
            // The remote icon loads only when am_logo_status contains "on", with the launcher icon
            // as the error fallback. Otherwise every cell shows the launcher icon and nothing is
            // fetched.
            if (AppsResources.getInstance().am_logo_status.contains("on")) {
                Picasso.with(activity).load(pathIcon).error(R.drawable.ic_launcher).into(imgIcon);
            } else {
                Picasso.with(activity).load(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(imgIcon);
            }
        }
    }

}
