package app.sydeto.radio.world.util;

import android.content.Intent;
import android.media.MediaPlayer;

import app.sydeto.radio.world.AppController;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.view.services.RadioService;

import java.util.ArrayList;

/**
 * Drives RadioService, which holds the one MediaPlayer. isPlaying is a flag set by play, so it is
 * true before the stream is prepared.
 */
public class PlayerManager {
    private static PlayerManager instance;
    private boolean playing = false;
    private String url;
    // Every URL played, in order; next and previous walk through it.
    private ArrayList<String> playlist = new ArrayList<>();

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * RadioService's "Next" plays the current radio's link, so that link is made this URL first.
     */
    public void play(String url) {
        setUrl(url);
        if (!playlist.contains(url)) {
            playlist.add(url);
        }
        RadioObj radio = AppPrefs.getCurrentRadio();
        if (radio == null || !url.equals(radio.getLink())) {
            radio = new RadioObj();
            radio.setLink(url);
            AppPrefs.saveCurrentRadio(radio);
        }
        playing = true;
        sendToService("Next");
    }

    public void pause() {
        playing = false;
        sendToService("Pause");
    }

    public void stop() {
        playing = false;
        sendToService("Stop");
    }

    public boolean isPlaying() {
        return playing;
    }

    // For RadioService when it pauses, resumes or stops the player by itself.
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isActive() {
        return getPlayer() != null;
    }

    public MediaPlayer getPlayer() {
        return RadioService.getMediaPlayer();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentUrl() {
        return url;
    }

    public ArrayList<String> getPlaylist() {
        return playlist;
    }

    /**
     * Forgets the playlist. Callers send ACTION_STOP_ alongside, which stops the player.
     */
    public void release() {
        playing = false;
        playlist.clear();
    }

    private void sendToService(String action) {
        Intent intent = new Intent(AppController.getInstance(), RadioService.class);
        intent.setAction(action);
        AppController.getInstance().startService(intent);
    }
}
