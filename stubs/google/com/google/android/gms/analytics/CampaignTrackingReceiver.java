/*
 * Stand-in for Google Analytics' campaign tracking receiver, which is not available here: there is
 * no analytics service, so it only logs that the referral was received.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTrackingReceiver", "Referral received: " + intent.getStringExtra("referrer"));
    }
}
