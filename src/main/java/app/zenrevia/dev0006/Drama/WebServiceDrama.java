/*
 * Builds Retrofit calls to the drama web service but does not run them. Each executeService method
 * packs its arguments into a JSON string body and builds a new Retrofit instance on the
 * ServiceConfig.service() base URL with one-minute timeouts. It then stores the resulting Call in
 * a public field. Callers must call the method and then execute or enqueue the matching field:
 * callModelListAndVideoEach5Drama, callModelListDrama, callModelListVideo or callModelSocial. One
 * instance is shared through getInstance, so calling a method again replaces the Call stored
 * before.
 */
package app.zenrevia.dev0006.Drama;

import android.util.Log;

import app.zenrevia.dev0006.Drama.Object.ModelListAndVideoEach5Drama;
import app.zenrevia.dev0006.Drama.Object.ModelListDrama;
import app.zenrevia.dev0006.Drama.Object.ModelListVideoDrama;
import app.zenrevia.dev0006.Drama.Object.ToStringConverterFactory2;
import app.zenrevia.dev0006.object.ServiceConfig;

import com.app.util.social.Object.FacebookJsonPojo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class WebServiceDrama {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static WebServiceDrama Instance;
    public Call<ModelListDrama> callModelListDrama;
    public Call<ModelListVideoDrama> callModelListVideo;
    public Call<FacebookJsonPojo> callModelSocial;
    /**
     * The base URL is read once, when the instance is constructed.
     */
    String URL = ServiceConfig.service();
    String TAG = "ServiceRegister";
    public Call<String> call;
    public long time_out = 300;
    public Retrofit retrofit;

    public static WebServiceDrama getInstance() {
        if (Instance == null) {
            Instance = new WebServiceDrama();
        }
        return Instance;
    }

    public Call<ModelListAndVideoEach5Drama> callModelListAndVideoEach5Drama;

    /**
     * Every execute method builds a new client, with connect, read and write timeouts of one
     * minute each.
     */
    private OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .build();
    }

    /**
     * The fields are sent under the keys "url", "page", "start" and "each". For example, url "x"
     * with page "1" gives a body like {"url":"x","page":"1","start":...,"each":...}.
     */
    public void executeServiceListAndVideoEach5(String url, String page, String start, String each) {
        JSONObject obj = null;
        // Any exception while filling the object is swallowed, and the object is sent as far as it
        // was filled.
        try {
            obj = new JSONObject();
            obj.put("url", url);
            obj.put("page", page);
            obj.put("start", start);
            obj.put("each", each);
        } catch (Exception e) {
        }

        OkHttpClient okHttpClient = getClient();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(new ToStringConverterFactory2())
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        Log.e("sendData", "1send data : " + obj.toString());
        interfaceDramaListAndVideoEach5Model service = retrofit.create(interfaceDramaListAndVideoEach5Model.class);
        // This only creates the Call. Nothing is sent until the caller executes or enqueues
        // callModelListAndVideoEach5Drama.
        callModelListAndVideoEach5Drama = service.getResult(obj.toString());
    }

    public void executeServiceDetailList(String url, String page) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("url", url);
            obj.put("page", page);
        } catch (Exception e) {
        }

        OkHttpClient okHttpClient = getClient();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(new ToStringConverterFactory2())
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        Log.e("sendData", "1send data : " + obj.toString());
        interfaceDramaListModel service = retrofit.create(interfaceDramaListModel.class);
        // This replaces any earlier callModelListDrama, so a caller holding the old Call keeps
        // that older request.
        callModelListDrama = service.getResult(obj.toString());
    }

    public void executeServiceDetailVideoList(String href) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("href", href);
        } catch (Exception e) {
        }

        OkHttpClient okHttpClient = getClient();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(new ToStringConverterFactory2())
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        Log.e("sendData", "2send data : " + obj.toString());
        interfaceDramaVideoListModel service = retrofit.create(interfaceDramaVideoListModel.class);
        // The only body key here is "href", unlike the list methods, which send url and page.
        callModelListVideo = service.getResult(obj.toString());
    }

    private interface interfaceDramaListAndVideoEach5Model {
        /**
         * The body string is sent as it is, with this explicit content type. The path starts with
         * "/", so Retrofit resolves it from the host root and ignores any path in the base URL.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/drama_service/rest/service_drama/get_drama_list_video_details_each5")
        Call<ModelListAndVideoEach5Drama> getResult(@Body String data);
    }

    private interface interfaceDramaListModel {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/drama_service/rest/service_drama/get_drama_list")
        Call<ModelListDrama> getResult(@Body String data);
    }

    private interface interfaceDramaVideoListModel {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/drama_service/rest/service_drama/get_drama_list_details")
        Call<ModelListVideoDrama> getResult(@Body String data);
    }

    /**
     * queryObject is used as the request body unchanged, with no JSON wrapping added here.
     */
    public void executeServiceSocial(String queryObject) {

        OkHttpClient okHttpClient = getClient();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(new ToStringConverterFactory2())
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        Log.e("sendData", "2send data : " + queryObject);
        interfaceGet_Social_Feed service = retrofit.create(interfaceGet_Social_Feed.class);
        callModelSocial = service.getResult(queryObject);
    }

    private interface interfaceGet_Social_Feed {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/drama_service/rest/service/get_social_feed")
        Call<FacebookJsonPojo> getResult(@Body String data);
    }
}
