/*
 * Callback that lets content toggle toolbar elevation and set its title.
 */
package com.in.inventics.nutrydriver.app_interfaces;

public interface OnToolbarListener {

    void showHideToolbarElevation(boolean show);

    void updateToolbarTitle(String title);
}
