/*
 * Shows a growing list of episode and video items for the drama held in AppsResources' selectDrama
 * map, loaded five at a time. The first view calls serviceExecute, and its Retrofit callback
 * stores the body in model and calls handlerAdapter. handlerAdapter appends the items to
 * listItems, marks only the very first item as a title row and saves the paging values for the
 * next request. The scroll listener set up in initView calls serviceExecute again near the end of
 * the list whenever the last response reported another page, so every page goes into the one list
 * the adapter shows.
 */
package app.zenrevia.dev0006.Drama.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Adapter.AdapterDramaListAndVideo;
import app.zenrevia.dev0006.Drama.Object.EndlessRecyclerOnScrollListener;
import app.zenrevia.dev0006.Drama.Object.ModelListAndVideoEach5Drama;
import app.zenrevia.dev0006.Drama.WebServiceDrama;
import app.zenrevia.dev0006.R;

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DramaListEpisodeAndVideoFragment extends Fragment {
    View v;
    private ProgressView proressView;
    private RecyclerView recView;
    /**
     * Holds the isNextPage text of the last response that had items; onLoadMore compares it with
     * "true". Only handlerAdapter sets it.
     */
    private String isLoadMore;
    private EndlessRecyclerOnScrollListener endless;
    ArrayList<ModelListAndVideoEach5Drama.Items>listItems = new ArrayList<>();
    AdapterDramaListAndVideo adapter;
    /**
     * Paging values sent with each request. The first request uses start "0" on page "1", and
     * later ones use startNext and startPage from the last response whose isNextPage was "true".
     */
    private String sNext = "0",sPage = "1";
    private ModelListAndVideoEach5Drama model;
    int curPage = 0;
    public DramaListEpisodeAndVideoFragment() {}
    public static DramaListEpisodeAndVideoFragment newInstance() {
        return new DramaListEpisodeAndVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_episode_video,container,false);

        // Hides the soft keyboard if some view in the activity still has focus when this list
        // opens.
        final View view = getActivity().getCurrentFocus();
        if(view != null) {
            final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }

        initView(v);
        // A view rebuilt from the back stack shows the pages already loaded; only a first view
        // requests one.
        if (adapter == null) {
            serviceExecute();
        } else {
            recView.setAdapter(adapter);
        }

        return v;
    }


    /**
     * Requests the next five items from the selected drama's "url_details" at the current page and
     * start. The progress view stays visible until the request ends.
     */
    private void serviceExecute(){


        String url = AppsResources.getInstance().selectDrama.get("url_details");
        String page = sPage;
        String start = sNext;
        proressView.setVisibility(View.VISIBLE);
        // The call enqueued below is whichever one the singleton holds after
        // executeServiceListAndVideoEach5 returns, so these two steps must stay in this order.
        WebServiceDrama.getInstance().executeServiceListAndVideoEach5(url,page,start,"5");
        WebServiceDrama.getInstance().callModelListAndVideoEach5Drama
                .enqueue(new Callback<ModelListAndVideoEach5Drama>() {
                    @Override
                    public void onResponse(Call<ModelListAndVideoEach5Drama> call, Response<ModelListAndVideoEach5Drama> response) {
                        // A response with no body, such as an HTTP error, is only logged. The
                        // paging values stay as they were, so the next scroll asks for the same
                        // page again.
                        if(response.body() == null){
                            Log.e("WebServiceDrama","response null : "+response.raw());

                        }else {
                            model = response.body();
                            handlerAdapter();
                            AppsResources.getInstance().countShowAds();
                        }
                        // Retrofit runs these callbacks on the main thread, so the progress view
                        // and list can be changed here directly.
                        proressView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<ModelListAndVideoEach5Drama> call, Throwable t) {

                        Log.e("WebServiceDrama","error : "+t.getMessage());
                        proressView.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Only the first item of the first page becomes a VIEW_TITLE row. For example, two pages of
     * five give one title row and nine VIEW_ITEMS rows.
     */
    boolean isFirst = true;
    private void handlerAdapter(){
        if(model != null){
            ArrayList<ModelListAndVideoEach5Drama.Items> listItemsTemp = new ArrayList<>();
            if(model.getItems() != null) {
                for (int i = 0; i < model.getItems().length; i++) {
                    ModelListAndVideoEach5Drama.Items item = model.getItems()[i];
                    if(i == 0 && isFirst){
                        isFirst = false;
                        item.setType(AdapterDramaListAndVideo.VIEW_TITLE);
                    }else{
                        item.setType(AdapterDramaListAndVideo.VIEW_ITEMS);
                    }

                    listItemsTemp.add(item);

                }
                // The adapter was built on this same listItems object, so appending to it and
                // calling notifyDataSetChanged is enough to show new pages.
                listItems.addAll(listItemsTemp);

                if (adapter == null) {

                    adapter = new AdapterDramaListAndVideo(getActivity(), listItems);

                    recView.setAdapter(adapter);

                } else {

                    adapter.notifyDataSetChanged();
                }

                // If isNextPage is anything other than "true", sNext and sPage keep their old
                // values and onLoadMore stops sending requests.
                isLoadMore = model.getNextPageToken().getIsNextPage();
                if (isLoadMore.equals("true")) {
                    sNext = model.getNextPageToken().getStartNext();
                    sPage = model.getNextPageToken().getStartPage();
                }
            }

        }else{
            // With no model to read, a new request is sent instead of building rows.
            serviceExecute();
        }
    }



    private void initView(View v) {
        proressView = (ProgressView) v.findViewById(R.id.progressView);
        proressView.setVisibility(View.GONE);
        recView = (RecyclerView) v.findViewById(R.id.recView);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recView.setLayoutManager(layout);
        // The current_page number passed in is only logged; the page actually requested comes from
        // sPage.
        endless = new EndlessRecyclerOnScrollListener(layout) {
            @Override
            public void onLoadMore(int current_page) {
                Log.e("onLoadMore","Call Load more : "+current_page+" | "+isLoadMore);
                if (isLoadMore.equals("true")) {
                    serviceExecute();
                }
            }
        };

        recView.addOnScrollListener(endless);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
