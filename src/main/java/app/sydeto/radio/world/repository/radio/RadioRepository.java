/*
 * Lazily created singleton that hands out AppState.radioList itself, not a copy, so callers see
 * and change the same list the screens share.
 */
package app.sydeto.radio.world.repository.radio;

import java.util.ArrayList;

import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.util.AppState;

public class RadioRepository {

    private static RadioRepository instance;

    public static RadioRepository getInstance() {
        if (instance == null) {
            instance = new RadioRepository();
        }
        return instance;
    }

    // The station list the player last showed.
    public ArrayList<RadioObj> getAllRadios() {
        return AppState.radioList;
    }
}
