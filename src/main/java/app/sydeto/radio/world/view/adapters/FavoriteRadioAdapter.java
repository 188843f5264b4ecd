/*
 * Lists saved radios and lets each row toggle its favorite state, which is stored through AppPrefs
 * rather than in the list. onCreateViewHolder sizes each row from the screen width read once in
 * the constructor, and onBindViewHolder hands to bindRadio, which sets the title, image, row click
 * and heart icon. A row tap goes to the RadioActionListener, while a heart tap adds or removes the
 * radio in AppPrefs and then rebinds every row so each heart reflects the stored state.
 */
package app.sydeto.radio.world.view.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.listeners.RadioActionListener;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.ImageLoader;

import java.util.ArrayList;

public class FavoriteRadioAdapter extends RecyclerView.Adapter {

    private ArrayList<RadioObj> radios;
    private Activity activity;
    /**
     * Read once at construction; rows created later keep this width even if the screen size
     * changes.
     */
    private int screenWidth;
    private RadioActionListener listener;
    /**
     * Shared by all rows and overwritten on each heart tap, so it only carries meaning during a
     * single click.
     */
    private boolean favoriteToggled = false;
    public FavoriteRadioAdapter(Activity activity, ArrayList<RadioObj> radios, RadioActionListener listener) {
        this.activity = activity;
        this.radios = radios;
        this.listener = listener;

        computeScreenWidth(activity);
    }

    private void computeScreenWidth(Activity activity) {
        screenWidth = AppState.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so a null list throws here and outside edits show only after
        // a notify call.
        return radios.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRadioHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioViewHolder radioHolder = (RadioViewHolder) holder;
        bindRadio(radioHolder, position);
    }

    /**
     * The heart icon is chosen from AppPrefs on every bind, so a rebind shows the saved state
     * instead of whatever the recycled view last displayed.
     */
    public void bindRadio(final RadioViewHolder radioHolder, final int position) {
        final RadioObj radio = radios.get(position);
        radioHolder.titleView.setText(radio.getTitle());
        ImageLoader.load(radioHolder.icon, radio.getImage());
        radioHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes row taps do nothing.
                if (listener != null) {
                    listener.onItemClick(radio, position);
                }
            }
        });

        if(AppPrefs.isFavorite(radio.getId())){
            radioHolder.favoriteView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_red));
        }else {
            radioHolder.favoriteView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite));
        }

        radioHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // favoriteToggled is the state this click gives the tapped row: off for a row that
                // is a favorite, so it is removed, and on for one that is not.
                favoriteToggled = !AppPrefs.isFavorite(radio.getId());
                // The bound position is stored on the radio object itself before its favorite
                // state changes.
                radio.setPosition(position);
                Log.e("hihi", "onBindViewHolder: "+position );
                // favoriteToggled was just computed from this same check, so inside this branch it
                // is false and the nested first branch is the one that runs.
                if(AppPrefs.isFavorite(radio.getId())){
                    radioHolder.favoriteView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite));
                    AppPrefs.removeFavorite(radio.getId());
                    notifyDataSetChanged();

                    if(!favoriteToggled) {
                        radioHolder.favoriteView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite));
                        AppPrefs.removeFavorite(radio.getId());
                    } else {
                        radioHolder.favoriteView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_red));
                        AppPrefs.addFavorite(radio);
                        AppPrefs.isFavorite(radio.getId());
                    }
                }else {
                    // Not yet a favorite: the heart turns red at once, and addFavorite takes the
                    // whole radio while removeFavorite takes only its id.
                    radioHolder.favoriteView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_red));
                    AppPrefs.addFavorite(radio);
                    AppPrefs.isFavorite(radio.getId());
                }
                Log.e("hiih", "onClickPos: "+radio.getPosition() );
                // Rebinding every row makes each heart re-read AppPrefs; this adapter never
                // removes items from radios, so dropping an unfavorited row is up to whoever owns
                // the list.
                notifyDataSetChanged();
            }
        });

    }

    public RadioViewHolder createRadioHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio,parent, false);

        FrameLayout frameLayout = root.findViewById(R.id.lnlMain);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // Row height is 37 percent of screen width, truncated to int: a 1080 px wide screen gives
        // 399.6, so 399 px.
        params.height = (int) (screenWidth * 0.37);
        frameLayout.setLayoutParams(params);

        return new RadioViewHolder(root);
    }

    /**
     * Static, so it keeps no reference to the adapter and only caches the row's views.
     */
    public static class RadioViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout root;
        private ImageView icon;
        private TextView titleView;
        private TextView favoriteView;

        public RadioViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.img);
            titleView = view.findViewById(R.id.tvName);
            root = view.findViewById(R.id.lnlMain);
            favoriteView = view.findViewById(R.id.favotite);
        }
    }
}
