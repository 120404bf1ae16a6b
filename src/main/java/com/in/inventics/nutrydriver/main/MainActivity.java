package com.in.inventics.nutrydriver.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.in.inventics.nutrydriver.BuildConfig;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.BaseActivity;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.OnFragmentReplaceListener;
import com.in.inventics.nutrydriver.app_interfaces.OnToolbarListener;
import com.in.inventics.nutrydriver.dialogs.StartEndTripDialogFragment;
import com.in.inventics.nutrydriver.fcm.FCMUtils;
import com.in.inventics.nutrydriver.fragments.MainteneneceFragment;
import com.in.inventics.nutrydriver.fragments.ProfileFragment;
import com.in.inventics.nutrydriver.fragments.TaskFragment;
import com.in.inventics.nutrydriver.services.LocationSyncService;
import com.in.inventics.nutrydriver.utils.DeviceUtils;
import com.in.inventics.nutrydriver.utils.FileUtils;
import com.in.inventics.nutrydriver.utils.FragmentUtils;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Home screen. Its side menu shows the pickup and drop task lists, statuses, chat, attendance,
 * maintenance and profile in one container, and opens the new requests. The toolbar switch goes
 * online or offline through a meter photo and StartEndTripDialogFragment; while online
 * LocationSyncService runs.
 */
