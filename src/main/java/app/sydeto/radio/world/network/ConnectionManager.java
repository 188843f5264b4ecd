/*
 * Lazily created singleton that holds one ConnectionListener; each setListener call replaces the
 * previous one, so only the latest caller is kept.
 */
package app.sydeto.radio.world.network;

public class ConnectionManager {
    public static final String TAG = ConnectionManager.class.getSimpleName();

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    private static ConnectionManager instance;

    private ConnectionListener listener;

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }
}
