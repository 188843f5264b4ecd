/*
 * Holds one favourite's name, stream url, image url and station id as public fields;
 * FavouriteStore writes it as a single JSON line.
 */
package app.sydeto.radio.world.util;

public class FavouriteEntry {

    public static class Item {
        public String name;
        public String url;
        public String imgUrl;
        public String stationId;

        public Item(String name, String url, String imgUrl, String stationId) {
            this.name = name;
            this.url = url;
            this.imgUrl = imgUrl;
            this.stationId = stationId;
        }
    }
}
