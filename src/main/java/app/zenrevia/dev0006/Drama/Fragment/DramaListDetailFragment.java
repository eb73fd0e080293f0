/*
 * Fetches the episode-and-video list for the drama currently held in AppsResources.selectDrama and
 * shows it in a vertical list. onCreateView calls initView. If no model has been stored yet,
 * initView starts serviceExecute, which shows the progress bar and sends an asynchronous request.
 * A successful, non-null response is stored in model and passed to handlerAdapter, which copies
 * the items into listItems and attaches a new AdapterDramaListAndVideo. onAttach requires that the
 * host implement OnFragmentDramaSelectListVideo.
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

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Adapter.AdapterDramaListAndVideo;
import app.zenrevia.dev0006.Drama.Object.ModelListAndVideoEach5Drama;
import app.zenrevia.dev0006.Drama.Object.ModelListDrama;
import app.zenrevia.dev0006.Drama.RecyclerItemClickListener;
import app.zenrevia.dev0006.Drama.WebServiceDrama;
import app.zenrevia.dev0006.R;

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DramaListDetailFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recView;
    private ProgressView proressView;
    private String mParam1;
    private String mParam2;
    private OnFragmentDramaSelectListVideo mListener;
    /**
     * This stays null until a response with a body arrives; initView starts a request only while
     * it is still null.
     */
    private ModelListAndVideoEach5Drama model;
    AdapterDramaListAndVideo adapter;
    /**
     * The adapter holds this list; handlerAdapter clears and refills it instead of replacing it.
     */
    ArrayList<ModelListAndVideoEach5Drama.Items> listItems = new ArrayList<>();

    public DramaListDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DramaListDetailFragment.
     */
    public static DramaListDetailFragment newInstance(String param1, String param2) {
        DramaListDetailFragment fragment = new DramaListDetailFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_drama_list_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        recView = (RecyclerView) v.findViewById(R.id.recView);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(getActivity());
        recView.setLayoutManager(layout);
        proressView = (ProgressView) v.findViewById(R.id.progressView);
        proressView.setVisibility(View.GONE);

        if (model == null){
            serviceExecute();
        }

        recView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));
    }

    private void serviceExecute() {
        // The drama selected on an earlier screen must already be in selectDrama, or this lookup
        // returns null.
        String url = AppsResources.getInstance().selectDrama.get("url_details");
        proressView.setVisibility(View.VISIBLE);
        // execute service ::
        WebServiceDrama.getInstance().executeServiceListAndVideoEach5(url, "1", "0", "5");

        WebServiceDrama.getInstance().callModelListAndVideoEach5Drama.enqueue(new Callback<ModelListAndVideoEach5Drama>() {
            @Override
            public void onResponse(Call<ModelListAndVideoEach5Drama> call, Response<ModelListAndVideoEach5Drama> response) {
                // With a null body, model keeps its earlier value and only the raw response is
                // logged.
                if (response.body() == null){
                    Log.e("WebServiceDrama", "response null : "+response.raw());
                }else{
                    model = response.body();
                    handlerAdapter();
                }
                // The progress bar is hidden whether the body was null or not; onFailure hides it
                // as well.
                proressView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ModelListAndVideoEach5Drama> call, Throwable t) {
                Log.e("WebServiceDrama", "error : "+t.getMessage());
                proressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("DramaListDetailFragment", "onViewCreated");
    }

    private void handlerAdapter() {
        if (model != null){
            ArrayList<ModelListAndVideoEach5Drama.Items> listItemsTemp = new ArrayList<>();
            // If items is null, listItems and the current adapter are left unchanged.
            if (model.getItems() != null){
                // Items are copied into a temporary list first, so listItems is swapped in one
                // step; for example, five items become five list rows.
                for (int i = 0; i < model.getItems().length ; i++){
                    ModelListAndVideoEach5Drama.Items item = model.getItems()[i];
                    listItemsTemp.add(item);
                }
                listItems.clear();
                listItems.addAll(listItemsTemp);
                adapter = new AdapterDramaListAndVideo(getActivity(),listItems);
                recView.setAdapter(adapter);

            }
        }else {
            serviceExecute();
        }
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e("DramaListDetailFragment", "onViewStateRestored");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("DramaListDetailFragment", "OnResume");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the callback fails right away at attach time.
        if (context instanceof OnFragmentDramaSelectListVideo) {
            mListener = (OnFragmentDramaSelectListVideo) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentDramaSelectListVideo");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentDramaSelectListVideo {
        void OnFragmentDramaSelectListVideo(ModelListDrama.Item mapItemValaue);
    }
}
