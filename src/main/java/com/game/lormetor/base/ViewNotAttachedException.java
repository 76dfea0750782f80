/*
 * Unchecked exception whose fixed message tells callers to attach a view first.
 */
package com.game.lormetor.base;

class ViewNotAttachedException extends RuntimeException {
    ViewNotAttachedException() {
        super("Please call attachView() before proceeding!");
    }
}
