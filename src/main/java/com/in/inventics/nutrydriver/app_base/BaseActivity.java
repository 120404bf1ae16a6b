/*
 * Gives subclasses a shared toolbar with a title, side-menu icon, online/offline switch, and ride
 * info, call and cancel buttons. Taps on these are forwarded to empty hook methods that subclasses
 * override. Views are looked up with findViewById after super.onCreate, so they must already be in
 * the content view by then. The switch state is mirrored in lastOfflineOnlineMode and in the
 * "online_mode" preference, which changeSwitchText writes each time it updates the label.
 */
package com.in.inventics.nutrydriver.app_base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.in.inventics.nutrydriver.R;

/**
 * Extend this activity for using common toolbar
 */
public abstract class BaseActivity extends CommonBaseActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private SwitchCompat onlineOfflineModeSwitch;
    private TextView onRideInfoButton;
    private ImageView onRideCallButton;
    private TextView cancelRideButton;

    /**
     * Last mode accepted by the activity. The switch listener compares each change against it, so
     * setting the switch to this same value does not fire the hook.
     */
    private boolean lastOfflineOnlineMode;

    private ImageView sideMenuIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // implementClickEvent dereferences the views that configureToolbar finds, so this order is
        // required. A layout missing any of those views throws a NullPointerException.
        configureToolbar();
        implementClickEvent();
    }

    private void configureToolbar() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title_label);
        onlineOfflineModeSwitch = findViewById(R.id.online_offline_mode_switch);
        onRideInfoButton = findViewById(R.id.on_ride_info_button);
        onRideCallButton = findViewById(R.id.on_ride_call_button);
        cancelRideButton = findViewById(R.id.cancel_ride_button);
        sideMenuIcon = findViewById(R.id.toolbar_side_menu_icon);

        setSupportActionBar(toolbar);
    }

    private void implementClickEvent() {
        onRideInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOnRideInfoButtonClicked();
            }
        });

        onRideCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOnRideCallButtonClicked();
            }
        });

        // The saved mode is restored before the change listener is attached, so this setChecked
        // does not call onOnlineOfflineModeClicked.
        lastOfflineOnlineMode = DriverApplication.getPreferenceManager().getBooleanValue("online_mode");
        onlineOfflineModeSwitch.setChecked(lastOfflineOnlineMode);
        changeSwitchText(lastOfflineOnlineMode);

        onlineOfflineModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOnline) {
                // The listener does not update lastOfflineOnlineMode. A subclass must call
                // setLastOfflineOnlineMode or checkOnlineOfflineSwitch to accept the change; until
                // then the label and preference keep the old mode.
                if (lastOfflineOnlineMode != isOnline) {
                    onOnlineOfflineModeClicked(isOnline);
                }
            }
        });
    }

    public void changeToolbarIcon(int resId) {
        // Ids of zero or below are ignored and the current icon stays.
        if (sideMenuIcon != null && resId > 0) {
            sideMenuIcon.setImageResource(resId);
        }
    }

    @OnClick(R.id.cancel_ride_button)
    void onRideCancelClick() {
        onRideCancel();
    }

    public void onRideCancel() {

    }

    public void onOnRideInfoButtonClicked() {

    }

    public void onOnRideCallButtonClicked() {

    }

    public void onOnlineOfflineModeClicked(boolean isOnline) {

    }

    /**
     * @return Current app toolbar
     */
    public Toolbar getToolbar() {
        // Returns the field as it is, which is null before onCreate has run.
        return toolbar != null ? toolbar : null;
    }

    /**
     * Change toolbar's title
     */
    public void changeToolbarTitle(String title) {
        // A null or empty title leaves the current text. Any other title is shown in upper case,
        // so "trip" shows as "TRIP".
        if (!TextUtils.isEmpty(title)) {
            if (toolbarTitle != null) {
                toolbarTitle.setText(title.toUpperCase());
            }
        }
    }

    /**
     * Remove elevation of toolbar
     */
    public void removeToolbarElevation() {
        // setElevation exists only from Lollipop on, so older devices keep their default look.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
    }

    /**
     * Show elevation of toolbar
     */
    public void showToolbarElevation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(7f);
        }
    }

    /**
     * Show or hide switch which show online offline mode
     */
    public void showHideOnlineOfflineMode(int visibility) {
        if (onlineOfflineModeSwitch == null) {
            return;
        }
        onlineOfflineModeSwitch.setVisibility(visibility);
    }

    /**
     * Show or hide on ride call button
     */
    public void showHideOnRideCallButton(int visibility) {
        if (onRideCallButton == null) {
            return;
        }
        onRideCallButton.setVisibility(visibility);
    }

    /**
     * Toggle offline/online switch
     */
    public void toggleOfflineOnlineSwitch() {
        // Goes through the change listener, which calls onOnlineOfflineModeClicked when the new
        // state differs from lastOfflineOnlineMode; the stored mode itself is not changed.
        onlineOfflineModeSwitch.setChecked(!onlineOfflineModeSwitch.isChecked());
    }

    /**
     * Check offline/online switch with its listener
     *
     * @param isOnline is mode online
     */
    public void checkOnlineOfflineSwitch(boolean isOnline) {
        // The listener runs first, so the hook still fires if isOnline differs from the last
        // accepted mode. setLastOfflineOnlineMode then commits the mode, label and preference.
        onlineOfflineModeSwitch.setChecked(isOnline);
        setLastOfflineOnlineMode();
    }

    public void setLastOfflineOnlineMode() {
        lastOfflineOnlineMode = onlineOfflineModeSwitch.isChecked();
        changeSwitchText(lastOfflineOnlineMode);
    }

    /**
     * Besides the label, saves the mode under "online_mode", the key that implementClickEvent
     * reads at startup.
     */
    private void changeSwitchText(boolean isOnline) {
        if (isOnline) {
            onlineOfflineModeSwitch.setText(getResources().getString(R.string.online_mode));
            DriverApplication.getPreferenceManager().putBoolean("online_mode", true);
        } else {
            onlineOfflineModeSwitch.setText(getResources().getString(R.string.offline_mode));
            DriverApplication.getPreferenceManager().putBoolean("online_mode", false);
        }
    }

    public void driverIsOnRide(boolean isOnRide) {
        if (isOnRide) {
            cancelRideButton.setVisibility(View.VISIBLE);
        } else {
            cancelRideButton.setVisibility(View.GONE);
        }
    }

    public void enableNavigationIcon(int visibility) {
        // sideMenuIcon is not null-checked here, so the toolbar layout must contain it.
        sideMenuIcon.setVisibility(visibility);
    }


    /**
     * Bound by BaseActivity_ViewBinding; it passes the tap on to onNavigationIconClick for
     * subclasses.
     */
    @OnClick(R.id.toolbar_side_menu_icon)
    void onSideMenuClick() {
        onNavigationIconClick();
    }

    public void onNavigationIconClick() {
    }


}
