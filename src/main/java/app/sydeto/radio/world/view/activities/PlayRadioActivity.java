/*
 * Shows a full-screen player for one station picked from a cover-flow carousel of every station in
 * the repository, while the audio itself plays in RadioService, which this class drives with
 * intents whose actions are "Play", "Stop" and "Next". bindViews reads the launch extras, fills
 * the carousel, chooses the starting position and ties the volume bar to the music stream. Landing
 * on a carousel item saves that station in AppPrefs and, unless it is the station already playing,
 * asks the service to switch. The service reports back through broadcasts that playbackReceiver
 * turns into play, pause and timer icons. A sleep-timer dialog hands its duration to TimerService,
 * and favorites are toggled in AppPrefs.
 */
package app.sydeto.radio.world.view.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.api.ApiClient;
import app.sydeto.radio.world.api.ApiService;
import app.sydeto.radio.world.base.ui.BaseActivity;
import app.sydeto.radio.world.base.ui.ContentActivity;
import app.sydeto.radio.world.g.StreamResponse;
import app.sydeto.radio.world.holder.Holders;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.repository.radio.RadioRepository;
import app.sydeto.radio.world.util.DialogHelper;
import app.sydeto.radio.world.view.adapters.CoverFlowAdapter;
import app.sydeto.radio.world.view.services.RadioService;
import app.sydeto.radio.world.view.services.TimerService;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.gson.Gson;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks on its own four buttons and implements the exomedia prepared callback for
 * videoView.
 */
public class PlayRadioActivity extends ContentActivity implements View.OnClickListener, OnPreparedListener {
    public TextView timeText, backButton, favoriteButton, playButton, timerButton;
    private AudioManager audioManager;
    private TextSwitcher titleSwitcher;
    private SeekBar volumeSeekBar;
    /**
     * Read from the "play" and "home" extras; homeFrom is read only when "play" is absent, so at
     * most one of them is set by readIntentExtras.
     */
    private String playFrom, homeFrom;
    /**
     * Replaced in readIntentExtras by the repository's full list; every carousel position is an
     * index into this list.
     */
    private ArrayList<RadioObj> radioList = new ArrayList<>();
    /**
     * Released in onDestroy; the play and pause checks in this class query
     * RadioService.getMediaPlayer() instead.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean isInitialized = false;
    private boolean hasPaused = false;
    private boolean isFavorite = false;
    /**
     * Replaced in bindViews by the stored current or last radio, then on each carousel landing;
     * the favorite button works on its id.
     */
    private RadioObj currentRadio = new RadioObj();
    private boolean isTimerRunning = false;
    /**
     * Last sleep duration picked in the dialog, in milliseconds; for example, 30 minutes gives 30
     * * 60 * 1000 = 1,800,000.
     */
    private long timerMillis = 0;
    private Handler handler = new Handler();
    private VideoView videoView;
    private ProgressBar loadingBar;
    private String radioId;
    private int counter;
    private FeatureCoverFlow coverFlow;
    private CoverFlowAdapter coverFlowAdapter;
    /**
     * Index of the station the screen opened on or last switched to; each landing compares its
     * position with it.
     */
    private int currentPosition;
    private RadioButton radio15, radio30, radio60, radio120;
    private SwitchCompat timerSwitch;
    private String customEventValue;

