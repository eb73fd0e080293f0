/*
 * Lists dramas from a local database in a three-column grid and lets the user filter them by name
 * from a bottom sheet. The first list and every search both go through LoadBackground. It runs a
 * SQL string off the main thread, turns each row into a map of seven named fields, and then
 * replaces arrMap and the adapter. The SQL for the first list is the first argument passed to
 * newInstance. Tapping a cell stores the drama's id and fav value in AppsResources and gives its
 * map to the host activity, which must implement OnFragmentDramaSelect.
 */
package app.zenrevia.dev0006.Drama.Fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Adapter.AdapterDramaAll;
import app.zenrevia.dev0006.Drama.Object.DatabaseAMARD;
import app.zenrevia.dev0006.Drama.RecyclerItemClickListener;
import app.zenrevia.dev0006.R;

import com.melnykov.fab.FloatingActionButton;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;

public class DramaMainFragment extends Fragment {

    /**
     * The param1 value is used as the SQL query for the first list that is loaded.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1,mParam2;

    private RecyclerView recView;

    private AdapterDramaAll adapter;
    private SearchView search;
    TextView txtSearchNull;


    private OnFragmentDramaSelect mListener;

    BottomSheetDialog mDialog;
    DatabaseAMARD db;

    /**
     * The rows now shown. Item clicks look up their position here, so this list must match the one
     * the adapter was given, in the same order.
     */
    ArrayList<HashMap<String,String>>arrMap = new ArrayList<HashMap<String, String>>();
    FloatingActionButton fab;
    public DramaMainFragment() {
        // Required empty public constructor
    }
    ProgressView progressView;
    LinearLayout linearSearch;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that doesn't implement OnFragmentDramaSelect fails right away with a
        // RuntimeException.
        if (context instanceof OnFragmentDramaSelect) {
            mListener = (OnFragmentDramaSelect) context;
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

    public static DramaMainFragment newInstance(String param1, String param2) {
        DramaMainFragment fragment = new DramaMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object is kept across configuration changes, so its fields survive, but
        // onViewCreated still runs the first query again for each new view.
        setRetainInstance(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_drama_main, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recView = (RecyclerView)view.findViewById(R.id.recView);
        final GridLayoutManager layout = new GridLayoutManager(getActivity(), 3);
        layout.setAutoMeasureEnabled(true);
        recView.setLayoutManager(layout);

        fab = (FloatingActionButton)view.findViewById(R.id.fab);

        progressView = (ProgressView)view.findViewById(R.id.progressView);
        linearSearch = (LinearLayout)view.findViewById(R.id.linearSearch);

            // This in-layout search view is kept hidden; searching is done in the bottom sheet
            // that the fab opens.
            search = (SearchView) view.findViewById(R.id.search);
            search.setVisibility(View.GONE);
            txtSearchNull = (TextView)view.findViewById(R.id.txtSearchNull);
            txtSearchNull.setVisibility(View.GONE);
            AppsResources.getInstance().setTypeFaceTextView(getActivity(),txtSearchNull,15);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSearch();
            }
        });



        db = AppsResources.getInstance().getDBDrama(getActivity());
        // db has to be set before the task starts, because doInBackground reads it. mParam1 is
        // passed in as the SQL to run.
        new LoadBackground().execute(mParam1);



        recView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                HashMap<String,String>map = arrMap.get(position);
                // The row's "id" must be a text integer; "fav" is copied as it is.
                AppsResources.getInstance().selectDramaID = Integer.parseInt(map.get("id"));
                AppsResources.getInstance().selectDramaFav = map.get("fav");
                Log.e("clickMain","click at : "+map.get("name")+" | dramaID : "+AppsResources.getInstance().selectDramaID);

