/*
 * Holds a cover image link and a track page link, exposed through getters whose names differ from
 * the fields; no setters exist.
 */
package app.sydeto.radio.world.model;

public class MovieModel {
    private String artworkUrl100;
    private String trackViewUrl;

    public String getUrlCover() {
        return artworkUrl100;
    }

    public String getItunesUrl() {
        return trackViewUrl;
    }
}
