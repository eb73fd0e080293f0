/*
 * Shows a list of channel maps as grid cells; each cell puts the map's "name" value on both a text
 * label and an icon button. The adapter keeps the caller's list by reference, so the caller owns
 * its contents and fills it before attaching the adapter. Item taps are handled by the touch
 * listener that the owning fragment adds to the RecyclerView, not by this holder.
 */
package app.zenrevia.dev0006.Drama.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;

import java.util.ArrayList;
import java.util.HashMap;

public class adapterDramaChooseChannel extends RecyclerView.Adapter<adapterDramaChooseChannel.ViewHolderPL> {

    Activity activity;
    /**
     * Each entry is expected to carry a "name" key; the owning fragment also reads "id" from the
     * same maps when a cell is tapped.
     */
    ArrayList<HashMap<String,String>> arrMap;

    public adapterDramaChooseChannel(Activity activity, ArrayList<HashMap<String, String>> arrMap) {
        this.activity = activity;
        this.arrMap = arrMap;

    }

    @Override
    public ViewHolderPL onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.list_playlist_all_culumn,parent,false);
        return new ViewHolderPL(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderPL holder, int position) {
        holder.setItem(arrMap.get(position), position);
    }

    @Override
    public int getItemCount() {
        return arrMap.size();
    }

    class ViewHolderPL extends RecyclerView.ViewHolder implements View.OnClickListener{
        HashMap<String,String> data;
        TextView txtTitle;
        int pos = 0;
        final Button btIconText;

        public ViewHolderPL(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.title);
            // The label uses size 14 and the button uses size 19; both are styled once per holder,
            // not on every bind.
            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitle, 14);
            txtTitle.setTextColor(Color.BLACK);

            /** set icon :: */

            btIconText = (Button) itemView.findViewById(R.id.btIconText);
            AppsResources.getInstance().setTypeFaceButton(activity, btIconText, 19);

        }

        @Override
        public void onClick(View v) {
        }

        public void setItem(HashMap<String, String> data, int position) {
           this.data = data;
            // If the "name" key is missing, title is null and both views are given null text.
            String title = data.get("name");
            pos = position;
            txtTitle.setText(title);
            btIconText.setText(title);

        }
    }

}
