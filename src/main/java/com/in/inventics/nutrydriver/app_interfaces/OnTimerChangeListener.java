/*
 * Callback that receives timer progress counts and a stop signal.
 */
package com.in.inventics.nutrydriver.app_interfaces;

public interface OnTimerChangeListener {

    void updateTimerProgress(int count);

    void stopTimer();
}
