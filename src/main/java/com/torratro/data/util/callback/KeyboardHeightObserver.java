package com.torratro.data.util.callback;

/**
 * Notified with the new keyboard height whenever that height changes.
 */
public interface KeyboardHeightObserver {
    /**
     * Called when the height of software keyboard is changed.
     *
     * @param height      the keyboard height
     * @param orientation the screen orientation
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
