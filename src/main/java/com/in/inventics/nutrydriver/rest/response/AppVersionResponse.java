package com.in.inventics.nutrydriver.rest.response;

/**
 * Reply of check_version. Nothing calls check_version yet, so it holds only the common envelope.
 */
public class AppVersionResponse extends BaseResponse {
}
