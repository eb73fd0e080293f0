/*
 * Shows TV channels in a grid: onCreate reads the category argument and registers this fragment in
 * AppsResources, then onCreateView runs loadChannels to fill the channels list from the TV
 * database and addAdapter to attach a grid adapter over that list. A tap opens PlayerActivity with
 * the channel's URL and name.
 */
package app.zenrevia.dev0006.tv;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.exoPlayer.PlayerActivity;
import app.zenrevia.dev0006.object.SharePerf;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of the mytv channels (status '1') of one category, "all" or "favourite", in SharePerf
 * "columnTV" columns. A tap plays the channel in PlayerActivity.
 */
public class TVListFragmentRecycleView extends Fragment {
    private static final String ARG_CATEGORY = "category";

    private String category;
    private RecyclerView recView;
    /**
     * Rows as {name, image, url}, shared by the adapter and the click handler, which both index it
     * by position.
     */
    private final ArrayList<String[]> channels = new ArrayList<>();

    public TVListFragmentRecycleView() {
    }

    public static TVListFragmentRecycleView newInstance(String category) {
        TVListFragmentRecycleView fragment = new TVListFragmentRecycleView();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString(ARG_CATEGORY);
        }
        AppsResources.getInstance().fragmentTV = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tv_list, container, false);
        recView = (RecyclerView) v.findViewById(R.id.recView);
        loadChannels();
        addAdapter();
        return v;
    }

    private void loadChannels() {
        String sql = "select id,name,category,image,url,status from mytv where status = '1'";
        String[] args = null;
        // favourite adds the more = '1' filter, all adds nothing, and any other value filters by
        // category through a bound argument, so the category text is never spliced into the SQL.
        if ("favourite".equals(category)) {
            sql += " and more = '1'";
        } else if (!"all".equals(category)) {
            sql += " and category = ?";
            args = new String[]{category};
        }
        // Cleared first, so calling loadChannels again replaces the rows instead of appending
        // duplicates.
        channels.clear();
        Cursor c = AppsResources.getInstance().getTVDatabase(getActivity()).getReadableDatabase()
                .rawQuery(sql + " order by name desc", args);
        while (c.moveToNext()) {
            // Cursor columns are picked by index: 1 is the name, 3 the image and 4 the url; id,
            // category and status are selected but not kept.
            channels.add(new String[]{c.getString(1), c.getString(3), c.getString(4)});
        }
        c.close();
    }

    public void addAdapter() {
        int column = SharePerf.getInstance().getIntValue("columnTV");
        // Any stored value of 0 or less falls back to 3 columns.
        recView.setLayoutManager(new GridLayoutManager(getActivity(), column > 0 ? column : 3));
        // A fresh adapter is set on every call, so calling addAdapter after loadChannels shows the
        // new rows.
        recView.setAdapter(new ChannelAdapter());
    }

    class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_tv_column, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String[] ch = channels.get(position);
            holder.txtName.setText(ch[0]);
            // A null or empty image clears the view, so a recycled holder shows no earlier
            // channel's picture.
            if (ch[1] != null && ch[1].length() != 0) {
                Picasso.with(holder.imgIcon.getContext()).load(ch[1]).into(holder.imgIcon);
            } else {
                holder.imgIcon.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtName;
            ImageView imgIcon;

            Holder(View v) {
                super(v);
                txtName = (TextView) v.findViewById(R.id.txtName);
                imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, so it matches the
                // row as it is now.
                String[] ch = channels.get(getAdapterPosition());
                Intent i = new Intent(getActivity(), PlayerActivity.class);
                i.putExtra("url", ch[2]);
                // The type extra is set here, but PlayerActivity as shown reads only url and
                // title.
                i.putExtra("type", "tv");
                i.putExtra("title", ch[0]);
                getActivity().startActivity(i);
                // This slide-in animation mirrors the one PlayerActivity plays on Back.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    }
}
