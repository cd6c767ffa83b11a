/*
 * Exercises the bill-payment screen against the test backend: states and services loading into
 * spinners, fees, operator lookup, contact picking, coupons, and payment through Payment_Methods,
 * the device-credential check and the final transaction screen. Tests call open, which starts the
 * screen and waits for its loads through loaded, then drive fields with type and click and answer
 * started activities with receiveResult. Most tests call TestSupport.grantAll before open. The
 * last test leaves it out to check the screen without the phone-state permission. The activity
 * field is set by start and shared by every helper.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;

import backend.Backend;

/** The bill-payment screen as SubServicesListAdapter opens it: electricity (ser_id 4) by state (sub_ser_id 1). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceResourceNames.class)
public class OfflineBillsActivityTest {

    private Backend backend;
    /**
     * Set by start; every helper reads from this screen.
     */
    private OfflineBillsActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /**
     * start has to come first, because loaded reads the screen's spinners.
     */
    private void open() {
        start();
        loaded();
    }

    /** Starts the screen from the Intent SubServicesListAdapter builds (all three extras as strings). */
    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineBillsActivity.class);
        intent.putExtra("sub_ser_id", "1");
        intent.putExtra("sub_ser_name", "Electricity");
        intent.putExtra("ser_id", "4");
        activity = Robolectric.buildActivity(OfflineBillsActivity.class, intent).setup().get();
    }

    /**
     * Lets a spinner choice run, then waits until every request it led to is answered. The screen's
     * requests share one progress dialog that any reply hides, so the dialog going is not enough: under
     * Robolectric a spinner's setSelection reports the choice twice, and a late second services reply
     * resets the services spinner to its first entry.
     */
    private void loaded() {
        // Lets the spinner choices posted during setup run before the wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.waitUntil(() -> ((Spinner) activity.findViewById(R.id.board)).getAdapter() != null
                && TestSupport.requestsDone());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the new services list's choice
        TestSupport.waitUntil(TestSupport::requestsDone);
    }

    /** Types one character at a time, as a keyboard does (the watchers look at where the change starts). */
    private void type(int field, String text) {
        EditText input = activity.findViewById(field);
        for (char c : text.toCharArray()) {
            // Appending instead of calling setText makes each change start at the end of the text
            // and be one character long.
            input.append(String.valueOf(c));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as a dialog or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statesAndServicesLoadAndTheChosenServiceSetsTheFee() {
        TestSupport.grantAll();
        open();
        Spinner states = activity.findViewById(R.id.state);
        Spinner services = activity.findViewById(R.id.board);
        assertEquals("Electricity", text(R.id.txt));
        // Two states load with Kerala first, and Kerala's two services fill the second spinner.
        assertEquals(2, states.getAdapter().getCount());
        assertEquals("Kerala", states.getAdapter().getItem(0));
        assertEquals("Kerala Power Board", services.getAdapter().getItem(0));
        assertEquals(2, services.getAdapter().getCount());

        states.setSelection(1); // Tamil Nadu: its services, the first (103) at 2% fee
        loaded();
        assertEquals("Tamil Nadu Power Board", services.getAdapter().getItem(0));
        services.setSelection(1); // Chennai City Power (104): 1% fee + 18% GST on it
        loaded();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_name).getVisibility()); // data_colums 3

        type(R.id.amount, "500");
        // Chennai City Power fee: 1% of 500 is 5.0, and 18% GST on 5.0 is 0.9, giving a fee of 5.9
        // and a total of 505.9.
        assertEquals("Pay Rs.505.9\n ( Amount + Fee: Rs.500.0 + 5.9)", text(R.id.btnPayNow));
    }

    @Test
    public void noProgressDialogStaysOnceStateChoicesAreAnswered() {
        TestSupport.grantAll();
        open();
        // Called directly with null views, as the spinner would call it for position 1 and then
        // position 0.
        activity.onItemSelected(null, null, 1, 1); // Tamil Nadu, and before its services come, Kerala again
        activity.onItemSelected(null, null, 0, 0);
        loaded();
        // Every dialog shown so far must be hidden now; one still showing after both replies would
        // stay on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void numberPrefixShowsOperator() {
        TestSupport.grantAll();
        open();
        ImageView icon = activity.findViewById(R.id.profile_image);

        type(R.id.id, "800012345"); // opcodes.json: 8000 -> Operator D, id 8, ic_lightning
        assertEquals("8", text(R.id.op_code));
        assertEquals(R.drawable.ic_lightning, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recharge_type).getVisibility());
        EditText number = activity.findViewById(R.id.id);
        number.getText().delete(3, number.length()); // below four digits: the tower again
        assertEquals(R.drawable.ic_tower, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** A device's contacts, where each person's phone row has the other person's contact id as its own id. */
    public static class Contacts extends ContentProvider {
        // contact id, name, phone row id, number
        static final Object[][] PEOPLE = {{1L, "Asha", 2L, "+91 98760 11111"}, {2L, "Ravi", 1L, "+91 91230 22222"}};

        /**
         * PEOPLE crosses the ids: Asha's phone row id is 2, which is Ravi's contact id, and the
         * reverse. A screen that looked up a phone by contact id, or a contact by phone row id,
         * would fill the other person's number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone-table URIs are told apart by their path; every other URI is treated as a
            // contact URI.
            boolean phones = uri.getPath().startsWith("/data/phones");
            // With a selection, its digits are the wanted id, so "_id=2" gives "2"; without one,
            // the URI's last segment is the wanted id.
            String wanted = selection != null ? selection.replaceAll("\\D", "") : uri.getLastPathSegment();
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "contact_id", "display_name", "has_phone_number", "data1"});
            for (Object[] p : PEOPLE) {
                // A phone URI with no selection is matched on the phone row id; everything else is
                // matched on the contact id.
                Object id = phones && selection == null ? p[2] : p[0];
                if (id.toString().equals(wanted)) {
                    // The _id column holds the phone row id for phone queries and the contact id
                    // otherwise; data1 holds the number.
                    rows.addRow(new Object[] {phones ? p[2] : p[0], p[0], p[1], 1, p[3]});
                }
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactFillsThatPersonsNumber() {
        // Registering under the contacts authority sends the screen's contact queries to this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        TestSupport.grantAll();
        open();
        String[] expected = {"9876011111", "9123022222"};
        for (int i = 0; i < 2; i++) {
            click(R.id.pick_contact);
            IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(7, pick.requestCode);
            // The picker answers with the chosen person's row in the table the intent names.
            boolean phones = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.equals(pick.intent.getData());
            // For i = 0 on the phone table this appends 2, Asha's phone row, and the screen is
            // expected to fill 9876011111; reading contact 2 instead would give Ravi's 9123022222.
            Uri picked = ContentUris.withAppendedId(pick.intent.getData(), (Long) Contacts.PEOPLE[i][phones ? 2 : 0]);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // The expected numbers leave out the +91 and the spaces.
            assertEquals(expected[i], text(R.id.id));
        }
    }

    @Test
    public void pickedOperatorSetsItsCharges() {
        TestSupport.grantAll();
        open();
        // The extra keys are spelled the way the screen reads them, and 100 is the request code it
        // answers to.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent() // as OPListAdapter answers
                .putExtra("slected_op_code", "4")
                .putExtra("slected_op_name", "Operator C")
                .putExtra("slected_op_istopup", "1")
                .putExtra("slected_op_localres", "ic_satellite_dish_2"));
        // Picking an operator sends a request, and its answer sets the charges.
        TestSupport.waitUntil(TestSupport::requestsDone);
        assertEquals("4", text(R.id.op_code));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recharge_type).getVisibility());

        type(R.id.amount, "500"); // Operator C: 2% fee + 18% GST on it
        // Operator C: 2% of 500 is 10.0, and 18% GST on 10.0 is 1.8, giving a fee of 11.8 and a
        // total of 511.8.
        assertEquals("Pay Rs.511.8\n ( Amount + Fee: Rs.500.0 + 11.8)", text(R.id.btnPayNow));
    }

    @Test
    public void feeWithACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal separator; the test still expects the pay
        // text with dots.
        Locale.setDefault(Locale.GERMANY);
        try {
            pickedOperatorSetsItsCharges(); // 2% fee: GST 0.18 on the way to 500
        } finally {
            // The default locale is restored even if the test fails, so other tests keep theirs.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void couponNeedsInputAndShowsTheServersVerdict() {
        TestSupport.grantAll();
        open();
        TextView status = activity.findViewById(R.id.coupon_status);

        click(R.id.apply_coupon);
        // With neither amount nor code the check happens on the screen: a toast and no request.
        assertEquals("Please enter amount and coupon code to apply", ShadowToast.getTextOfLatestToast());

        type(R.id.amount, "500");
        type(R.id.coupon_code, "NOPE");
        click(R.id.apply_coupon);
        TestSupport.waitUntil(() -> status.getVisibility() == View.VISIBLE);
        // An invalid code shows red status text and clears the field.
        assertEquals("Invalid coupon code", status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());
        assertEquals("", text(R.id.coupon_code));

        type(R.id.coupon_code, "SAVE10");
        click(R.id.apply_coupon);
        // The status text turns green once the server accepts the code.
        TestSupport.waitUntil(() -> status.getCurrentTextColor() == Color.GREEN);
        assertEquals("Coupon SAVE10 applied: cashback of Rs.50.00", status.getText().toString());
    }

    /** Fills number and amount and pays: the Payment_Methods request that starts. */
    private IntentForResult pay() {
        // The line number and SIM serial are set so the phone checks pass;
        // payWithoutSimSerialOrLineNumberSaysSo leaves out one at a time instead.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("+919847000000");
        shadowOf(tm).setSimSerialNumber("8991000000000000001");
        // The first click, with empty fields, must be refused.
        click(R.id.btnPayNow);
        assertEquals("Please enter a valid mobile number and amount!", ShadowToast.getTextOfLatestToast());

        type(R.id.id, "9847012345");
        type(R.id.amount, "500");
        click(R.id.btnPayNow);
        IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Payment_Methods.class.getName(), pay.intent.getComponent().getClassName());
        // The amount is passed on as the typed string.
        assertEquals("500", pay.intent.getStringExtra("amount"));
        return pay;
    }

    /** Pays, and answers Payment_Methods with the account as its list sets it. */
    private void payFrom(String accountNo, String type, String balance) {
        IntentForResult pay = pay();
        Intent chosen = new Intent()
                .putExtra("account_no", accountNo)
                .putExtra("account_type", type)
                .putExtra("account_balance", balance);
        // Drops everything started so far, so the next read sees only what the result leads to.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, chosen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a secured phone, pays from the main account and returns the device-credential request it starts. */
    private IntentForResult payFromMainOnSecureDevice() {
        TestSupport.grantAll();
        open();
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // On a secured device the screen asks for the device credential before paying.
        shadowOf(keyguard).setIsDeviceSecure(true);
        payFrom("5001001", "1", "2500.00");
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void enoughBalancePaysAfterDeviceCredentialAndOpensTheNewTransaction() {
        IntentForResult confirm = payFromMainOnSecureDevice();
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL", confirm.intent.getAction());
        assertEquals(1, confirm.requestCode);
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent());

        // A one-element array lets the lambda store the Intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Transaction_Details_New.class.getName(), next[0].getComponent().getClassName());
        assertEquals("TXN9001", next[0].getStringExtra("unique_id"));
        assertEquals("4", next[0].getStringExtra("op_image"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedDeviceCredentialGoesHomeWithoutPaying() {
        IntentForResult confirm = payFromMainOnSecureDevice();
        shadowOf(activity).clearNextStartedActivities();
        // Cancelling the credential prompt sends the user to the home screen and finishes this
        // one.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        // settle lets outstanding work finish; if nothing starts afterwards, no payment followed
        // the refusal.
        TestSupport.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paymentScreenNamesTheService() {
        TestSupport.grantAll();
        open();
        // Payment_Methods is started from the exact Intent the pay button built.
        Payment_Methods methods = Robolectric.buildActivity(Payment_Methods.class, pay().intent).setup().get();
        assertEquals("For Electricity", ((TextView) methods.findViewById(R.id.descrition)).getText().toString());
    }

    @Test
    public void tooLittleBalanceAsksToAddMoney() {
        TestSupport.grantAll();
        open();
        // A 0.00 balance is below the 500 amount, so a Low Balance dialog appears instead of a
        // payment.
        payFrom("5001005", "5", "0.00");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Low Balance", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button leads to the accounts list, where money can be added.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Accounts_List.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliedCouponGoesWithThePayment() throws AuthFailureError {
        TestSupport.grantAll();
        open();
        type(R.id.amount, "500");
        type(R.id.coupon_code, "SAVE10");
        click(R.id.apply_coupon);
        TestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.coupon_status)).getCurrentTextColor() == Color.GREEN);
        ((EditText) activity.findViewById(R.id.amount)).setText(""); // pay() types it again
        // payFrom calls pay(), which types 500 into the amount field again; clearing the field
        // first keeps it from becoming 500500.
        payFrom("5001001", "1", "2500.00"); // no device credential set: pays at once
        String form = null;
        // The payment form is read from the queued request whose URL ends in /b31.
        for (Request<?> request : TestSupport.queued()) {
            if (request.getUrl().endsWith("/b31")) {
                form = new String(request.getBody(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(form, form.contains("coupon_code=SAVE10"));
    }

    @Test
    public void paymentTheServerCannotConfirmSaysSo() {
        TestSupport.grantAll();
        open();
        // The backend is stopped after the screen has loaded, so only the payment request fails.
        backend.stop();
        payFrom("5001001", "1", "2500.00"); // no device credential set: pays at once
        TestSupport.waitUntil(TestSupport::requestsDone);
        assertEquals("Could not confirm the payment with the server. Please check your recent transactions before paying again.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithoutSimSerialOrLineNumberSaysSo() {
        TestSupport.grantAll();
        open();
        type(R.id.id, "9847012345");
        type(R.id.amount, "500");
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Each case leaves one value null: first the SIM serial, then the line number.
        String[][] phones = {{"+919847000000", null}, {null, "8991000000000000001"}}; // line number, SIM serial
        for (String[] phone : phones) {
            // Reset so each case is judged by its own toast.
            ShadowToast.reset();
            shadowOf(tm).setLine1Number(phone[0]);
            shadowOf(tm).setSimSerialNumber(phone[1]);
            click(R.id.btnPayNow);
            assertEquals("Could not read this phone's SIM card and number. Please check your SIM card.",
                    ShadowToast.getTextOfLatestToast());
        }
        // Neither case may start Payment_Methods.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withoutPhoneStatePermissionTheScreenLoadsAndAsksForIt() {
        // grantAll is not called here, so READ_PHONE_STATE is not granted.
        open();
        assertEquals(2, ((Spinner) activity.findViewById(R.id.state)).getAdapter().getCount());
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
