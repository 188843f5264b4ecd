package app.sydeto.radio.world.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.d_2;

/**
 * Subclasses supply getLayoutId, initViews and bindViews. The view is inflated from the layout id,
 * and bindViews receives it.
 */
public abstract class BaseFragment extends d_2 {

    protected Context context;

    /**
     * =================================
     * Protected fields and methods
     * =================================
     */
    protected abstract int getLayoutId();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the view is returned without being added to container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // context is assigned before initViews, so subclasses can use it there.
        context = s();

        // Initial view data
        initViews();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        // parentView is the view inflated from getLayoutId above.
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
