/*
 * Builds an expandable side menu of video channels grouped by category, reading them from
 * DatabaseYT. onCreateView inflates the list, adds a title header and calls queryChannel.
 * queryChannel fills three index-aligned lists: arrMap holds the group titles, and arrChildName
 * and arrChildID hold each group's channel names and channel ids. When a child is tapped, its
 * group and child positions are looked up in arrChildID and arrChildName, and the results go to
 * the hosting YT_AppcompatActivity.
 */
package app.zenrevia.dev0006.Yt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeftMenuYTFragment extends Fragment{

    View v;

    ExpandableListView lvExpand;
    DatabaseYT db;

    private ArrayList<HashMap<String, String>> arrMap;

    /**
     * Both lists hold one inner list per group, in the order the groups were read. So
     * arrChildID.get(g).get(c) is the id of the channel shown as child c of group g.
     */
    ArrayList<ArrayList<String>> arrChildName = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> arrChildID = new ArrayList<ArrayList<String>>();
    private View headerView;

    private TextView txtTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = getActivity().getLayoutInflater().inflate(R.layout.left_menu_yt_listview, null);

        lvExpand = (ExpandableListView) v.findViewById(R.id.lvExpand);

        db = AppsResources.getInstance().getDatabaseYT(getActivity());

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view, null);
        txtTitle = (TextView)headerView.findViewById(R.id.txtTitle);
        AppsResources.getInstance().setTypeFaceTextView(getActivity(),txtTitle, 23);
        txtTitle.setText("รายการดีจากยูทูป");
        lvExpand.addHeaderView(headerView);

        // queryChannel needs db to be assigned first, and it fills the lists that the click
        // listener below reads.
        queryChannel();

        lvExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                {

                    // Only a YT_AppcompatActivity host is told about the click. The channel id
                    // goes first, an empty string second and the channel name third.
                    if(getActivity() instanceof YT_AppcompatActivity) {
                        final YT_AppcompatActivity fca = (YT_AppcompatActivity) getActivity();
                        fca.switchContent(arrChildID.get(groupPosition).get(childPosition),"",arrChildName.get(groupPosition).get(childPosition));

                    }
                    return false;
                }
            }
        });

        return v;
    }


    private void queryChannel() {

        // The lists are rebuilt from scratch on every call, so calling again does not append
        // duplicate groups.
        arrMap = new ArrayList<HashMap<String, String>>();
        arrChildName.clear();
        arrChildID.clear();

        // DISTINCT applies to the category and category_th pair, so a category stored with two
        // different Thai titles gives two groups. A null result, meaning no rows or a failed
        // query, leaves all lists empty and the menu with no groups.
        String[][] data = db.selectRawQuery("select distinct(category),category_th from video_channel", 2, "");
        if(data != null){
            for(int j = 0 ; j < data.length ; j++){

                String category = data[j][0];
                String category_th = data[j][1];

                HashMap<String, String> map = new HashMap<String, String>();

                map.put("title", category);
                map.put("title_th", category_th);
                arrMap.add(map);

                ArrayList<String> childName = new ArrayList<String>();
                ArrayList<String> childID = new ArrayList<String>();

                // quotes in the category are doubled so the literal stays intact
                String sql2 = "select channel,name from video_channel where category = '" + String.valueOf(category).replace("'", "''") + "' and status = '1' ";

                String[][] data2 = db.selectRawQuery(sql2, 2, "");

                // When a category has no active channels, data2 is null and the group still gets
                // an empty child list.
                if(data2 != null){
                    for(int i = 0 ; i < data2.length ; i++){

                        HashMap<String, String> map2 = new HashMap<String, String>();

                        // Only the first channel of the first group sets ytFeedID, so if that
                        // group has no active channels, ytFeedID is not set here.
                        if(j == 0 &&  i == 0){
                            AppsResources.getInstance().ytFeedID = data2[i][0];

                        }

                        map2.put("channel", data2[i][0]);
                        map2.put("name", data2[i][1]);

                        childName.add(data2[i][1]);
                        childID.add(data2[i][0]);

                    }

                }

                // one child list per category keeps indices aligned with arrMap
                arrChildName.add(childName);
                arrChildID.add(childID);

            }

        }


        ArrayList<String> listDataHeader = new ArrayList<String>();
        HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();


        // Each header is the group's title_th, and its child list is stored under that same title,
        // which keeps the children of group k with header k.
        for(int k = 0 ; k < arrMap.size() ; k++){
            listDataHeader.add(arrMap.get(k).get("title_th"));
            listDataChild.put(arrMap.get(k).get("title_th"),arrChildName.get(k));
        }

        // The adapter is attached unless am_menuunlock is exactly "menu=off". In that case the
        // list shows its header and no groups.
        if(!AppsResources.getInstance().am_menuunlock.equals("menu=off")){
            ExpandableListYTAdapter adapter = new ExpandableListYTAdapter(getActivity(), listDataHeader, listDataChild);
            lvExpand.setAdapter(adapter);
        }


    }


}
