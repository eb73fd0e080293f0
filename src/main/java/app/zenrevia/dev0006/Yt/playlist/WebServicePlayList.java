/*
 * Holds one lazily created shared instance, the base service address read from ServiceConfig and a
 * log tag. It also declares a Retrofit interface with one POST endpoint that sends a JSON string
 * body and maps the reply to ModelListDrama.
 */
package app.zenrevia.dev0006.Yt.playlist;

import app.zenrevia.dev0006.Drama.Object.ModelListDrama;
import app.zenrevia.dev0006.object.ServiceConfig;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class WebServicePlayList {

    private static WebServicePlayList Instance;
    String URL = ServiceConfig.service();
    String TAG = "ServiceRegister";

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static WebServicePlayList getInstance() {

        if (Instance == null) {
            Instance = new WebServicePlayList();
        }

        return Instance;
    }

    private interface interfaceDramaListModel {

        /**
         * Retrofit sends ParamStr as the request body under this JSON content type and turns the
         * reply into a ModelListDrama.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/drama_service/rest/service_drama/get_drama_list")
        Call<ModelListDrama> getResult(@Body String ParamStr);

    }

}
