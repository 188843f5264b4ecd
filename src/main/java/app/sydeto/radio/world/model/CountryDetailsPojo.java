/*
 * Plain holder for one country's name, code, dial code and flag bitmap, set and read through
 * accessors with no validation or defaults, so any field not set stays null.
 */
package app.sydeto.radio.world.model;

import android.graphics.Bitmap;

public class CountryDetailsPojo {

    private String name;
    private String code;
    private String dial_code;
    private Bitmap countryFlag;

    public String getCode() {
        return code;
    }

    public Bitmap getCountryFlag() {
        return countryFlag;
    }

    public String getDial_code() {
        return dial_code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryFlag(Bitmap countryFlag) {
        this.countryFlag = countryFlag;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
