/*
 * Lets a caller ask its host to show a fragment under a tag.
 */
package com.in.inventics.nutrydriver.app_interfaces;

import android.support.v4.app.Fragment;

public interface OnFragmentReplaceListener {

    void replaceFragment(Fragment fragment, String tag);
}