    /**
     * Seven actions are filtered in registerPlaybackReceiver but only four have a case here;
     * "Timer", "True" and "FALSE" arrive and change nothing.
     */
    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent becomes the empty string, which matches no case.
            String action = intent != null ? intent.getAction() : "";
            switch (action) {
                case "play":
                    if (!RadioService.getMediaPlayer().isPlaying()) {
                        playButton.setBackground(ActivityCompat.getDrawable(PlayRadioActivity.this.context, R.drawable.ic_play));
                    } else {
                        playButton.setBackground(ActivityCompat.getDrawable(PlayRadioActivity.this.context, R.drawable.ic_pause));
                    }

                    break;
                case "Update":
                    // When the service reports it is not playing, the timer icon also goes back to
                    // its unset look.
                    if (!RadioService.getMediaPlayer().isPlaying()) {
                        playButton.setBackground(ActivityCompat.getDrawable(PlayRadioActivity.this.context, R.drawable.ic_play));
                        timerButton.setBackground(ActivityCompat.getDrawable(PlayRadioActivity.this.context, R.drawable.ic_access_time));
                    } else {
                        playButton.setBackground(ActivityCompat.getDrawable(PlayRadioActivity.this.context, R.drawable.ic_pause));

                    }

                    break;
                case "Update Button":
                    // Ends the loading state that a station switch turns on in the scroll
                    // listener.
                    loadingBar.setVisibility(View.GONE);
                    playButton.setBackground(ActivityCompat.getDrawable(PlayRadioActivity.this.context, R.drawable.ic_pause));
                    break;
                case "com.suusoft.elistening.action.Action.FINISH_ACTIVITY":
                    finish();
                    break;
            }
        }
    };

    private String logTag = PlayRadioActivity.class.getSimpleName();

    /**
     * startService returns before the service runs the command on this same main thread, so
     * updatePlayButton reads the player's state from before the "Play" intent is handled.
     */
    private void startPlayback() {
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("Play");
        startService(intent);
        updatePlayButton();

    }

    /**
     * Swallowing the exception lets onDestroy go on to release mediaPlayer.
     */
    private void unregisterPlaybackReceiver() {
        try {
            unregisterReceiver(playbackReceiver);
        } catch (IllegalArgumentException e) {
            // Setup failed before registerPlaybackReceiver ran.
        }
    }

    /**
     * Runs last inside the try in bindViews, so an exception anywhere earlier in setup leaves the
     * receiver unregistered.
     */
    private void registerPlaybackReceiver() {
        IntentFilter intentFilter = new IntentFilter("play");
        intentFilter.addAction("com.suusoft.elistening.action.Action.FINISH_ACTIVITY");
        intentFilter.addAction("Timer");
        intentFilter.addAction("True");
        intentFilter.addAction("FALSE");
        intentFilter.addAction("Update");
        intentFilter.addAction("Update Button");
        registerReceiver(playbackReceiver, intentFilter);
    }

    /**
     * Reads the state from before the pending command, so a player that is still playing gets the
     * play icon here. With no service player the icon stays unchanged.
     */
    public void updatePlayButton() {
        if (RadioService.getMediaPlayer() != null) {
            if (RadioService.getMediaPlayer().isPlaying()) {
                playButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_play));

            } else {
                playButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_pause));

            }
        }


    }

    /**
     * Changes nothing until AppPrefs holds a last radio; after that the heart turns red when the
     * radio's id is stored as a favorite.
     */
    private void updateFavoriteButton(RadioObj radio) {
        if (AppPrefs.getLastRadio() != null) {

            if (AppPrefs.isFavorite(radio.getId())) {
                favoriteButton.setBackground(ActivityCompat.getDrawable(this.context, R.drawable.ic_favorite_red));
            } else {
                favoriteButton.setBackground(ActivityCompat.getDrawable(this.context, R.drawable.ic_favorite));
            }
        }
    }

    private void stopPlayback() {
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("Stop");
        context.startService(intent);
    }

    /**
     * The "id" extra picks the starting station. The station list is loaded even when there are no
     * extras.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            radioId = extras.getString("id");
            playFrom = extras.getString("play");
            if (playFrom == null) {
                homeFrom = extras.getString("home");
            }
        }
        radioList = RadioRepository.getInstance().getAllRadios();
    }

    /**
     * Builds a new dialog on each call, so the four radio-button fields always point at the newest
     * dialog.
     */
    private void showTimerDialog() {
        Dialog dialog = DialogHelper.createDialog(context, R.layout.item_dialog_timer, false);
        radio15 = dialog.findViewById(R.id.Rdb15);
        radio30 = dialog.findViewById(R.id.Rdb30);
        radio60 = dialog.findViewById(R.id.Rdb60);
        radio120 = dialog.findViewById(R.id.Rdb120);
        timerSwitch = dialog.findViewById(R.id.swCheck);
        dialog.setCancelable(true);
        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on converts the checked choice to milliseconds, for example
                // 60 * 60 * 1000 = 3,600,000; with nothing checked it checks 30 minutes and uses
                // 1,800,000.
                if (isChecked) {
                    if (radio15.isChecked()) {
                        timerMillis = 15 * 60 * 1000;
                    } else if (radio30.isChecked()) {
                        timerMillis = 30 * 60 * 1000;
                    } else if (radio60.isChecked()) {
                        timerMillis = 60 * 60 * 1000;
                    } else if (radio120.isChecked()) {
                        timerMillis = 120 * 60 * 1000;
                    } else {
                        radio30.setChecked(true);
                        timerMillis = 30 * 60 * 1000;
                    }
                    Intent intent = new Intent(context, TimerService.class);
                    // The duration is sent as a decimal string, not a long, under the key
                    // "mTimerLeftInMillis".
                    intent.putExtra("mTimerLeftInMillis", String.valueOf(timerMillis));
                    intent.setAction("True");
                    startService(intent);
                    if (timerMillis == 0) {
                        return;
                    }
                    timerButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_access_time_red));

                } else {
                    // Turning the switch off sends "FALSE" with no duration and resets the timer
                    // icon.
                    Intent intent = new Intent(context, TimerService.class);
                    intent.setAction("FALSE");
                    startService(intent);
                    timerButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_access_time));
                }
            }
        });

        dialog.show();
    }

    /**
     * Keeps only the most recent StringHolder value; each new event overwrites the last.
     */
    @Subscribe
    public void onCustomEvent(Holders.StringHolder holder) {
        customEventValue = holder.value;
    }

    @Override
    protected BaseActivity.LayoutType getLayoutType() {
        return BaseActivity.LayoutType.NONE;
    }

    @Override
    protected void initData() {

    }

    /**
     * Back: a "play" extra opens MainActivity without finishing this screen, any other "play"
     * value only runs the transition, and no extra goes back normally. The exit transition runs in
     * all three cases.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (playFrom != null) {
                if (playFrom.equals("play")) {
                    startActivity(new Intent(this, MainActivity.class));
                }
            } else {
                onBackPressed();
            }
            overridePendingTransition(R.anim.no_animotion, R.anim.slide_top);
        } else if (v == playButton) {
            startPlayback();
        } else if (v == favoriteButton) {
            // The icon and stored state follow AppPrefs.isFavorite for currentRadio rather than
            // the isFavorite flag: a stored favorite is removed and shows the empty heart,
            // otherwise it is added and shows red.
            isFavorite = !isFavorite;
            if (AppPrefs.isFavorite(currentRadio.getId())) {
                favoriteButton.setBackground(ActivityCompat.getDrawable(this.context, R.drawable.ic_favorite));
                AppPrefs.removeFavorite(currentRadio.getId());
                return;
            }
            favoriteButton.setBackground(ActivityCompat.getDrawable(this.context, R.drawable.ic_favorite_red));
            AppPrefs.addFavorite(currentRadio);
            AppPrefs.isFavorite(currentRadio.getId());
        } else if (v == timerButton) {
            showTimerDialog();
        }
    }

    /**
     * Removes the EventBus and broadcast registrations, then releases the local player; the
     * service's player is left running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterPlaybackReceiver();
        mediaPlayer.release();
    }

    /**
     * Brings the bar back in line with the system music volume, which may have changed while the
     * screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (volumeSeekBar != null) {
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_play;
    }

    @Override
    protected void bindViews() {
        // Registered here and unregistered in onDestroy. onCustomEvent receives events only
        // between those two calls.
        EventBus.getDefault().register(this);

        volumeSeekBar = findViewById(R.id.seekbar_volume);
        loadingBar = findViewById(R.id.progressBar);
        timeText = findViewById(R.id.tvTime);

        backButton = findViewById(R.id.btnBack);
        favoriteButton = findViewById(R.id.btnFavorite);
        playButton = findViewById(R.id.btnPlay);
        timerButton = findViewById(R.id.btnTime);

        // The factory must be set before the first setText; each title change inflates
        // layout_title and plays the slide-in and fade-out animations.
        titleSwitcher = findViewById(R.id.title);
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(PlayRadioActivity.this).inflate(R.layout.layout_title, null);
            }
        });

        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        titleSwitcher.setInAnimation(in);
        titleSwitcher.setOutAnimation(out);
        // An exception in any step below is printed and skips the remaining steps, including the
        // listeners and the receiver.
        try {

            readIntentExtras();

            coverFlowAdapter = new CoverFlowAdapter(this, radioList);

            coverFlow = findViewById(R.id.coverFllow);
            coverFlow.setAdapter(coverFlowAdapter);

            currentRadio = AppPrefs.getCurrentRadio();
            // No radio is current from a swipe until its stream lookup succeeds; the last one stands in.
            if (currentRadio == null) {
                currentRadio = AppPrefs.getLastRadio();
            }

            // The scan keeps the last matching index. With no match, currentPosition keeps its
            // earlier value, 0 on first open.
            if (radioId != null) {
                for (int i = 0; i < radioList.size(); i++) {
                    if (radioId.equals(radioList.get(i).getId())) {
                        currentPosition = i;
                    }
                }
                coverFlow.scrollToPosition(currentPosition);
                Log.e(logTag, "dem: " + counter);
            } else {
                // Reuses the position stored on the radio by an earlier landing, so the carousel
                // reopens where it was left.
                currentPosition = currentRadio.getPosition();
                coverFlow.scrollToPosition(currentPosition);

            }

            // Each landing either looks up a missing stream link and returns, or saves the station
            // and either keeps or switches playback.
            coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                @Override
                public void onScrolledToPosition(final int position) {
                    // Rows of a country, genre or top-hits list carry no link: the stream is looked
                    // up by station id, as RadioActivity does on a swipe, and the scroll then goes on.
                    final RadioObj row = radioList.get(position);
                    if (row.getLink() == null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("station_id", row.getId());
                        params.put("exact", "1");
                        params.put("callback", "json");
                        params.put("partner_token", "YOUR_PARTNER_TOKEN");
                        new ApiClient().getRetrofit().create(ApiService.class).getStream(params).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // On success the first result's URL becomes the row's link and
                                    // the method runs again for the same position, now taking the
                                    // playback path. A failed call, a false success, or a null
                                    // body on an error status whose exception is caught leaves the
                                    // link null, so the next landing tries again.
                                    StreamResponse streamResponse = new Gson().fromJson(response.body().string(), StreamResponse.class);
                                    if (streamResponse.getSuccess()) {
                                        row.setLink(streamResponse.getResult().get(0).getUrl());
                                        onScrolledToPosition(position);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                t.printStackTrace();
                            }
                        });
                        return;
                    }
                    Log.e("hihi", "position: " + position);
                    Log.e("hihi", "pos: " + currentPosition);
                    // The stored current radio is replaced, with its position, so bindViews can
                    // restart the carousel at this station.
                    if (AppPrefs.getCurrentRadio() != null) {
                        AppPrefs.clearCurrentRadio();
                    }
                    updateFavoriteButton(radioList.get(position));
                    titleSwitcher.setText(radioList.get(position).getTitle());
                    currentRadio = radioList.get(position);
                    currentRadio.setPosition(position);
                    AppPrefs.saveCurrentRadio(currentRadio);
                    // Same station opened from home: keep playback, otherwise switch to the new station
                    if (currentPosition == position && homeFrom != null) {
                        // Example: opened from home on station 5 with no id, currentPosition is 5,
                        // so landing on 5 keeps the stream and shows the icon for its real state,
                        // the pause icon while playing.
                        loadingBar.setVisibility(View.GONE);
                        if (RadioService.getMediaPlayer().isPlaying()) {
                            playButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_pause));
                        } else {
                            playButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_play));
                        }

                    } else {
                        // The spinner stays up until the service sends "Update Button".
                        loadingBar.setVisibility(View.VISIBLE);

                        // "Stop" and "Next" are queued to the service in that order. "Next"
                        // carries no station; the choice was saved to AppPrefs just before.
                        stopPlayback();

                        // Updating the index makes a later landing on this same position compare
                        // against the station now playing.
                        currentPosition = currentRadio.getPosition();
                        Intent intent = new Intent(context, RadioService.class);
                        intent.setAction("Next");
                        startService(intent);
                        playButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_play));
                        Log.e("onScrolledToPosition: ", "home");
                    }

                }

                @Override
                public void onScrolling() {

                }
            });


            // The bar's range is the stream's maximum index, and each progress value is set
            // directly as the volume; flag 0 shows no system volume UI.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Tints the track and thumb white; SRC_ATOP and SRC_IN keep each drawable's own shape
            // and alpha.
            volumeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            volumeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

            backButton.setOnClickListener(this);
            timerButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);

            registerPlaybackReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupListeners() {

    }

    /**
     * Called by exomedia once the media is prepared, and starts videoView.
     */
    @Override
    public void onPrepared() {
        videoView.start();
    }

}
