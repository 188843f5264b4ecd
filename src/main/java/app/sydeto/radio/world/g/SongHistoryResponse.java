/*
 * Gson model of a song history reply: a success flag and a list of entries, each naming a song's
 * artist and title along with the station's callsign and id. JSON keys are bound through
 * @SerializedName, so the Java field names may differ from them.
 */
package app.sydeto.radio.world.g;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongHistoryResponse {

    /**
     * A primitive, so a reply without this key reads as false.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("result")
    private List<SongEntry> result;

    public boolean getSuccess() {
        return success;
    }

    public List<SongEntry> getResult() {
        return result;
    }

    public static class SongEntry {

        @SerializedName("songartist")
        private String songArtist;

        @SerializedName("songtitle")
        private String songTitle;

        @SerializedName("callsign")
        private String callsign;

        @SerializedName("station_id")
        private String stationId;

        public String getSongArtist() {
            return songArtist;
        }

        public String getSongTitle() {
            return songTitle;
        }

        public String getCallsign() {
            return callsign;
        }

        public String getStationId() {
            return stationId;
        }
    }
}
