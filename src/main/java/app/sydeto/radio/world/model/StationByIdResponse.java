/*
 * Gson model of a station-by-id reply: a success flag and a list of results, each giving a
 * location (city, state, zipcode) and the stations found there. Each station entry carries a full
 * profile: location, band and dial, genre and ubergenre, language, encoding, contact details, web
 * and image links, description, slogan, status and callsign. Every field has a getter and a setter
 * and is bound to its JSON key with @SerializedName, so Java names may differ from the keys, as
 * station_id does from stationId. Nothing is validated, and keys absent from the reply leave
 * fields null, or false for success.
 */
package app.sydeto.radio.world.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationByIdResponse {

    /**
     * Null when the reply has no result key and an empty list when it sends [], so code that
     * indexes into it must check both.
     */
    @SerializedName("result")
    private List<ResultBean> result;
    /**
     * A primitive, so a missing key reads as false and cannot be told apart from an explicit
     * false.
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
        /**
         * Typed Object, so Gson keeps whatever JSON type arrives: a string becomes a String, a
         * number a Double, an object a LinkedTreeMap, and JSON null stays null; callers must check
         * the type before casting.
         */
        @SerializedName("city")
        private Object city;
        /**
         * Same as city: any JSON type is accepted, so a cast to String can fail when the reply
         * sends a number or an object.
         */
        @SerializedName("state")
        private Object state;
        @SerializedName("stations")
        private List<StationsBean> stations;
        /**
         * A String, unlike city and state, so a numeric JSON value is read as its text; for
         * example, 12345 becomes "12345".
         */
        @SerializedName("zipcode")
        private String zipcode;

        public Object getCity() {
            return city;
        }

        public Object getState() {
            return state;
        }

        public List<StationsBean> getStations() {
            return stations;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setState(Object state) {
            this.state = state;
        }

        public void setStations(List<StationsBean> stations) {
            this.stations = stations;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        /**
         * One station's profile. Every field is a String, so Gson accepts JSON strings, numbers
         * and booleans for them, turning 3 into "3", but fails on a nested object or array.
         */
        public static class StationsBean {

            @SerializedName("country")
            private String country;
            /**
             * The station's own city and state are Strings, separate from the untyped city and
             * state of the enclosing result.
             */
            @SerializedName("city")
            private String city;
            @SerializedName("state")
            private String state;
            @SerializedName("zipcode")
            private String zipcode;
            @SerializedName("ubergenre")
            private String ubergenre;
            @SerializedName("band")
            private String band;
            @SerializedName("language")
            private String language;
            /**
             * The JSON key station_id maps to stationId, so renaming the field is harmless, but
             * changing the annotation breaks parsing.
             */
            @SerializedName("station_id")
            private String stationId;
            @SerializedName("genre")
            private String genre;
            @SerializedName("encoding")
            private String encoding;
            @SerializedName("phone")
            private String phone;
            @SerializedName("email")
            private String email;
            @SerializedName("address1")
            private String address1;
            @SerializedName("address2")
            private String address2;
            /**
             * imageurl and station_image are two separate keys, each exposed by its own getter,
             * getImageurl and getStationImage.
             */
            @SerializedName("imageurl")
            private String imageurl;
            @SerializedName("websiteurl")
            private String websiteurl;
            @SerializedName("description")
            private String description;
            @SerializedName("slogan")
            private String slogan;
            @SerializedName("station_image")
            private String stationImage;
            /**
             * A numeric value such as 101.5 keeps the digits as sent, because Gson reads the
             * number token as text into this String.
             */
            @SerializedName("dial")
            private String dial;
            @SerializedName("status")
            private String status;
            @SerializedName("callsign")
            private String callsign;

            /**
             * The getters below are plain field reads with no copying or trimming, so a field that
             * was never filled returns null.
             */
            public String getAddress1() {
                return address1;
            }

            public String getAddress2() {
                return address2;
            }

            public String getBand() {
                return band;
            }

            public String getCallsign() {
                return callsign;
            }

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getDescription() {
                return description;
            }

            public String getDial() {
                return dial;
            }

            public String getEmail() {
                return email;
            }

            public String getEncoding() {
                return encoding;
            }

            public String getGenre() {
                return genre;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getLanguage() {
                return language;
            }

            public String getPhone() {
                return phone;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getState() {
                return state;
            }

            public String getStationId() {
                return stationId;
            }

            public String getStationImage() {
                return stationImage;
            }

            public String getStatus() {
                return status;
            }

            public String getUbergenre() {
                return ubergenre;
            }

            public String getWebsiteurl() {
                return websiteurl;
            }

            public String getZipcode() {
                return zipcode;
            }

            /**
             * Each setter replaces its field outright, and passing null clears it.
             */
            public void setAddress1(String address1) {
                this.address1 = address1;
            }

            public void setAddress2(String address2) {
                this.address2 = address2;
            }

            public void setBand(String band) {
                this.band = band;
            }

            public void setCallsign(String callsign) {
                this.callsign = callsign;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDial(String dial) {
                this.dial = dial;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEncoding(String encoding) {
                this.encoding = encoding;
            }

            public void setGenre(String genre) {
                this.genre = genre;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setStationId(String stationId) {
                this.stationId = stationId;
            }

            public void setStationImage(String stationImage) {
                this.stationImage = stationImage;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUbergenre(String ubergenre) {
                this.ubergenre = ubergenre;
            }

            public void setWebsiteurl(String websiteurl) {
                this.websiteurl = websiteurl;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }
        }
    }
}
