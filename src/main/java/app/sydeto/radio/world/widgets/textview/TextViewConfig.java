/*
 * Lazily created singleton that keeps the Context given to init; until init runs, that context is
 * null.
 */
package app.sydeto.radio.world.widgets.textview;

import android.content.Context;

public class TextViewConfig {

    private static TextViewConfig instance;
    private Context context;

    public static TextViewConfig getInstance() {
        if (instance == null) {
            instance = new TextViewConfig();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
