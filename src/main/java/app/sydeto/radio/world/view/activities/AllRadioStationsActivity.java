/*
 * Shows one country's radio stations in a searchable three-column grid and opens the player screen
 * for a tapped station. onCreate reads the country code and name from the launching intent, then
 * loadStationsByCountry fetches the list, inserts null ad slots at a fixed interval and hands it
 * to setupStationGrid. Typing in the search box runs filterStations over the stored list, and a
 * tap goes through onStationSelected to openStation. openStation asks for that station's stream,
 * copies the stored list JSON into AppState and starts RadioActivity for a result.
 */
package app.sydeto.radio.world.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.api.ApiClient;
import app.sydeto.radio.world.api.ApiService;
import app.sydeto.radio.world.listeners.StationClickListener;
import app.sydeto.radio.world.config.AppConfig;
import app.sydeto.radio.world.g.StationListResponse;
import app.sydeto.radio.world.g.StreamResponse;
import app.sydeto.radio.world.util.AdHelper;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.LoadingDialog;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.adapters.StationAdAdapter;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllRadioStationsActivity extends AppCompatActivity implements View.OnClickListener, StationClickListener {

    private TextView titleText;
    private ImageView backButton;
    private RecyclerView stationRecycler;

    private EditText searchInput;
    private StationAdAdapter stationAdapter;
    /**
     * Full station list for the country, with null entries as ad slots; a successful load replaces
     * it, and filtering only reads it.
     */
    ArrayList<StationListResponse.StationInfo> stations = new ArrayList<>();
    private String countryCode, countryName;
    /**
     * Raw JSON of the last station list response; openStation hands it to AppState.cachedJson
     * before the player opens.
     */
    private String responseJson;
    private AdView adView;

    /**
     * A new adapter is built for each list, with this activity as its click listener. The span
     * lookup reads the adapter's view type for each position, so the adapter must be assigned
     * before the grid lays out.
     */
    private void setupStationGrid(ArrayList<StationListResponse.StationInfo> stationList) {
        stationAdapter = new StationAdAdapter(this, stationList, this);


        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);


        // View type 2 (ad slot) returns the span count, so with 3 columns it fills a whole row;
        // view type 1 (station) takes one of the 3 cells.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (stationAdapter.getItemViewType(position)) {
                    case 2:
                        // ad rows take the whole grid row
                        return layoutManager.getSpanCount();
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        stationRecycler.setLayoutManager(layoutManager);
        stationRecycler.setAdapter(stationAdapter);


    }

    /**
     * Looks up the stream for the tapped station and opens the player screen with it. The loading
     * dialog is closed on any response, on network failure and on any exception.
     */
    private void openStation(final StationListResponse.StationInfo station, final int position) {

        try {
            LoadingDialog.show("Loading...", this);

            // The request names one station by id and asks for an exact match, a JSON reply and
            // the partner token.
            HashMap<String, String> params = new HashMap<>();
            params.put("station_id", station.getStationId());
            params.put("exact", "1");
            params.put("callback", "json");
            params.put("partner_token", "YOUR_PARTNER_TOKEN");

            // A new client and service are built for each request.
            ApiClient apiClient = new ApiClient();
            ApiService service = apiClient.getRetrofit().create(ApiService.class);

            service.getStream(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        // The dialog is closed only after the whole body has been read, so it
                        // stays up while the stream details download.
                        String jsonString = response.body().string();
                        LoadingDialog.dismiss();


                        if (jsonString != null && jsonString.length() > 0) {
                            StreamResponse streamResponse = new Gson().fromJson(jsonString, StreamResponse.class);

                            // Nothing opens unless the reply reports success; the dialog is
                            // already closed by then.
                            if (streamResponse.getSuccess()) {

                                // Shares the station list JSON through the static AppState so the
                                // player screen can reach it.
                                AppState.cachedJson = responseJson;
                                Intent intent = new Intent(AllRadioStationsActivity.this, RadioActivity.class);
                                // Id, name and stream URL come from the first entry of the stream
                                // reply, while the image comes from the tapped list entry.
                                intent.putExtra("id", streamResponse.getResult().get(0).getStationId());
                                intent.putExtra("radioName", streamResponse.getResult().get(0).getCallsign());
                                intent.putExtra("radiourl", streamResponse.getResult().get(0).getUrl());
                                intent.putExtra("image", station.getImageUrl());
                                intent.putExtra("position", position);
                                intent.putExtra("type", "AllRadio");

                                // Playback is stopped before the player screen opens, so the new
                                // station does not overlap the old one.
                                if (PlayerManager.getInstance().isPlaying()) {
                                    PlayerManager.getInstance().stop();
                                }
                                // Request code 1; onActivityResult checks only the result code.
                                startActivityForResult(intent, 1);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    LoadingDialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();

        }
    }


    /**
     * Fetches every station for the country code, keeps the raw JSON and rebuilds the grid. On
     * network failure it shows a toast.
     */
    private void loadStationsByCountry(final String countryCode) {

        LoadingDialog.show("Loading Stations...", this);


        HashMap<String, String> params = new HashMap<>();
        params.put("country", countryCode);
        params.put("exact", "1");

        params.put("partner_token", "YOUR_PARTNER_TOKEN");
        params.put("callback", "json");

        ApiClient apiClient = new ApiClient();
        ApiService service = apiClient.getRetrofit().create(ApiService.class);
        service.getStationsByCountry(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    String jsonString = response.body().string();
                    // The loading dialog is closed here once a non-empty body is read, or in the
                    // catch block below.
                    if (jsonString != null && jsonString.length() > 0) {
                        LoadingDialog.dismiss();
                        responseJson = jsonString;
                        StationListResponse stationResponse = new Gson().fromJson(jsonString, StationListResponse.class);

                        if (stationResponse != null && stationResponse.getSuccess()) {
                            // A fresh list replaces the old one, so a repeated load does not add
                            // to earlier results.
                            stations = new ArrayList<>();
                            // Example: with AppConfig.adInterval of 5 and 12 stations, nulls go
                            // before indices 5 and 10. The list then holds 14 entries: stations
                            // 0-4, null, 5-9, null, 10-11. Index 0 never gets an ad before it.
                            for (int i = 0; i < stationResponse.getResult().get(0).getStations().size(); i++) {

                                    // a null entry marks an ad slot in the grid
                                    if (i != 0 && i % AppConfig.adInterval == 0) {
                                        stations.add(null);
                                    }
                                    stations.add(stationResponse.getResult().get(0).getStations().get(i));


                            }

                            // With no stations the adapter is never created, and later
                            // filterStations calls do nothing.
                            if (!stations.isEmpty() && stations != null) {

                                setupStationGrid(stations);
                            }

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LoadingDialog.dismiss();
                Toast.makeText(AllRadioStationsActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }


    /**
     * Called by the adapter; the position is the one the adapter reports and is passed on to the
     * player screen.
     */
    @Override
    public void onStationSelected(StationListResponse.StationInfo station, int position) {
        openStation(station, position);
    }

    /**
     * Keeps the stations whose callsign contains the query, ignoring case, and skips null ad
     * slots, so a filtered list has no ads. An empty query matches every station. Before the first
     * load builds the adapter, nothing is shown.
     */
    void filterStations(String query) {
        List<StationListResponse.StationInfo> filteredList = new ArrayList<>();
        for (StationListResponse.StationInfo station : stations) {
            if (station == null) {
                continue;
            }
            if (station.getCallsign().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(station);
            }
        }

        if (stationAdapter != null) {
            stationAdapter.setStations(filteredList);

        }
    }

    /**
     * Closes this screen when the player returns result code 1 with the isAc extra set to true;
     * the request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            if (data.getBooleanExtra("isAc", false)) {
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * The banner loads only when ads are on; otherwise its height is set to zero so it takes no
     * space. The list load starts before the search watcher is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_radio_stations);
        adView = findViewById(R.id.adView);

        if (AppConfig.showAds) {
            adView.loadAd(AdHelper.buildAdRequest(this));
        } else {
            adView.getLayoutParams().height = 0;
            adView.requestLayout();
        }
        countryCode = getIntent().getStringExtra("countryCode");
        countryName = getIntent().getStringExtra("countryname");
        stationRecycler = findViewById(R.id.rcvRadioStation);
        titleText = findViewById(R.id.txt_stationName);
        backButton = findViewById(R.id.img_back);
        searchInput = findViewById(R.id.edt_search);
        titleText.setText(countryName + "");
        backButton.setOnClickListener(this);

        loadStationsByCountry(countryCode);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change in the text re-filters the full stored list, not the previous
                // result.
                filterStations(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
