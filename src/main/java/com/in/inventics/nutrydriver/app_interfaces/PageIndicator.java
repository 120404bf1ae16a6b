package com.in.inventics.nutrydriver.app_interfaces;

import android.support.v4.view.ViewPager;

/**
 * A page indicator.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The {@link ViewPager}.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view         The {@link ViewPager}.
     * @param initialPosition The current position of the {@link ViewPager}.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page and program the indicator to show that page.
     *
     * @param item Item index to select.
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener a page change listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
