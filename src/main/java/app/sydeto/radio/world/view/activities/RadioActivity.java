/*
 * Full-screen radio player. It builds a station list from the launching intent's list type and the
 * JSON cached in AppState, shows the stations in a cover flow, and plays the opened station at
 * once. Swiping to another cover asks the API for that station's stream in loadStation, records it
 * as current and plays it through playIfConnected, startRadio and startPlayback. State is shared
 * through static holders: AppState keeps the list and the shown cover index, PlaybackState the
 * names and URL of what plays, and AppPrefs the current radio and favourites. Two receivers keep
 * the play and timer icons in step with playback; onCreate registers them and onDestroy
 * unregisters them.
 */
package app.sydeto.radio.world.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.api.ApiClient;
import app.sydeto.radio.world.api.ApiService;
import app.sydeto.radio.world.config.AppConfig;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.model.HitSongData;
import app.sydeto.radio.world.model.MovieModel;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.g.SongHistoryResponse;
import app.sydeto.radio.world.g.StationListResponse;
import app.sydeto.radio.world.g.StreamResponse;
import app.sydeto.radio.world.util.AdHelper;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.DialogHelper;
import app.sydeto.radio.world.util.FavouriteEntry;
import app.sydeto.radio.world.util.FavouriteStore;
import app.sydeto.radio.world.util.LoadingDialog;
import app.sydeto.radio.world.util.PlaybackState;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.adapters.CoverFlowAdapter;
import app.sydeto.radio.world.view.services.RadioService;
import app.sydeto.radio.world.view.services.TimerService;
import app.sydeto.radio.world.view.services.YPYStreamService;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class RadioActivity extends AppCompatActivity implements View.OnClickListener, AppConfig {
    /**
     * stationId, radioName and radioUrl start from the intent extras and are overwritten by
     * loadStation after a successful swipe, so the play button, share text and favourite save
     * follow the shown station.
     */
    public String stationId, radioName, shareName, listType, radioUrl, stationTitle;
    private Activity activity;
    /**
     * Parsed source lists for "Tophit" and "AllRadio". rowList is built with one entry per element
     * in the same order, so a cover position indexes both lists alike, which the scroll listener
     * relies on.
     */
    ArrayList<HitSongData.ResultBean> mainHitList;
    ArrayList<StationListResponse.StationInfo> mainRadioList;
    List<MovieModel> movieList = new ArrayList<>();
    /**
     * Cover image URL of the shown station. While it is empty, onCreate loads the bundled drawable
     * instead, and loadStation copies its value into the saved radio, so the scroll listener sets
     * it before calling loadStation.
     */
    public String imgUrl = "";
    private int startIndex = 0;
    static int sCounter;
    private TextView btnPlay, btnFavorite, btnTime, btnBack;
    private TextView radioTextField, txtRadioTitle;
    private ImageView coverImage, backImage;
    private RadioButton Rdb15, Rdb30, Rdb60, Rdb120;
    private SeekBar volumeBar;
    private SwitchCompat timerSwitch;
    private FeatureCoverFlow coverFlow;
    private CoverFlowAdapter coverFlowAdapter;
    private TextSwitcher title;
    /**
     * startPosition is the "position" extra (default 0); mCurrentPosition is the row found by
     * matching stationId in rowList.
     */
    private int startPosition, mCurrentPosition;
    private static int timerDelay = 7000, defaultCount = 2;
    private AdView adView = null, adViewPlayer;
    private PlaybackState playbackState = new PlaybackState();
    private boolean isFavourite = false;
    /**
     * Sleep-timer length in milliseconds picked in the timer dialog, e.g. 30 minutes gives 30 * 60
     * * 1000 = 1,800,000; it is handed to TimerService as a string.
     */
    private long mTimerLeftInMillis = 0;
    /**
     * currentRadio is built from the intent extras in onCreate; selectedRadio starts as that same
     * object and is replaced by each successful loadStation, and it is what the favourite button
     * adds.
     */
    private RadioObj selectedRadio, currentRadio;

    // Switches the play button icon according to the "isPlaying" extra
    private BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra must equal "Yes" exactly to show the pause icon; any other value shows the
            // play icon.
            String isPlaying = intent.getStringExtra("isPlaying");
            if (isPlaying.equals("Yes")) {
                btnPlay.setBackground(ContextCompat.getDrawable(RadioActivity.this, R.drawable.ic_pause));
            } else {
                btnPlay.setBackground(ContextCompat.getDrawable(RadioActivity.this, R.drawable.ic_play));
            }
            Log.d("receiver", "Got message: " + isPlaying);
        }
    };

    /**
     * Obtained in onCreate and used by the volume bar listener and by onResume.
     */
    private AudioManager audioManager;
    /**
     * The rows behind the cover flow. onCreate may replace this reference with a list from
     * AppPrefs or AppState instead of filling it, and then publishes the same object as
     * AppState.radioList, so the adapter, the favourite button and back navigation all share one
     * list.
     */
    private ArrayList<RadioObj> rowList = new ArrayList<RadioObj>();
    /**
     * Parsed source list for "Genersmusic"; its rows carry a callsign and station id but no image.
     */
    private ArrayList<SongHistoryResponse.SongEntry> genreSongList;

    /**
     * Shows the loading dialog, then asks the API for the stream of one station. The dialog is
     * dismissed on any response, on network failure and on any exception.
     */
    private void loadStation(final String id, final int pos) {
        try {
            LoadingDialog.show("Loading...", this);

            // Request options for the stream endpoint: the station id plus fixed values for the
            // remaining keys.
            HashMap<String, String> params = new HashMap<>();
            params.put("station_id", id);
            params.put("exact", "1");
            params.put("callback", "json");
            params.put("partner_token", "YOUR_PARTNER_TOKEN");

            // A new client and service are created on each call, so no Retrofit state carries over
            // between swipes.
            ApiClient client = new ApiClient();
            ApiService apiService = client.getRetrofit().create(ApiService.class);

            Call<ResponseBody> call = apiService.getStream(params);
            // The request runs asynchronously; Retrofit on Android delivers the callbacks on the
            // main thread, which the view updates inside rely on.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Reading the body consumes it. A null body, as on an error status, throws
                        // here and lands in the catch, which dismisses the dialog.
                        String json = response.body().string();
                        // The dialog is closed before parsing, so an empty body or an unsuccessful
                        // result still leaves the screen usable.
                        LoadingDialog.dismiss();
                        if (json != null && json.length() > 0) {
                            Gson gson = new Gson();
                            StreamResponse streamResponse = gson.fromJson(json, StreamResponse.class);
                            // Only the first result element is used; an empty result list throws
                            // into the catch below.
                            if (streamResponse.getSuccess()) {
                                // The favourite button, disabled by the scroll listener while
                                // swiping, is re-enabled only on a successful result; otherwise it
                                // stays unclickable until the next successful load.
                                btnFavorite.setClickable(true);
                                // Any playing stream is stopped so the new URL starts from a
                                // stopped player.
                                if (PlayerManager.getInstance().isPlaying()) {
                                     PlayerManager.getInstance().stop();
                                }

                                PlayerManager.getInstance().stop();

                                selectedRadio = new RadioObj();

                                selectedRadio.setId(streamResponse.getResult().get(0).getStationId());
                                selectedRadio.setTitle(streamResponse.getResult().get(0).getCallsign());
                                selectedRadio.setLink(streamResponse.getResult().get(0).getUrl());
                                selectedRadio.setImage(imgUrl);
                                // The swiped station is now the one the buttons act on.
                                stationId = selectedRadio.getId();
                                radioName = selectedRadio.getTitle();
                                radioUrl = selectedRadio.getLink();

                                // newRadio is a separate copy that also carries the cover
                                // position; saving it makes AppPrefs hold the shown station again
                                // after the scroll listener cleared it.
                                final RadioObj newRadio = new RadioObj();
                                newRadio.setTitle(streamResponse.getResult().get(0).getCallsign());
                                newRadio.setImage(imgUrl);
                                newRadio.setLink(streamResponse.getResult().get(0).getUrl());
                                newRadio.setId(selectedRadio.getId());
                                newRadio.setPosition(pos);

                                AppPrefs.saveCurrentRadio(newRadio);

                                // The favourite icon is refreshed only when a favourites list
                                // exists; otherwise it keeps its previous state.
                                if (AppPrefs.getFavorites() != null) {
                                    if (AppPrefs.isFavorite(streamResponse.getResult().get(0).getStationId())) {
                                        btnFavorite.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_red));
                                    } else {
                                        btnFavorite.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite));
                                    }
                                }

                                // The TextSwitcher animates the new callsign in with the
                                // animations set in onCreate.
                                title.setText(streamResponse.getResult().get(0).getCallsign());
                                // Playback goes through the connectivity check; the image argument
                                // is passed as an empty string.
                                playIfConnected(streamResponse.getResult().get(0).getUrl(), streamResponse.getResult().get(0).getCallsign(), "");

                                // If the player is still not playing here, for example because
                                // playIfConnected found no network and only showed a toast, the
                                // URL is played directly; the icon shows pause in both branches.
                                if (PlayerManager.getInstance().isPlaying()) {
                                    btnPlay.setBackground(ContextCompat.getDrawable(RadioActivity.this, R.drawable.ic_pause));
                                } else {
                                    btnPlay.setBackground(ContextCompat.getDrawable(RadioActivity.this, R.drawable.ic_pause));
                                    PlayerManager.getInstance().play(streamResponse.getResult().get(0).getUrl());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure in parsing or in the view updates is logged and the dialog
                        // dismissed again, even if it was already dismissed above.
                        ex.printStackTrace();
                        LoadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures only log and close the dialog; the previous station,
                    // favourite state and icons stay as they were.
                    t.printStackTrace();
                    LoadingDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            LoadingDialog.dismiss();
        }
    }

    /**
     * Stops the player only when a different URL is current. For the same URL, or none,
     * startPlayback alone decides.
     */
    private void startRadio(String uri, String title, String imageUrl) {
        String currentUrl = PlayerManager.getInstance().getCurrentUrl();
        if (currentUrl != null && !currentUrl.equals(uri)) {
            PlayerManager.getInstance().stop();
        }
        startPlayback(uri);
    }
    /**
     * Opens the sleep-timer dialog. Only the switch acts: turning it on reads the radio buttons
     * and sends TimerService the action "True" with the length, turning it off sends "FALSE".
     * Picking another duration while the switch is on has no effect until the switch is toggled
     * again.
     */
    private void showTimerDialog() {
        final Dialog dialog = DialogHelper.createDialog(activity, R.layout.item_dialog_timer, false);

        // The radio-button fields are rebound each time the dialog opens, so the switch listener
        // reads the views of the dialog that is showing.
        Rdb15 = dialog.findViewById(R.id.Rdb15);
        Rdb30 = dialog.findViewById(R.id.Rdb30);
        Rdb60 = dialog.findViewById(R.id.Rdb60);
        Rdb120 = dialog.findViewById(R.id.Rdb120);
        timerSwitch = dialog.findViewById(R.id.swCheck);

        dialog.setCancelable(true);

        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The first checked option wins in the order 15, 30, 60, 120 minutes; with
                    // none checked, 30 minutes is chosen and its button checked. E.g. 120 gives
                    // 120 * 60 * 1000 = 7,200,000 ms, computed in int and still far below the int
                    // limit.
                    if (Rdb15.isChecked()) {
                        mTimerLeftInMillis = 15 * 60 * 1000;

                    } else if (Rdb30.isChecked()) {
                        mTimerLeftInMillis = 30 * 60 * 1000;

                    } else if (Rdb60.isChecked()) {
                        mTimerLeftInMillis = 60 * 60 * 1000;

                    } else if (Rdb120.isChecked())
                        mTimerLeftInMillis = 120 * 60 * 1000;
                    else {
                        Rdb30.setChecked(true);
                        mTimerLeftInMillis = 30 * 60 * 1000;

                    }

                    Intent intent = new Intent(activity, TimerService.class);
                    // The length travels as a string extra and the on/off choice as the intent
                    // action, so TimerService must parse the string and match these exact action
                    // names.
                    intent.putExtra("mTimerLeftInMillis", String.valueOf(mTimerLeftInMillis));
                    intent.setAction("True");
                    startService(intent);

                    if (mTimerLeftInMillis != 0) {
                        btnTime.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_access_time_red));
                    }
                } else {
                    Intent intent = new Intent(activity, TimerService.class);
                    intent.setAction("FALSE");
                    startService(intent);
                    // Turning the switch off restores the plain clock icon.
                    btnTime.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_access_time));

                }
            }
        });
        dialog.show();

    }

    /**
     * Receives the four actions registered in onCreate. It sets the play and timer icons from the
     * state of RadioService's static media player rather than PlayerManager, or closes the screen
     * on the finish action.
     */
    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent leaves the action as "", which matches no case, so nothing changes.
            String action = "";
            if (intent != null) {
                action = intent.getAction();
            }
            switch (action) {
                case "play":
                    if (!RadioService.getMediaPlayer().isPlaying())
                        btnPlay.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_play));
                    else
                        btnPlay.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_pause));

                    break;
                case "Update":

                    // When playback has stopped, "Update" also resets the timer icon to the plain
                    // clock.
                    if (!RadioService.getMediaPlayer().isPlaying()) {
                        btnPlay.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_play));
                        btnTime.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_access_time));
                    }
                    else {
                        btnPlay.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_pause));

                    }
                    break;
                case "Update Button":

                    // "Update Button" forces the pause icon without checking the player state.
                    btnPlay.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
                    break;
                case "com.suusoft.elistening.action.Action.FINISH_ACTIVITY":
                    // The finish action closes the screen; it is the last case, so there is
                    // nothing to fall through to.
                    finish();
            }
        }
    };

    /**
     * A stream already playing (opened from the mini player) keeps playing; otherwise the URL is
     * played. Either way the service is told to play. The static fields of PlaybackState and this
     * instance are then filled from the current names, with radioTitle taking radioName.
     */
    public void startPlayback(String url) {
        try {
            if (PlayerManager.getInstance().isPlaying()) {
                btnPlay.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_pause));
                sendServiceAction(".action.ACTION_PLAY_");
            } else {
                btnPlay.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_pause));
                PlayerManager.getInstance().play(url);
                sendServiceAction(".action.ACTION_PLAY_");
            }
            PlaybackState.stationTitle = stationTitle;
            PlaybackState.radioName = radioName;
            PlaybackState.radioTitle = radioName;
            PlaybackState.streamUrl = url;
            playbackState.setRadioName(radioName);
            playbackState.setStationTitle(stationTitle);
            radioTextField.setText(radioName);
        } catch (Exception ex) {
            // On any exception the icon reverts to play and the service is told to stop, so the
            // button does not show pause for a stream that failed to start.
            ex.printStackTrace();
            btnPlay.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_play));
            sendServiceAction(".action.ACTION_STOP_");
        }
    }

    /**
     * Every start, both from setupPlayButton and from loadStation, passes through this check.
     * Without a network, an active player is stopped through the service and a toast shown, and
     * nothing is played; with a network, startRadio decides whether to stop and then plays.
     */
    public void playIfConnected(String uri, String title, String imgUrl) {

        if (!AppState.isConnected(this)) {
            if (PlayerManager.getInstance().isActive())
                sendServiceAction(".action.ACTION_STOP_");
            showToastRes(R.string.info_connect_to_play);
        } else {
            startRadio(uri, title, imgUrl);
        }
    }


    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Action suffixes are prefixed with the package name, so for a package name p,
     * ".action.ACTION_PLAY_" becomes p + ".action.ACTION_PLAY_"; YPYStreamService has to match the
     * full string.
     */
    public void sendServiceAction(String action) {
        Intent intent = new Intent(this, YPYStreamService.class);
        intent.setAction(getPackageName() + action);
        startService(intent);
    }

    /**
     * Shares a plain-text message naming radioName through the system chooser; after a successful
     * swipe radioName is the shown station.
     */
    public void chat_Click(final View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = "I listen : " + radioName + " in" + (getResources().getString(R.string.app_name))
                + "application. Download app https://play.google.com/store/apps/developer?id=Sample+Audio+Studio";
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }

    /**
     * Saves through FavouriteStore, a different store from the AppPrefs favourites that
     * btnFavorite updates.
     */
    public void favor_Click(View view) {
        saveFavourite();
    }

    /**
     * Starts the station from the launching intent as soon as the screen opens. The button then
     * toggles between stop and playing radioUrl, the shown station's URL.
     */
    public void setupPlayButton() {
        // Starts the station from the intent as the screen opens; btnPlay and radioTextField must
        // already be bound, since startPlayback writes to both.
        playIfConnected(radioUrl, radioName, shareName);
        this.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerManager.getInstance().isPlaying()) {
                    btnPlay.setBackground(ContextCompat.getDrawable(RadioActivity.this, R.drawable.ic_play));
                    sendServiceAction(".action.ACTION_STOP_");
                } else {
                    btnPlay.setBackground(ContextCompat.getDrawable(RadioActivity.this, R.drawable.ic_pause));
                    PlayerManager.getInstance().play(radioUrl);
                    sendServiceAction(".action.ACTION_PLAY_");
                }
            }
        });
    }

    /**
     * Stores the current station's name, URL, image and id through FavouriteStore, then reads the
     * app-private file "favourites" line by line into a StringBuilder. A missing file or any read
     * error is only logged.
     */
    public void saveFavourite() {
        FavouriteEntry.Item item = new FavouriteEntry.Item(radioName, radioUrl, imgUrl, stationId);
        FavouriteStore store = new FavouriteStore(getApplicationContext());
        store.save(item);
        FileInputStream fis = null;
        try {
            fis = getApplicationContext().openFileInput("favourites");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Handles the three buttons registered at the end of onCreate; the play button has its own
        // listener from setupPlayButton.
        switch (v.getId()) {
            case R.id.btnTime:
                showTimerDialog();
                return;
            case R.id.btnBack:
                // Publishes the current list to AppState before leaving and returns result code 1
                // with "isAc" set to true.
                AppState.radioList=rowList;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isAc", true);
                setResult(1, returnIntent);

                // A custom exit animation replaces the default transition for this close.
                overridePendingTransition(R.anim.no_animotion, R.anim.slide_top);
                finish();

                return;
            case R.id.btnFavorite:
                // Whether to add or remove is decided by AppPrefs for the row at
                // AppState.selectedIndex, the shown cover. Adding needs selectedRadio, the shown
                // station; while it is null, nothing is added and the icon stays as it is.
                isFavourite = !isFavourite;

                // AppState.selectedIndex must be a valid row of rowList; it is set in onCreate and
                // by each settled swipe.
                if (AppPrefs.isFavorite(rowList.get(AppState.selectedIndex).getId())) {
                    btnFavorite.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite));
                    AppPrefs.removeFavorite(rowList.get(AppState.selectedIndex).getId());
                } else {
                    if (selectedRadio != null) {
                        btnFavorite.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_red));
                        AppPrefs.addFavorite(selectedRadio);
                        AppPrefs.isFavorite(selectedRadio.getId());
                    }
                }
                return;


            default:
                return;
        }

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_radio);
        activity = this;

        adViewPlayer = findViewById(R.id.adViewPlayerView);
        // With ads off, the banner stays in the layout at zero height, so the views around it keep
        // their positions.
        if (AppConfig.showAds) {
            adViewPlayer.loadAd(AdHelper.buildAdRequest(this));
        } else {
            adViewPlayer.getLayoutParams().height = 0;
            adViewPlayer.requestLayout();
        }

        currentRadio = new RadioObj();

        // The launching intent must carry extras, and "type" must be present because listType is
        // compared with equals below; "id", "radiourl" and "image" may be absent.
        stationId = getIntent().getExtras().getString("id");
        radioName = getIntent().getExtras().getString("radioName");

        radioUrl = getIntent().getExtras().getString("radiourl");

        startPosition = getIntent().getExtras().getInt("position", 0);
        listType = getIntent().getExtras().getString("type");
        Log.d("RadioActivity", "radioUrl-----: " + radioUrl);

        // The cached JSON is parsed according to listType; "Favorite" and "Main" ignore it and
        // take an existing list instead.
        String jsonString = AppState.cachedJson;
        rowList.clear();
        // An unknown type leaves rowList empty, which gives an empty cover flow.
        if (listType.equals("Favorite")) {


            rowList = AppPrefs.getFavorites();
        } else if (listType.equals("AllRadio")) {
            Gson gson = new Gson();
            StationListResponse stationListResponse = gson.fromJson(jsonString, StationListResponse.class);

            if (stationListResponse != null && stationListResponse.getSuccess()) {
                mainRadioList = new ArrayList<>();
                // Only the first result element's stations are used; each becomes one row with
                // title, image and station id.
                mainRadioList.addAll(stationListResponse.getResult().get(0).getStations());

                if (!mainRadioList.isEmpty() && mainRadioList != null) {
                    for (int i = 0; i < mainRadioList.size(); i++) {
                        RadioObj radioObj = new RadioObj();
                        radioObj.setTitle(mainRadioList.get(i).getCallsign());
                        radioObj.setImage(mainRadioList.get(i).getImageUrl());
                        radioObj.setId(mainRadioList.get(i).getStationId());


                        rowList.add(radioObj);
                    }
                }
            }

        } else if (listType.equals("Tophit")) {
            // Top-hit entries map to rows the same way, reading the image from getImgUrl.
            HitSongData model = new Gson().fromJson(jsonString, HitSongData.class);

            if (model.isSuccess()) {
                mainHitList = new ArrayList<>();
                mainHitList.addAll(model.getResult());

                if (!mainHitList.isEmpty() && mainHitList != null) {
                    for (int i = 0; i < mainHitList.size(); i++) {
                        RadioObj radioObj = new RadioObj();
                        radioObj.setTitle(mainHitList.get(i).getCallsign());
                        radioObj.setImage(mainHitList.get(i).getImgUrl());
                        radioObj.setId(mainHitList.get(i).getStationId());


                        rowList.add(radioObj);
                    }
                }
            }

        } else if (listType.equals("Genersmusic")){

            // Genre entries become rows with a title and id only, so their covers have no image
            // URL.
            SongHistoryResponse model = new Gson().fromJson(jsonString, SongHistoryResponse.class);

            if (model.getSuccess()) {
                genreSongList = new ArrayList<>();
                genreSongList.addAll(model.getResult());

                if (!genreSongList.isEmpty() && genreSongList != null) {
                    for (int i = 0; i < genreSongList.size(); i++) {
                        RadioObj radioObj = new RadioObj();
                        radioObj.setTitle(genreSongList.get(i).getCallsign());
                        radioObj.setId(genreSongList.get(i).getStationId());

                        rowList.add(radioObj);
                    }
                }
            }

        } else if (listType.equals("Main")) {
            // "Main" shares the very list object held in AppState rather than a copy.
            rowList = AppState.radioList;
        }

        // The "image" extra is optional; without it imgUrl stays empty and the bundled drawable is
        // shown.
        if (getIntent().getExtras().getString("image") != null) {
            imgUrl = getIntent().getExtras().getString("image");
        }
        // currentRadio mirrors the intent extras and becomes selectedRadio below, so favouriting
        // works before any swipe.
        currentRadio.setId(stationId);
        currentRadio.setTitle(radioName);
        currentRadio.setLink(radioUrl);
        currentRadio.setImage(imgUrl);

        this.btnPlay = findViewById(R.id.btnPlay);
        this.btnFavorite = findViewById(R.id.btnFavorite);
        this.btnTime = findViewById(R.id.btnTime);
        this.btnBack = findViewById(R.id.btnBack);

        this.radioTextField = findViewById(R.id.radiotextField);
        this.coverImage = findViewById(R.id.coverImage);
        this.backImage = findViewById(R.id.playerBackImage);
        this.volumeBar = findViewById(R.id.seekbar_volume);
        txtRadioTitle = findViewById(R.id.txt_radiotitle);
        title = findViewById(R.id.title);
        setTitle(radioName);

        txtRadioTitle.setText("" + radioName);

        // Picasso loads asynchronously into coverImage and shows the bundled drawable until the
        // image arrives.
        if (imgUrl.isEmpty())
            Picasso.get().load(R.drawable.hit).placeholder(R.drawable.hit).into(coverImage);
        else Picasso.get().load(imgUrl).placeholder(R.drawable.hit).into(coverImage);

        // The factory must be set before the first setText on the TextSwitcher; each of its two
        // views is inflated from layout_title.
        this.title.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(RadioActivity.this).inflate(R.layout.layout_title, null);
            }
        });

        // The same slide_in_top animation is used both for the entering and for the leaving title.
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        this.title.setInAnimation(inAnimation);
        this.title.setOutAnimation(out);

        // The adapter is built on the same list object as rowList, so the rows and the covers stay
        // aligned by index.
        AppState.radioList = rowList;
        coverFlowAdapter = new CoverFlowAdapter(this, AppState.radioList);
        this.coverFlow = findViewById(R.id.coverFllow);
        this.coverFlow.setAdapter(coverFlowAdapter);
        // With a station id, every matching row is checked and the last match wins, e.g. matches
        // at rows 2 and 5 give 5; with no match mCurrentPosition stays 0. Without an id the flow
        // scrolls to the "position" extra instead.
        if (stationId != null) {
            for (int i = 0; i < rowList.size(); i++) {
                if (stationId.equals(rowList.get(i).getId())) {
                    mCurrentPosition = i;
                }
            }
            coverFlow.scrollToPosition(mCurrentPosition);
        } else {
            mCurrentPosition = currentRadio.getPosition();
            coverFlow.scrollToPosition(startPosition);
        }
        // The opened station is shown and current until a swipe.
        AppState.selectedIndex = mCurrentPosition;
        selectedRadio = currentRadio;
        currentRadio.setPosition(mCurrentPosition);
        AppPrefs.saveCurrentRadio(currentRadio);

        // While moving, the favourite button is disabled. When a cover settles, its index becomes
        // AppState.selectedIndex, the saved current radio is cleared, and the id and image are
        // taken from the list that matches listType before loadStation runs, which re-enables the
        // button on success.
        this.coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolling() {
                btnFavorite.setClickable(false);
            }

            @Override
            public void onScrolledToPosition(int currentPosition) {

                btnFavorite.setClickable(false);
                Log.e("hihi", "position: " + currentPosition);
                Log.e("hihi", "pos: " + mCurrentPosition);

                AppState.selectedIndex = currentPosition;

                // From here until loadStation saves the new station, AppPrefs holds no current
                // radio.
                if (AppPrefs.getCurrentRadio() != null) {
                    AppPrefs.clearCurrentRadio();
                }


                // "Favorite" and "Main" read rowList itself; the parsed types read their source
                // lists at the same index, and the genre branch passes only the id.
                if (listType.equals("Favorite") || listType.equals("Main")) {
                    imgUrl = rowList.get(currentPosition).getImage();

                    loadStation(rowList.get(currentPosition).getId(), currentPosition);

                } else if (listType.equals("AllRadio")) {
                    imgUrl = mainRadioList.get(currentPosition).getImageUrl();

                    loadStation(mainRadioList.get(currentPosition).getStationId(), currentPosition);

                } else if (listType.equals("Tophit")){

                    imgUrl = mainHitList.get(currentPosition).getImgUrl();
                    loadStation(mainHitList.get(currentPosition).getStationId(), currentPosition);

                }else if (listType.equals("Genersmusic")) {
                    loadStation(genreSongList.get(currentPosition).getStationId(), currentPosition);

                }
            }
        });

        // Must run after the views are bound, since it starts playback and touches btnPlay at
        // once.
        setupPlayButton();
        AppState.setActive(activity, true);

        // toggleReceiver listens only to in-process local broadcasts, while playbackReceiver is
        // registered with the context for four actions; both registrations are undone in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(toggleReceiver,
                new IntentFilter("toggle_play_pause"));
        IntentFilter playbackFilter = new IntentFilter("play");
        playbackFilter.addAction("Update");
        playbackFilter.addAction("Update Button");
        playbackFilter.addAction("com.suusoft.elistening.action.Action.FINISH_ACTIVITY");
        registerReceiver(playbackReceiver, playbackFilter);

        Math.random();
        new CountDownTimer(8000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
            }
        }.start();

        // The bar spans 0 to the music stream's maximum and starts at the current volume.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so setProgress in onResume also triggers this and
                // writes the same volume back; flag 0 changes the volume without showing the
                // system panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The track and thumb are tinted white to match the player screen.
        volumeBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        volumeBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        // The play button is left out here because setupPlayButton gave it its own listener.
        btnBack.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnTime.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws, so this relies on onCreate
        // having reached the registrations.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toggleReceiver);
        unregisterReceiver(playbackReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Re-syncs the bar with volume changes made while the screen was hidden, for example with
        // hardware keys; volumeBar is null only if onCreate stopped before binding it.
        super.onResume();
        if (volumeBar != null)
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }



}
