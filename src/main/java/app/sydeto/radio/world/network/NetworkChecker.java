/*
 * Checks connectivity via AppState with AppController's application instance, so callers need no
 * Context of their own.
 */
package app.sydeto.radio.world.network;

import app.sydeto.radio.world.AppController;
import app.sydeto.radio.world.util.AppState;

public class NetworkChecker {

    public static boolean isConnected() {
        return AppState.isConnected(AppController.getInstance());
    }
}
