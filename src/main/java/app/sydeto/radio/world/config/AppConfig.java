package app.sydeto.radio.world.config;

public interface AppConfig {

    boolean showAds = true;
    // Every adInterval-th list slot is an ad.
    int adInterval = 7;
}
