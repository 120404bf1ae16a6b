// Stand-in for Google Play services' LocationSettingsRequest: the settings check here only asks
// whether a provider is on, so the requests added are not kept.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        /**
         * Only changes how the services' dialog is worded; there is no such dialog here.
         */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
