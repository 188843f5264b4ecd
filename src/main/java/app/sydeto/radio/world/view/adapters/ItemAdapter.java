/*
 * Song rows bound by NativeAdAdapter; the context must be an Activity, since it is cast and any
 * other Context throws ClassCastException.
 */
package app.sydeto.radio.world.view.adapters;

import android.app.Activity;
import android.content.Context;

import app.sydeto.radio.world.g.SongHistoryResponse.SongEntry;

import java.util.ArrayList;

/**
 * Top hit songs: title and artist per row.
 */
public class ItemAdapter extends NativeAdAdapter {

    public ItemAdapter(Context context, int layoutId, ArrayList<SongEntry> items) {
        super((Activity) context, layoutId, items);
    }
}
