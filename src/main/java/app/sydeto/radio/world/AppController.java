/*
 * Sets up process-wide services when the application starts and exposes the application object and
 * the analytics handle through static getters. onCreate stores the instance first, then sets up
 * components, the Volley queue, the connection manager singleton, text view config, analytics, the
 * Facebook SDK and crash reporting. It then registers a referrer listener whose results land in
 * the static referrer and fromGoogle fields. Both getters return null until onCreate has run.
 */
package app.sydeto.radio.world;

import android.app.Application;

import app.sydeto.radio.world.network.ConnectionManager;
import app.sydeto.radio.world.network.RequestQueueHolder;
import app.sydeto.radio.world.setup.ComponentInitializer;
import app.sydeto.radio.world.widgets.textview.TextViewConfig;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AppController extends Application {

    /**
     * Holds the second referrer value once the listener has received both values; until then it
     * stays null.
     */
    public static String referrer = null;
    public static boolean fromGoogle = false;
    public static boolean isReady = false;

    private static AppController instance;
    private static FirebaseAnalytics analytics;

    public static AppController getInstance() {
        return instance;
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any setup call so that code run from those calls can already reach it
        // through getInstance.
        instance = this;

        ComponentInitializer.init(this);
        RequestQueueHolder.init(this);
        // Called only so the singleton exists before any activity registers itself with it.
        ConnectionManager.getInstance();
        TextViewConfig.getInstance().init(this);
        analytics = FirebaseAnalytics.getInstance(this);

        // Set up Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this);

        // Set up crash reporting via Fabric
        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());
        Crashlytics.log("Start logging!");

        // Marks the install as coming from Google when the referrer data mentions it
        Function2<com.d.a.a.a_2, String, Unit> referrerListener = new Function2<com.d.a.a.a_2, String, Unit>() {
            @Override
            public Unit invoke(com.d.a.a.a_2 referrerDetails, String data) {
                if (referrerDetails != null) {
                    if (referrerDetails.a() != null && referrerDetails.b() != null) {
                        // The match ignores case and checks either value, so a first value of
                        // "google-play" makes this true. If either value is null, both fields keep
                        // their previous values.
                        fromGoogle = referrerDetails.a().toUpperCase().contains("GOOGLE") || referrerDetails.b().toUpperCase().contains("GOOGLE");
                        referrer = referrerDetails.b();
                    }
                }

                return null;
            }

        };

        // referrer and fromGoogle stay at their defaults until the listener is invoked.
        com.d.a.a.c_2.b_4.a().a(referrerListener);

        isReady = com.c.a_2.a(this);

    }
}
