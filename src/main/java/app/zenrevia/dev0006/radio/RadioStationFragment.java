/*
 * Lists radio stations from a query on the radio database and controls playback through the shared
 * RadioResources and Widget singletons. onCreate registers this fragment in RadioResources,
 * onCreateView stores its views in Widget, queryAndAdapter loads the rows and sets the list
 * adapter, and updateCurrentWidgetStatus copies the current station and status from RadioResources
 * into those views. Tapping a row makes it the current station and restarts the playback service.
 */
package app.zenrevia.dev0006.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.object.RadioResources;
import app.zenrevia.dev0006.object.Widget;

import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

/**
 * Stations of the myradio rows that the given sql selects (select *), with the status bar of the
 * station that RadioResources plays.
 */
public class RadioStationFragment extends Fragment {
    /**
     * Key of the query text in the fragment arguments, which survive recreation of the fragment by
     * the framework.
     */
    private static final String ARG_SQL = "sql";

    private String sql;
    /**
     * Query result as column arrays: index 1 is the name, 4 the stream URL and 5 the icon address.
     */
    private String[][] data;

    public RadioStationFragment() {
    }

    public static RadioStationFragment newInstance(String sql) {
        RadioStationFragment fragment = new RadioStationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SQL, sql);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sql = getArguments().getString(ARG_SQL);
        }
        // The most recently created instance replaces any earlier one in RadioResources.
        RadioResources.getInstance().radioFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_radio_station, container, false);
        Widget w = Widget.getInstance();
        // These views go into the Widget singleton, so any code reaching Widget updates this
        // fragment's views, and a newer fragment's views overwrite them.
        w.linearStatus = (LinearLayout) v.findViewById(R.id.linearStatus);
        w.btStatus = (Button) v.findViewById(R.id.btStatus);
        w.txtStation = (TextView) v.findViewById(R.id.txtStation);
        w.imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
        w.gridStation = (ListView) v.findViewById(R.id.gridStation);

        w.btStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioResources.getInstance().clickStop(getActivity());
            }
        });

        w.gridStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RadioResources radio = RadioResources.getInstance();
                // Columns 1, 4 and 5 of the tapped row become the current station before the
                // service starts, because the player service reads stationURL when it plays.
                radio.stationName = data[position][1];
                radio.stationURL = data[position][4];
                radio.stationIcon = data[position][5];
                // A running service keeps its player, so it is stopped before the new station starts
                radio.StopService(getActivity());
                radio.StartService(getActivity());
                // The status bar is refreshed immediately, before the service has reported
                // preparation or playback.
                updateCurrentWidgetStatus();
            }
        });

        queryAndAdapter();
        updateCurrentWidgetStatus();
        return v;
    }

    public void queryAndAdapter() {
        data = AppsResources.getInstance().getDbRadio(getActivity()).selectRawQuery(sql, 9, "RadioStationFragment");
        // A null result becomes an empty array, so the adapter reports a count of 0 instead of
        // failing.
        if (data == null) {
            data = new String[0][];
        }
        // A new adapter is set on each call, so calling queryAndAdapter again reloads the list
        // after the database changes.
        Widget.getInstance().gridStation.setAdapter(new StationAdapter());
    }

    /**
     * Copies the status text, background and station name from RadioResources; the icon is loaded
     * only when an address is present, otherwise the previous image stays.
     */
    public void updateCurrentWidgetStatus() {
        RadioResources radio = RadioResources.getInstance();
        Widget w = Widget.getInstance();
        w.btStatus.setText(radio.strStatus);
        w.btStatus.setBackgroundResource(radio.drawable);
        w.txtStation.setText(radio.stationName);
        if (radio.stationIcon != null && radio.stationIcon.length() != 0) {
            Picasso.with(w.imgIcon.getContext()).load(radio.stationIcon).into(w.imgIcon);
        }
    }

    class StationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_radio_station_column, parent, false);
            }
            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            ImageView imgStation = (ImageView) v.findViewById(R.id.imgStation);
            txtName.setText(data[position][1]);
            String image = data[position][5];
            // Recycled rows are rebound fully, and the image is cleared when a station has none,
            // so no stale icon shows.
            if (image != null && image.length() != 0) {
                Picasso.with(parent.getContext()).load(image).into(imgStation);
            } else {
                imgStation.setImageDrawable(null);
            }
            return v;
        }
    }
}
