/*
 * Gson model of a reply listing songs now playing: a success flag and a list of entries with
 * station id, callsign, song stamp, artist, band, title, genre and seconds remaining. Every field
 * has a setter, so instances can also be built or adjusted by hand.
 */
package app.sydeto.radio.world.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HitSongData {


    @SerializedName("result")
    private List<ResultBean> result;
    /**
     * A primitive, so a reply without this key reads as false.
     */
    @SerializedName("success")
    private boolean success;

    public List<ResultBean> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class ResultBean {

        @SerializedName("station_id")
        private String stationId;
        @SerializedName("callsign")
        private String callsign;
        /**
         * Read as an int, so a missing key leaves 0 and a fractional JSON number makes Gson fail
         * the parse.
         */
        @SerializedName("seconds_remaining")
        private int secondsRemaining;
        /**
         * Kept as the raw string the reply sends; nothing here parses it.
         */
        @SerializedName("songstamp")
        private String songstamp;
        @SerializedName("artist")
        private String artist;
        @SerializedName("band")
        private String band;
        @SerializedName("title")
        private String title;
        @SerializedName("genre")
        private String genre;

        private String imgUrl;

        public String getArtist() {
            return artist;
        }

        public String getBand() {
            return band;
        }

        public String getCallsign() {
            return callsign;
        }

        public String getGenre() {
            return genre;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getSecondsRemaining() {
            return secondsRemaining;
        }

        public String getSongstamp() {
            return songstamp;
        }

        public String getStationId() {
            return stationId;
        }

        public String getTitle() {
            return title;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public void setBand(String band) {
            this.band = band;
        }

        public void setCallsign(String callsign) {
            this.callsign = callsign;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSecondsRemaining(int secondsRemaining) {
            this.secondsRemaining = secondsRemaining;
        }

        public void setSongstamp(String songstamp) {
            this.songstamp = songstamp;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
