/*
 * Gson model of a station list reply: a success flag and a list of groups, each holding station
 * entries with callsign, id and two image links. Fields carry @Expose, so they stay in when Gson
 * is built to skip unexposed fields.
 */
package app.sydeto.radio.world.g;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StationListResponse {

    /**
     * A boxed Boolean, so it is null rather than false when the reply has no success key.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("result")
    private List<StationGroup> result = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<StationGroup> getResult() {
        return result;
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public class StationGroup {

        @Expose
        @SerializedName("stations")
        private List<StationInfo> stations;

        public List<StationInfo> getStations() {
            return stations;
        }

        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

    }

    /**
     * Implements Serializable, so an entry can be written whole with Java serialization.
     */
    public static class StationInfo implements Serializable {

        @Expose
        @SerializedName("imageurl")
        private String imageUrl;

        @Expose
        @SerializedName("callsign")
        private String callsign;

        @Expose
        @SerializedName("station_id")
        private String stationId;

        @Expose
        @SerializedName("station_image")
        private String stationImage;

        private String placeholder = "";

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * imageUrl and stationId are the only fields with setters, so they are the only ones that
         * can be changed after parsing.
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String getCallsign() {
            return callsign;
        }

        public String getStationId() {
            return stationId;
        }

        public String getStationImage() {
            return stationImage;
        }
    }
}
