/*
 * Plays one radio stream through a static MediaPlayer in a foreground service and keeps a media
 * notification in step with it. Commands arrive as start commands in onStartCommand (Play, Pause,
 * Stop, Next) and as broadcasts caught by controlReceiver (Play, Close, Timer), which is where the
 * notification buttons send their taps. Each path first changes the player, then calls
 * refreshNotification and showRadio to rebuild the notification and post it again under one id.
 * Next prepares a new player asynchronously, and isPreparing blocks Play until that finishes.
 * onCreate must run first: it creates the player, registers the receiver and builds the
 * PendingIntents that later builders reuse.
 */
package app.sydeto.radio.world.view.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.activities.PlayRadioActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

public class RadioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Shared by every instance; in this class only onCompletion writes it, setting Stopped, or
     * Playing when ReplayOne restarts the stream.
     */
    public static PlaybackState playbackState = PlaybackState.Stopped;

    /**
     * Static so that other classes such as TimerService can reach it through getMediaPlayer; it is
     * created in onCreate, replaced in preparePlayer and released in onDestroy.
     */
    private static MediaPlayer mediaPlayer;
    private static String channelId = "notify_001";
    private Intent intent = new Intent();
    private boolean isPreparing = false;
    private RadioObj currentRadio = new RadioObj();
    private RepeatMode replayMode = RepeatMode.ReplayAll;
    /**
     * Set only by a pause from togglePlayback or the Pause command; togglePlayback resumes only
     * while it is true.
     */
    private boolean pausedByUser = false;
    private PendingIntent playPendingIntent;
    private PendingIntent pausePendingIntent;
    private PendingIntent closePendingIntent;
    private PendingIntent contentPendingIntent;
    private boolean unusedFlag = false;
    /**
     * The builder that was posted last or is about to be posted; showRadio and the cover callbacks
     * in refreshNotification work on it.
     */
    private NotificationCompat.Builder notificationBuilder;


    public BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent becomes "", so it matches no case and only reaches the refresh below.
            switch (intent != null ? intent.getAction() : "") {
                case "Play":
                    // togglePlayback also returns early while preparing; this check additionally
                    // skips the PlayerManager update and the "play" broadcast.
                    if (!isPreparing) {
                        togglePlayback();
                        // Copies the player's actual state after the toggle into PlayerManager
                        // rather than assuming the toggle worked.
                        PlayerManager.getInstance().setPlaying(mediaPlayer.isPlaying());
                        broadcastAction("play");
                    }
                    break;
                case "Close":
                    // Close has no effect while audio plays; the service is torn down only once
                    // playback is paused or stopped.
                    stopIfIdle();
                    break;
                case "Timer":
                    // Reached when TimerService's countdown ends with audio playing; playback is
                    // stopped, and PlayerManager and "Update" listeners learn that it is off.
                    mediaPlayer.stop();
                    PlayerManager.getInstance().setPlaying(false);
                    broadcastAction("Update");
                    break;
            }
            // Runs for every action, including ones with no case, so the first button is chosen
            // again from the current isPlaying().
            refreshNotification();

            // Sets the title and cover again on the builder that refreshNotification just stored,
            // then posts it.
            showRadio(currentRadio);
        }
    };

    /**
     * Returns the instance that preparePlayer created last, or null until onCreate first runs.
     */
    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * On Android O and later a notification needs a channel; creating one with an existing id
     * changes nothing, so this can run before every post. startForeground with id 1102 keeps the
     * service in the foreground and replaces the earlier notification; cancelNotification removes
     * that same id.
     */
    private void startForegroundNotification(NotificationCompat.Builder notificationBuilder) {
        String channelName = "Media playback";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("Media playback controls");
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        startForeground(1102, notificationBuilder.build());
    }

    /**
     * Stores the station even when it is null, then sets title and text only if a builder exists.
     * The cover loads asynchronously: a cover Picasso already holds in memory arrives before the
     * post at the end, but otherwise onBitmapLoaded only sets the icon, so the cover shows at the
     * next post.
     */
    private void showRadio(RadioObj currentRadio) {
        this.currentRadio = currentRadio;
        if (notificationBuilder == null || currentRadio == null) return;

        notificationBuilder.setContentTitle(currentRadio.getTitle());
        notificationBuilder.setContentText(currentRadio.getTitle());
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                notificationBuilder.setLargeIcon(bitmap);
            }

            @Override
            public void onPrepareLoad(Drawable errorDrawable) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }
        };
        // Picasso refuses an empty path; a station without a cover ("") keeps the placeholder.
        Picasso.get().load(TextUtils.isEmpty(currentRadio.getImage()) ? null : currentRadio.getImage()).placeholder(R.mipmap.ic_launcher).into(target);
        startForegroundNotification(notificationBuilder);
    }


    /**
     * The broadcast carries only its action, since the attached Bundle is empty; it is used for
     * "play", "Update" and "Update Button".
     */
    private void broadcastAction(String action) {
        Intent local = new Intent();
        local.setAction(action);
        Bundle bundle = new Bundle();
        local.putExtras(bundle);
        this.sendBroadcast(local);
    }

    /**
     * Pauses when playing; when not playing it resumes only if pausedByUser is set. Example: Next
     * auto-starts a stream, the first Play pauses it and sets the flag, and a second Play resumes
     * it. A player never paused through here stays silent.
     */
    private void togglePlayback() {
        if (mediaPlayer == null || isPreparing) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByUser = true;
        } else if (pausedByUser) {
            mediaPlayer.start();
            pausedByUser = false;
            Log.e("RadioService", "play");
        }
    }

    /**
     * Returns early on a null player, so onCreate must have run.
     */
    private void preparePlayer() {
        if (mediaPlayer == null) {
            return;
        }
        // The station comes from AppPrefs, not from the intent, so callers must save the choice
        // there before sending Next.
        currentRadio = AppPrefs.getCurrentRadio();
        // Blocks Play in togglePlayback and in the receiver. It is cleared in the prepared callback
        // below, and when the stream fails to open or to prepare.
        isPreparing = true;
        try {
            // A fresh instance, so listeners attached to the old player do not carry over. The old
            // one is released, so only one player ever plays.
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A link the player cannot open throws IOException here, and the catch clears
            // isPreparing.
            mediaPlayer.setDataSource(currentRadio.getLink());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starting happens here because prepareAsync returns before the stream is
                    // ready.
                    mp.start();
                    refreshNotification();
                    showRadio(currentRadio);
                    // Cleared after start and the notification update, so Play stays ignored until
                    // preparation succeeds or fails.
                    isPreparing = false;
                    broadcastAction("Update Button");
                }
            });
            // Errors go to this service's onError, which only clears isPreparing.
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            isPreparing = false;
        }
        // Runs while the new player is still preparing, so isPlaying() is false and the
        // notification shows the play button until the prepared callback refreshes it.
        refreshNotification();
    }


    /**
     * The filter also matches "play", which this service broadcasts itself, and "Next"; neither
     * has a case in controlReceiver, so both lead only to a notification refresh.
     */
    private void registerControlReceiver() {
        IntentFilter filter = new IntentFilter("Play"); //Tạo một đối tượng IntentFilter với Action là Play
        filter.addAction("Close"); //Thêm Action là Close
        filter.addAction("play"); //Thêm Action là play
        filter.addAction("Timer"); //Thêm Action là Timer
        filter.addAction("Next"); //Thêm Action là Next
        registerReceiver(controlReceiver, filter);//Đăng kí BroadcastReceiver cho Service.
    }

    private void unregisterControlReceiver() {
        unregisterReceiver(controlReceiver);//Hủy đăng kí BroadcastReceiver của Service.
    }

    /**
     * stopSelf leads to onDestroy, which releases the player and unregisters the receiver.
     */
    private void stopIfIdle() {//Nếu không đang phát: loại bỏ notification, dừng Service.
        if (!mediaPlayer.isPlaying()) {
            cancelNotification();
            sendBroadcast(new Intent("com.suusoft.elistening.action.Action.FINISH_ACTIVITY"));
            stopSelf();
        }
    }

    /**
     * Uses the same id that startForegroundNotification posts under.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1102);
    }

    /**
     * Builds a new builder on each call. While playing, the first action is the pause icon with
     * pausePendingIntent; otherwise it is the play icon with playPendingIntent. The second action
     * is Close, and the compact view shows both, at indices 0 and 1.
     */
    private void refreshNotification() {
        NotificationCompat.Builder builder;
        if (getMediaPlayer().isPlaying()) {
            builder = new NotificationCompat.Builder(this, channelId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentPendingIntent)
                    .addAction(R.drawable.ic_pause, "Pause", pausePendingIntent)
                    .addAction(R.drawable.ic_close, "Close", closePendingIntent)
                    .setOngoing(true)
                    .setDeleteIntent(closePendingIntent)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1).setCancelButtonIntent(closePendingIntent).setShowCancelButton(true));
        } else {
            builder = new NotificationCompat.Builder(this, channelId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentPendingIntent)
                    .addAction(R.drawable.ic_play, "Pause", playPendingIntent)
                    .addAction(R.drawable.ic_close, "Close", closePendingIntent)
                    .setOngoing(true)
                    .setDeleteIntent(closePendingIntent)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1).setCancelButtonIntent(closePendingIntent).setShowCancelButton(true));
        }

        if (currentRadio != null) {
            builder.setContentTitle(currentRadio.getTitle());
            // Stored before the cover load, so the callbacks and the later showRadio work on this
            // builder.
            notificationBuilder = builder;

            // With a non-empty cover, posting waits for the load callback; a failed load posts
            // without the cover.
            if (!TextUtils.isEmpty(currentRadio.getImage())) {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (bitmap != null) {
                            notificationBuilder.setLargeIcon(bitmap);
                        }
                        // Posts even when the bitmap is null, just without a large icon.
                        startForegroundNotification(notificationBuilder);
                    }

                    @Override
                    public void onPrepareLoad(Drawable errorDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        startForegroundNotification(notificationBuilder);
                    }
                };
                Picasso.get().load(currentRadio.getImage()).placeholder(R.mipmap.ic_launcher).into(target);
                // Skips the post below; one of the Target callbacks posts instead.
                return;
            }
        }
        // No radio or an empty cover: post straight away.
        startForegroundNotification(builder);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stays Stopped unless ReplayOne is set, in which case the same stream starts again.
        playbackState = PlaybackState.Stopped;
        if (replayMode == RepeatMode.ReplayOne) {
            if (mediaPlayer != null)
                mediaPlayer.start();
            playbackState = PlaybackState.Playing;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Clearing isPreparing lets Play work again after a failed prepare. Returning false tells
        // MediaPlayer the error was not handled, and the platform then calls the player's
        // completion listener if one is set.
        isPreparing = false;
        return false;
    }

    /**
     * Called before preparePlayer on Next, so that the outgoing player's prepared callback is
     * detached before that player is released.
     */
    public void clearPreparedListener() {
        mediaPlayer.setOnPreparedListener(null);
    }


    /**
     * Only Playing and Stopped are assigned in this class.
     */
    public enum PlaybackState {
        Playing,
        Pause,
        Stopped,
        Prepairing
    }

    /**
     * Read by onCompletion, where ReplayOne restarts the stream that finished.
     */
    public enum RepeatMode {
        ReplayAll,
        ReplayOne
    }

    /**
     * Must run before any refresh, because it fills the four PendingIntents that the later
     * builders reuse. Pause and Play both broadcast "Play", which the receiver treats as a toggle;
     * their request codes 1 and 0 keep them separate PendingIntents. FLAG_CANCEL_CURRENT replaces
     * any earlier one with the same code.
     */
    public void initNotification() {// Khởi tạo notification mặc định để push, tương tác với người dùng.
        pausePendingIntent = PendingIntent.getBroadcast(this, 1, new Intent("Play"), PendingIntent.FLAG_CANCEL_CURRENT);
        //Tạo ra Pending Intent để xử lý sự kiện, Tạo Intent để thông báo cho Service.
        playPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("Play"), PendingIntent.FLAG_CANCEL_CURRENT);
        //Tạo ra Pending Intent để xử lý sự kiện, Tạo Intent để thông báo cho Service.
        closePendingIntent = PendingIntent.getBroadcast(this, 2, new Intent("Close"), PendingIntent.FLAG_CANCEL_CURRENT);
        //Tạo ra Pending Intent để xử lý sự kiện, Tạo Intent để thông báo cho Service.
        Intent openAppIntent = new Intent(this, PlayRadioActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing PlayRadioActivity forward instead of
        // stacking a new one, and the "play" extra is handed to it.
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("play", "play");
        openAppIntent.putExtras(bundle);
        contentPendingIntent = PendingIntent.getActivity(this, 2, openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        //Tạo ra Pending Intent để mở PlayRadioActivity khi chạm vào notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(contentPendingIntent)
                .addAction(R.drawable.ic_pause, "Pause", pausePendingIntent)
                .addAction(R.drawable.ic_close, "Close", closePendingIntent)
                .setOngoing(true)
                .setDeleteIntent(closePendingIntent)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1).setCancelButtonIntent(closePendingIntent).setShowCancelButton(true));

        // currentRadio starts as a new RadioObj, so on a first creation this branch is taken.
        if (currentRadio != null) {
            notificationBuilder.setContentTitle(currentRadio.getTitle());
        }
        this.notificationBuilder = notificationBuilder;
        // Posting here puts the service in the foreground from onCreate onward.
        startForegroundNotification(notificationBuilder);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service: binding throws, so clients must use startService or broadcasts.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player comes first, because the receiver and refreshNotification call isPlaying() on
        // it. The receiver is registered before initNotification posts, so taps on the
        // notification reach it.
        mediaPlayer = new MediaPlayer();
        registerControlReceiver();
        initNotification();
        Log.e("RadioService", "onCreate: ");
    }

    @Override
    public void onDestroy() {
        // Undoes each setup step of onCreate.
        mediaPlayer.release();
        cancelNotification();
        unregisterControlReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent becomes "" and only refreshes the notification.
        switch (intent != null ? intent.getAction() : "") {
            case "Play":
                togglePlayback();
                Log.e("RadioService", "ACTION_PLAY");
                break;
            case "Pause":
                // Mirrors togglePlayback's pause path, so that a later Play resumes.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pausedByUser = true;
                }
                break;
            case "Stop":
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                break;
            case "Next":
                // Detaches the old callback, then loads the station saved in AppPrefs.
                clearPreparedListener();
                preparePlayer();
                break;
        }
        refreshNotification();
        showRadio(currentRadio);

        // If the process is killed, the system does not recreate the service until another start
        // command arrives.
        return START_NOT_STICKY;
    }
}
