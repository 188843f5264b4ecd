package app.sydeto.radio.world.base.model;

import com.google.gson.Gson;

/**
 * Base Model from this application
 *
 */
public class BaseModel {

    /**
     * Builds a new Gson on every call. It uses the runtime class, so subclass fields are included
     * and transient ones are skipped.
     */
    public String toJSon() {
        return new Gson().toJson(this);
    }

}
