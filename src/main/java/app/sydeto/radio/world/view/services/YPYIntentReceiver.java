/*
 * Turns system audio events and this app's own action broadcasts into start commands for
 * YPYStreamService. Audio becoming noisy maps to pause, media-button keys map by key code, and
 * package-prefixed actions pass through unchanged. dispatchAction sends each command, adding the
 * package name as a prefix. PlayerManager's playlist decides whether a media button can act at
 * all, and when PrefsHelper.isOnline returns false, play/pause keys send stop instead.
 */
package app.sydeto.radio.world.view.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.sydeto.radio.world.h.PrefsHelper;
import app.sydeto.radio.world.util.PlayerManager;

import java.util.ArrayList;

public class YPYIntentReceiver extends BroadcastReceiver {
    public static final String TAG = YPYIntentReceiver.class.getSimpleName();

    /**
     * Read again from PlayerManager on every broadcast and used only for the empty check.
     */
    private ArrayList<String> playlist;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // With a missing or empty action, nothing is dispatched.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        playlist = PlayerManager.getInstance().getPlaylist();

        String packageName = context.getPackageName();

        if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            dispatchAction(context, ".action.ACTION_PAUSE_");

        } else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            // With no playlist, any media button releases the player and sends stop, whatever key
            // was pressed.
            if (playlist == null || playlist.size() == 0) {
                PlayerManager.getInstance().release();
                dispatchAction(context, ".action.ACTION_STOP_");
                return;
            }
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only ACTION_DOWN is handled, so one press and release of a key dispatches once.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (PrefsHelper.isOnline(context)) {
                        dispatchAction(context, ".action.ACTION_TOGGLE_PLAYBACK_");
                    } else {
                        dispatchAction(context, ".action.ACTION_STOP_");
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    // Unlike play/pause and pause, the play key is sent without the online check.
                    dispatchAction(context, ".action.ACTION_PLAY_");
                    break;

                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (PrefsHelper.isOnline(context)) {
                        dispatchAction(context, ".action.ACTION_PAUSE_");
                    } else {
                        dispatchAction(context, ".action.ACTION_STOP_");
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    dispatchAction(context, ".action.ACTION_NEXT_");
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    dispatchAction(context, ".action.ACTION_PREVIOUS_");
                    break;

                case KeyEvent.KEYCODE_MEDIA_STOP:
                    dispatchAction(context, ".action.ACTION_STOP_");
                    break;
            }

        } else if (action.equals(packageName + ".action.ACTION_TOGGLE_PLAYBACK_")) {
            // Each package-prefixed action is forwarded as the same command.
            dispatchAction(context, ".action.ACTION_TOGGLE_PLAYBACK_");

        } else if (action.equals(packageName + ".action.ACTION_NEXT_")) {
            dispatchAction(context, ".action.ACTION_NEXT_");

        } else if (action.equals(packageName + ".action.ACTION_PREVIOUS_")) {
            dispatchAction(context, ".action.ACTION_PREVIOUS_");

        } else if (action.equals(packageName + ".action.ACTION_STOP_")) {
            dispatchAction(context, ".action.ACTION_STOP_");
            // When offline, stop also releases PlayerManager; a failure there is only logged, and
            // the stop command has already been sent.
            if (!PrefsHelper.isOnline(context)) {
                try {
                    PlayerManager.getInstance().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: with package p, ".action.ACTION_STOP_" becomes the action "p.action.ACTION_STOP_"
     * on an explicit intent for YPYStreamService.
     */
    private void dispatchAction(Context context, String action) {
        Intent intent = new Intent(context, YPYStreamService.class);
        intent.setAction(context.getPackageName() + action);
        context.startService(intent);
    }
}
