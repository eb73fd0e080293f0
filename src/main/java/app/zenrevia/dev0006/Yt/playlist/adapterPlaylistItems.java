/*
 * RecyclerView adapter that draws each playlist item from the list it is given as a title, plus
 * either a circular logo image or a text button. The choice between image and button is made on
 * every bind, from the item's image address and the shared am_logo_status setting. The list is
 * kept by reference, so it reflects what the owning fragment puts in it.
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
import app.zenrevia.dev0006.Yt.Object.objPlaylistItems;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class adapterPlaylistItems extends RecyclerView.Adapter<adapterPlaylistItems.ViewHolderPL> {

    /**
     * Held by reference, so item count and positions follow changes the owning fragment makes to
     * this list.
     */
    ArrayList<objPlaylistItems> arrMap;
    Activity activity;

    public adapterPlaylistItems(Activity act, ArrayList<objPlaylistItems> map) {

        this.activity = act;
        this.arrMap = map;

    }

    @Override
    public ViewHolderPL onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.list_playlist_items_all_culumn, parent, false);
        return new ViewHolderPL(v);
    }

    @Override
    public int getItemCount() {
        return arrMap.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderPL holder, final int position) {
        holder.setItem(arrMap.get(position), position);

    }

    class ViewHolderPL extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView txtTitle;
        CircularImageView imgIcon;

        final Button btIconText;

        int pos = 0;
        objPlaylistItems data;

        public ViewHolderPL(View v) {
            super(v);


            imgIcon = (CircularImageView) v.findViewById(R.id.imgIcon);
            txtTitle = (TextView) v.findViewById(R.id.title);
            // Fonts and colour are applied once per holder, not on every bind.
            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitle, 14);
            txtTitle.setTextColor(Color.BLACK);

            btIconText = (Button) v.findViewById(R.id.btIconText);
            AppsResources.getInstance().setTypeFaceButton(activity, btIconText, 19);

        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Each branch sets the visibility of both views, because a recycled holder may still show
         * the other view from its previous row.
         */
        public void setItem(objPlaylistItems _data, int _pos) {
            data = _data;
            String name = data.getName();
            String img = data.getImage();
            // Show the logo image only when one exists and logos are enabled; otherwise show the text button
            if (img != null && img.length() != 0) {
                // The check is contains, not equals, so any setting text that includes "on" turns
                // logos on.
                if (AppsResources.getInstance().am_logo_status.contains("on")) {
                    imgIcon.setVisibility(View.VISIBLE);
                    btIconText.setVisibility(View.GONE);

                    // Picasso loads the image asynchronously and shows the launcher icon if
                    // loading fails.
                    Picasso.with(activity)
                            .load(img)
                            .error(R.drawable.ic_launcher)
                            .into(imgIcon);
                } else {
                    imgIcon.setVisibility(View.GONE);
                    btIconText.setVisibility(View.VISIBLE);
                }

            } else {
                imgIcon.setVisibility(View.GONE);
                btIconText.setVisibility(View.VISIBLE);
            }

            pos = _pos;

            txtTitle.setText(name);
            // The button shows the full name. It is visible only when no logo is drawn.
            btIconText.setText(name);
        }

    }
}
