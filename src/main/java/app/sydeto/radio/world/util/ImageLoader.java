/*
 * For a null or empty url the hit drawable is shown at once; otherwise Picasso loads the url and
 * shows hit as a placeholder while it loads.
 */
package app.sydeto.radio.world.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.sydeto.radio.world.R;

public class ImageLoader {

    public static void load(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.hit);
            return;
        }
        Picasso.get().load(url).placeholder(R.drawable.hit).into(imageView);
    }
}
