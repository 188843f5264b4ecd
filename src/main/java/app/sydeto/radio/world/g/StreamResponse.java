/*
 * Gson model of a stream lookup reply: a success flag, false when the key is missing, and a list
 * of entries, each pairing a stream url with a station's callsign and id.
 */
package app.sydeto.radio.world.g;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("result")
    private List<StreamEntry> result;

    public boolean getSuccess() {
        return success;
    }

    public List<StreamEntry> getResult() {
        return result;
    }

    public static class StreamEntry {

        @SerializedName("url")
        private String url;

        @SerializedName("callsign")
        private String callsign;

        @SerializedName("station_id")
        private String stationId;

        public String getUrl() {
            return url;
        }

        public String getCallsign() {
            return callsign;
        }

        public String getStationId() {
            return stationId;
        }
    }
}
