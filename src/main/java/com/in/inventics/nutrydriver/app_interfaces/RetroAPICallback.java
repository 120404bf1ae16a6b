package com.in.inventics.nutrydriver.app_interfaces;

import retrofit2.Call;
import retrofit2.Response;

/*
 * This interface is used to return API result.
 * */

public interface RetroAPICallback {

    /**
     * api_category identifies which request this result or failure belongs to.
     */
    void onResponse(Call<?> call, Response<?> response, int api_category, Object data);

    void onFailure(Call<?> call, Throwable t, int api_category, Object data);

    void onNoNetwork(int api_category);
}
