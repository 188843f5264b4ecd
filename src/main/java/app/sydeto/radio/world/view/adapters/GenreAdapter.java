/*
 * Each genre string becomes one row in the platform simple_list_item_1 layout. Taps go to an
 * AdapterView.OnItemClickListener supplied through setOnItemClickListener.
 */
package app.sydeto.radio.world.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Genre names, one simple_list_item_1 row each. A tap reports (null, row, position, position).
 */
public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private Context context;
    private String[] genres;
    /**
     * May stay null, in which case taps do nothing.
     */
    private AdapterView.OnItemClickListener listener;

    public GenreAdapter(Context context, String[] genres) {
        this.context = context;
        this.genres = genres;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count is the array length; the array is not copied, so later changes to its items
        // show on the next bind.
        return genres.length;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new GenreViewHolder(root);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, final int position) {
        holder.nameView.setText(genres[position]);
        // A new listener is set at each bind, so a recycled row reports the position it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position serves as both position and id; e.g. tapping the third genre
                    // reports (null, row, 2, 2).
                    listener.onItemClick(null, view, position, position);
                }
            }
        });
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public GenreViewHolder(View view) {
            super(view);

            // text1 is the TextView inside simple_list_item_1.
            nameView = view.findViewById(android.R.id.text1);
        }
    }
}
