/*
 * Builds a three-column grid of countries from a bundled JSON asset, pairing each country that has
 * a code with a flag bitmap looked up by drawable name. bindViews drives the work: it caches the
 * activity, sets the title, then loadCountries parses the asset with Gson, turns each entry into a
 * CountryDetailsPojo with its flag and installs a CountryAdapter on the RecyclerView. A
 * FavoriteRadioAdapter is also built over radioList, and its item clicks post the station on the
 * EventBus and increment a click counter in AppPrefs. readAsset and toBitmap are static helpers
 * that need no fragment state.
 */
package app.sydeto.radio.world.view.browse;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.base.ui.BaseFragment;
import app.sydeto.radio.world.holder.Holders;
import app.sydeto.radio.world.listeners.RadioActionListener;
import app.sydeto.radio.world.model.CountryDetailsPojo;
import app.sydeto.radio.world.model.CountryPojo;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.view.activities.MainActivity;
import app.sydeto.radio.world.view.adapters.CountryAdapter;
import app.sydeto.radio.world.view.adapters.FavoriteRadioAdapter;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CountryFragment extends BaseFragment {

    private MainActivity activity;
    private Toolbar toolbar;
    private TextView titleView;
    private RecyclerView recyclerView;
    private FavoriteRadioAdapter adapter;
    private List<CountryDetailsPojo> countryList;
    private String logTag = "CountryFragment";
    private ArrayList<RadioObj> radioList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View root) {
        // activity must be set before loadCountries, which uses it to open the asset, resolve the
        // flag drawables and build the country adapter.
        activity = (MainActivity) getActivity();
        toolbar = root.findViewById(R.id.toolbar);
        titleView = root.findViewById(R.id.tb_tv_title);
        titleView.setText(getResources().getString(R.string.app_name));
        recyclerView = root.findViewById(R.id.rcvFlagData);
        // The grid shown is the one loadCountries attaches; it runs before the
        // FavoriteRadioAdapter below is created.
        loadCountries();
        adapter = new FavoriteRadioAdapter(((Activity) context), radioList, new RadioActionListener() {
            @Override
            public void onItemClick(RadioObj radio, int pos) {
                // The station is wrapped in Holders.ObjectHolder and posted on the default
                // EventBus, so subscribers to that holder type receive it.
                EventBus.getDefault().post(new Holders.ObjectHolder(radio));
                // Read, increment, store back: a stored count of 4 becomes 5.
                int clickCount = AppPrefs.getClickCount() + 1;
                AppPrefs.setClickCount(clickCount);
            }

            @Override
            public void onItemLongClick(RadioObj radio, int pos) {

            }
        });
    }

    private void loadCountries() {
        try {
            countryList = new ArrayList<>();
            // An IOException from opening or reading the asset is caught below, which leaves
            // countryList empty and the RecyclerView without an adapter.
            String jsonString = readAsset("countries.json", activity);

            Collection<CountryPojo> collection = new GsonBuilder().create()
                    .fromJson(jsonString, new TypeToken<Collection<CountryPojo>>() {
                    }.getType());

            // Copied into a List so entries can be read by index in the loop.
            List<CountryPojo> countries = new ArrayList<>(collection);

            for (int i = 0; i < countries.size(); i++) {
                // Entries with a null or empty code are skipped, so they get neither a flag lookup
                // nor a grid cell.
                if (countries.get(i).getCode() != null && !countries.get(i).getCode().isEmpty()) {
                    CountryDetailsPojo countryDetailsPojo = new CountryDetailsPojo();
                    countryDetailsPojo.setCode(countries.get(i).getCode());
                    countryDetailsPojo.setDial_code(countries.get(i).getDial_code());
                    countryDetailsPojo.setName(countries.get(i).getName());
                    // Name and code are lowercased before the lookup because Android resource
                    // names are lowercase; for example, code "FR" looks up the drawable "fr".
                    countryDetailsPojo.setCountryFlag(loadFlag(countries.get(i).getName().toLowerCase(), countries.get(i).getCode().toLowerCase()));
                    countryList.add(countryDetailsPojo);
                }

            }

            CountryAdapter countryAdapter = new CountryAdapter(countryList, activity);
            // Three cells per row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(countryAdapter);


            Log.d(logTag, "getFlagFromAssets: " + countryList.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap loadFlag(String countryName, String code) {
        // This one country is matched by name before the code path and uses the do_flag drawable
        // instead of its code.
        if (countryName.equals("dominican republic")) {
            return toBitmap(ContextCompat.getDrawable(activity, getFlagResId("do_flag")));
        } else {
            return toBitmap(ContextCompat.getDrawable(activity, getFlagResId(code)));
        }
    }

    private int getFlagResId(String drawableName) {
        Resources res = activity.getResources();
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        int resId = res.getIdentifier(drawableName, "drawable", activity.getPackageName());
        Drawable image = res.getDrawable(resId);
        return resId;
    }

    /**
     * Reads the whole asset into one byte array sized by available(), then decodes it with the
     * platform default charset; the caller handles any IOException.
     */
    public static String readAsset(String filename, Context context) throws IOException {
        InputStream is = context.getAssets().open(filename);

        int size = is.available();

        byte[] buffer = new byte[size];

        is.read(buffer);

        is.close();

        return new String(buffer);
    }

    /**
     * A BitmapDrawable that already holds a bitmap is returned as is, with no copy. Any other
     * drawable is rendered onto a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, such as a plain ColorDrawable, report -1, so a 1x1
        // bitmap is used instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1,
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or draw() would paint into whatever bounds the
        // drawable held before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
