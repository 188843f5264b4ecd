package app.sydeto.radio.world.base.ui;

import android.os.Bundle;

/**
 * onCreate order is base setup, beforeInflate, content inflation into contentFrame, bindViews,
 * then setupListeners.
 */
public abstract class ContentActivity extends BaseActivity {

    private void inflateContent() {

        // Attaches the content to contentFrame, so the base layout must provide content_main.
        getLayoutInflater().inflate(getLayoutId(), contentFrame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inflate content layout
        beforeInflate();
        inflateContent();

        // Bind views
        bindViews();
        //Call listeners for content part
        setupListeners();

    }

    /**
     * Runs after the base layout is set but before content exists. The default does nothing.
     */
    protected void beforeInflate() {
        // Do something before content inflated
    }

    /**
     * =================================
     * Protected fields and methods
     * =================================
     */
    protected abstract int getLayoutId();

    /**
     * Separate from BaseActivity's private bindViews. This one runs only after the content is
     * inflated.
     */
    protected abstract void bindViews();

    protected abstract void setupListeners();


}
