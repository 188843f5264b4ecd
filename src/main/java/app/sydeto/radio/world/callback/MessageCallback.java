/*
 * One callback: the implementer shows the message that an int id names.
 */
package app.sydeto.radio.world.callback;

public interface MessageCallback {

    void showMessage(int msgId);
}
