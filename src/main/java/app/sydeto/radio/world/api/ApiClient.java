package app.sydeto.radio.world.api;

import app.sydeto.radio.world.AppController;
import app.sydeto.radio.world.R;
import app.sydeto.radio.world.h.MainThreadExecutor;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit for the radio directory; the base URL is the api_base_url string.
 */
public class ApiClient {

    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(AppController.getInstance().getString(R.string.api_base_url))
                // Callbacks touch views, so they run on the main thread on any VM, not only Dalvik.
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }
}
