/*
 * Each save opens the file in append mode, writes the item's JSON plus a newline as UTF-8 and then
 * closes it.
 */
package app.sydeto.radio.world.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.FileOutputStream;

/**
 * Appends favourite entries, one JSON line each, to the private file "favourites".
 */
public class FavouriteStore {

    private final Context context;

    public FavouriteStore(Context context) {
        this.context = context;
    }

    public void save(FavouriteEntry.Item item) {
        try {
            FileOutputStream fos = context.openFileOutput("favourites", Context.MODE_APPEND);
            fos.write((new Gson().toJson(item) + "\n").getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
