package app.sydeto.radio.world.view.adapters;

import android.content.Context;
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

/**
 * Top hit songs: title and artist per row.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.SongViewHolder> {

    private Context context;
    private int layoutId;
    private ArrayList<SongEntry> items;
    private AdapterView.OnItemClickListener listener;

    public ItemAdapter(Context context, int layoutId, ArrayList<SongEntry> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new SongViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        SongEntry song = items.get(position);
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

            icon = (ImageView) view.findViewById(R.id.img);
            nameView = (TextView) view.findViewById(R.id.tvName);
            artistView = (TextView) view.findViewById(R.id.tvArtist);
        }
    }
}
