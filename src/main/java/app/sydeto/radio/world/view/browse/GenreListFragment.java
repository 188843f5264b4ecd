/*
 * Lists music genres from the generos string array in a three-column grid when a network is
 * available, and shows an offline notice instead when none is. The views are set up once in
 * onCreateView through initViews. Tapping a genre replaces the frameLayout_genrelist container
 * with a GenreDetailsFragment that receives the genre name under the "genero" key. That
 * transaction goes on the back stack, so Back returns to this grid.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.view.activities.MainActivity;
import app.sydeto.radio.world.view.adapters.GenreAdapter;

public class GenreListFragment extends Fragment {

    private RecyclerView genreList;
    private GenreAdapter genreAdapter;
    private TextView offlineText, nameText;
    private Boolean online;
    private MainActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        activity = (MainActivity) getActivity();
        nameText = view.findViewById(R.id.txt_name);
        nameText.setText("Geners of Music");
        genreList = view.findViewById(R.id.recGenreList);
        genreList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        offlineText = view.findViewById(R.id.offline);
        // Connectivity is checked only while the view is being built, so a network that appears
        // later leaves the grid empty until the view is created again.
        online = isOnline();
        if (online) {
            genreAdapter = new GenreAdapter(getActivity(), getActivity().getResources().getStringArray(R.array.generos));
            genreList.setAdapter(genreAdapter);
            genreAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GenreDetailsFragment genreDetailsFragment = new GenreDetailsFragment();
                    Bundle bundle = new Bundle();
                    // The array is read again and indexed by the clicked position, which matches
                    // the adapter because the adapter was built from the same array.
                    String genre = getResources().getStringArray(R.array.generos)[position];
                    bundle.putString("genero", genre);
                    genreDetailsFragment.setArguments(bundle);
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frameLayout_genrelist, genreDetailsFragment)
                            .addToBackStack(genreDetailsFragment.getClass().getName())
                            .commit();
                }
            });
        } else {
            offlineText.setVisibility(View.VISIBLE);
        }

    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a connection still being set up
        // also counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is applied again on every resume, in addition to initViews.
        nameText.setText("Geners of Music");
    }
}
