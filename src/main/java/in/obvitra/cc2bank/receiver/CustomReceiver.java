/*
 * Handles install-referrer broadcasts by checking the intent and its action, splitting the
 * referrer string into key=value pairs and, when a utm_campaign value is found, storing it in
 * PrefManager's static fields (is_referral set to "1", referred_by set to the campaign) and
 * showing it in a toast. Whenever the intent carries extras, it then sends a local
 * ACTION_UPDATE_DATA broadcast to in-app listeners and passes the same intent on to the analytics
 * CampaignTrackingReceiver. A null intent, a different action or missing extras are only logged.
 * Exceptions during parsing are caught and printed, so the later steps still run.
 */
package in.obvitra.cc2bank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import in.obvitra.cc2bank.helper.PrefManager;

public class CustomReceiver extends BroadcastReceiver {

	private static final String KEY_REFERRER = "referrer";
	private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
	public static final String KEY_UTM_SOURCE = "utm_source";
	public static final String KEY_UTM_CONTENT = "utm_content";
	public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
	private static final String TAG = CustomReceiver.class.getSimpleName();
	public static final String ACTION_UPDATE_DATA = "ACTION_UPDATE_DATA";

	// Returns the value of the first "key=value" pair containing key, or "" if none matches
	private String getData(String key, String pairs[]) {
		for (String pair : pairs) {
			if (pair.contains(key)) {
				// A matching pair without "=" makes index 1 out of range, and onReceive catches
				// that exception.
				String keyAndValue[] = pair.split("=");
				return keyAndValue[1];
			}
		}
		return "";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			Log.e("ReferrerReceiver", "Intent is null");
			return;
		} else if (!ACTION_INSTALL_REFERRER.equals(intent.getAction())) {
			Log.e("ReferrerReceiver", "Wrong action! Expected: "
					+ ACTION_INSTALL_REFERRER + " but was: " + intent.getAction());
			return;
		} else {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				Log.e("ReferrerReceiver", "No data in intent");
            } else {

				try {
					String referrer = intent.getStringExtra(KEY_REFERRER);
					if (referrer != null && !referrer.equals("")) {
						Log.i(TAG, "Referral Received - " + referrer);
						// For example, "utm_source=a&utm_campaign=b" splits into "utm_source=a"
						// and "utm_campaign=b", so campaign becomes "b".
						String pairs[] = referrer.split("&");
						getData(KEY_UTM_SOURCE, pairs);
						getData(KEY_UTM_CONTENT, pairs);
						String campaign = getData(KEY_UTM_CAMPAIGN, pairs);

						if (campaign != null && !campaign.isEmpty()) {
							PrefManager.is_referral = "1";
							PrefManager.referred_by = campaign;
							Toast.makeText(context, campaign,Toast.LENGTH_SHORT).show();

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("Referred By", PrefManager.referred_by);
				LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
				// Sent after parsing so listeners can reread the PrefManager values just set.
				lbm.sendBroadcast(new Intent(ACTION_UPDATE_DATA));
				new CampaignTrackingReceiver().onReceive(context, intent);
			}
		}
	}
}
