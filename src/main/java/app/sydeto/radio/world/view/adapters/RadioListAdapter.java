/*
 * Shows a list of radios in which null entries stand for native ad slots, using two row kinds:
 * radio rows from item_radio and ad rows from native_ad_container. getItemViewType returns 2 for a
 * null entry and 1 otherwise, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * either fills a radio row or calls loadNativeAd for the ad row's placeholder. When an ad arrives,
 * populateAdView copies its assets into an inflated ad layout that replaces the placeholder's
 * content. The list can be swapped with setRadios or redrawn with refresh.
 */
package app.sydeto.radio.world.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.listeners.RadioActionListener;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.util.AdHelper;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.ImageLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class RadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RadioObj> radios;
    private Activity activity;
    private int screenWidth;
    private RadioActionListener listener;
    private boolean favoriteToggled = false;

    public RadioListAdapter(Activity activity, List<RadioObj> radios, RadioActionListener listener) {
        this.activity = activity;
        this.radios = radios;
        this.listener = listener;

        computeScreenWidth(activity);
    }

    private void computeScreenWidth(Activity activity) {
        screenWidth = AppState.getScreenWidth(activity);
    }

    /**
     * Maps each asset slot of the ad layout onto the UnifiedNativeAdView, fills the headline, and
     * for each optional asset either fills and shows its view or hides it when the ad leaves it
     * null. Hidden body, call-to-action, star rating and advertiser views use INVISIBLE and keep
     * their space, while icon, price and store use GONE and collapse it.
     */
    private void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view found in the layout is the area where the ad's main image or video is
        // drawn.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each view is set on the ad view here, so the getters used below return these same views.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // Optional assets are hidden when the ad doesn't provide them.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        // The icon's drawable is read from the ad's image object, so the null check also guards
        // that dereference.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        // The rating arrives as a Double and is narrowed with floatValue for the RatingBar, which
        // needs the null check first.
        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with this native ad.
        adView.setNativeAd(unifiedNativeAd);

        // Get the video controller for the ad.
        unifiedNativeAd.getVideoController();


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and filled
        // later with setRadios.
        return  radios == null ? 0 : radios.size() ;
    }

    @Override
    public int getItemViewType(final int position) {

        try {
            RadioObj radio = radios.get(position);

            // A null entry marks an ad slot.
            if (radio == null) {
                return 2;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            return position;
        }


        // Any non-null radio is a normal row of type 1.
        return 1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets a radio row; every other type, including 2, gets an ad container.
        if(viewType==1) {

            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio,parent, false);

            FrameLayout frameLayout = root.findViewById(R.id.lnlMain);
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            // Same height rule as the favorites list: 37 percent of screen width, so a 720 px
            // screen gives 266.4, truncated to 266 px.
            params.height = (int) (screenWidth * 0.37);
            frameLayout.setLayoutParams(params);

            return new RadioViewHolder(root);
        } else {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_container,parent, false);
            return new AdViewHolder(root);
        }
    }

    public void loadNativeAd(final FrameLayout frameLayout) {
        // The ad unit id comes from string resources; each call builds a new loader and sends one
        // request.
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_id));


        // A one-element array lets the anonymous listener replace its own reference across
        // callbacks; it is created per call, so it only tracks ads delivered to this loader.
        final UnifiedNativeAd[] lastAd = new UnifiedNativeAd[1];
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {

                if (lastAd[0] != null) {
                    lastAd[0].destroy();
                }

                lastAd[0] = loadedAd;
                // Inflated with no parent; it is attached to the placeholder only after
                // populateAdView has filled it.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.ad_unified_admob, null);

                populateAdView(loadedAd, adView);
                // Clearing first keeps one ad view per placeholder, since a recycled ad row may
                // still hold an earlier ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });

        // A failed load is only logged, and the placeholder keeps whatever it already showed.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Log the failure code.
                Log.d("AdmobFailAd", String.valueOf(errorCode));
            }
        }).build();

        adLoader.loadAd(AdHelper.buildAdRequest(activity));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than by view type, matching the two classes
        // onCreateViewHolder builds.
        if(holder instanceof RadioViewHolder) {
            RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
            // radio is final so the click listeners below report the same object and position the
            // row was bound with.
            final RadioObj radio = radios.get(position);
            radioViewHolder.titleView.setText(radio.getTitle());
            ImageLoader.load(radioViewHolder.icon, radio.getImage());
            radioViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(radio, position);
                    }
                }
            });

            // Every radio row shows the filled heart; this adapter does not read any favorite
            // state.
            radioViewHolder.favoriteView.setBackground(ContextCompat.getDrawable(activity,R.drawable.ic_favorite_red));
            radioViewHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A heart tap is reported as onItemLongClick, leaving the listener to
                        // decide what that tap does.
                        listener.onItemLongClick(radio, position);
                    }
                }
            });

        } else {
            // Any holder that is not a RadioViewHolder is assumed to be an ad holder.
            // Each bind of an ad row requests a new ad.
            loadNativeAd(((AdViewHolder) holder).adPlaceholder);
        }
    }

    public void setRadios(List<RadioObj> radios) {
        // The new list replaces the old reference and every row is redrawn; null is accepted and
        // shows an empty list.
        this.radios = radios;
        notifyDataSetChanged();
    }

    public void refresh() {
        // Redraws all rows without changing the list, for items that were changed in place.
        notifyDataSetChanged();
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * Private, so only this adapter creates it; adPlaceholder is the FrameLayout that loadNativeAd
     * fills, while adContainer is only looked up.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        FrameLayout adPlaceholder;

        public AdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.native_ad_container);
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
        }
    }
}
