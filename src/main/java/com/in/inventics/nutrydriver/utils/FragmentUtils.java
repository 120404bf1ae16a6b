package com.in.inventics.nutrydriver.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.in.inventics.nutrydriver.R;

/**
 * Tags below are used with replaceFragment both for lookup and as back stack names, so each
 * fragment needs its own tag.
 */
public class FragmentUtils {

    public static final String LOGIN_FRAGMENT = "LoginFragment";
    public static final String OTP_VERIFICATION_FRAGMENT = "OTPVerificationFragment";
    public static final String MAP_FRAGMENT = "map_fragment";
    public static final String PROGRESS_DIALOG_FRAGMENT = "progress_dialog_fragment";
    public static final String PICKUP_FRAGMENT = "PICKUP_FRAGMENT";
    public static final String PROFILE_FRAGMENT = "PROFILE_FRAGMENT";
    public static final String MAINTENENCE_FRAGMENT = "MAINTENENCE_FRAGMENT";
    public static final String ATTENDANCE_FRAGMENT = "attendance_fragment";
    public static final String NEWREQUEST_FRAGMENT = "NEWREQUEST_FRAGMENT";
    public static final String DROP_FRAGMENT = "DROP_FRAGMENT";

    /**
     * Method for replacing a fragment
     *
     * @param fragmentManager    FragmentManager object of the current Activity.
     * @param containerViewId    Resource Id of the container in which fragment is to be placed.
     * @param fragmentToAdd      Fragment that is to be placed in the container.
     * @param tag                Tag associated with the Fragment.
     * @param isAddToBackStack   Boolean to indicate whether this transaction can be added to backstack or not.
     * @param shouldAddAnimation Boolean to indicate whether animation is to be used or not.
     * @param rightToLeft        Boolean to indicate whether animation is to be performed in right to left direction or left to right.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragmentToAdd, String tag, boolean isAddToBackStack, boolean shouldAddAnimation, boolean rightToLeft) {
        // If a fragment with this tag is already attached, nothing happens: no replace, no
        // animation and no back stack entry.
        Fragment existingFragment = findFragmentByTag(fragmentManager, tag);
        if (existingFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (shouldAddAnimation) {
                if (rightToLeft)
                    fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
                else
                    fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
            }
            // Registering the tag here lets a later call with the same tag find this fragment and
            // skip a duplicate replace.
            fragmentTransaction.replace(containerViewId, fragmentToAdd, tag);
            if (isAddToBackStack) {
                // The tag also names the back stack entry, so the entry can later be popped by
                // that name.
                fragmentTransaction.addToBackStack(tag);
            }
            // commit() runs asynchronously and throws if the activity has already saved its state.
            fragmentTransaction.commit();
        }
    }

    /**
     * Returns the fragment currently registered under the tag, or null if none is.
     */
    public static Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

}
