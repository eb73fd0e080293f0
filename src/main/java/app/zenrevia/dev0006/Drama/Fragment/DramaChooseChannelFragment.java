/*
 * Shows every enabled drama channel in a three-column grid and reports the chosen channel's id to
 * the host activity. onAttach requires that the host implement OnFragmentDramaChooseChannel.
 * onViewCreated sets up the grid and starts LoadBackground. That task clears arr, reads channel
 * rows from the drama database on a worker thread into arr, then on the UI thread copies arr into
 * arrMap and attaches a new adapter over arrMap. A tap maps the adapter position back to arrMap's
 * "id" value.
 */
package app.zenrevia.dev0006.Drama.Fragment;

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
import app.zenrevia.dev0006.Drama.Adapter.adapterDramaChooseChannel;
import app.zenrevia.dev0006.Drama.Object.DatabaseAMARD;
import app.zenrevia.dev0006.Drama.RecyclerItemClickListener;
import app.zenrevia.dev0006.R;

import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;

public class DramaChooseChannelFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * arr is the working list filled off the UI thread; arrMap is what the adapter and the tap
     * handler read, and it changes only in onPostExecute.
     */
    ArrayList<HashMap<String,String>> arr = new ArrayList<>();
    ArrayList<HashMap<String,String>> arrMap = new ArrayList<>();
    private FloatingActionButton fab;

    private DatabaseAMARD db;
    /** layout */
    private RecyclerView recView;
    private ProgressView progressView;
    private String mParam1;
    private String mParam2;
    private OnFragmentDramaChooseChannel mListener;
    public DramaChooseChannelFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DramaChooseChannelFragment.
     */
    public static DramaChooseChannelFragment newInstance(String param1, String param2) {
        DramaChooseChannelFragment fragment = new DramaChooseChannelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tplaylist_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recView = (RecyclerView) view.findViewById(R.id.recView);
        // Three columns, so position 4 is the second cell of the second row.
        RecyclerView.LayoutManager layout = new GridLayoutManager(getActivity(), 3);
        layout.setAutoMeasureEnabled(true);
        // Setting the action bar title can throw (for example, if actionBar is not set yet); the
        // exception is swallowed so the rest of the setup still runs.
        try {

            AppsResources.getInstance().actionBar.setTitle("สถานีทั้งหมด");

        } catch (Exception e) {
        }
        recView.setLayoutManager(layout);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        progressView = (ProgressView) view.findViewById(R.id.progressView);
        // The floating button stays hidden; onPostExecute attaches it to the list only after
        // loading.
        fab.setVisibility(View.GONE);
        db = AppsResources.getInstance().getDBDrama(getActivity());
        // The load runs on every onViewCreated, so rebuilding the view reloads the channels.
        new LoadBackground().execute();
        recView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions follow arrMap order, so the position selects the tapped
                // channel's map.
                String channelID = arrMap.get(position).get("id");
                if (mListener != null) {
                    mListener.OnFragmentDramaChooseChannel(channelID);
                }
            }
        }));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails right away at attach time, not later
        // at the first tap.
        if (context instanceof OnFragmentDramaChooseChannel) {
            mListener = (OnFragmentDramaChooseChannel) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null, so a late tap is ignored.
        mListener = null;
    }



    class LoadBackground extends AsyncTask<String,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.start();
            // Clearing first stops a repeated load from appending duplicate rows.
            arr.clear();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Only rows with more2 = '1' are read, sorted by more3; in each row, index 0 is id and
            // index 1 is name, matching the SELECT order. A null result leaves arr empty and the
            // grid blank.
            String[][] data = AppsResources.getInstance().getDBDrama(getActivity()).selectRawQuery("SELECT id,name from drama_channel where more2 = '1' order by more3 asc", 2, "");
            if (data != null){
                for (int i = 0;i<data.length;i++){
                    HashMap<String,String> map = new HashMap<>();
                    map.put("id",data[i][0]);
                    map.put("name",data[i][1]);
                    arr.add(map);
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fab.attachToRecyclerView(recView);
            // The list is cleared and refilled in place, on the UI thread, before a fresh adapter
            // is built over it.
            arrMap.clear();
            arrMap.addAll(arr);
            adapterDramaChooseChannel adapter = new adapterDramaChooseChannel(getActivity(), arrMap);
            recView.setAdapter(adapter);
            progressView.stop();
        }
    }

    public interface OnFragmentDramaChooseChannel {
        void OnFragmentDramaChooseChannel(String channelId);
    }
}
