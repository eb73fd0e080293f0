/*
 * Fragment that lists playlist categories from the local database as a three-column grid and
 * reports a tapped category to its host activity. onViewCreated sets up the views and the
 * database, then starts one LoadBackground. That task reads the flagged categories on a worker
 * thread and hands them to adapterPlaylistCategory on the UI thread. A tap passes the category's
 * id and name to the host, which must implement OnFragmentPlaylistCategorySelect.
 */
package app.zenrevia.dev0006.Yt.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Object.DatabaseAMARD;
import app.zenrevia.dev0006.Drama.RecyclerItemClickListener;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.Yt.Object.objPlaylistCategory;

import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class YTPlaylistMenu extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * arrMapTmp is filled on the worker thread and arrMap holds what the grid shows. Both are
     * replaced at the start of every load.
     */
    ArrayList<objPlaylistCategory> arrMap, arrMapTmp;

    private DatabaseAMARD db;

    private RecyclerView recView;
    private ProgressView progressView;
    private FloatingActionButton fab;

    public static YTPlaylistMenu newInstance(String param1, String param2) {
        YTPlaylistMenu fragment = new YTPlaylistMenu();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public YTPlaylistMenu() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 3);

        recView = (RecyclerView) view.findViewById(R.id.recView);
        layout.setAutoMeasureEnabled(true);
        try {
            // A fixed title is shown instead of mParam2, and any failure to reach the shared
            // action bar is ignored.
            AppsResources.getInstance().actionBar.setTitle("เลือกหมวดหมู่");
        } catch (Exception e) {
        }
        recView.setLayoutManager(layout);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        progressView = (ProgressView) view.findViewById(R.id.progressView);
        // The search button is hidden, so its click handler is not reachable from the screen.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSearch();
            }
        });

        db = AppsResources.getInstance().getDBDrama(getActivity());
        // mParam1 is passed along, but doInBackground builds its own fixed query.
        new LoadBackground().execute(mParam1);
        recView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            // The position indexes arrMap, the list the current adapter draws. The category id and
            // name are forwarded to the host.
            public void onItemClick(View view, int position) {
                String cate = arrMap.get(position).getId();
                String cateName = arrMap.get(position).getName();
                if (mListener != null) {
                    mListener.OnFragmentPlaylistCategorySelect(cate, cateName);
                }
            }
        }));

    }

    public interface OnFragmentPlaylistCategorySelect {
        public void OnFragmentPlaylistCategorySelect(String category, String name);
    }

    private OnFragmentPlaylistCategorySelect mListener;

    /**
     * A host activity without the interface fails here with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentPlaylistCategorySelect) {
            mListener = (OnFragmentPlaylistCategorySelect) context;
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

    private void dialogSearch() {

    }


    class LoadBackground extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.start();
            arrMapTmp = new ArrayList<>();
            // Unlike the items screen, each load swaps in a new arrMap. The tap listener reads the
            // field, so it sees the new list as soon as onPostExecute fills it.
            arrMap = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... queries) {

            String query = queries[0];
            // Whatever string execute received, only categories whose more is '1' are loaded,
            // ordered by more2.
            query = "select * from playlist_category where more = '1' order by more2";
            // select * with 7 columns means the indices below rely on the table's column order:
            // id, name, icon, more, dupdate, more2, more3.
            String[][] array = db.selectRawQuery(query, 7, "");
            if (array != null) {
                for (int i = 0; i < array.length; i++) {

                    String id = array[i][0];
                    String name = array[i][1];
                    String icon = array[i][2];
                    String more = array[i][3];
                    String dupdate = array[i][4];
                    String more2 = array[i][5];
                    String more3 = array[i][6];

                    objPlaylistCategory obj = new objPlaylistCategory();

                    obj.setId(id);
                    obj.setName(name);
                    obj.setIcon(icon);
                    obj.setMore(more);
                    obj.setDupdate(dupdate);
                    obj.setMore(more);
                    obj.setMore2(more2);
                    obj.setMore3(more3);
                    arrMapTmp.add(obj);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            // arrMap was created empty in onPreExecute, so this clear has nothing to remove. The
            // addAll copies the loaded rows in.
            arrMap.clear();
            arrMap.addAll(arrMapTmp);

            adapterPlaylistCategory adapter = new adapterPlaylistCategory(getActivity(), arrMap);
            recView.setAdapter(adapter);

            progressView.stop();

        }
    }
}
