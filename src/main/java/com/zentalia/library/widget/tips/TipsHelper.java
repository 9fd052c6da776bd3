package com.zentalia.library.widget.tips;

/**
 * Loading and empty-state tips shown over a screen's content.
 */
public interface TipsHelper {

    /**
     * Shows that data is loading. firstPage: nothing is shown yet, so the content is covered by
     * the loading tip; otherwise the content stays visible and only the other tips are hidden.
     */
    void showLoading(boolean firstPage);

    void hideLoading();

    /** Shows the empty tip with its default text. */
    void showEmpty();

    /** Shows the empty tip with the given text (an empty result or a failure's message). */
    void showEmpty(String message);

    void hideEmpty();

    /** Hides a failure shown with showEmpty(message). */
    void hideError();
}
