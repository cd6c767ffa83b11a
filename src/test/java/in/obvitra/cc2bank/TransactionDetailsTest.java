package in.obvitra.cc2bank;

import static in.obvitra.cc2bank.TopupDetailsTest.complaintDialogTitle;
import static in.obvitra.cc2bank.TopupDetailsTest.image;
import static in.obvitra.cc2bank.TopupDetailsTest.NOT_LOADED;
import static in.obvitra.cc2bank.TopupDetailsTest.assertOfflineSnackbar;
import static in.obvitra.cc2bank.TopupDetailsTest.assertSharedImage;
import static in.obvitra.cc2bank.TopupDetailsTest.retryOnline;
import static in.obvitra.cc2bank.TopupDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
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

/** Transaction_Details (from extras) and Transaction_Details_New (from b84): shown, complaint (b38), offline. */
@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsTest {

    private static final String REFUSED = "You cannot raise complaint as transaction already refunded.";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /** The intent PripayListAdapter builds for a row of the seeded transaction. */
    private Transaction_Details fromExtras(String id, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Transaction_Details.class);
        intent.putExtra("unique_id", id);
        intent.putExtra("mobileno", "9847000001");
        intent.putExtra("txn_date", "2024-05-02 10:15:00");
        intent.putExtra("image", "4");
        intent.putExtra("amount", "450.00");
        intent.putExtra("CStatus", status);
        intent.putExtra("op_ref", "OPR88001");
        intent.putExtra("op_image", "4");
        return Robolectric.buildActivity(Transaction_Details.class, intent).setup().get();
    }

    /** The intent OfflineBillsActivity / TransactionsStatementListAdapter build: unique_id and op_image. */
    private Transaction_Details_New fromServer(String id, String expectedStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Transaction_Details_New.class);
        intent.putExtra("unique_id", id);
        intent.putExtra("op_image", "103");
        Transaction_Details_New screen = Robolectric.buildActivity(Transaction_Details_New.class, intent).setup().get();
        TestSupport.waitUntil(() -> expectedStatus.equals(text(screen, R.id.status)));
        return screen;
    }

    private static void assertRefusedWithoutRequest(Activity screen) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.complaint).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // refused at once: no progress dialog, no request
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void extrasShownAndComplaintConfirmed() {
        Transaction_Details screen = fromExtras("TXN1001", "1");

        assertEquals("Successful", text(screen, R.id.status));
        assertEquals(Color.GREEN, ((TextView) screen.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(R.drawable.ic_group_3, image(screen, R.id.status_image));
        assertEquals("₹ 450.00", text(screen, R.id.amount));
        assertEquals("Operator Ref : OPR88001", text(screen, R.id.op_ref));
        assertEquals("9847000001", text(screen, R.id.request_no));
        assertEquals(R.drawable.ic_lightning, image(screen, R.id.op_image));

        assertEquals("Complaint Confirmation", complaintDialogTitle(screen));
        assertEquals("Complaint on transaction TXN1001 registered", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void extrasRefundedRefusesComplaint() {
        Transaction_Details screen = fromExtras("TXN1004", "9");
        assertEquals("Refunded", text(screen, R.id.status));
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.status)).getCurrentTextColor());
        assertRefusedWithoutRequest(screen);
    }

    @Test
    public void extrasOfflineComplaintShowsSnackbar() {
        assertOfflineSnackbar(fromExtras("TXN1001", "1"));
    }

    @Test
    public void newLoadsByUniqueIdAndComplaintConfirmed() {
        Transaction_Details_New screen = fromServer("TXN1002", "Processing");

        assertEquals("Processing", text(screen, R.id.status));
        assertEquals(Color.LTGRAY, ((TextView) screen.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(R.drawable.ic_sandclock, image(screen, R.id.status_image));
        assertEquals("₹ 1200.00", text(screen, R.id.amount));
        assertEquals("Operator Ref : NA", text(screen, R.id.op_ref));
        assertEquals("9847000002", text(screen, R.id.request_no));
        assertEquals("TXN1002", text(screen, R.id.unique_id));
        assertEquals(R.drawable.ic_lightning, image(screen, R.id.op_image));

        assertEquals("Complaint Confirmation", complaintDialogTitle(screen));
    }

    @Test
    public void newRefundedFromServerRefusesComplaint() {
        assertRefusedWithoutRequest(fromServer("TXN1004", "Refunded"));
    }

    @Test
    public void newOfflineComplaintRetriedOnlineIsRegistered() {
        Transaction_Details_New screen = fromServer("TXN1002", "Processing");
        NetworkInfo network = assertOfflineSnackbar(screen);
        assertEquals("Complaint Confirmation", retryOnline(screen, network));
    }

    @Test
    public void newComplaintAfterDetailsNotFoundIsRefused() {
        Transaction_Details_New screen = fromServer("TXN9999", "");
        TestSupport.settle(); // the server answered "not found": no status loaded

        screen.findViewById(R.id.complaint).performClick();

        assertEquals(NOT_LOADED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersScreenshotToSendTargets() {
        Transaction_Details extras = fromExtras("TXN1001", "1");
        assertSharedImage(extras, extras.findViewById(R.id.share),
                "Hi, Please find the Transaction maid using Paywave app with Ref:TXN1001");
        Transaction_Details_New loaded = fromServer("TXN1002", "Processing");
        assertSharedImage(loaded, loaded.findViewById(R.id.share),
                "Hi, Please find the Transaction maid using Quickpay app with Ref:TXN1002");
    }

    @Test
    public void newComplaintScreenshotGoesToSupportChat() {
        TopupDetailsTest.supportChatInstalled();
        Transaction_Details_New screen = fromServer("TXN1002", "Processing");
        assertEquals("Complaint Confirmation", complaintDialogTitle(screen));

        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        Intent send = assertSharedImage(screen, confirmation.getButton(DialogInterface.BUTTON_NEGATIVE),
                "Hi Quickpay, Request you to check and reslove the issue Ref:TXN1002");
        assertEquals("com.whatsapp", send.getPackage());
    }
}
