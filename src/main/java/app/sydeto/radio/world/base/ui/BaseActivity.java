/*
 * Base activity that chooses a root layout from the subclass's LayoutType, sets up the toolbar and
 * an optional back arrow, and reports connectivity changes as snackbars. onCreate calls initData
 * before setupLayout and bindViews, so views are not yet available inside initData. The activity
 * registers itself with the ConnectionManager singleton on create and again on resume, so the most
 * recently resumed activity is the one held there. The connectivity receiver is registered in
 * onResume and unregistered in onPause, keeping the two calls paired.
 */
package app.sydeto.radio.world.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.sydeto.radio.world.R;
import app.sydeto.radio.world.network.ConnectionListener;
import app.sydeto.radio.world.network.ConnectionManager;
import app.sydeto.radio.world.network.NetworkChecker;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends AppCompatActivity implements ConnectionListener {

    public Context context;

    public enum LayoutType {NAVI, NORMAL, MENU_LEFT, NONE}

    /*
    *   View members
    */
    protected FrameLayout contentFrame;
    protected ProgressBar progressBar;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected RelativeLayout coordinatorLayout;

    /*
    *  Setup layout types
    */
    private void setupLayout() {
        // NAVI and NORMAL use the same layout and differ only in the back arrow. NONE sets up no
        // toolbar, so toolbar, titleView and coordinatorLayout stay null for it.
        if (getLayoutType() == LayoutType.MENU_LEFT) {

            setContentView(R.layout._base_drawer);
            setupToolbar();

        } else if (getLayoutType() == LayoutType.NAVI) {
            setContentView(R.layout._base_nav);
            setupToolbar();
            setupNavigation();

        } else if (getLayoutType() == LayoutType.NORMAL) {
            setContentView(R.layout._base_nav);
            setupToolbar();

        } else if (getLayoutType() == LayoutType.NONE) {

            setContentView(R.layout._base_content);
        }
    }

    private void bindViews() {
        // Every root layout must contain content_main, otherwise contentFrame is null and
        // showMessage has no view to anchor to.
        contentFrame = findViewById(R.id.content_main);
        progressBar = findViewById(R.id.progress);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        ConnectionManager.getInstance().setListener(this);

        // Prepare all data for this Activity
        initData();
        // Setup layout for this Activity
        setupLayout();
        // Bind all views into this Activity
        bindViews();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectionManager.getInstance().setListener(this);
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive can fire right after
        // registering, and a snackbar may appear on each resume.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must mirror the registration in onResume, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    /**
     * =================================
     * Protected fields and methods
     * =================================
     */
    protected void setupToolbar() {

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar = findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar, so tb_tv_title must be a child of it.
        // The action bar's own title is then cleared.
        titleView = toolbar.findViewById(R.id.tb_tv_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

    }

    protected void setupNavigation() {
        // Needs setupToolbar to have run first, since the action bar and toolbar exist only after
        // it. The up arrow simply finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected abstract LayoutType getLayoutType();

    protected abstract void initData();

    public void showMessage(final int msgId) {
        // msgId is a string resource id. contentFrame must already be bound, so a call before
        // bindViews in onCreate passes null.
        Snackbar.make(contentFrame, getString(msgId), Snackbar.LENGTH_LONG).show();
    }


    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The current state comes from NetworkChecker rather than from the intent's extras.
            if (NetworkChecker.isConnected()) {

                showMessage(R.string.msg_network_connected);
            } else {
                showMessage(R.string.msg_network_notify);
            }
        }
    };


}
