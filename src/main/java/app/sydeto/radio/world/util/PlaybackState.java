/*
 * All four fields are static, so the instance setters change the values that every instance and
 * caller sees.
 */
package app.sydeto.radio.world.util;

/**
 * What RadioActivity last started playing.
 */
public class PlaybackState {

    public static String stationTitle;
    public static String radioName;
    public static String radioTitle;
    public static String streamUrl;

    public void setRadioName(String name) {
        radioName = name;
    }

    public void setStationTitle(String title) {
        stationTitle = title;
    }
}
