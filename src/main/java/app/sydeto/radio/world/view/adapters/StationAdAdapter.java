/*
 * Shows radio stations from a StationListResponse with native ads mixed in, where a null entry in
 * the list marks an ad slot. getItemViewType returns 2 for null and 1 otherwise;
 * onCreateViewHolder inflates a station row or an ad container to match, and onBindViewHolder
 * either fills the station row or calls loadNativeAd for the ad placeholder. A loaded ad is filled
 * by populateAdView and swapped into the placeholder. Station taps go to the public
 * StationClickListener, and setStations swaps the list and redraws.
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

import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.g.StationListResponse;
import app.sydeto.radio.world.listeners.StationClickListener;
import app.sydeto.radio.world.util.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StationAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StationListResponse.StationInfo> stations;
    private Activity activity;
    /**
     * Public and read at tap time, so a listener assigned after construction is used by rows
     * already bound.
     */
    public StationClickListener listener;

    public StationAdAdapter(Activity activity, List<StationListResponse.StationInfo> stations, StationClickListener listener) {
        this.activity = activity;
        this.stations = stations;
        this.listener = listener;
    }

    /**
     * Registers each asset view of the ad layout, fills the headline, then shows or hides each
     * optional asset by whether the ad supplies it; INVISIBLE keeps the view's layout space, GONE
     * removes it.
     */
    private void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view found in the layout is the area where the ad's main image or video is
        // drawn.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Views set here are read back through the matching getters below.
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

        // getIcon() is dereferenced for its drawable only in the non-null branch.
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

        // The rating arrives as a Double and is narrowed to float for the RatingBar.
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
        // The list is read without a null check, so it must not be null; null entries inside it
        // count as ad rows.
        return  stations.size() ;
    }

    @Override
    public int getItemViewType(final int position) {


        try {
            StationListResponse.StationInfo station = stations.get(position);

            // A null entry marks an ad slot.
            if (station == null) {
                return 2;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            return position;
        }


        // Any non-null station is a normal row of type 1.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets a station row; any other type gets an ad container.
        if (viewType == 1) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radiostation,parent,false);


            return new StationViewHolder(root);
        } else {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_container, parent,false);
            return new AdViewHolder(root);
        }
    }

    public void loadNativeAd(final FrameLayout frameLayout) {
        // Builds a fresh loader per call with the ad unit id from string resources, registers the
        // load and failure callbacks, then sends one request.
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


        // Every bind step sits inside one try, so an exception while binding is printed and the
        // row keeps whatever it showed before.
        try {

            if(holder instanceof StationViewHolder) {
                final StationViewHolder stationViewHolder = (StationViewHolder) holder;
                final StationListResponse.StationInfo station = stations.get(position);

                // The callsign is the text shown as the station's name.
                stationViewHolder.nameView.setText(station.getCallsign());

                try {
                    // Null or empty URLs show the placeholder in place of a recycled row's icon.
                    if (station.getImageUrl() != null && !station.getImageUrl().isEmpty()) {
                        // Picasso fetches in the background, shows the launcher icon until done,
                        // decodes to 150 by 150 px and crops the center to fill that square.
                        Picasso.get().load(station.getImageUrl())
                                .centerCrop().placeholder(R.mipmap.ic_launcher).resize(150, 150).into(stationViewHolder.icon);
                    } else {
                        Picasso.get().load((String) null).placeholder(R.mipmap.ic_launcher).into(stationViewHolder.icon);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The listener field is read at tap time, and a null listener makes taps do
                // nothing.
                stationViewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onStationSelected(station, position);
                        }
                    }
                });

            } else if(holder instanceof AdViewHolder) {
                // Only AdViewHolder rows request an ad, and each bind of such a row requests a new
                // one.
                loadNativeAd(((AdViewHolder) holder).adPlaceholder);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public void setStations(List<StationListResponse.StationInfo> stations) {
        // Replaces the list reference and redraws every row; the new list must not be null because
        // getItemCount reads it directly.
        this.stations = stations;
        notifyDataSetChanged();
    }

    /**
     * Caches the station row's views, found once when the holder is created.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout root;
        private ImageView icon;
        private TextView nameView;
        private TextView favoriteView;

        public StationViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.img);
            nameView = view.findViewById(R.id.tvName);
            root = view.findViewById(R.id.lnlMain);
            favoriteView = view.findViewById(R.id.favotite);
        }
    }

    /**
     * Private, so only this adapter creates it; adPlaceholder is the FrameLayout that loadNativeAd
     * fills.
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
