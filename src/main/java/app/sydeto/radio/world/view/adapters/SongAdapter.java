/*
 * Binds each hit row's title, call sign and image url; null entries never reach bind, so hit is
 * never null here.
 */
package app.sydeto.radio.world.view.adapters;

import android.app.Activity;

import app.sydeto.radio.world.model.HitSongData.ResultBean;
import app.sydeto.radio.world.util.ImageLoader;

import java.util.ArrayList;

/**
 * Stations playing a hit: title and callsign, with null entries as ad slots.
 */
public class SongAdapter extends RowAdapter<ResultBean> {

    public SongAdapter(Activity activity, int layoutId, ArrayList<ResultBean> items) {
        super(activity, layoutId, items);
    }

    @Override
    protected void bind(RowHolder holder, ResultBean hit) {
        holder.nameView.setText(hit.getTitle());
        holder.artistView.setText(hit.getCallsign());
        // A null or empty image url falls back to ImageLoader's default drawable.
        ImageLoader.load(holder.icon, hit.getImgUrl());
    }
}
