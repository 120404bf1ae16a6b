package com.in.inventics.nutrydriver.rest;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.in.inventics.nutrydriver.BuildConfig;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.driver_authentication.DriverAuthenticationActivity;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.GetConnection;
import com.in.inventics.nutrydriver.services.LocationSyncService;
import com.in.inventics.nutrydriver.utils.Logger;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for BuildConfig.END_POINT, the connection id that every call sends, and the
 * session check on replies.
 */
public class RestUtils {

    private static final String TAG = RestUtils.class.getSimpleName();

    /**
     * The "Error" value of a reply whose session has ended (unknown or expired auth code).
     */
    public static final String SESSION_EXPIRED_ERROR_CODE = "session_expired";

    private static ApiInterface apiInterface;

    /**
     * Builds the call once the connection id is known.
     */
    public interface ApiCall {
        Call<BaseResponse> create(String connectionId);
    }

    public static synchronized ApiInterface getApiService() {
        if (apiInterface == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            apiInterface = new Retrofit.Builder()
                    .baseUrl(BuildConfig.END_POINT)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies come back on the main thread, as Retrofit does on a device.
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }

    /**
     * Sends one call: with no network the callback gets onNoNetwork; otherwise the progress dialog
     * shows on the activity in context when showProgress is set (the caller dismisses it in
     * onResponse, a failure dismisses it here), a new connection id is fetched with
     * BuildConfig.API_KEY and the call that apiCall builds with it is sent. The reply or failure
     * goes to callback with requestCode and data; a failed connection_id goes to onFailure.
     */
    public static void callWithConnectionId(Context context, boolean showProgress, final ApiCall apiCall,
                                            final RetroAPICallback callback, final int requestCode,
                                            final Object data) {
        if (!DriverApplication.getInstance().isInternetConnected(true)) {
            callback.onNoNetwork(requestCode);
            return;
        }

        final FragmentManager fragmentManager = showProgress
                ? ((AppCompatActivity) context).getSupportFragmentManager() : null;
        if (fragmentManager != null) ProgressDialogFragment.showProgress(fragmentManager);

        getApiService().getConnection(BuildConfig.API_KEY).enqueue(new Callback<GetConnection>() {
            @Override
            public void onResponse(Call<GetConnection> call, Response<GetConnection> response) {
                GetConnection connection = response.body();
                if (response.isSuccessful() && connection != null && connection.getConnectionId() != null) {
                    apiCall.create(connection.getConnectionId()).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            callback.onResponse(call, response, requestCode, data);
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            onCallFailure(call, t);
                        }
                    });
                } else {
                    String message = connection != null ? connection.getStatusMessage() : response.message();
                    onCallFailure(call, new IOException("Failed to get connection id : " + message));
                }
            }

            @Override
            public void onFailure(Call<GetConnection> call, Throwable t) {
                onCallFailure(call, t);
            }

            private void onCallFailure(Call<?> call, Throwable t) {
                Logger.ErrorLog(TAG, "Request " + requestCode + " failed : " + t.getLocalizedMessage());
                if (fragmentManager != null) ProgressDialogFragment.dismissProgress(fragmentManager);
                callback.onFailure(call, t, requestCode, data);
            }
        });
    }

    /**
     * Returns false when the reply's "Error" is SESSION_EXPIRED_ERROR_CODE; the stored user is then
     * removed, the location sync (which sends as that user) stops and the authentication screen
     * opens as a new task.
     */
    public static boolean isUserSessionActive(Context context, BaseResponse baseResponse) {
        if (SESSION_EXPIRED_ERROR_CODE.equals(baseResponse.getErrorCode())) {
            Logger.DebugLog(TAG, "Session ended : " + baseResponse.getStatusMessage());
            DriverApplication.getPreferenceManager().saveUserManager("login_details", null);
            context.stopService(new Intent(context, LocationSyncService.class));

            Intent intent = new Intent(context, DriverAuthenticationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return false;
        }
        return true;
    }
}
