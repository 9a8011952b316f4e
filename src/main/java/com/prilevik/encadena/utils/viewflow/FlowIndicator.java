package com.prilevik.encadena.utils.viewflow;

/**
 * Extending ViewSwitchListener means indicators receive whole-page switches as well as the
 * per-pixel onScrolled updates.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * FlowIndicator is attached to it. This way, the FlowIndicator can later retrieve
     * date from the adapter or call methods on the ViewFlow directly.
     *
     * @param view
     */
    void setViewFlow(ViewFlow view);

    /**
     * <p>
     * The scroll position within the current ViewFlow changed. Indicators should be set to the new position.
     * </p><p>
     * This is separate from {@link #onSwitched(View, int)} since the indicator can be updated for every pixel change.
     * </p>
     *
     * @param h
     * @param v
     * @param oldh
     * @param oldv
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}
