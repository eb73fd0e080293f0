/*
 * RecyclerView adapter that draws each category from the list it is given as a title plus a button
 * labelled with the name's first character. The list is kept by reference, so item count and
 * positions follow whatever the owning fragment puts in it.
 */
package app.zenrevia.dev0006.Yt.playlist;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.Object.objPlaylistCategory;

import java.util.ArrayList;

public class adapterPlaylistCategory extends RecyclerView.Adapter<adapterPlaylistCategory.ViewHolderPL> {

    /**
     * Held by reference, so item count and positions follow changes the owning fragment makes to
     * this list.
     */
    ArrayList<objPlaylistCategory> arrMap;
    Activity activity;

    public adapterPlaylistCategory(Activity act, ArrayList<objPlaylistCategory> map) {

        this.activity = act;
        this.arrMap = map;

    }

    @Override
    public ViewHolderPL onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.list_playlist_all_culumn, parent, false);
        return new ViewHolderPL(v);
    }

    @Override
    public int getItemCount() {
        return arrMap.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderPL holder, final int position) {
        // Each bind overwrites the holder's text and stored row, because RecyclerView reuses
        // holders for different positions.
        holder.setItem(arrMap.get(position), position);

    }

    class ViewHolderPL extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView txtTitle;
        final Button btIconText;

        int pos = 0;
        objPlaylistCategory data;

        public ViewHolderPL(View v) {
            super(v);

            txtTitle = (TextView) v.findViewById(R.id.title);
            // Fonts and colour are applied once per holder, not on every bind.
            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitle, 16);
            txtTitle.setTextColor(Color.BLACK);

            btIconText = (Button) v.findViewById(R.id.btIconText);
            AppsResources.getInstance().setTypeFaceButton(activity, btIconText, 24);

        }

        @Override
        public void onClick(View v) {

        }

        public void setItem(objPlaylistCategory _data, int _pos) {
            data = _data;
            // The name must be non-null and non-empty, because its first character is taken below.
            String name = data.getName();
            pos =_pos;

            txtTitle.setText(name);
            // First letter of the name serves as the icon
            btIconText.setText(String.valueOf(name.charAt(0)));
        }

    }
}
