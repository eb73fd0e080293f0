/*
 * Shows the video list for one drama episode whose fields arrive through the arguments Bundle
 * built by newInstance. onViewCreated requests the video list for Href. On a response,
 * setAdapterRecView either shows the returned HTML in the WebView when there are no items, or
 * attaches AdapterDramaListVideo. A tap looks up the item in the stored body and passes its
 * urlVideo to the host, which must implement OnFragmentDramaVideoClickListener.
 * AppsResources.countShowAds is called on every response and on every forwarded tap.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Adapter.AdapterDramaListVideo;
import app.zenrevia.dev0006.Drama.Object.ModelListDrama;
import app.zenrevia.dev0006.Drama.Object.ModelListVideoDrama;
import app.zenrevia.dev0006.Drama.RecyclerItemClickListener;
import app.zenrevia.dev0006.Drama.WebServiceDrama;
import app.zenrevia.dev0006.R;

import com.rey.material.widget.ProgressView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DramaListDetailVideoFragment extends Fragment {

    RecyclerView recView;
    private ProgressView proressView;
    String Title,DramaName,Href,Image,Description;
    /**
     * This holds the last response; the tap handler reads its items by adapter position.
     */
    private ModelListVideoDrama body;

    private WebView webView;

    private OnFragmentDramaVideoClickListener mListener;

    public DramaListDetailVideoFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle keys here must match the keys that onCreate reads back.
     */
    public static DramaListDetailVideoFragment newInstance(ModelListDrama.Item mapItemValaue) {
        DramaListDetailVideoFragment fragment = new DramaListDetailVideoFragment();
        Bundle args = new Bundle();
        args.putString("Description", mapItemValaue.getDescription());
        args.putString("DramaName", mapItemValaue.getDramaName());
        args.putString("Href", mapItemValaue.getHref());
        args.putString("Image", mapItemValaue.getImage());
        args.putString("Title", mapItemValaue.getTitle());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Title = getArguments().getString("Title");
            DramaName = getArguments().getString("DramaName");
            Href = getArguments().getString("Href");
            Image = getArguments().getString("Image");
            Description = getArguments().getString("Description");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_drama_list_detail_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webView);

        recView = (RecyclerView) view.findViewById(R.id.recView);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(getActivity());
        recView.setLayoutManager(layout);
        proressView = (ProgressView) view.findViewById(R.id.progressView);
        proressView.setVisibility(View.VISIBLE);
        // A rebuilt view gets a new adapter over the new answer
        adapter = null;

        // Href comes from the arguments; the enqueue below reads the call object held on the same
        // singleton.
        WebServiceDrama.getInstance().executeServiceDetailVideoList(Href);
        Log.e("VideoList", "executeServiceDetailVideoList : " + Href);
        WebServiceDrama.getInstance().callModelListVideo.enqueue(new Callback<ModelListVideoDrama>() {
            @Override
            public void onResponse(Call<ModelListVideoDrama> call, Response<ModelListVideoDrama> response) {
                if (response.body() == null) {
                    Log.e("serviceListVideo", "11success but null");
                } else {
                    setAdapterRecView(response.body());
                }
                // The progress bar is hidden and countShowAds is counted for any response, even
                // one with a null body; onFailure only hides the progress bar.
                proressView.setVisibility(View.GONE);
                AppsResources.getInstance().countShowAds();
            }

            @Override
            public void onFailure(Call<ModelListVideoDrama> call, Throwable t) {
                Log.e("serviceListVideo", "err : " + t.getMessage());
                proressView.setVisibility(View.GONE);
            }
        });

        recView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter draws rows from the same items array, so position picks the tapped
                // entry.
                ModelListVideoDrama.Items item = body.getItems()[position];
                if (mListener != null){
                    // The ad counter is bumped only when a listener is attached, and before the
                    // URL is handed on.
                    AppsResources.getInstance().countShowAds();
                    mListener.OnFragmentDramaVideoClickListener(item.getUrlVideo());
                }
            }
        }));
    }
    AdapterDramaListVideo adapter;


    /**
     * The stored body is replaced first, so later taps index the newest items.
     */
    private void setAdapterRecView(ModelListVideoDrama body) {

            this.body = body;
            int len = body.getItems().length;
            // A response with zero items shows its single_content HTML in the WebView and sets no
            // adapter.
            if (len == 0) {
                webViewShowContent(body.getContent().getSingle_content());
            } else {
                // The adapter is null after each view rebuild, so the first response on a new view
                // creates and attaches one; later responses refresh the existing adapter.
                if (adapter == null) {
                    adapter = new AdapterDramaListVideo(getActivity(), body,DramaName,Description,Href,Image,Title);
                    recView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter releases the RecyclerView's reference to it when the fragment is
        // destroyed.
        recView.setAdapter(null);
    }

    private void webViewShowContent(String content) {
        webView.setVisibility(View.VISIBLE);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
        // A null base URL and null history URL are used; the content is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails right away at attach time.
        if (context instanceof OnFragmentDramaVideoClickListener) {
            mListener = (OnFragmentDramaVideoClickListener) context;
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

    public interface OnFragmentDramaVideoClickListener {
        void OnFragmentDramaVideoClickListener(String urlVideo);
    }
}
