package app.sydeto.radio.world.listeners;

import app.sydeto.radio.world.model.RadioObj;

/**
 * Row tap and favourite-icon tap on a radio list.
 */
public interface RadioActionListener {

    void onItemClick(RadioObj radio, int position);

    void onItemLongClick(RadioObj radio, int position);
}
