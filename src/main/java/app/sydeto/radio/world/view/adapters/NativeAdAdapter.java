package app.sydeto.radio.world.view.adapters;

import android.app.Activity;

import app.sydeto.radio.world.g.SongHistoryResponse.SongEntry;
import app.sydeto.radio.world.util.ImageLoader;

import java.util.ArrayList;

/**
 * Songs of a genre: title and artist, with null entries as ad slots.
 */
public class NativeAdAdapter extends RowAdapter<SongEntry> {

    public NativeAdAdapter(Activity activity, int layoutId, ArrayList<SongEntry> items) {
        super(activity, layoutId, items);
    }

    @Override
    protected void bind(RowHolder holder, SongEntry song) {
        holder.nameView.setText(song.getSongTitle());
        holder.artistView.setText(song.getSongArtist());
        // SongEntry has no image url, so ImageLoader shows its default.
        ImageLoader.load(holder.icon, null);
    }
}
