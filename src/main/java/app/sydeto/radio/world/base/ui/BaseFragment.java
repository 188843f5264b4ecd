/*
 * Base fragment that inflates the subclass's layout id and passes the inflated root view to
 * bindViews once it exists. initViews runs in onCreate, before any view has been created, so it
 * can only prepare data. bindViews runs afterwards in onViewCreated.
 */
package app.sydeto.radio.world.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected Context context;

    /**
     * =================================
     * Protected fields and methods
     * =================================
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        // Initial view data
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    /**
     * Prepare all data and views for fragment
     */
    protected abstract void initViews();

    /**
     * Bind view to fragment
     *
     * @param parentView parent layout
     */
    protected abstract void bindViews(View parentView);


}
