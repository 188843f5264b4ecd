/*
 * Observable base class for data-binding view models that carries a context, an optional argument
 * bundle and a loading listener. Every lifecycle, paging and menu hook is empty, so subclasses
 * override only the ones they use. By default no menu is offered and getMenuLayout returns 0.
 */
package app.sydeto.radio.world.base.vm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.BaseObservable;

import app.sydeto.radio.world.network.ConnectionListener;

public abstract class BaseViewModel extends BaseObservable {
    public Context self;
    /**
     * Null when the one-argument constructor is used.
     */
    protected Bundle bundle;
    protected ConnectionListener listenerLoading;
    /**
     * Only stored and returned here; subclasses decide what to do with it.
     */
    private boolean isVisibleToUser;

    public BaseViewModel(Context context) {
        this.self = context;
    }

    public BaseViewModel(Context context, Bundle bundle) {
        this(context);
        this.bundle = bundle;

    }

    public void onStop() {

    }

    public void onDestroyView() {

    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void getData(int page) {

    }

    public void onOptionsItemSelected(MenuItem item) {

    }

    public boolean isHasMenuOption() {
        return false;
    }

    public int getMenuLayout() {
        // Meaningful only when isHasMenuOption returns true; 0 is not a valid layout resource id.
        return 0;
    }

    public void setListenerLoading(ConnectionListener listenerLoading) {
        this.listenerLoading = listenerLoading;
    }

    public ConnectionListener getListenerLoading() {
        return this.listenerLoading;
    }


    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
    }
}