                if(mListener != null)mListener.OnFragmentDramaSelect(map);
                AppsResources.getInstance().countShowAds();
            }
        }));


        turnSearchVisible();

    }


    private void dialogSearch() {
        mDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.search_drama_dialog, null);
        final SearchView search = (SearchView) view.findViewById(R.id.search);
        search.setFocusable(true);
        search.setIconified(false);
        search.requestFocusFromTouch();
        search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean hasFocus) {
                if(hasFocus){
                    // Waits 200 ms after the search field gains focus before asking for the soft
                    // keyboard.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                            imm.showSoftInput(view.findFocus(), 0);
                        }
                    },200);
                }
            }
        });



        Button btClose = (Button)view.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only closes the sheet, because each text change has already loaded
                // the matching rows.
                mDialog.dismiss();


                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search.isFocusable();
                Log.e("onQueryTextChange",newText);
                // quotes are doubled so the search text stays inside the SQL literal
                String sql = "select drama.id,drama.name,drama.image,drama.url_details,drama_channel.name,drama_channel.icon," +
                        "drama.more3 as fav from drama,drama_channel where drama.channel_id = drama_channel.id and " +
                        " drama.name like '%"+newText.replace("'", "''")+"%' and drama.status = '1' order by drama.more2";
                // Each keystroke starts its own task. AsyncTask.execute runs tasks one after
                // another in the order they start, so the last text typed is the one whose results
                // end up shown.
                new LoadBackground().execute(sql);


                return true;
            }
        });


        // The sheet fills the screen height, animates in over 200 ms and can be cancelled.
        mDialog.contentView(view).heightParam(ViewGroup.LayoutParams.MATCH_PARENT).inDuration(200).cancelable(true);
        mDialog.show();
    }

    /**
     * Runs the SQL given as the first parameter. The progress view is shown before the query
     * starts and hidden once the rows are applied.
     */
    class LoadBackground extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            String sql = params[0];
            Log.e("search","query : "+sql);
            ArrayList<HashMap<String,String>>arrMap = new ArrayList<HashMap<String, String>>();
            // Each row is read as seven columns in this order: id, name, image, url_details,
            // channel name, channel icon, fav. The search query selects them in that order.
            String[][]data = db.selectRawQuery(sql,7,"");
            if(data != null){
                for(int i=0;i<data.length;i++){
                    String id = data[i][0];
                    String name = data[i][1];
                    String image = data[i][2];
                    String url_details = data[i][3];
                    String channel_name = data[i][4];
                    String channel_icon = data[i][5];
                    String fav = data[i][6];

                    HashMap<String,String>map = new HashMap<String, String>();
                    map.put("id",id);
                    map.put("name",name);
                    map.put("image",image);
                    map.put("url_details",url_details);
                    map.put("channel_name",channel_name);
                    map.put("channel_icon",channel_icon);
                    map.put("fav",fav);

                    arrMap.add(map);

                }
            }

            // When the query gives no data, an empty list is returned, not null.
            return arrMap;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> hashMaps) {
            super.onPostExecute(hashMaps);

            // The contents of the fragment's list are replaced rather than the field itself, so
            // the click listener and the new adapter both see the same rows.
            DramaMainFragment.this.arrMap.clear();
            DramaMainFragment.this.arrMap.addAll(hashMaps);


            // Every load builds a new adapter, and the fab is attached again to follow the grid's
            // scrolling.
            adapter = new AdapterDramaAll(getActivity(),arrMap);
            recView.setAdapter(adapter);
            fab.attachToRecyclerView(recView);
            progressView.setVisibility(View.GONE);

            // A search with no matches shows txtSearchNull; any result with rows hides it.
            if(hashMaps == null){
                txtSearchNull.setVisibility(View.VISIBLE);
            }else{
               if(hashMaps.size() == 0){
                   txtSearchNull.setVisibility(View.VISIBLE);
               }else{
                   txtSearchNull.setVisibility(View.GONE);
               }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isShowSearch",isShowSearch);
    }



    public interface OnFragmentDramaSelect {
        void OnFragmentDramaSelect(HashMap<String,String>map);
    }

    boolean isShowSearch = false;
    private void turnSearchVisible(){
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only logs whether a saved state was passed in, then clears isCanSearch.
        if(savedInstanceState == null){
            Log.e("InstanceState","savedInstance is null");
        }else{
            Log.e("InstanceState","savedInstance is not null");
        }
        isCanSearch = false;
    }

    boolean isCanSearch = true;


}
