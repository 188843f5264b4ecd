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
import app.sydeto.radio.world.model.HitSongData.ResultBean;
import app.sydeto.radio.world.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stations playing a hit: title and callsign. A null entry is an ad slot (view type 2,
 * native_ad_container); rows are type 1.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.HitViewHolder> {

    private Activity activity;
    private int layoutId;
    private List<ResultBean> items;
    private AdapterView.OnItemClickListener listener;

    public SongAdapter(Activity activity, int layoutId, ArrayList<ResultBean> items) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    // The entry shown at this position, from the filtered list after a search.
    public ResultBean getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<ResultBean> items) {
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
    public HitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.native_ad_container : layoutId;
        View root = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new HitViewHolder(root);
    }

    @Override
    public void onBindViewHolder(HitViewHolder holder, final int position) {
        ResultBean hit = items.get(position);
        // Ad slots stay empty.
        if (hit == null) return;
        holder.nameView.setText(hit.getTitle());
        holder.artistView.setText(hit.getCallsign());
        ImageLoader.load(holder.icon, hit.getImgUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(null, view, position, position);
                }
            }
        });
    }

    public class HitViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView artistView;

        public HitViewHolder(View view) {
            super(view);

            // All null in an ad row.
            icon = (ImageView) view.findViewById(R.id.img);
            nameView = (TextView) view.findViewById(R.id.tvName);
            artistView = (TextView) view.findViewById(R.id.tvArtist);
        }
    }
}
