/*
 * Lists the hits returned by a search on the "genero" argument in a three-column grid with ad
 * rows, with filtering as the user types and a tap that opens a station. When the screen is opened
 * from TopHitsFragment, "genero" holds the tapped song's title, so both the heading and the query
 * are that title. bindViews starts searchStations and wires the search box, and each successful
 * reply refills items and builds a new SongAdapter, grid and click handler. A tap passes the
 * entry's station id and image to loadStation, which fetches the stream, stops any playback and
 * starts RadioActivity.
 */
package app.sydeto.radio.world.view.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.config.AppConfig;
import app.sydeto.radio.world.api.ApiClient;
import app.sydeto.radio.world.api.ApiService;
import app.sydeto.radio.world.g.StationListResponse.StationInfo;
import app.sydeto.radio.world.g.StreamResponse;
import app.sydeto.radio.world.model.HitSongData;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.LoadingDialog;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.activities.RadioActivity;
import app.sydeto.radio.world.view.adapters.SongAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Screen of the list of details of each Top Hit
 */
public class TopDetailsFragment extends androidx.fragment.app.Fragment {


    /**
     * Set in onAttach and used to build the adapter, while the grid, the dialogs and the network
     * check use getActivity().
     */
    private Activity activity;
    private Bundle arguments;
    private EditText searchBox;
    private TextView titleText;
    /**
     * Connectivity as checked when the view was built; it only decides whether the first search is
     * sent.
     */
    private Boolean online;
    /**
     * Null until the first successful search with results, and replaced by a new adapter on each
     * later one.
     */
    private SongAdapter adapter;
    /**
     * Every hit of the last successful search, with null ad slots inserted; filterItems reads it
     * but never changes it.
     */
    private ArrayList<HitSongData.ResultBean> items = new ArrayList<HitSongData.ResultBean>();

    private TextView emptyText;
    /**
     * Raw JSON of the last successful search, copied into AppState.cachedJson when a station is
     * opened.
     */
    private String lastResponse;
    private TextView offlineText;
    private RecyclerView recyclerView;

