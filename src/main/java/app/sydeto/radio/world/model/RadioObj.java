/*
 * Station record with id, title, stream link, image and a list position; AppPrefs stores it as
 * JSON for the favourites and for the current and last radio.
 */
package app.sydeto.radio.world.model;

import java.io.Serializable;

public class RadioObj implements Serializable {

    /**
     * Favourites are matched and removed by this id; an entry whose id is null never matches.
     */
    private String id;
    private String title;
    /**
     * Stream URL; PlayerManager.play compares it with the URL being played to decide whether to
     * save a new current radio.
     */
    private String link;
    private String image;
    /**
     * Stays 0 when never set.
     */
    private int position;

    public RadioObj() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
