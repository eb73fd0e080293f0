/*
 * Fragment that shows active playlist items from the local database as a three-column grid and
 * reports a tapped item to its host activity. On view creation it starts a LoadBackground with an
 * empty string, so the default query is built from mParam1. The floating button opens a
 * bottom-sheet search, and every text change there starts another LoadBackground with a
 * name-matching query. Each load builds its rows in a private list and then copies them into
 * arrMap on the UI thread. Taps index into arrMap, which is the same list the adapter draws.
 */
package app.zenrevia.dev0006.Yt.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Object.DatabaseAMARD;
import app.zenrevia.dev0006.Drama.RecyclerItemClickListener;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.Object.objPlaylistItems;

import com.melnykov.fab.FloatingActionButton;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class YTPlaylistItems extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is compared with playlist_items.category_id, or with "11" to choose the
     * flagged-items query, and mParam2 becomes the action bar title.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The same list object is handed to each adapter, so a tap position and the drawn cell always
     * refer to the same row.
     */
    ArrayList<objPlaylistItems> arrMap;

    private DatabaseAMARD db;

    private RecyclerView recView;
    private ProgressView progressView;
    private FloatingActionButton fab;
    /**
     * Replaced with a new sheet each time dialogSearch runs; the close button and a submitted
     * query both dismiss the current one.
     */
    BottomSheetDialog mDialog;

    /**
     * Putting both strings in the arguments Bundle lets Android restore them when it recreates the
     * fragment, which a constructor argument would not survive.
     */
    public static YTPlaylistItems newInstance(String param1, String param2) {
        YTPlaylistItems fragment = new YTPlaylistItems();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public YTPlaylistItems() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, and the default load calls mParam1.equals, so the
        // fragment must be created through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tplaylist_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Three cells per row.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 3);

        recView = (RecyclerView) view.findViewById(R.id.recView);
        layout.setAutoMeasureEnabled(true);
        // Any exception while reaching the shared action bar is ignored, so the grid still loads
        // and only the title stays unchanged.
        try {
            AppsResources.getInstance().actionBar.setTitle(mParam2);
        } catch (Exception e) {
        }
        recView.setLayoutManager(layout);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        progressView = (ProgressView) view.findViewById(R.id.progressView);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSearch();
            }
        });

        // db must be set before the task starts, because doInBackground reads it on the worker
        // thread.
        db = AppsResources.getInstance().getDBDrama(getActivity());
        // An empty string makes doInBackground build the default query from mParam1.
        new LoadBackground().execute("");
        recView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            // url is passed on as playlistID and more as feedType. The channel id and channel name
            // come from the playlist_channel columns joined in the query.
            public void onItemClick(View view, int position) {
                String playlistID = arrMap.get(position).getUrl();
                String feedType = arrMap.get(position).getMore();
                String title = arrMap.get(position).getName();

                String channel_Yt_ID = arrMap.get(position).getChannelYT_ID();
                String Channel_NameYT = arrMap.get(position).getChannel_NameYT();

                // mListener is null after onDetach, so a tap that arrives then is dropped.
                if (mListener != null) {
                    mListener.OnFragmentPlaylistItemsSelect(playlistID, feedType, title, channel_Yt_ID, Channel_NameYT);
                }
            }
        }));

    }

    /**
     * The host activity must implement this. onAttach enforces it, and each grid tap calls it once
     * with the tapped row's fields.
     */
    public interface OnFragmentPlaylistItemsSelect {
        public void OnFragmentPlaylistItemsSelect(String playlistID, String feedType, String title, String channel_Yt_ID, String title_channel_Yt_ID);
    }

    private OnFragmentPlaylistItemsSelect mListener;


    /**
     * An activity without the interface fails here at once with a RuntimeException, instead of
     * failing later at the first tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentPlaylistItemsSelect) {
            mListener = (OnFragmentPlaylistItemsSelect) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds a fresh bottom sheet holding a search field that reloads the grid on every keystroke.
     */
    private void dialogSearch() {
        mDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.search_drama_dialog, null);
        final SearchView search = (SearchView) view.findViewById(R.id.search);

        // Expanding the field and taking focus here lets the focus listener below raise the
        // keyboard as soon as the sheet opens.
        search.setFocusable(true);
        search.setIconified(false);
        search.requestFocusFromTouch();
        search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View view, boolean hasFocus) {
                if (hasFocus) {
                    // Show the keyboard shortly after the search field gains focus
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // getActivity() is called when the delayed runnable fires, so the
                            // fragment must still be attached at that moment.
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(view.findFocus(), 0);
                        }
                    }, 200);

                }
            }
        });

        Button btClose = (Button) view.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // Submitting only closes the sheet, because the grid already shows the results for the
        // latest text.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mDialog.dismiss();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                search.isFocusable();

                Log.e("onQueryTextChange", newText);

                // The select list and join match the default query column for column, so
                // doInBackground's fixed indices 0 to 13 still line up. Single quotes are doubled
                // to keep the text inside the literal: typing it's gives like '%it''s%'. Clearing
                // the field gives like '%%', which matches every active item in any category.
                String queryItems = " select " +
                        "playlist_items.id," +
                        "playlist_items.name," +
                        "playlist_items.channel_id," +
                        "playlist_items.category_id," +
                        "playlist_items.image," +
                        "playlist_items.url," +
                        "playlist_items.date_onair," +
                        "playlist_items.status," +
                        "playlist_items.more," +
                        "playlist_items.more2," +
                        "playlist_items.more3," +
                        "playlist_items.dupdate," +
                        "playlist_channel.more as channel_ytID," +
                        "playlist_channel.name as channel_NameYT " +
                        "from playlist_items,playlist_channel where " +

                        "playlist_items.status = '1' and " +
                        "playlist_channel.id = playlist_items.channel_id and " +
                        "playlist_items.name like '%" + newText.replace("'", "''") + "%' order by playlist_items.more2";

                Log.e("queryItems", queryItems);
                // One task runs per keystroke. Each task fills its own temporary list and copies
                // it into arrMap when it finishes.
                new LoadBackground().execute(queryItems);

                return true;

            }
        });

        // The sheet takes the full height and can be dismissed by cancelling.
        mDialog.contentView(view)
                .heightParam(ViewGroup.LayoutParams.MATCH_PARENT)
                .inDuration(200)
                .cancelable(true);

        mDialog.show();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The single argument is either a complete SQL query or an empty string that asks for the
     * default one.
     */
    class LoadBackground extends AsyncTask<String, Void, Void> {
        // Each load fills its own list, so loads queued by quick typing don't share one.
        private ArrayList<objPlaylistItems> arrMapTmp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.start();
            // arrMap keeps the rows the grid shows, which a tap indexes, until onPostExecute copies
            // the results in.
            arrMapTmp = new ArrayList<>();
            // arrMap is created only on the first load. Later loads refill that same object so the
            // adapter and the tap listener keep sharing it.
            if (arrMap == null) arrMap = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... queries) {

            String query = queries[0];
            // A null or empty argument means the default listing for this fragment's mParam1.
            if (query == null || query.length() == 0) {
                // "11" lists every active item whose more3 is '1', whatever its category. Any
                // other value filters by category, so "5" produces category_id = '5'.
                if (mParam1.equals("11")) {
                    query = " select " +
                            "playlist_items.id," +
                            "playlist_items.name," +
                            "playlist_items.channel_id," +
                            "playlist_items.category_id," +
                            "playlist_items.image," +
                            "playlist_items.url," +
                            "playlist_items.date_onair," +
                            "playlist_items.status," +
                            "playlist_items.more," +
                            "playlist_items.more2," +
                            "playlist_items.more3," +
                            "playlist_items.dupdate," +
                            "playlist_channel.more as channel_ytID," +
                            "playlist_channel.name as channel_NameYT " +
                            "from playlist_items,playlist_channel where " +
                            "playlist_items.status = '1' and " +
                            "playlist_channel.id = playlist_items.channel_id and " +
                            "playlist_items.more3 = '1'  order by playlist_items.more2";
                } else {

                    query = " select " +
                            "playlist_items.id," +
                            "playlist_items.name," +
                            "playlist_items.channel_id," +
                            "playlist_items.category_id," +
                            "playlist_items.image," +
                            "playlist_items.url," +
                            "playlist_items.date_onair," +
                            "playlist_items.status," +
                            "playlist_items.more," +
                            "playlist_items.more2," +
                            "playlist_items.more3," +
                            "playlist_items.dupdate," +
                            "playlist_channel.more as channel_ytID," +
                            "playlist_channel.name as channel_NameYT " +
                            "from playlist_items,playlist_channel where " +
                            "playlist_items.status = '1' and " +
                            "playlist_channel.id = playlist_items.channel_id and " +
                            "playlist_items.category_id = '" + mParam1 + "'  order by playlist_items.more2";
                }
            }

            Log.e("queryItems", query);
            // Requests 14 columns per row, and the indices below follow the select list order. A
            // null result leaves arrMapTmp empty, so the grid is cleared.
            String[][] array = db.selectRawQuery(query, 14, "");
            if (array != null) {
                for (int i = 0; i < array.length; i++) {

                    String id = array[i][0];
                    String name = array[i][1];
                    String channel_id = array[i][2];
                    String category = array[i][3];
                    String image = array[i][4];
                    String url = array[i][5];
                    String date_onair = array[i][6];
                    String status = array[i][7];
                    String more = array[i][8];
                    String more2 = array[i][9];
                    String more3 = array[i][10];
                    String dupdate = array[i][11];

                    // Indices 12 and 13 are the aliased playlist_channel columns channel_ytID and
                    // channel_NameYT.
                    String channel_idYT = array[i][12];
                    String channel_NameYT = array[i][13];

                    objPlaylistItems obj = new objPlaylistItems();

                    obj.setId(id);
                    obj.setName(name);
                    obj.setChannel_id(channel_id);
                    obj.setCategory_id(category);
                    obj.setImage(image);
                    obj.setUrl(url);
                    obj.setDate_onair(date_onair);
                    obj.setStatus(status);
                    obj.setMore(more);
                    obj.setMore2(more2);
                    obj.setMore3(more3);
                    obj.setDupdate(dupdate);

                    obj.setChannelYT_ID(channel_idYT);
                    obj.setChannel_NameYT(channel_NameYT);
                    arrMapTmp.add(obj);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Links the floating button to the grid's scrolling again after every load.
            fab.attachToRecyclerView(recView);

            // Clearing and refilling the existing list, instead of assigning a new one, keeps the
            // object the tap listener reads identical to the one given to the new adapter.
            arrMap.clear();
            arrMap.addAll(arrMapTmp);


            adapterPlaylistItems adapter = new adapterPlaylistItems(getActivity(), arrMap);
            recView.setAdapter(adapter);

            progressView.stop();

        }
    }

}
