package app.sydeto.radio.world.listeners;

import app.sydeto.radio.world.g.StationListResponse;

/**
 * Tap on a station row.
 */
public interface StationClickListener {

    void onStationSelected(StationListResponse.StationInfo station, int position);
}