public class MainActivity extends BaseActivity implements OnFragmentReplaceListener, OnToolbarListener,
        StartEndTripDialogFragment.OnTripListener, NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    // FragmentUtils has no tags for these two screens.
    private static final String STATUS_FRAGMENT = "STATUS_FRAGMENT";
    private static final String CHAT_FRAGMENT = "CHAT_FRAGMENT";

    // Distinct from the codes the hosted fragments start activities with (1, 2, 33), since those
    // results come back through this activity and are handed on to the fragments.
    private static final int NEW_REQUEST_REQUEST_CODE = 201;
    private static final int CAMERA_REQUEST_CODE = 202;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private GoogleApiClient mGoogleApiClient;
    private double lat;
    private double lng;

    private Uri cameraFileURI;
    private String imagePath = "";
    /**
     * The mode the driver asked for with the switch, accepted only once the dialog succeeds.
     */
    private boolean isGoingOnline;

    /**
     * ChatFragment fetches its messages only in setUserVisibleHint(true), which needs its views.
     * Its view being created or destroyed is the point it becomes visible or stops being so.
     */
    private final FragmentManager.FragmentLifecycleCallbacks chatVisibilityCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            if (f instanceof ChatFragment) {
                f.setUserVisibleHint(true);
            }
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (f instanceof ChatFragment) {
                f.setUserVisibleHint(false);
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is shown in toolbar_title_label.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        drawerLayout = findViewById(R.id.main_drawer_layout);
        navigationView = findViewById(R.id.main_navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        getSupportFragmentManager().registerFragmentLifecycleCallbacks(chatVisibilityCallbacks, false);

        initGoogleAPIClient();

        // The driver stayed online since the last start, so the location sync goes on.
        if (DriverApplication.getPreferenceManager().getBooleanValue("online_mode")) {
            startService(new Intent(this, LocationSyncService.class));
        }

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            // A chat push shows the chat straight away: a task list shown first would be replaced
            // while its fetch is under way, and its reply would reach a fragment without views.
            if (!"CHAT_PUSH".equals(getIntent().getStringExtra("push_type"))) {
                showScreen(R.id.main_menu_pickup_tasks);
            }
            handlePushIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePushIntent(intent);
    }

    /**
     * A notification's "push_type": "approval" opens the new requests, "CHAT_PUSH" the chat.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String pushType = intent.getStringExtra("push_type");
        if (TextUtils.isEmpty(pushType)) {
            return;
        }
        Logger.DebugLog(TAG, "Opened from push : " + pushType);
        switch (pushType) {
            case FCMUtils.APPROVAL_PUSH_TYPE:
                showScreen(R.id.main_menu_new_requests);
                break;
            case "CHAT_PUSH":
                showScreen(R.id.main_menu_chat);
                break;
        }
    }

    @Override
    public void onNavigationIconClick() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        return showScreen(item.getItemId());
    }

    /**
     * Shows the screen of a side menu item. New requests open in their own activity; the other
     * screens replace the container and name the toolbar.
     *
     * @return true when the item's screen is now in the container
     */
    private boolean showScreen(int menuItemId) {
        switch (menuItemId) {
            case R.id.main_menu_pickup_tasks:
                replaceFragment(TaskFragment.newInstance(true, lat, lng), FragmentUtils.PICKUP_FRAGMENT);
                break;
            case R.id.main_menu_drop_tasks:
                replaceFragment(TaskFragment.newInstance(false, lat, lng), FragmentUtils.DROP_FRAGMENT);
                break;
            case R.id.main_menu_new_requests:
                NewRequestActivity.openNewRequestActivity(this, NEW_REQUEST_REQUEST_CODE);
                return false;
            case R.id.main_menu_statuses:
                replaceFragment(StatusesFragment.newInstance(), STATUS_FRAGMENT);
                break;
            case R.id.main_menu_chat:
                replaceFragment(ChatFragment.newInstance(), CHAT_FRAGMENT);
                break;
            case R.id.main_menu_attendance:
                replaceFragment(AttendanceFragment.newInstance(), FragmentUtils.ATTENDANCE_FRAGMENT);
                break;
            case R.id.main_menu_maintenance:
                replaceFragment(MainteneneceFragment.getInstance(), FragmentUtils.MAINTENENCE_FRAGMENT);
                break;
            case R.id.main_menu_profile:
                replaceFragment(ProfileFragment.getInstance(), FragmentUtils.PROFILE_FRAGMENT);
                break;
            default:
                return false;
        }
        MenuItem menuItem = navigationView.getMenu().findItem(menuItemId);
        navigationView.setCheckedItem(menuItemId);
        changeToolbarTitle(menuItem.getTitle().toString());
        return true;
    }

    /**
     * A screen already in the container under this tag stays as it is.
     */
    @Override
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.main_frame_container, fragment, tag, false, false, false);
    }

    @Override
    public void showHideToolbarElevation(boolean show) {
        if (show) {
            showToolbarElevation();
        } else {
            removeToolbarElevation();
        }
    }

    @Override
    public void updateToolbarTitle(String title) {
        changeToolbarTitle(title);
    }

    /**
     * Reloads the task list in the container, if a task list is shown.
     */
    private void reloadTasks() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame_container);
        if (fragment instanceof TaskFragment && fragment.getView() != null) {
            ((TaskFragment) fragment).updateUI();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The switch has moved but the mode is accepted only after the meter photo and reading are
     * sent. The photo comes first.
     */
    @Override
    public void onOnlineOfflineModeClicked(boolean isOnline) {
        Logger.DebugLog(TAG, "onOnlineOfflineModeClicked : " + isOnline);
        isGoingOnline = isOnline;
        captureImageFormCamera();
    }

    private void captureImageFormCamera() {
        if (!DeviceUtils.isDeviceSupportCamera(this)) {
            Logger.DebugLog(TAG, "captureImageFormCamera: not support");
            turnSwitchBack();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = FileUtils.createImageFile(this);
        cameraFileURI = FileProvider.getUriForFile(this, BuildConfig.FILES_AUTHORITY, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileURI);
        imagePath = photoFile.getPath();
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, cameraFileURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            ToastUtils.longToast("No app to capture image.");
            turnSwitchBack();
        }
    }

    /**
     * Puts the switch back on the last accepted mode. The switch then equals that mode, so the
     * change listener does not call onOnlineOfflineModeClicked again, and "online_mode" keeps the
     * accepted mode.
     */
    private void turnSwitchBack() {
        checkOnlineOfflineSwitch(!isGoingOnline);
    }

    private void resetImageParams() {
        imagePath = "";
        cameraFileURI = null;
    }

    @Override
    public void onTripSuccess() {
        resetImageParams();
        // Accepts the switch's mode and saves it under "online_mode".
        setLastOfflineOnlineMode();
        Intent locationSyncIntent = new Intent(this, LocationSyncService.class);
        if (DriverApplication.getPreferenceManager().getBooleanValue("online_mode")) {
            startService(locationSyncIntent);
        } else {
            stopService(locationSyncIntent);
        }
        // The task lists show tasks only while online.
        reloadTasks();
    }

    @Override
    public void onTripCancelled() {
        resetImageParams();
        turnSwitchBack();
    }

    private void initGoogleAPIClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Updates lat and lng from the last known location. Without permission, a connected client or
     * a fix they keep their previous values.
     */
    private void fetchLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Location mLastKnownLocation = mGoogleApiClient.isConnected()
                    ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
            if (mLastKnownLocation != null) {
                lat = mLastKnownLocation.getLatitude();
                lng = mLastKnownLocation.getLongitude();
            } else {
                Logger.DebugLog(TAG, "fetchLastKnownLocation : last known location null");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (!TextUtils.isEmpty(imagePath) && cameraFileURI != null) {
                        fetchLastKnownLocation();
                        StartEndTripDialogFragment.showStartEndTripDialogFragment(getSupportFragmentManager(), imagePath, isGoingOnline, lat, lng);
                    } else {
                        ToastUtils.longToast("Oops!! Some error occurred. Please try again.");
                        turnSwitchBack();
                    }
                } else {
                    ToastUtils.longToast("Failed to capture image.");
                    turnSwitchBack();
                }
                break;
            case NEW_REQUEST_REQUEST_CODE:
                // An accepted request adds to the tasks.
                if (resultCode == RESULT_OK) {
                    reloadTasks();
                }
                break;
            default:
                // The fragments start activities and ask for settings through this activity, so
                // they get the other results.
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
