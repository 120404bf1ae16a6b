package com.in.inventics.nutrydriver.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Runs the OTP resend countdown. The "intent_service_key" extra selects the task:
 * "countdown_timer" counts down from "timer_value" and sends a local "countdown_timer" broadcast
 * with the current "timer_value" each second, down to 0; "stop_timer_task" stops the countdown.
 */
public class MyIntentService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int timerValue;

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            Intent tickIntent = new Intent("countdown_timer");
            tickIntent.putExtra("timer_value", timerValue);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(tickIntent);

            // The tick with 0 is the last one, then the service stops.
            if (timerValue > 0) {
                timerValue--;
                handler.postDelayed(this, 1000);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A running countdown ends on either task, so a new countdown starts again from its value.
        handler.removeCallbacks(countdownTask);

        String task = intent != null ? intent.getStringExtra("intent_service_key") : null;
        if ("countdown_timer".equals(task)) {
            timerValue = intent.getIntExtra("timer_value", 0);
            // The first tick, with the start value, goes out at once.
            countdownTask.run();
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
