/*
 * Records the GSM signal strength whenever the telephony system reports a change. Each value is
 * logged and stored in the app preferences under "signal_strength", replacing the previous one.
 */
package com.in.inventics.nutrydriver.services;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.utils.Logger;

public class PhoneCustomStateListener extends PhoneStateListener {
    private static final String TAG = PhoneCustomStateListener.class.getSimpleName();

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Android reports this as an ASU value from 0 to 31, or 99 when unknown.
        int strengthAmplitude = signalStrength.getGsmSignalStrength();
        Logger.DebugLog(TAG, "Signal Strength : " + strengthAmplitude);
        DriverApplication.getPreferenceManager().putInt("signal_strength", strengthAmplitude);
    }
}
