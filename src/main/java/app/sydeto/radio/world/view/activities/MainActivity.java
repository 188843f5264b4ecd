/*
 * Home screen with four tabs (country, favourites, genre, top hits) in a ViewPager, a mini player
 * bar for the current radio, banner and interstitial ads, rating prompts and analytics. bindViews
 * sets up the views and tabs and registers the screen with EventBus and a broadcast receiver;
 * onDestroy undoes both. Playback state reaches the screen through broadcasts that switch the play
 * button between play and pause. The play button sends play or stop actions to YPYStreamService.
 * onResume refreshes the mini player from PlayerManager and the saved current radio. The
 * interstitial sits in a static field so the static showInterstitial can be called without an
 * instance.
 */
package app.sydeto.radio.world.view.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.sydeto.radio.world.AppController;
import app.sydeto.radio.world.R;
import app.sydeto.radio.world.base.ui.BaseActivity;
import app.sydeto.radio.world.base.ui.ContentActivity;
import app.sydeto.radio.world.config.AppConfig;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.holder.Holders;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.util.AdHelper;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.ImageLoader;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.browse.CountryFragment;
import app.sydeto.radio.world.view.browse.FavoritesFragment;
import app.sydeto.radio.world.view.browse.GenreListFragment;
import app.sydeto.radio.world.view.browse.TopHitsFragment;
import app.sydeto.radio.world.view.services.RadioService;
import app.sydeto.radio.world.view.services.YPYStreamService;

