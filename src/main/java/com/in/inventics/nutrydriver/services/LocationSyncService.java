package com.in.inventics.nutrydriver.services;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.DeviceUtils;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs while the driver is online. Each location change of at least SMALL_DISPLACEMENT metres is
 * sent to the server, and the reply's next stop is stored under "next_stop" and its stop id in
 * MyPreference. While running it also keeps "signal_strength" up to date through
 * PhoneCustomStateListener.
 */
public class LocationSyncService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, RetroAPICallback {

    private static final String TAG = LocationSyncService.class.getSimpleName();

    /**
     * Smallest distance in metres between two location updates. The other screens use it for
     * their location requests too.
     */
    public static final float SMALL_DISPLACEMENT = 10f;

    private static final int SEND_LOCATION_REQUEST_CODE = 1;

    // Notification ids 1 and 2 are used by the approval and chat pushes.
    private static final int FOREGROUND_NOTIFICATION_ID = 3;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private TelephonyManager telephonyManager;
    private PhoneCustomStateListener phoneCustomStateListener;
    private MyPreference myPreference;

    @Override
    public void onCreate() {
        super.onCreate();
        myPreference = new MyPreference(this);

        // Keeps the service, and so the location updates, running while the app is in the
        // background.
        Notification notification = new NotificationCompat.Builder(this, "foreground_channel")
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.location_sync_notification_text))
                .build();
        startForeground(FOREGROUND_NOTIFICATION_ID, notification);

        phoneCustomStateListener = new PhoneCustomStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneCustomStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        createLocationRequest();
        // Location updates are requested once the client reports onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system if it is killed while the driver is still online.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(SMALL_DISPLACEMENT);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Location permission is asked for at login. Without it no updates are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.ErrorLog(TAG, "Location permission not granted, location sync not started.");
            return;
        }
        Logger.DebugLog(TAG, "onConnected requesting location updates");
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.DebugLog(TAG, "Location changed : " + location.getLatitude() + ", " + location.getLongitude());
        DriverService.sendLocationUpdate(this, location.getLatitude(), location.getLongitude(),
                getLocationInfo(location), this, SEND_LOCATION_REQUEST_CODE);
    }

    /**
     * The "info" field: speed and accuracy of the fix, battery level and the latest signal
     * strength stored by PhoneCustomStateListener, as a JSON text.
     */
    private String getLocationInfo(Location location) {
        JSONObject info = new JSONObject();
        try {
            info.put("speed", location.getSpeed());
            info.put("accuracy", location.getAccuracy());
            info.put("battery", DeviceUtils.getBatteryLevel(this));
            info.put("signal_strength", DriverApplication.getPreferenceManager().getIntegerValue("signal_strength"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        if (requestCode == SEND_LOCATION_REQUEST_CODE && response.isSuccessful()) {
            BaseResponse baseResponse = (BaseResponse) response.body();
            if (baseResponse == null) {
                return;
            }
            if (!RestUtils.isUserSessionActive(this, baseResponse)) {
                // The driver is logged out, so there is no one to send locations for.
                stopSelf();
                return;
            }
            if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                // TaskStudentAttendanceActivity listens for "next_stop" to update its stop label.
                DriverApplication.getPreferenceManager().putString("next_stop", baseResponse.getNextStop());
                myPreference.setStopID(baseResponse.getStopId());
                Logger.DebugLog(TAG, "Next stop : " + baseResponse.getNextStop() + " (" + baseResponse.getStopId() + ")");
            }
        }
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        Logger.ErrorLog(TAG, "Location update failed : " + t.getLocalizedMessage());
    }

    @Override
    public void onNoNetwork(int requestCode) {
        Logger.ErrorLog(TAG, "Location update not sent : no network");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneCustomStateListener, PhoneStateListener.LISTEN_NONE);
        }
        stopForeground(true);
    }
}
