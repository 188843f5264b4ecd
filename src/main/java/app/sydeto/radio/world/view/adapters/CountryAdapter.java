/*
 * Shows a list of countries, each row with its name and flag bitmap, and opens
 * AllRadioStationsActivity for the tapped country. RecyclerView asks onCreateViewHolder for rows,
 * which inflates item_radio through createCountryHolder, and onBindViewHolder then fills each row
 * through bindCountry. The list and the activity are kept as handed to the constructor, and that
 * activity is the one used to start the next screen.
 */
package app.sydeto.radio.world.view.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.model.CountryDetailsPojo;
import app.sydeto.radio.world.view.activities.AllRadioStationsActivity;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {


    private List<CountryDetailsPojo> countries;
    private Activity activity;
    private final int viewTypeFirst = 1;
    private final int viewTypeSecond = 2;

    public CountryAdapter(List<CountryDetailsPojo> countries, Activity activity) {
        this.activity = activity;
        this.countries = countries;

    }

    @Override
    public int getItemCount() {
        // Row count follows the list given to the constructor, which is read directly, so a null
        // list throws here.
        return  countries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out is built by
        // createCountryHolder.
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        bindCountry(countryViewHolder, position);
    }

    /**
     * position is captured as final, so the click listener opens the same country the row was
     * bound with; a row rebound at another position gets a new listener.
     */
    public void bindCountry(CountryViewHolder countryViewHolder, final int position) {

        countryViewHolder.nameView.setText(countries.get(position).getName());
        countryViewHolder.flagView.setImageBitmap(countries.get(position).getCountryFlag());

        countryViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code and name travel as extras under the keys countryCode and countryname,
                // and the receiving activity must read them with the same spelling.
                Intent intent = new Intent(activity, AllRadioStationsActivity.class);
                intent.putExtra("countryCode", countries.get(position).getCode());
                intent.putExtra("countryname", countries.get(position).getName());
                activity.startActivity(intent);
            }
        });

    }

    public CountryViewHolder createCountryHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; parent is
        // passed only so the layout's own params apply.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio,parent, false);

        return new CountryViewHolder(root);
    }

    /**
     * Caches the row's views once per holder, so each bind avoids repeated findViewById calls.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout root;
        private ImageView flagView;
        private TextView nameView;
        private TextView favoriteView;

        public CountryViewHolder(View view) {
            super(view);

            flagView = view.findViewById(R.id.img);
            nameView = view.findViewById(R.id.tvName);
            root = view.findViewById(R.id.lnlMain);
            favoriteView = view.findViewById(R.id.favotite);
        }
    }
}
