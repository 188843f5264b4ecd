package app.sydeto.radio.world.view.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.sydeto.radio.world.util.PlayerManager;

import java.util.ArrayList;

/**
 * Carries out the "<package>.action.ACTION_X_" commands on PlayerManager, then posts
 * "toggle_play_pause" with "isPlaying" = "Yes" or "No".
 */
public class YPYStreamService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlayerManager player = PlayerManager.getInstance();
        String action = intent != null && intent.getAction() != null ? intent.getAction() : "";
        String prefix = getPackageName() + ".action.";
        if (action.equals(prefix + "ACTION_PLAY_")) {
            // Already playing when the screen called play(url) just before.
            if (!player.isPlaying() && player.getCurrentUrl() != null) {
                player.play(player.getCurrentUrl());
            }
        } else if (action.equals(prefix + "ACTION_STOP_")) {
            player.stop();
        } else if (action.equals(prefix + "ACTION_PAUSE_")) {
            player.pause();
        } else if (action.equals(prefix + "ACTION_TOGGLE_PLAYBACK_")) {
            // A live stream resumes by preparing it again.
            if (player.isPlaying()) {
                player.pause();
            } else if (player.getCurrentUrl() != null) {
                player.play(player.getCurrentUrl());
            }
        } else if (action.equals(prefix + "ACTION_NEXT_")) {
            playAt(player, 1);
        } else if (action.equals(prefix + "ACTION_PREVIOUS_")) {
            playAt(player, -1);
        }

        Intent state = new Intent("toggle_play_pause");
        state.putExtra("isPlaying", player.isPlaying() ? "Yes" : "No");
        LocalBroadcastManager.getInstance(this).sendBroadcast(state);
        return START_NOT_STICKY;
    }

    // Plays the playlist entry step places after the current URL, wrapping at either end.
    private void playAt(PlayerManager player, int step) {
        ArrayList<String> playlist = player.getPlaylist();
        if (playlist.isEmpty()) return;
        int index = playlist.indexOf(player.getCurrentUrl()) + step;
        player.play(playlist.get((index + playlist.size()) % playlist.size()));
    }
}