import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ContentActivity implements View.OnClickListener {
    private AdView adView;
    private FavoritesFragment favouriteFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout playLayout;
    private TextView playButton;
    private ImageView albumImage;
    private TextView titleText;
    /**
     * Radio shown in the mini player; set only by updateMiniPlayer and read when the bar is
     * tapped.
     */
    private RadioObj currentRadio;
    private LinearLayout clickLayout;
    private ProgressBar loadingBar;


    /**
     * Created only in onCreate when both AppController flags are false, so it can stay null;
     * showInterstitial checks for that.
     */
    public static InterstitialAd interstitialAd;


    /**
     * Released in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean mediaReady = false;
    private Handler handler = new Handler();


    /**
     * Holds the value of the latest string event received through EventBus.
     */
    private String customEventValue;


    /**
     * Handles playback broadcasts. A null intent gives an empty action that matches no case.
     * "play", "Update" and "Update Button" set the button to pause while RadioService's player is
     * playing and to play otherwise; "Update Button" also hides the loading bar. "Timer" and
     * "close" are registered but match no case here.
     */
    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = "";
            if (intent != null) {
                action = intent.getAction();
            }

            switch (action) {
                case "com.suusoft.elistening.action.Action.FINISH_ACTIVITY":

                    Log.e("onReceive: ", "CLOSE");
                    finish();
                    // Killing its own process after finish ends the whole app process, not just
                    // this screen.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                case "play":
                    if (RadioService.getMediaPlayer().isPlaying()) {
                        playButton.setBackground(ContextCompat.getDrawable(MainActivity.this.context, R.drawable.ic_pause_black));
                    } else {
                        playButton.setBackground(ContextCompat.getDrawable(MainActivity.this.context, R.drawable.ic_play_black));
                    }
                    break;
                case "Update":
                    if (RadioService.getMediaPlayer().isPlaying()) {
                        playButton.setBackground(ContextCompat.getDrawable(MainActivity.this.context, R.drawable.ic_pause_black));
                    } else {
                        playButton.setBackground(ContextCompat.getDrawable(MainActivity.this.context, R.drawable.ic_play_black));
                    }
                    break;
                case "Update Button":

                    loadingBar.setVisibility(View.GONE);
                    if (RadioService.getMediaPlayer().isPlaying()) {
                        playButton.setBackground(ContextCompat.getDrawable(MainActivity.this.context, R.drawable.ic_pause_black));
                    } else {
                        playButton.setBackground(ContextCompat.getDrawable(MainActivity.this.context, R.drawable.ic_play_black));
                    }
                    break;
            }
        }
    };

    /**
     * Registered once from bindViews and unregistered in onDestroy, so the receiver lives as long
     * as the activity.
     */
    private void registerPlaybackReceiver() {
        final IntentFilter filter = new IntentFilter(
                "com.suusoft.elistening.action.Action.FINISH_ACTIVITY");
        filter.addAction("play");
        filter.addAction("Timer");
        filter.addAction("Update");
        filter.addAction("Update Button");
        filter.addAction("close");
        registerReceiver(playbackReceiver, filter);
    }

    private void unregisterPlaybackReceiver() {
        unregisterReceiver(playbackReceiver);
    }

    /**
     * Swaps a tab's icon between selected and unselected drawables, looked up by position 0-3 as
     * set up in setupTabs. Selecting the favourites tab also reloads favourites from AppPrefs into
     * the fragment, but only when it is attached. The country tab keeps one icon in both states.
     */
    private void updateTabIcon(boolean isSelected, TabLayout.Tab tab) {
        final ImageView tabOne = tab.getCustomView().findViewById(R.id.img_tab);
        if (tab.getPosition() == 0) {

            tabOne.setImageResource(R.drawable.ic_country);
        } else if (tab.getPosition() == 1) {
            if (isSelected) {


                if (favouriteFragment != null) {

                    ArrayList<RadioObj> items = AppPrefs.getFavorites();
                    if (favouriteFragment.isAdded()) {
                        favouriteFragment.showFavorites(items);
                    }

                }
                tabOne.setImageResource(R.drawable.ic_favorite_s);
            } else {
                tabOne.setImageResource(R.drawable.ic_favorite);
            }
        } else if (tab.getPosition() == 2) {
            if (isSelected) {
                tabOne.setImageResource(R.drawable.ribbon_s);
            } else {
                tabOne.setImageResource(R.drawable.ribbon);
            }
        } else if (tab.getPosition() == 3) {
            if (isSelected) {
                tabOne.setImageResource(R.drawable.ic_tophit_s);
            } else {
                tabOne.setImageResource(R.drawable.ic_tophit);
            }
        }
        tabLayout.getTabAt(tab.getPosition()).setCustomView(tabOne);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected BaseActivity.LayoutType getLayoutType() {
        return BaseActivity.LayoutType.NONE;
    }


    /**
     * Shows the interstitial only when it is loaded, both AppController flags are false, and the
     * app process is at least STARTED, so it never appears while the app is in the background.
     */
    public static void showInterstitial() {

        if (interstitialAd != null && interstitialAd.isLoaded() && !AppController.fromGoogle && !AppController.isReady && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AdHelper.init(this);

        // Sets RateThisApp's thresholds; onStart later records launches and checks them.
        RateThisApp.init(new RateThisApp.Config(9, 36));


        FacebookSdk.fullyInitialize();



        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);
        // Logs a SELECT_CONTENT event with an item id and name from string resources on each
        // create.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.analytics_item_id_1));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.analytics_item_name_1));
        AppController.getAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        AppController.getAnalytics().setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: a 5-second minimum session and a 1,000,000 ms (about
        // 16.7 minute) timeout.
        AppController.getAnalytics().setMinimumSessionDuration(5000L);
        AppController.getAnalytics().setSessionTimeoutDuration(1000000L);


        // The listener starts a new load after each close and after each failed load, so the next
        // ad is requested without waiting for a caller.
        if (!AppController.fromGoogle && !AppController.isReady) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_interstitial_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }


                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    loadInterstitialAd();
                }
            });

            loadInterstitialAd();
        }


    }


    /**
     * Re-checks the flags so nothing loads when the interstitial was never created.
     */
    public void loadInterstitialAd() {
        if (!AppController.fromGoogle && !AppController.isReady) {

            interstitialAd.loadAd(AdHelper.buildAdRequest(this));
        }
    }

    /**
     * favouriteFragment must be fetched before setupTabs, which adds it as tab 1 and reads it in
     * updateTabIcon. The banner follows the same show-or-collapse rule as the country list screen.
     */
    @Override
    protected void bindViews() {
        adView = findViewById(R.id.adView);

        if (AppConfig.showAds) {
            adView.loadAd(AdHelper.buildAdRequest(this));
        } else {
            adView.getLayoutParams().height = 0;
            adView.requestLayout();
        }
        favouriteFragment = FavoritesFragment.getInstance();
        EventBus.getDefault().register(this);
        clickLayout = findViewById(R.id.lnlClick);
        loadingBar = findViewById(R.id.progressBar);
        clickLayout.setOnClickListener(this);

        playLayout = findViewById(R.id.lnlPlay);
        albumImage = findViewById(R.id.image);
        titleText = findViewById(R.id.tvName);
        playButton = findViewById(R.id.btnPlay);
        playButton.setOnClickListener(this);

        setupTabs();
        registerPlaybackReceiver();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void setupListeners() {


    }


    /**
     * Undoes what bindViews registered (receiver and EventBus) and frees the banner and the media
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        unregisterPlaybackReceiver();
        EventBus.getDefault().unregister(this);
        mediaPlayer.release();
        Log.e("hihi", "onDestroy: ");

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * The mini player refreshes 500 ms after resume. The button icon is set right away from
     * PlayerManager. When a player exists but is paused, the saved current radio's link is set
     * again so a later play uses it. With no player, the button shows play.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMiniPlayer();
            }
        }, 500);

        if (PlayerManager.getInstance().getPlayer() != null) {
            if (PlayerManager.getInstance().isPlaying()) {
                playButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_pause_black));
            } else {
                playButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_play_black));
                RadioObj current = AppPrefs.getCurrentRadio();
                if (current != null)
                    PlayerManager.getInstance().setUrl(current.getLink());
            }
        } else {
            playButton.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_play_black));
        }

    }


    /**
     * Both rating libraries count this start and each decides for itself whether to show its
     * dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);

        RateMeDialogTimer.onStart(this);

        if (RateMeDialogTimer.shouldShowRateDialog(this, 5, 32))
            new RateMeDialog.Builder(this.getPackageName(), this.getString(R.string.app_name))
                    .enableFeedbackByEmail("feedback@mail.example")
                    .build()
                    .show(getFragmentManager(), "plain-dialog");
    }


    /**
     * Tapping the bar opens RadioActivity for currentRadio with the shared AppState.position and
     * type "Main"; currentRadio is filled only once updateMiniPlayer has run with a player
     * present. The play button changes its icon at once, before the service responds; a later
     * broadcast sets it again from the real player state.
     */
    @Override
    public void onClick(View v) {

        if (v == clickLayout) {

            Intent intent = new Intent(this, RadioActivity.class);
            intent.putExtra("id", currentRadio.getId());
            intent.putExtra("radioName", currentRadio.getTitle());
            intent.putExtra("radiourl", currentRadio.getLink());
            intent.putExtra("image", currentRadio.getImage());
            intent.putExtra("position", AppState.position);
            intent.putExtra("type", "Main");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_bottom, R.anim.no_animotion);


        } else if (v == playButton) {

            if (PlayerManager.getInstance().isPlaying()) {
                playButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_play_black));
                sendServiceAction(".action.ACTION_STOP_");

            } else {
                playButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_pause_black));

                RadioObj current = AppPrefs.getCurrentRadio();
                if (current != null)
                    PlayerManager.getInstance().setUrl(current.getLink());
                sendServiceAction(".action.ACTION_PLAY_");


            }


        }
    }

    /**
     * The order of addFragment calls fixes tab positions 0-3, which updateTabIcon and addTabIcons
     * depend on. addTabIcons runs after setupWithViewPager because the tabs exist only then.
     */
    private void setupTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CountryFragment(), "Country");
        adapter.addFragment(favouriteFragment, "Favourite");
        adapter.addFragment(new GenreListFragment(), "Genre");
        adapter.addFragment(new TopHitsFragment(), "TopHits");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        addTabIcons();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabIcon(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabIcon(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index n in each belongs to the same
     * tab. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible fragment reaches the
     * resumed state.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {


            return titleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);

        }
    }

    /**
     * Gives each of the four tabs its own inflated image view with the unselected icon;
     * updateTabIcon later finds that view by id.
     */
    private void addTabIcons() {
        for (int i = 0; i < 4; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            ImageView tabOne = (ImageView) inflater.inflate(R.layout.custom_tab, null);

            if (i == 0) {
                tabOne.setImageResource(R.drawable.ic_country);
            } else if (i == 1) {
                tabOne.setImageResource(R.drawable.ic_favorite);
            } else if (i == 2) {
                tabOne.setImageResource(R.drawable.ribbon);
            } else if (i == 3) {
                tabOne.setImageResource(R.drawable.ic_tophit);
            }

            tabLayout.getTabAt(i).setCustomView(tabOne);
        }
    }

    /**
     * Shows the bar and loads the title and image of the radio saved in AppPrefs, but only when
     * PlayerManager already has a player.
     */
    private void updateMiniPlayer() {
        if (PlayerManager.getInstance().getPlayer() != null) {

            playLayout.setVisibility(View.VISIBLE);
            currentRadio = AppPrefs.getCurrentRadio();
            titleText.setText(currentRadio.getTitle());
            ImageLoader.load(albumImage, currentRadio.getImage());

        }
    }


    /**
     * EventBus delivers each StringHolder posted while the activity is registered, from bindViews
     * until onDestroy.
     */
    @Subscribe
    public void onCustomEvent(Holders.StringHolder stringHolder) {
        customEventValue = stringHolder.value;
    }


    /**
     * The intent action is the package name plus the suffix, e.g. the package followed by
     * ".action.ACTION_PLAY_", and each call starts the service with it.
     */
    public void sendServiceAction(String action) {
        Intent intent = new Intent(this, YPYStreamService.class);
        intent.setAction(getPackageName() + action);
        startService(intent);
    }


}
