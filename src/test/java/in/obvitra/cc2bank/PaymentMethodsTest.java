/*
 * Robolectric tests for the account picker against a test backend started for each test: the
 * Payment_Methods activity loads four accounts and returns the tapped one as its result, and the
 * Payment_Methods_Old bottom sheet refuses to proceed until a static selection exists. setUp
 * starts the backend, marks the user logged in and grants permissions, and tearDown stops it
 * again. Rows, snackbars and dialogs appear after asynchronous work, so the tests poll with
 * TestSupport.waitUntil rather than asserting right away.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The account picker: Payment_Methods (activity for result) and Payment_Methods_Old (bottom sheet). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for all four rows
public class PaymentMethodsTest {

    /**
     * Kept so tearDown can stop it and a test can stall one of its endpoints.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.loggedIn();
        TestSupport.grantAll();
    }

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /** The Intent OfflineBillsActivity.bal_check builds for its pay button. */
    private static Payment_Methods open() {
        // Amount "500" becomes the label "Amount to pay : ₹.500", and the description becomes "For
        // Kerala Power Board".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Payment_Methods.class);
        intent.putExtra("amount", "500");
        intent.putExtra("description", "Kerala Power Board");
        return Robolectric.buildActivity(Payment_Methods.class, intent).setup().get();
    }

    private static RecyclerView awaitRows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_accounts);
        // The assertion after the wait fails the test if the four rows never arrive.
        TestSupport.waitUntil(() -> list.getChildCount() == 4);
        assertEquals(4, list.getChildCount());
        return list;
    }

    /** The shown row whose account name is the given one. */
    private static View row(RecyclerView list, String name) {
        // Only attached child views are searched, which is why the class asks for a 1000dp-tall
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.txtsavingacct))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAccountsAndReturnsTheTappedOne() {
        Payment_Methods a = open();
        assertEquals("Amount to pay : ₹.500", text(a.getWindow().getDecorView(), R.id.amount_label));
        assertEquals("For Kerala Power Board", text(a.getWindow().getDecorView(), R.id.descrition));
        RecyclerView list = awaitRows(a);
        assertEquals("₹ 1200.00", text(row(list, "Full Access Account"), R.id.avl_balance));
        View half = row(list, "Half Account");
        assertEquals("₹ 350.00", text(half, R.id.avl_balance)); // usable this month, not the 800.00 balance

        // Selection goes through the row's select button, not the row itself.
        half.findViewById(R.id.select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("5001004", result.getStringExtra("account_no"));
        assertEquals("4", result.getStringExtra("account_type"));
        // The returned balance is the 350.00 shown, not the 800.00 account balance.
        assertEquals("350.00", result.getStringExtra("account_balance"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainAccountOffersItsBalanceAndNoLimitInfo() {
        Payment_Methods a = open();
        View main = row(awaitRows(a), "Main Account");
        assertEquals("₹ 2500.00", text(main, R.id.avl_balance));
        // The main account shows its full balance and offers no limits dialog.
        assertEquals(View.GONE, main.findViewById(R.id.info).getVisibility());

        main.findViewById(R.id.select).performClick();
        assertEquals("5001001", shadowOf(a).getResultIntent().getStringExtra("account_no"));
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("account_type"));
        assertEquals("2500.00", shadowOf(a).getResultIntent().getStringExtra("account_balance"));
    }

    @Test
    public void infoIconShowsTheAccountsLimits() {
        Payment_Methods a = open();
        View half = row(awaitRows(a), "Half Account");
        assertEquals(View.VISIBLE, half.findViewById(R.id.info).getVisibility());
        half.findViewById(R.id.info).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View box = dialog.getWindow().getDecorView();
        // The limits check out: 450.00 monthly minus 100.00 used leaves 350.00, the same amount
        // the row shows.
        assertEquals("Avl Bal: ₹ 800.00", text(box, R.id.amount));
        assertEquals("Monthly Limit: ₹ 450.00", text(box, R.id.monthly_limit));
        assertEquals("Used: ₹ 100.00", text(box, R.id.used_limit));
        assertEquals("Current Usable: ₹ 350.00", text(box, R.id.final_limit));
        // Viewing the limits leaves the picker open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void offlineShowsSnackbarWhoseRetryLoadsAccounts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before RETRY.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the activity shows the offline snackbar instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        Payment_Methods a = open();
        TestSupport.waitUntil(() -> a.findViewById(R.id.snackbar_text) != null);
        assertEquals("No internet connection!", text(a.getWindow().getDecorView(), R.id.snackbar_text));

        shadowOf(cm).setActiveNetworkInfo(online); // RETRY checks the network again
        a.findViewById(R.id.snackbar_action).performClick();
        awaitRows(a);
    }

    /** The sheet as OfflineBillsActivity.showBottomSheetDialogFragment shows it, here over Transaction_08. */
    private static Payment_Methods_Old showOldSheet() {
        // Transaction_08 only supplies a fragment manager for the sheet.
        AppCompatActivity host = Robolectric.buildActivity(Transaction_08.class).setup().get();
        Payment_Methods_Old sheet = new Payment_Methods_Old();
        Bundle bundle = new Bundle();
        bundle.putString("amount", "1");
        sheet.setArguments(bundle);
        sheet.show(host.getSupportFragmentManager(), sheet.getTag());
        // The sheet's process button is set only once its view exists, so the test waits for it
        // before touching the sheet.
        TestSupport.waitUntil(() -> sheet.process != null);
        return sheet;
    }

    @Test
    public void oldSheetProceedsOnlyOnceAnAccountIsSelected() {
        Payment_Methods_Old sheet = showOldSheet();
        assertNotNull(sheet.getDialog());
        assertEquals("Amount to pay : ₹.1", text(sheet.getView(), R.id.amount_label));

        // With nothing selected the button only shows a toast, and the sheet stays open.
        sheet.process.performClick();
        assertEquals("Please select an account to proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.getDialog().isShowing());

        // Sets the static selection as a row tap would: number, balance, then kind.
        Payment_Methods_Old.selectedAccount("5001004", "350.00", "4");
        sheet.process.performClick();
        // Dismissal happens asynchronously, so the test waits until the sheet is detached.
        TestSupport.waitUntil(() -> !sheet.isAdded());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void oldSheetsProgressGoesWhenTheServerNeverAnswers() {
        // The account request never gets an answer, so the progress dialog cannot close on a
        // response.
        backend.stall("/v15/b133");
        Payment_Methods_Old sheet = showOldSheet();
        // The progress dialog is the shown dialog that is not the sheet's own.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d != sheet.getDialog()).findFirst().get();
        assertTrue(progress.isShowing());
        // The progress dialog must close by itself even though the stalled request never returns.
        TestSupport.waitUntil(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }
}
