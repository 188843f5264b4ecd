/*
 * Subclasses supply only bind. This class picks the layout for each view type, binds non-null
 * entries, and wires each row's tap to an AdapterView listener. setItems swaps the whole list and
 * redraws every row.
 */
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

import java.util.List;

/**
 * Rows of img, tvName and tvArtist. A null entry is an ad slot (view type 2, native_ad_container);
 * other rows are type 1.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.RowHolder> {

    private Activity activity;
    /**
     * Row layout for non-null entries; ad slots ignore it.
     */
    private int layoutId;
    private List<T> items;
    /**
     * Null until set, and taps do nothing while it is null.
     */
    private AdapterView.OnItemClickListener listener;

    public RowAdapter(Activity activity, int layoutId, List<T> items) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
    }

    protected abstract void bind(RowHolder holder, T item);

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    // The entry shown at this position, from the filtered list after a search.
    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Rebinds every row, so click listeners capture positions in the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with an ad at index 7 of ten entries, index 7 is type 2 and the other nine are type
        // 1.
        return items.get(position) == null ? 2 : 1;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.native_ad_container : layoutId;
        return new RowHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position) {
        // Ad holders never get a click listener, and because view types keep them apart, they are
        // never reused for a real row.
        T item = items.get(position);
        // Ad slots stay empty.
        if (item == null) return;
        bind(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the adapter position as both position and id, with no parent view;
                    // the receiver reads the entry with getItem.
                    listener.onItemClick(null, view, position, position);
                }
            }
        });
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        protected ImageView icon;
        protected TextView nameView;
        protected TextView artistView;

        public RowHolder(View view) {
            super(view);
            // findViewById gives null for any id the inflated layout lacks; bind only runs on
            // holders of non-null entries.
            icon = view.findViewById(R.id.img);
            nameView = view.findViewById(R.id.tvName);
            artistView = view.findViewById(R.id.tvArtist);
        }
    }
}
