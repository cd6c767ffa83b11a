/*
 * Drives the install-referrer receiver and the HttpServices service as the system would, and
 * checks PrefManager's static referral fields, the toast and the local update broadcast. setUp
 * resets those static fields before each test, because static state is not reset between tests. It
 * also registers a local listener that counts CustomReceiver.ACTION_UPDATE_DATA broadcasts in
 * updates. The service test has to poll the main looper because the service does its work on a
 * worker thread.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.receiver.CustomReceiver;
import meldavex.HttpServices;

/** The install-referrer receiver and the background service, as the system hands them their intents. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverAndServiceTest {

    private static final String REFERRER = "com.android.vending.INSTALL_REFERRER";
    /**
     * The value the static field is reset to before each test; a receiver that ignores its intent
     * must leave it unchanged.
     */
    private static final String DEFAULT_REFERRED_BY = "f72d71bd71eb1d23d2e7dd035343eb85";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Broadcasts seen by the listener from setUp; JUnit makes a new test object for each test, so
     * this starts at zero every time.
     */
    private int updates;

    @Before
    public void setUp() {
        PrefManager.referred_by = DEFAULT_REFERRED_BY;
        PrefManager.is_referral = "0";
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates++;
            }
        }, new IntentFilter(CustomReceiver.ACTION_UPDATE_DATA));
    }

    /** Sent as the Play Store sends it: a broadcast that the manifest's receiver picks up. */
    @Test
    public void installReferrerWithCampaignRecordsTheReferral() {
        // setPackage makes the broadcast resolve to this app's manifest receiver, so the manifest
        // entry is checked as well as onReceive.
        app.sendBroadcast(new Intent(REFERRER).setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=invite&utm_campaign=u2002"));
        // Broadcasts are delivered on the main looper; idling runs onReceive and the local update
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the utm_campaign value is kept; the utm_source value appears in none of the
        // results.
        assertEquals("u2002", PrefManager.referred_by);
        assertEquals("1", PrefManager.is_referral);
        assertEquals("u2002", ShadowToast.getTextOfLatestToast());
        assertEquals(1, updates);
    }

    /** A referrer without a campaign still tells listeners to update, but changes no referral. */
    @Test
    public void referrerWithoutCampaignOnlySendsTheUpdate() {
        // onReceive is called directly here, bypassing the manifest, to reach the case of a
        // referrer with no campaign.
        new CustomReceiver().onReceive(app, new Intent(REFERRER).putExtra("referrer", "utm_source=invite"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DEFAULT_REFERRED_BY, PrefManager.referred_by);
        assertEquals("0", PrefManager.is_referral);
        assertEquals(1, updates);
    }

    @Test
    public void wrongActionOrNoExtrasChangeNothing() {
        // The right extra under the wrong action is ignored, and so is the right action with no
        // extras; neither call may toast or send an update.
        new CustomReceiver().onReceive(app, new Intent("android.intent.action.VIEW")
                .putExtra("referrer", "utm_campaign=u2002"));
        new CustomReceiver().onReceive(app, new Intent(REFERRER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DEFAULT_REFERRED_BY, PrefManager.referred_by);
        assertEquals("0", PrefManager.is_referral);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, updates);
    }

    /** The service reads the user row and the otp extra on its worker thread, then stops itself. */
    @Test
    public void httpServicesHandlesIntentsWithAndWithoutOtp() {
        // The service needs the user row and the device id that loggedIn stores.
        TestSupport.loggedIn();
        Intent withOtp = new Intent(app, HttpServices.class).putExtra("otp", "482913");
        Intent withoutOtp = new Intent(app, HttpServices.class);

        for (Intent intent : new Intent[] {withOtp, withoutOtp}) {
            ServiceController<HttpServices> service = Robolectric.buildService(HttpServices.class, intent).create();
            // Start id 1; the stopSelf id checked below must match it, which shows the service
            // ended the command it was given.
            service.startCommand(0, 1);
            // The intent is handled off the main thread, so the test polls until the service has
            // stopped itself or the helper's time runs out.
            TestSupport.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());

            assertTrue("not handled: " + intent, shadowOf(service.get()).isStoppedBySelf());
            assertEquals(1, shadowOf(service.get()).getStopSelfId());
            // Destroying the service before the next intent keeps the runs apart, so the second
            // check cannot pass on the first run's stop.
            service.destroy();
        }
    }
}
