/*
 * Read-only country record: its name, code and dial_code fields have getters but no setters or
 * constructor.
 */
package app.sydeto.radio.world.model;

/**
 * One entry of assets/countries.json.
 */
public class CountryPojo {

    private String name;
    private String code;
    private String dial_code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDial_code() {
        return dial_code;
    }
}
