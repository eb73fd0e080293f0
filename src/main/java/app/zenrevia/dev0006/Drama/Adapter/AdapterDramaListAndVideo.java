/*
 * Lays out a drama detail screen as a list of sections. Each section is an Items model, and its
 * getType value picks either a header layout (VIEW_TITLE) or a plain section layout (any other
 * value). Both kinds hold a nested RecyclerView. On each bind it gets a new
 * AdapterDramaListAndVideoEpisode built from the section's Videos array and drama fields. The
 * header also has a favourite button. The button's look comes from AppsResources.selectDramaFav,
 * and each click writes the flag for AppsResources.selectDramaID to the drama table. Both
 * singleton fields must therefore be set before this list is shown.
 */
package app.zenrevia.dev0006.Drama.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Object.ModelListAndVideoEach5Drama;
import app.zenrevia.dev0006.R;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterDramaListAndVideo extends RecyclerView.Adapter {

    /**
     * These view-type constants are compared with Items.getType() for each position.
     */
    public static final int VIEW_TITLE = 0;
    public static final int VIEW_ITEMS = 1;
    public static final int VIEW_REC = 2;
    Activity activity;
    ArrayList<ModelListAndVideoEach5Drama.Items> items;

    public AdapterDramaListAndVideo(Activity activity, ArrayList<ModelListAndVideoEach5Drama.Items> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        View v;
        RecyclerView.ViewHolder viewHolder;
        // Only VIEW_TITLE gets the header layout. VIEW_ITEMS, VIEW_REC and any other value all get
        // the section layout and a HolderItems.
        switch (viewType) {
            case VIEW_TITLE:
                v = inflate.inflate(R.layout.fragment_list_episode_video_title, parent, false);
                viewHolder = new HolderTitle(v);
                break;
            case VIEW_ITEMS:
                v = inflate.inflate(R.layout.fragment_list_episode_video_items, parent, false);
                viewHolder = new HolderItems(v);
                break;
            default:
                v = inflate.inflate(R.layout.fragment_list_episode_video_items, parent, false);
                viewHolder = new HolderItems(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts depend on onCreateViewHolder making a HolderTitle only for VIEW_TITLE and a
        // HolderItems for every other type. Changing one switch without the other leads to a
        // ClassCastException.
        switch (holder.getItemViewType()) {
            case VIEW_TITLE:
                HolderTitle vhTitle = (HolderTitle) holder;
                configureViewHolderTitle(vhTitle, position);
                break;
            case VIEW_ITEMS:
                HolderItems vhItem = (HolderItems) holder;
                configureViewHolderItems(vhItem, position);
                break;
            default:
                HolderItems vhItem2 = (HolderItems) holder;
                configureViewHolderItems(vhItem2, position);
                break;

        }
    }

    class HolderTitle extends RecyclerView.ViewHolder {
        Button btFavourite;
        TextView txtTitle;
        KenBurnsView imgIcon;
        RecyclerView recItems;

        public HolderTitle(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitle, 15);
            txtTitle.setTextColor(Color.BLACK);

            btFavourite = (Button) itemView.findViewById(R.id.btFavourite);
            imgIcon = (KenBurnsView) itemView.findViewById(R.id.imgIcon);

            recItems = (RecyclerView) itemView.findViewById(R.id.recItems);
            // A span count of 1 with horizontal orientation gives one sideways-scrolling row of
            // episode cards in the header.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
            recItems.setLayoutManager(layoutManager);

            btFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the value to write next: 1 when the drama is not a favourite,
                    // 0 when it is. For example, with tag 1 the click stores more3 = '1' and sets
                    // selectDramaFav to "1". The button then turns opaque with the black
                    // background, and its tag becomes 0 for the next click.
                    int state = (int) v.getTag();
                    Log.e("updateFav", "set Fav to : " + state);

                    // The row written is the singleton's selected drama, not anything taken from
                    // this section's Items.
                    int dramaID = AppsResources.getInstance().selectDramaID;
                    String sql = "update drama set more3 = '" + state + "' where id = '" + dramaID + "'";
                    AppsResources.getInstance().getDBDrama(activity).insertData(sql);
                    // Updating the singleton along with the database means a later rebind of the
                    // header shows the same state.
                    AppsResources.getInstance().selectDramaFav = String.valueOf(state);
                    // This uses the same test as configureViewHolderTitle, so click and bind
                    // agree: any value other than null or "0" counts as a favourite.
                    if (AppsResources.getInstance().selectDramaFav != null && !AppsResources.getInstance().selectDramaFav.equals("0")) {
                        Toast.makeText(activity, "เพิ่มรายการโปรดสำเร็จ", Toast.LENGTH_SHORT).show();
                        btFavourite.setTag(0);
                        btFavourite.setAlpha(1.0f);
                        btFavourite.setBackgroundResource(R.drawable.button_grade_selected_black);
                    } else {
                        Toast.makeText(activity, "ลบรายการโปรดสำเร็จ", Toast.LENGTH_SHORT).show();
                        btFavourite.setTag(1);
                        btFavourite.setAlpha(0.5f);
                        btFavourite.setBackgroundResource(R.drawable.button_grade_selected);
                    }
                }
            });
        }
    }

    class HolderItems extends RecyclerView.ViewHolder {
        RecyclerView recItems;
        TextView txtTitle;

        public HolderItems(View itemView) {
            super(itemView);
            recItems = (RecyclerView) itemView.findViewById(R.id.recItems);
            // Sections show their episodes in a three-column vertical grid.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
            recItems.setLayoutManager(layoutManager);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitle, 15);
            txtTitle.setTextColor(Color.BLACK);

        }
    }

    class HolderItemsRec extends RecyclerView.ViewHolder {
        public HolderItemsRec(View itemView) {
            super(itemView);
        }
    }


    /**
     * Binds the header. It loads the banner image only when am_logo_status contains "on", sets the
     * title, styles the favourite button from selectDramaFav, then attaches a fresh episode
     * adapter.
     */
    private void configureViewHolderTitle(HolderTitle vhTitle, int position) {
        String imgPath = items.get(position).getImage();
        String title = items.get(position).getTitle();
        String DramaName = items.get(position).getDramaName();
        if (AppsResources.getInstance().am_logo_status.contains("on")) {
            Picasso.with(activity).load(imgPath).error(R.drawable.ic_launcher).into(vhTitle.imgIcon);
        } else {
            Picasso.with(activity).load(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(vhTitle.imgIcon);
        }
        vhTitle.txtTitle.setText(title);
        // A null or "0" value means not a favourite. The tag becomes 1 so that the next click
        // writes 1.
        if (AppsResources.getInstance().selectDramaFav != null && !AppsResources.getInstance().selectDramaFav.equals("0")) {
            vhTitle.btFavourite.setTag(0);
            vhTitle.btFavourite.setAlpha(1.0f);
            vhTitle.btFavourite.setBackgroundResource(R.drawable.button_grade_selected_black);
        } else {
            vhTitle.btFavourite.setTag(1);
            vhTitle.btFavourite.setAlpha(0.5f);
            vhTitle.btFavourite.setBackgroundResource(R.drawable.button_grade_selected);
        }

        //setData
        ModelListAndVideoEach5Drama.Items item = items.get(position);
        ModelListAndVideoEach5Drama.Videos[] Videos = (items.get(position)).getVideos();
        // A new episode adapter is built on every bind. Passing false for isFinishActivity keeps
        // this screen on the back stack when an episode opens.
        AdapterDramaListAndVideoEpisode adapterEpisode = new AdapterDramaListAndVideoEpisode(activity, Videos, item.getDramaName(), item.getDescription(), item.getHref(), item.getImage(), item.getTitle(), false);
        vhTitle.recItems.setAdapter(adapterEpisode);
    }

    /**
     * Takes the 11 characters starting at the first "width" (for example width="560") and replaces
     * every occurrence of that exact text with width='100%'. It then loads the HTML with no base
     * URL.
     */
    private void setWebView(String old_str, WebView wvDevolping) {
        int iHeader = old_str.indexOf("width");
        String sub_old = old_str.substring(iHeader, iHeader + 11);
        String new_str = old_str.replace(sub_old, "width='100%'");
        System.out.println(new_str);
        wvDevolping.loadDataWithBaseURL(null, new_str, "text/html", "utf-8", null);
    }

    /**
     * Binds a plain section: it sets only the title and the nested episode adapter, with no image
     * and no favourite button.
     */
    private void configureViewHolderItems(HolderItems vhItem, int position) {
        String title = items.get(position).getTitle();
        String DramaName = items.get(position).getDramaName();
        vhItem.txtTitle.setText(title);

        ModelListAndVideoEach5Drama.Items item = items.get(position);
        ModelListAndVideoEach5Drama.Videos[] Videos = (items.get(position)).getVideos();
        AdapterDramaListAndVideoEpisode adapterEpisode = new AdapterDramaListAndVideoEpisode(activity, Videos, item.getDramaName(), item.getDescription(), item.getHref(), item.getImage(), item.getTitle(), false);
        vhItem.recItems.setAdapter(adapterEpisode);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
