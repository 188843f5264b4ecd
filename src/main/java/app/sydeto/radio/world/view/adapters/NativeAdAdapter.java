package app.sydeto.radio.world.view.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.g.SongHistoryResponse.SongEntry;
import app.sydeto.radio.world.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs of a genre. A null entry is an ad slot (view type 2, native_ad_container); songs are type 1.
 */
public class NativeAdAdapter extends RecyclerView.Adapter<NativeAdAdapter.SongViewHolder> {

    private Activity activity;
    private int layoutId;
    private List<SongEntry> items;
    private AdapterView.OnItemClickListener listener;

    public NativeAdAdapter(Activity activity, int layoutId, ArrayList<SongEntry> items) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    // The entry shown at this position, from the filtered list after a search.
    public SongEntry getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<SongEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 2 : 1;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.native_ad_container : layoutId;
        View root = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new SongViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        SongEntry song = items.get(position);
        // Ad slots stay empty.
        if (song == null) return;
        holder.nameView.setText(song.getSongTitle());
        holder.artistView.setText(song.getSongArtist());
        // SongEntry has no image url, so ImageLoader shows its default.
        ImageLoader.load(holder.icon, null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(null, view, position, position);
                }
            }
        });
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView artistView;

        public SongViewHolder(View view) {
            super(view);

            // All null in an ad row.
            icon = (ImageView) view.findViewById(R.id.img);
            nameView = (TextView) view.findViewById(R.id.tvName);
            artistView = (TextView) view.findViewById(R.id.tvArtist);
        }
    }
}
