/*
 * Opens Topup_Details with a transaction number and AppID, waits until the local server's details
 * fill the status field, and then checks the fields, the complaint flow, the share intent and the
 * offline snackbar. Complaints are tested by tapping a button and reading the title of the next
 * dialog, which tells a confirmation from a duplicate. A refusal shows no dialog and is read from
 * the latest toast instead. The static helpers take any Activity, not just this screen. setUp
 * writes the logged-in rows after starting the server, so the user row and URLs exist before the
 * screen's first fetch.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Topup_Details: one top-up loaded from the server (b76) and a complaint on it (b77). */
@RunWith(RobolectricTestRunner.class)
public class TopupDetailsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // The rows must exist before open, because the screen fetches its details as soon as it is
        // created.
        TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /** Opens the screen as TopUpListAdapter does and waits for the server's top-up to show. */
    private Topup_Details open(String trnNo, String appId, String expectedStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Topup_Details.class);
        intent.putExtra("Trn_no", trnNo);
        intent.putExtra("AppID", appId);
        Topup_Details screen = Robolectric.buildActivity(Topup_Details.class, intent).setup().get();
        // Waiting on the status text, not on the request count, means open returns only after the
        // reply has been shown.
        TestSupport.waitUntil(() -> expectedStatus.equals(text(screen, R.id.status)));
        return screen;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int image(android.app.Activity a, int id) {
        // getCreatedFromResId gives the drawable's resource id, so it can be compared with
        // R.drawable values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The complaint's answer: the dialog's title once it appears. */
    static String complaintDialogTitle(android.app.Activity a) {
        return dialogTitleAfterTap(a, R.id.complaint);
    }

    /** Brings the network back and taps the no-internet snackbar's RETRY: the complaint's answer. */
    static String retryOnline(android.app.Activity a, NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        return dialogTitleAfterTap(a, R.id.snackbar_action);
    }

    private static String dialogTitleAfterTap(android.app.Activity a, int button) {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(button).performClick();
        // Comparing with the dialog from before the tap skips an older dialog, and requiring
        // alertTitle skips a new dialog that has no title view.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void refundedTopupShownAndComplaintRegisteredOnce() {
        Topup_Details screen = open("TP2004", "4", "Refunded");

        assertEquals("Refunded", text(screen, R.id.status));
        // A refunded top-up is shown in red with the failed icon.
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(R.drawable.ic_failed, image(screen, R.id.status_image));
        assertEquals("₹ 250.00", text(screen, R.id.amount));
        assertEquals("Operator Ref : PG71004", text(screen, R.id.op_ref));
        assertEquals("TP2004", text(screen, R.id.unique_id));
        // The request_no field holds the payment method's name, matched by the operator image
        // below.
        assertEquals("Payment Gateway", text(screen, R.id.request_no));
        assertEquals(R.drawable.visa, image(screen, R.id.op_image));

        // Two taps on the same refunded top-up: the first is registered and the second is answered
        // as a duplicate, so the server keeps complaint state between requests.
        assertEquals("Complaint Confirmation", complaintDialogTitle(screen));
        assertEquals("Duplicate Complaint ..", complaintDialogTitle(screen));
    }

    @Test
    public void successfulTopupRefusesComplaint() {
        Topup_Details screen = open("TP2001", "1", "Successful");
        assertEquals("Successful", text(screen, R.id.status));
        assertEquals(R.drawable.ic_group_3, image(screen, R.id.status_image));
        assertEquals("Google Pay", text(screen, R.id.request_no));
        assertEquals(R.drawable.gpay, image(screen, R.id.op_image));
        // Kept to show later that the tap opened no dialog at all.
        Dialog before = ShadowDialog.getLatestDialog();

        screen.findViewById(R.id.complaint).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // refused at once: no progress dialog, no request

        assertEquals("You cannot raise complaint as transaction already successful.",
                ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the one from before the tap, so no progress dialog was shown.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineComplaintRetriedOnlineIsRegistered() {
        Topup_Details screen = open("TP2004", "4", "Refunded");
        // The helper removes the network, taps complaint and returns the network it took away.
        NetworkInfo network = assertOfflineSnackbar(screen);
        // Offline, the screen shows only the snackbar and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Once the network is back, the retry sends the complaint; it is the first for this
        // top-up, so it is confirmed.
        assertEquals("Complaint Confirmation", retryOnline(screen, network));
    }

    @Test
    public void complaintAfterDetailsNotFoundIsRefused() {
        // The server has no top-up with this number, so the status never changes; settle then lets
        // the reply finish before the tap.
        Topup_Details screen = open("TP2999", "4", "");
        TestSupport.settle(); // the server answered "not found": no status loaded

        // With no details loaded, the screen refuses before sending anything.
        screen.findViewById(R.id.complaint).performClick();

        assertEquals(NOT_LOADED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersScreenshotToSendTargets() {
        Topup_Details screen = open("TP2001", "1", "Successful");
        // The share text carries the transaction number the screen was opened with.
        assertSharedImage(screen, screen.findViewById(R.id.share),
                "Hi, Please find the payment which deducted from account but not credited in fundora with Ref:TP2001");
    }

    static final String NOT_LOADED = "You cannot raise complaint as transaction details are not loaded.";

    /**
     * Taps the button and checks what was started: a send of the screenshot with the text, through a
     * chooser unless the support chat (com.whatsapp) is asked directly. Returns the send.
     */
    static Intent assertSharedImage(android.app.Activity a, android.view.View button, String text) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        // A chooser wraps the send in EXTRA_INTENT; a send addressed straight to one app is
        // started as it is.
        Intent send = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        // EXTRA_STREAM must be set, since it carries the screenshot; its content is not checked.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    /** A phone with the support chat app installed: it takes image sends. */
    static void supportChatInstalled() {
        // Registers an activity that accepts ACTION_SEND for any image type, so the package
        // manager resolves image shares to it.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // A fixed literal type cannot be malformed; turning the checked exception into an
            // error keeps the method free of a throws clause.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, filter);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Takes the network away and asks for a complaint: the network that was up. */
    static NetworkInfo assertOfflineSnackbar(android.app.Activity screen) {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // With no active network, tapping complaint shows the snackbar instead of sending a
        // request.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        screen.findViewById(R.id.complaint).performClick();
        // The snackbar is added after the click's handling, so the test polls until its text view
        // exists.
        TestSupport.waitUntil(() -> screen.findViewById(R.id.snackbar_text) != null);
        assertEquals("No internet connection!", text(screen, R.id.snackbar_text));
        return network;
    }
}
