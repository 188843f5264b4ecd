/*
 * Shows the user's saved stations from AppPrefs in a three-column grid, with a live title filter
 * and an empty-state layout. bindViews reads favorites, so initViews must have loaded them first;
 * onResume reloads from AppPrefs and rebuilds the adapter each time the fragment resumes. A tap
 * stops any playing stream through PlayerManager and opens RadioActivity with the station's
 * fields, the favorites list and the tapped position. A long press removes the station and redraws
 * through showFavorites, which interleaves null ad slots. getInstance hands out one static
 * instance, and onDestroy clears it.
 */
package app.sydeto.radio.world.view.browse;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.base.ui.BaseFragment;
import app.sydeto.radio.world.config.AppConfig;
import app.sydeto.radio.world.listeners.RadioActionListener;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.activities.MainActivity;
import app.sydeto.radio.world.view.activities.RadioActivity;
import app.sydeto.radio.world.view.adapters.RadioListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragment implements View.OnClickListener {

    private MainActivity activity;
    private Toolbar toolbar;
    private EditText searchEdit;
    private RelativeLayout emptyLayout, searchLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView goButton;

    /**
     * Replaced on every rebuild; filter always works on the current adapter.
     */
    public RadioListAdapter adapter;
    /**
     * The list last read from AppPrefs, reloaded in initViews, onResume and removeFavorite. filter
     * and the intent extras read this field, not the adapter's list.
     */
    private ArrayList<RadioObj> favorites;
    private static FavoritesFragment instance;

    /**
     * One shared instance, created lazily under the class lock. Its fields, including view
     * references, live as long as the instance, which is let go when it is destroyed with its
     * activity.
     */
    public static synchronized FavoritesFragment getInstance() {
        if (instance == null) {
            instance = new FavoritesFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static lets the next getInstance create a new fragment instead of returning
        // this destroyed one.
        instance = null;
    }

    private void loadFavorites() {
        favorites = AppPrefs.getFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();

        // Rebuilds once bindViews has run, also when favorites were empty then; the empty layout
        // and search bar follow the reloaded list.
        if (recyclerView != null) {
            emptyLayout.setVisibility(favorites.size() == 0 ? View.VISIBLE : View.GONE);
            searchLayout.setVisibility(favorites.size() == 0 ? View.GONE : View.VISIBLE);
            adapter = new RadioListAdapter(((Activity) context), favorites, new RadioActionListener() {
                @Override
                public void onItemClick(RadioObj radio, int pos) {
                    Intent intent = new Intent(context, RadioActivity.class);
                    intent.putExtra("id", radio.getId());
                    intent.putExtra("radioName", radio.getTitle());
                    intent.putExtra("radiourl", radio.getLink());
                    intent.putExtra("image", radio.getImage());
                    // ArrayList implements Serializable, so this call resolves to the Serializable
                    // overload of putExtra.
                    intent.putExtra("data", favorites);
                    intent.putExtra("position", pos);
                    intent.putExtra("type", "Favorite");
                    // Any stream that is already playing is stopped before the station screen
                    // opens.
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();
                    }
                    startActivity(intent);
                    // Called right after startActivity so the slide-up animation applies to that
                    // transition.
                    getActivity().overridePendingTransition(R.anim.slide_bottom, R.anim.no_animotion);
                    Log.e("hihi", "onClick: " + radio.getPosition());

                }

                @Override
                public void onItemLongClick(RadioObj radio, int pos) {
                    removeFavorite(radio, pos);
                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);
            adapter.refresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    @Override
    protected void initViews() {
        loadFavorites();
    }

    @Override
    protected void bindViews(View root) {
        activity = (MainActivity) getActivity();
        toolbar = root.findViewById(R.id.toolbar);
        searchLayout = root.findViewById(R.id.rr_search);
        searchEdit = root.findViewById(R.id.edt_search);
        titleView = root.findViewById(R.id.tb_tv_title);
        titleView.setText("Favorite");
        recyclerView = root.findViewById(R.id.rcvData);
        goButton = root.findViewById(R.id.btnGo);
        emptyLayout = root.findViewById(R.id.lnlFavorite);

        // Only the empty state is set here. For a non-empty list, visibility stays as the layout
        // declares it until onResume or showFavorites sets it.
        if (favorites.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
        // With no favorites, no adapter is made here, so filter has nothing to update until
        // onResume builds one.
        if (favorites.size() != 0) {
            adapter = new RadioListAdapter(((Activity) context), favorites, new RadioActionListener() {
                @Override
                public void onItemClick(RadioObj radio, int pos) {
                    Intent intent = new Intent(context, RadioActivity.class);
                    intent.putExtra("id", radio.getId());
                    intent.putExtra("radioName", radio.getTitle());
                    intent.putExtra("radiourl", radio.getLink());
                    intent.putExtra("image", radio.getImage());
                    intent.putExtra("data", favorites);
                    intent.putExtra("position", pos);
                    intent.putExtra("type", "Favorite");
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();
                    }
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_bottom, R.anim.no_animotion);
                    Log.e("hihi", "onClick: " + radio.getPosition());

                }

                @Override
                public void onItemLongClick(RadioObj radio, int pos) {
                    // Checks the current favorites field, which removeFavorite replaces on each
                    // removal.
                    if (favorites.size() != 0) {
                        removeFavorite(radio, pos);
                    }

                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);
            adapter.refresh();
        }
        goButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, using the full current text of the field.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Removes the station by id, reloads from AppPrefs and shows the rest as the tab does. pos is
     * not consulted.
     */
    public void removeFavorite(final RadioObj radio, final int pos) {
        AppPrefs.removeFavorite(radio.getId());
        favorites = AppPrefs.getFavorites();
        showFavorites(favorites);
    }

    public void showFavorites(ArrayList<RadioObj> radios) {
        if (radios.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
        // a null entry marks an ad slot after every adInterval items
        ArrayList<RadioObj> newList = new ArrayList<>();
        for (int j = 0; j < radios.size(); j++) {
            // Example with adInterval 3 and five stations: the list becomes s0 s1 s2 null s3 s4.
            // Index 0 never gets a slot, and no slot follows the last station.
            if (j != 0 && j % AppConfig.adInterval == 0) {
                newList.add(null);
            }
            newList.add(radios.get(j));
        }
        adapter = new RadioListAdapter((Activity) context, newList, new RadioActionListener() {
            @Override
            public void onItemClick(RadioObj radio, int pos) {
                Intent intent = new Intent(context, RadioActivity.class);
                intent.putExtra("id", radio.getId());
                intent.putExtra("radioName", radio.getTitle());
                intent.putExtra("radiourl", radio.getLink());
                intent.putExtra("image", radio.getImage());
                intent.putExtra("data", favorites);
                intent.putExtra("position", pos);
                intent.putExtra("type", "Favorite");
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop();
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_bottom, R.anim.no_animotion);

                Log.e("hihi", "onClick: " + radio.getPosition());
            }

            @Override
            public void onItemLongClick(RadioObj radio, int pos) {
                // radios is the list this adapter was built from; each removal reloads favorites
                // and builds a new adapter through showFavorites.
                if (radios.size() != 0) {
                    removeFavorite(radio, pos);
                }
            }
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // View type 1 fills one column and type 2 spans all getSpanCount columns (3 here), taking
        // a full row. The lookup reads the adapter field, so it follows whichever adapter is
        // current at layout time.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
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
        adapter.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == goButton) {
        }
    }

    /**
     * Matches title substrings case-insensitively across favorites and skips null entries; empty
     * text matches every station. The adapter then shows only the matches, with no ad slots.
     */
    void filter(String text) {
        List<RadioObj> matches = new ArrayList<>();
        for (RadioObj radio : favorites) {
            if (radio != null && radio.getTitle().toLowerCase().contains(text.toLowerCase())) {
                matches.add(radio);
            }
        }
        if (adapter != null) {
            adapter.setRadios(matches);
        }
    }
}
