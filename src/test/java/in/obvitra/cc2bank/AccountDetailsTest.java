/*
 * Drives the account screen through the same Intent the accounts list builds, against the Backend
 * that TestSupport starts, and checks what the screen shows and what it starts. In setUp each test
 * starts the backend, marks the user logged in and grants permissions. Tests then open the screen
 * with tapAccountRow and open, which bind the real AccountsListAdapter so the extras match the
 * app's. Server replies arrive off the test thread, so tests wait with TestSupport.waitUntil for a
 * visible result before asserting. The backend is stopped after every test so none carries over
 * into the next.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;
import in.obvitra.cc2bank.adapter.AccountsListAdapter;
import in.obvitra.cc2bank.model.AccountsListModel;

/** One account's screen: the server's figures, add funds, close account, the tabs and the offline path. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    /**
     * The backend each test talks to; started fresh in setUp and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.loggedIn();
        // Granted here, before any test body, so a test that denies one permission afterwards, as
        // refusedPhoneStatePermissionSendsNothing does, overrides only that one.
        TestSupport.grantAll();
    }

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /** The Intent AccountsListAdapter builds when the user taps the account's row in the accounts list. */
    private static Intent tapAccountRow(String number, int type, String balance) {
        // A started Accounts_List hosts the adapter so the row's click can start an activity from
        // it and the shadow can record the Intent.
        Activity host = Robolectric.buildActivity(Accounts_List.class).setup().get();
        AccountsListModel row = new AccountsListModel();
        // The account type is set as the row's id; the tests pass types such as 2 and 6 this way.
        row.setId(type);
        row.setAccount_number(number);
        row.setAvl_balance(balance);
        row.setAccount_name("Account " + type);
        AccountsListAdapter adapter = new AccountsListAdapter(host, new ArrayList<>(Collections.singletonList(row)));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Creating and binding the holder by hand, with no layout pass, is enough to get the row's
        // click behaviour.
        AccountsListAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        // getNextStartedActivity hands back the recorded Intent and removes it; it is null if the
        // click started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private static Account_Details open(String number, int type, String balance) {
        return Robolectric.buildActivity(Account_Details.class, tapAccountRow(number, type, balance)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The dialog appears only after the server has answered, so the helper waits for it instead of
     * reading it at once.
     */
    private static AlertDialog awaitAlert() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsServerFiguresAndAddFundsGetsThem() {
        Account_Details a = open("5001002", 2, "1000.00"); // the list's balance is older than the server's
        // credit_limit is filled only by the server's reply, so once it shows 50000.00 the reply
        // has been applied.
        TestSupport.waitUntil(() -> "50000.00".equals(text(a, R.id.credit_limit)));

        assertEquals("Account No : 5001002", text(a, R.id.account_number));
        // The balance is the server's 1200.00, not the 1000.00 the list passed in.
        assertEquals("₹ 1200.00", text(a, R.id.balance));
        // The top-up room is the limit less the balance: 50000.00 − 1200.00 = 48800.00.
        assertEquals("₹ 48800.00", text(a, R.id.max_topup_value));
        assertEquals("50000.00", text(a, R.id.credit_limit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.limit_layout).getVisibility());

        a.findViewById(R.id.add_fund).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Add_Funds.class.getName(), next.getComponent().getClassName());
        assertEquals("5001002", next.getStringExtra("account_number"));
        assertEquals("2", next.getStringExtra("account_type"));
        assertEquals("48800.00", next.getStringExtra("max_topup"));
        assertEquals("50000.00", next.getStringExtra("add_limit"));
        assertEquals("100.00", next.getStringExtra("min_amount"));
    }

    @Test
    public void lockedSavingsAccountRefusesFundsAndHidesLimits() {
        Account_Details a = open("5001006", 6, "0.00");
        // For type 6 the limits section is already gone right after setup.
        assertEquals(View.GONE, a.findViewById(R.id.limit_layout).getVisibility());

        a.findViewById(R.id.add_fund).performClick();
        assertEquals("Sorry! You cannot add money to this account.", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast; no Add_Funds screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void closeAccountRedeemsAndShowsSuccess() {
        Account_Details a = open("5001002", 2, "1200.00");
        a.findViewById(R.id.close_account).performClick();
        AlertDialog dialog = awaitAlert();

        assertEquals("Success", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Rs.1200.00 moved from 5001002 to your main account 5001001",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the success dialog returns to the accounts list and finishes this screen;
        // idling runs the work the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Accounts_List.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void serverRefusalOfRedeemShowsError() {
        Account_Details a = open("5001005", 5, "0.00");
        a.findViewById(R.id.close_account).performClick();
        AlertDialog dialog = awaitAlert();

        assertEquals("Error", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Account 5001005 has no balance to redeem",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void failedRequestsSaySo() {
        // Both routes the screen calls answer with an error, so loading the figures and redeeming
        // both fail.
        backend.answerWithError("/v15/b134");
        backend.answerWithError("/v15/b138");
        Account_Details a = open("5001002", 2, "1000.00");
        TestSupport.waitUntil(TestSupport::requestsDone);
        assertEquals("Could not load the account details, please try again.", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.close_account).performClick();
        TestSupport.waitUntil(TestSupport::requestsDone);
        assertEquals("Redeem failed, please try again.", ShadowToast.getTextOfLatestToast());
        // The balance stays at the list's 1000.00 because no server figure arrived.
        assertEquals("₹ 1000.00", text(a, R.id.balance));
    }

    @Test
    public void mainAndMerchantAccountsCannotBeClosedAndHideLimits() {
        for (int type : new int[]{1, 7}) {
            // The account number is built from the type: type 7 gives 5001007.
            Account_Details a = open("500100" + type, type, "10.00");
            assertEquals(View.GONE, a.findViewById(R.id.limit_layout).getVisibility());
            // Clears the dialog left by the previous iteration so the null check sees only this
            // click's result.
            ShadowDialog.reset();
            a.findViewById(R.id.close_account).performClick();
            assertEquals("Sorry! You cannot redeem from this account.", ShadowToast.getTextOfLatestToast());
            assertNull("type " + type + " sent a redeem", ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void pagerHasStatementTransactionsAndTopupTabs() {
        TabLayout tabs = open("5001002", 2, "1200.00").findViewById(R.id.tablayout_mybooking);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Statement", tabs.getTabAt(0).getText().toString());
        assertEquals("Transactions", tabs.getTabAt(1).getText().toString());
        assertEquals("Topup", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void offlineShowsSnackbarWhoseRetryLoadsFigures() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen reports that it is offline as soon as it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Account_Details a = open("5001004", 4, "700.00");
        TestSupport.waitUntil(() -> a.findViewById(R.id.snackbar_text) != null);

        assertEquals("No internet connection!", text(a, R.id.snackbar_text));
        // While offline, the list's 700.00 stays as the balance.
        assertEquals("₹ 700.00", text(a, R.id.balance));
        // The shadowed network is still null, yet the retry is expected to load the server's
        // figures, 800.00 and 24200.00.
        a.findViewById(R.id.snackbar_action).performClick();
        TestSupport.waitUntil(() -> "₹ 800.00".equals(text(a, R.id.balance)));
        assertEquals("₹ 800.00", text(a, R.id.balance));
        assertEquals("₹ 24200.00", text(a, R.id.max_topup_value));
    }

    @Test
    public void refusedPhoneStatePermissionSendsNothing() {
        // Overrides setUp's grantAll for this one permission only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Account_Details a = open("5001002", 2, "1000.00");
        // No dialog appears after opening or after the close click, which the test takes to mean
        // that nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());

        a.findViewById(R.id.close_account).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
