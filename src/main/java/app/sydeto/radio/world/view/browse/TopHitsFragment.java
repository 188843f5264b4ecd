/*
 * Loads one page of songs from a search for "Music" into a three-column grid. A tap replaces the
 * frameLayout_toplist container with a TopDetailsFragment whose "genero" argument is the tapped
 * song's title, and puts that change on the back stack. bindViews sets the grid before any data
 * arrives and sends the request only when a network is active. There is no filtering and there are
 * no ad slots, so items and the adapter rows line up one to one.
 */
package app.sydeto.radio.world.view.browse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.api.ApiClient;
import app.sydeto.radio.world.api.ApiService;
import app.sydeto.radio.world.g.SongHistoryResponse;
import app.sydeto.radio.world.g.SongHistoryResponse.SongEntry;
import app.sydeto.radio.world.util.LoadingDialog;
import app.sydeto.radio.world.view.adapters.ItemAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * Shows the list of top hit songs
 */
public class TopHitsFragment extends androidx.fragment.app.Fragment {

    private ItemAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Filled only by a successful reply; the click handler indexes it by adapter position, which
     * works because it holds exactly the rows shown.
     */
    private ArrayList<SongEntry> items = new ArrayList<>();
    private TextView offlineText;
    private Boolean online;
    private TextView titleText;

    public TopHitsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_list, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View v) {
        titleText = v.findViewById(R.id.txt_name);
        titleText.setText("Top Hits");
        recyclerView = v.findViewById(R.id.recGenreList);
        // The layout manager is set before the reply, so the callback only has to attach an
        // adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        offlineText = v.findViewById(R.id.offline);
        online = isNetworkAvailable();
        if (online) {
            // The query is fixed, and no fragment argument is read.
            loadTopHits("Music");
        } else
            offlineText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the heading again each time the fragment resumes.
        titleText.setText("Top Hits");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * True for an active network that is connected or still connecting; otherwise bindViews shows
     * the offline text and sends nothing.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    //Call for the top hits using API and update UI after success response.
    private void loadTopHits(String q) {
        try {
            LoadingDialog.show("Loading...", getActivity());
            HashMap<String, String> params = new HashMap<>();
            params.put("q", q);
            params.put("intl", "1");
            params.put("page_size", "20");
            params.put("partner_token", "YOUR_PARTNER_TOKEN");
            params.put("callback", "json");

            // Uses the same endpoint and parameters as the genre screen's search, with "Music" as
            // q.
            Call<ResponseBody> request = new ApiClient().getRetrofit().create(ApiService.class).searchSongs(params);

            request.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        LoadingDialog.dismiss();
                        String json = response.body().string();

                        if (json != null) {
                            if (json.length() > 0) {
                                SongHistoryResponse songHistoryResponse = new com.google.gson.Gson().fromJson(json, SongHistoryResponse.class);
                                if (songHistoryResponse.getSuccess()) {

                                    items.clear();

                                    // Results are copied in directly, with no ad slots.
                                    items.addAll(songHistoryResponse.getResult());


                                    // With no results, no adapter is set and the grid stays empty.
                                    if (items.isEmpty() || items == null) LoadingDialog.dismiss();
                                    else {
                                        adapter = new ItemAdapter(getActivity(), R.layout.item_top_hits, items);
                                        recyclerView.setAdapter(adapter);

                                        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                TopDetailsFragment fragment = new TopDetailsFragment();
                                                Bundle bundle = new Bundle();
                                                // The song title, not a genre, becomes the detail
                                                // screen's heading and search query.
                                                bundle.putString("genero", items.get(position).getSongTitle());
                                                fragment.setArguments(bundle);
                                                // addToBackStack lets Back return from the detail
                                                // screen to this list.
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_toplist, fragment).addToBackStack(fragment.getClass().getName()).commit();

                                            }
                                        });
                                    }


                                }
                            }
                        }

                    } catch (Exception e) {
                        LoadingDialog.dismiss();
                        e.printStackTrace();

                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network or conversion failure only the dialog closes; the offline text
                    // is not shown.
                    LoadingDialog.dismiss();
                    t.printStackTrace();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
