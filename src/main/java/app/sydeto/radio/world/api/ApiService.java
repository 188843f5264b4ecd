package app.sydeto.radio.world.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Radio directory calls. Every body is returned raw; callers parse it with Gson.
 */
public interface ApiService {

    @GET("stations")
    Call<ResponseBody> getStationsByCountry(@QueryMap Map<String, String> params);

    @GET("stream")
    Call<ResponseBody> getStream(@QueryMap Map<String, String> params);

    @GET("songs")
    Call<ResponseBody> searchSongs(@QueryMap Map<String, String> params);

    @GET("hits")
    Call<ResponseBody> searchHits(@QueryMap Map<String, String> params);
}
