package com.in.inventics.nutrydriver.app_interfaces;

import retrofit2.Call;
import retrofit2.Response;

/*
 * This interface is used to return API result.
 * */

public interface RetroAPICallback {

    /**
     * requestCode identifies which request this result or failure belongs to.
     */
    void onResponse(Call<?> call, Response<?> response, int requestCode, Object data);

    void onFailure(Call<?> call, Throwable t, int requestCode, Object data);

    void onNoNetwork(int requestCode);
}
