/*
 * Adds no members to MessageCallback; BaseActivity implements it to register with
 * ConnectionManager.
 */
package app.sydeto.radio.world.network;

import app.sydeto.radio.world.callback.MessageCallback;

public interface ConnectionListener extends MessageCallback {

}
