/*
 * Receives a scale with its start point, and a target point.
 */
package com.game.lormetor.view.event;

public interface MyScaleListener {
    void onScale(float scaleMax, float startX, float startY);

    void onScaleToPoint(float x, float y);
}
