/*
 * Backs a cover flow widget with one item per radio. When handed a recycled view it reuses it;
 * otherwise it inflates a new one. It fills the cover through ImageLoader, sets the title, and
 * uses the position as the item id.
 */
package app.sydeto.radio.world.view.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.util.ImageLoader;

import java.util.ArrayList;

/**
 * Cover flow items: one cover and title per radio, in item_coverflow.
 */
public class CoverFlowAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<RadioObj> radios;

    public CoverFlowAdapter(Activity activity, ArrayList<RadioObj> radios) {
        this.activity = activity;
        this.radios = radios;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return radios == null ? 0 : radios.size();
    }

    @Override
    public RadioObj getItem(int position) {
        return radios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; a recycled one is rebound below, so the image and title
        // are set on every call.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_coverflow, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.img);
        TextView name = convertView.findViewById(R.id.tvName);
        ImageLoader.load(image, getItem(position).getImage());
        name.setText(getItem(position).getTitle());
        return convertView;
    }
}
