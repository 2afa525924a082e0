/*
 * Callbacks for a playback view: play and YunTai operation results, with an error code on failure,
 * and detected gestures as an int type, with eight direction constants declared alongside.
 */
package com.lanvitia.imos.listeners;

/**
 * 功能：预览状态监听
 */

public interface OnPlayViewStateChangeListener {

    /**
     * 手势方向
     */
    int leftup = 0;
    int leftdown = 1;
    int rightup = 2;
    int rightdown = 3;
    int right = 4;
    int left = 5;
    int up = 6;
    int down = 7;

    void onPlayOk();
    void onPlayFail(int errCode);

    void onYunTaiOperateOk();
    void onYunTaiOperateFail(int errCode);

    void onGestureDetected(int type);
}