    public TopDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topdetails_list, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Looks up the stream for one station and opens the player screen. The request sends only the
     * station id; the image extra is read from stationInfo, which the click handler fills with the
     * id and image.
     */
    private void loadStation(StationInfo stationInfo, int position) {

        try {
            LoadingDialog.show("Loading...", getActivity());
            HashMap<String, String> params = new HashMap<>();
            params.put("station_id", stationInfo.getStationId());
            params.put("exact", "1");
            params.put("callback", "json");
            params.put("partner_token", "YOUR_PARTNER_TOKEN");

            // A new Retrofit service is built for each call, and enqueue delivers the callbacks to
            // the main thread.
            Call<ResponseBody> request = new ApiClient().getRetrofit().create(ApiService.class).getStream(params);

            request.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {


                        // The dialog is closed after the body is read, whatever it says. If reading
                        // throws, the catch closes it instead.
                        String json = response.body().string();
                        LoadingDialog.dismiss();

                        if (json != null) {
                            if (json.length() > 0) {
                                StreamResponse streamResponse = new com.google.gson.Gson().fromJson(json, StreamResponse.class);

                                // An unsuccessful reply leaves the list on screen and opens
                                // nothing.
                                if (streamResponse.getSuccess()) {
                                    // Stores the raw JSON of the last listing in shared state
                                    // before the player screen starts.
                                    AppState.cachedJson = lastResponse;
                                    Intent intent = new Intent(getActivity(), RadioActivity.class);
                                    // Only the first stream result is used; an empty result list
                                    // throws here into the catch, so nothing opens.
                                    intent.putExtra("id", streamResponse.getResult().get(0).getStationId());
                                    intent.putExtra("radioName", streamResponse.getResult().get(0).getCallsign());
                                    intent.putExtra("radiourl", streamResponse.getResult().get(0).getUrl());
                                    intent.putExtra("image", stationInfo.getImageUrl());
                                    intent.putExtra("position", position);
                                    intent.putExtra("activity","list");
                                    // Tags the launch source, which differs from the genre
                                    // screen's "Genersmusic".
                                    intent.putExtra("type", "Tophit");

                                    // Stops any current playback so the new station does not start
                                    // on top of it.
                                    if (PlayerManager.getInstance().isPlaying()) PlayerManager.getInstance().stop();
                                    // A plain start with no request code, unlike the genre screen.
                                    TopDetailsFragment.this.startActivity(intent);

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

                    // On a network or conversion failure the dialog closes and nothing else on
                    // screen changes.
                    t.printStackTrace();
                    LoadingDialog.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void bindViews(View view) {
        titleText = view.findViewById(R.id.txt_name);
        recyclerView = view.findViewById(R.id.recGenreList);
        emptyText = view.findViewById(R.id.nostation);
        offlineText = view.findViewById(R.id.offline);
        arguments = getArguments();
        // The heading uses the same "genero" key that getGenre reads for the query.
        titleText.setText(arguments.getString("genero"));

        searchBox = view.findViewById(R.id.edt_search);
        // When offline, no request is sent and adapter stays null, so the search box does nothing.
        online = isNetworkAvailable();
        if (online) {
            offlineText.setVisibility(View.GONE);
            searchStations(getGenre(arguments));
        } else offlineText.setVisibility(View.VISIBLE);

        // The watcher is added whether online or not, and each keystroke filters the full items
        // list again.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterItems(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for the options menu; onOptionsItemSelected only passes the item
        // to the default handling.
        setHasOptionsMenu(true);
    }

    /**
     * True for an active network that is connected or still connecting. With no active network it
     * returns false, and bindViews then shows the offline text instead of searching.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stations list is filtered by user search query (on title and callsign)
     *
     * @param text search query
     */
    void filterItems(String text) {
        // For example, the query "fm" matches the title "FM Gold" or the callsign "KXFM"
        // regardless of case. The title is tested first, so a hit that matches both is added once.
        // An empty query returns every hit but drops the null ad slots.
        List<HitSongData.ResultBean> tempList = new ArrayList<>();
        for (HitSongData.ResultBean station : items) {

            if (station == null) continue;

            if (station.getTitle().toLowerCase().contains(text.toLowerCase())) tempList.add(station);
            else if (station.getCallsign().toLowerCase().contains(text.toLowerCase())) tempList.add(station);
        }
        // Only the adapter's contents change; items is untouched, so the next query searches the
        // full list again. Before a search has listed anything there is no adapter to filter.
        if (adapter != null) {
            adapter.setItems(tempList);
        }
    }

    /**
     * Call for station search query using API and update UI after success response.
     *
     * @param q search query (genre for instance)
     */
    private void searchStations(String q) {
        try {
            // The dialog opened here is closed in every branch of the callbacks and in the outer
            // catch.
            LoadingDialog.show("Loading...", getActivity());
            HashMap<String, String> params = new HashMap<>();
            params.put("q", q);
            params.put("intl", "1");
            // Only a single page of at most 20 results is requested.
            params.put("page_size", "20");
            params.put("partner_token", "YOUR_PARTNER_TOKEN");
            params.put("callback", "json");

            // Uses searchHits and parses the reply into HitSongData, unlike the song search on the
            // genre screen.
            Call<ResponseBody> request = new ApiClient().getRetrofit().create(ApiService.class).searchHits(params);

            request.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {


                        String json = response.body().string();
                        LoadingDialog.dismiss();
                        if (json != null) {
                            if (json.length() > 0) {
                                HitSongData hitSongData = new com.google.gson.Gson().fromJson(json, HitSongData.class);

                                if (hitSongData.isSuccess()) {

                                    // The list is cleared only on a successful reply, so a failed
                                    // request keeps the previous list.
                                    items.clear();
                                    lastResponse = json;
                                    // With an interval of 4, a page of 10 becomes hits 0 to 3,
                                    // null, 4 to 7, null, 8 and 9, which is 12 entries. An
                                    // interval of zero would throw ArithmeticException, which the
                                    // catch turns into the empty-state text.
                                    for (int i = 0; i < hitSongData.getResult().size(); i++) {


                                        // a null entry marks an ad slot
                                        if (i != 0 && i % AppConfig.adInterval == 0) {
                                            items.add(null);

                                        }


                                        items.add(hitSongData.getResult().get(i));
                                    }

                                    // A successful reply with no results shows the empty-state
                                    // text and builds no adapter.
                                    if (items.isEmpty() || items == null) {
                                        emptyText.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyText.setVisibility(View.GONE);
                                        adapter = new SongAdapter(activity, R.layout.items_tohitdetails_listview, items);

                                        // getSpanCount() returns the 3 given here, so a type 2 row
                                        // takes all three cells.
                                        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                            @Override
                                            public int getSpanSize(int position) {
                                                // view type 1 takes one column, view type 2 spans the whole row
                                                switch (adapter.getItemViewType(position)) {
                                                    case 1:
                                                        return 1;
                                                    case 2:
                                                        return layoutManager.getSpanCount();
                                                    default:
                                                        return -1;

                                                }

                                            }
                                        });

                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setAdapter(adapter);


                                        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                           @Override
                                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                               StationInfo info = new StationInfo();
                                                                               // The adapter's entry, as items does not match the
                                                                               // shown rows after a search.
                                                                               info.setStationId(adapter.getItem(position).getStationId());
                                                                               info.setImageUrl(adapter.getItem(position).getImgUrl());
                                                                               // The adapter position, counted with ad slots, is
                                                                               // passed on and ends up in the "position" extra.
                                                                               loadStation(info,position);

                                                                           }
                                                                       }

                                        );
                                    }


                                }


                            }
                        }

                    } catch (Exception e) {
                        // Any exception while reading or parsing closes the dialog and shows the
                        // empty-state text.
                        LoadingDialog.dismiss();
                        emptyText.setVisibility(View.VISIBLE);
                        e.printStackTrace();

                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed request shows the same empty-state text as an empty result.
                    emptyText.setVisibility(View.VISIBLE);
                    LoadingDialog.dismiss();
                    t.printStackTrace();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

            LoadingDialog.dismiss();
        }
    }

    /**
     * Get genre as String from the fragment arguments
     *
     * @param bundle arguments bundle including the genre
     * @return the genre, or "Music" when there is no bundle
     */
    public String getGenre(Bundle bundle) {
        // A bundle without the key yields null, which is then sent as the query.
        if (bundle != null) return bundle.getString("genero");

        return "Music";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
