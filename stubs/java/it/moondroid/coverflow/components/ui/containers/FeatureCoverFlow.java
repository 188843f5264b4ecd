// Stand-in for moondroid's FeatureCoverFlow: shows the adapter's cover at the current position, one swipe moves one cover.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows only the current cover, rebuilt from the adapter on each change without reuse, where
 * moondroid's widget also lays out neighbouring covers; a swipe longer than four touch slops jumps
 * one cover, stops at either end and cancels the touch for the cover, and every touch counts as
 * consumed.
 */
public class FeatureCoverFlow extends FrameLayout {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };
    private Adapter adapter;
    private OnScrollPositionListener listener;
    private int position;
    private float downX;

    public FeatureCoverFlow(Context context) {
        super(context);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        position = 0;
        refresh();
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.listener = listener;
    }

    public void scrollToPosition(int position) {
        this.position = position;
        refresh();
        if (listener != null) {
            listener.onScrolledToPosition(position);
        }
    }

    // Shows the cover at the current position, centred.
    private void refresh() {
        removeAllViews();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        View cover = adapter.getView(position, null, this);
        addView(cover, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // Watches every touch, even ones the cover handles, for a horizontal swipe.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
            float dx = event.getX() - downX;
            int next = dx < 0 ? position + 1 : position - 1;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4
                    && next >= 0 && next < adapter.getCount()) {
                if (listener != null) {
                    listener.onScrolling();
                }
                // The cover gets a cancel, not a click.
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                scrollToPosition(next);
                return true;
            }
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
