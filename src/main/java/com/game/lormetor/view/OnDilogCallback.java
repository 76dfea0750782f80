package com.game.lormetor.view;

/**
 * Result of a choice dialog: onSelected with the chosen option, or onCancel.
 */
public interface OnDilogCallback {
    /**
     * which identifies the chosen option; no range for it is fixed here.
     */
    void onSelected(int which);

    void onCancel();
}
