/*
 * Splits plain clicks into single clicks and double clicks by counting clicks and timing the gap
 * from the first one. Every first click fires the single-click callback at once. A second click
 * under 500 ms later also fires the double-click callback and resets the count. A slower second
 * click starts a new pair.
 */
package com.lanvitia.imos.listeners;

import android.view.View;

/**
 * 功能：封装双击监听器
 */

public abstract class OnDoubleClickListenner implements View.OnClickListener {

    private int count = 0;//点击次数
    private long firClick = 0;//第一次点击时间
    /**
     * 双击间隔
     */
    private static final int DOUBLE_TIME = 500;

    @Override
    public void onClick(View v) {
            count++;
            if(1 == count){
                firClick = System.currentTimeMillis();
                OnSingleClickCallback();
            } else if(2 == count){
                if(System.currentTimeMillis() - firClick < DOUBLE_TIME){//双击事件
                    OnDoubleClickCallback();
                    count = 0;
                    firClick = 0;
                } else {
                    // A second click 500 ms or more after the first is a new first click.
                    count = 1;
                    firClick = System.currentTimeMillis();
                    OnSingleClickCallback();
                }
            }

    }

    /**
     * 单击事件回调
     */
    public abstract void OnSingleClickCallback();
    /**
     * 双击事件回调
     */
    public abstract void OnDoubleClickCallback();

}
