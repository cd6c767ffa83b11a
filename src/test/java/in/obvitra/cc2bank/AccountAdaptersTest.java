/*
 * Robolectric tests of three RecyclerView adapters hosted in real activities. Each test binds
 * models built by the helpers at the bottom, reads row text and icon resource ids, and taps a row.
 * It then checks the dialog, toast, started intent extras, or the static Config fields that
 * follow. A local backend and a logged-in session are set up per test. READ_PHONE_STATE is not
 * granted here, so the add-account test can check the refusal before granting it.
 */
package in.obvitra.cc2bank;

import static in.obvitra.cc2bank.AdapterRows.extras;
import static in.obvitra.cc2bank.AdapterRows.icon;
import static in.obvitra.cc2bank.AdapterRows.list;
import static in.obvitra.cc2bank.AdapterRows.row;
import static in.obvitra.cc2bank.AdapterRows.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;
import in.obvitra.cc2bank.adapter.AccountsAddListAdapter;
import in.obvitra.cc2bank.adapter.AccountsListAdapter;
import in.obvitra.cc2bank.adapter.BecomeMerchantPlansListAdapter;
import in.obvitra.cc2bank.helper.Config;
import in.obvitra.cc2bank.model.AccountsAddListModel;
import in.obvitra.cc2bank.model.AccountsListModel;
import in.obvitra.cc2bank.model.MerchantPlansModel;

/** The account lists (hosted in Accounts_List): the user's accounts, the kinds that can be opened, the merchant plans. */
@RunWith(RobolectricTestRunner.class)
public class AccountAdaptersTest {

    private Backend backend;
    /**
     * Hosts the account adapters; the plan test starts its own Become_Merchant_Plans instead.
     */
    private Accounts_List host;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.loggedIn();
        host = AdapterRows.start(Accounts_List.class);
    }

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    @Test
    public void accountsListShowsBalancesAndOpensDetails() {
        // Two accounts with ids 1 and 9; the id picks the row icon.
        RecyclerView list = AdapterRows.bind(host, new AccountsListAdapter(host, list(
                account(1, "Main Account", "5001001", "2500.00"), account(9, "Partner Account", "5001009", "75.50"))));

        View main = row(list, 0);
        assertEquals("Main Account", text(main, R.id.txtsavingacct));
        // The stored balance text is shown with a rupee sign and a space in front.
        assertEquals("₹ 2500.00", text(main, R.id.avl_balance));
        // Id 1 gets ic_group_114, while id 9 gets mee_short, as the next rows check.
        assertEquals(R.drawable.ic_group_114, icon(main, R.id.img1));
        View partner = row(list, 1);
        assertEquals(R.drawable.mee_short, icon(partner, R.id.img1));

        // Tapping the id 9 row must carry that row's own values, not the first row's.
        partner.performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(Account_Details.class.getName(), details.getComponent().getClassName());
        // Compared as text: the tapped row's number, id and balance, in that order.
        assertArrayEquals(new String[] {"5001009", "9", "75.50"},
                extras(details, "account_number", "account_type", "account_balance"));
    }

    /** Terms dialog: unticked → toast; ticked without READ_PHONE_STATE → nothing sent, dialog stays, toast; granted → b136 → Account_Details. */
    @Test
    public void addAccountNeedsTermsAndPhoneStateThenOpensTheNewAccount() {
        // Two kinds, ids 3 and 7, are checked by icon; only kind 3 is tapped.
        RecyclerView list = AdapterRows.bind(host, new AccountsAddListAdapter(host, list(
                kind(3, "Three Quarter Account"), kind(7, "Merchant Account"))));
        View three = row(list, 0);
        assertEquals("Three Quarter Account", text(three, R.id.txtsavingacct));
        assertEquals(R.drawable.ic_75, icon(three, R.id.img1));
        assertEquals(R.drawable.ic_online_store, icon(row(list, 1), R.id.img1));

        three.performClick();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // The usage line is built from the limit fields that kind() sets, and is compared exactly.
        assertEquals("You can only use 50.0% every month( 30 Days ) on the available balance( Across all the Services ).",
                ((TextView) terms.findViewById(R.id.usage_limit)).getText().toString());
        View add = terms.findViewById(R.id.add_account);

        // With the terms unticked, the tap gives only a toast and the dialog stays open.
        add.performClick();
        assertEquals("Please Read terms and condtions then click on checkbox to continue", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isShowing());

        ((CheckBox) terms.findViewById(R.id.terms_agree)).setChecked(true);
        add.performClick();
        // The permission is checked after the terms and before any request is made.
        assertTrue(terms.isShowing());
        assertEquals("Please allow the phone permission to add an account", ShadowToast.getTextOfLatestToast());
        assertSame(terms, ShadowDialog.getLatestDialog()); // no progress dialog: no request
        // Nothing was started either.
        assertNull(shadowOf(host).getNextStartedActivity());

        // Granting the permission lets the same button go on to the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        add.performClick();
        assertNotSame(terms, ShadowDialog.getLatestDialog()); // the progress dialog
        final Intent[] next = new Intent[1];
        // The new account opens once the backend replies; the reply is asynchronous, so this is
        // polled.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(Account_Details.class.getName(), next[0].getComponent().getClassName());
        // The number comes from the backend's answer, and the type from the tapped kind's id, 3.
        assertArrayEquals(new String[] {"5002001", "3"}, extras(next[0], "account_number", "account_type"));
        // The progress dialog is closed by the time the next screen has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void merchantKindOffersThePlansInstead() {
        // Kind 9 takes the merchant path; kind 1 is listed first so that the tapped row sits at
        // index 1.
        RecyclerView list = AdapterRows.bind(host, new AccountsAddListAdapter(host, list(
                kind(1, "Main Account"), kind(9, "Partner Account"))));
        View partner = row(list, 1);
        assertEquals(R.drawable.mee_short, icon(partner, R.id.img1));

        partner.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Become Merchant ?", ((TextView) ask.findViewById(R.id.alertTitle)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the button posted runs before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Become_Merchant_Plans.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void merchantPlanNeedsTermsThenOpensBecomeMerchant() {
        // The Config fields are static and outlive each test, so they are cleared first to show
        // that this tap is what sets them.
        Config.Plan_id = Config.Plan_cost = null;
        Become_Merchant_Plans plans = AdapterRows.start(Become_Merchant_Plans.class);
        // Two plans; Gold sits at index 1, with id 12 and price "1999".
        RecyclerView list = AdapterRows.bind(plans, new BecomeMerchantPlansListAdapter(plans, list(
                plan(11, "Silver", "999"), plan(12, "Gold", "1999"))));
        View gold = row(list, 1);
        assertEquals(R.drawable.ic_online_store, icon(gold, R.id.img1));
        assertEquals("Gold", text(gold, R.id.txtsavingacct));
        assertEquals("₹ 1999", text(gold, R.id.avl_balance));

        gold.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        // The dialog shows the plan name and features b1 to b4, read through its decor view.
        assertArrayEquals(new String[] {"Gold", "Gold 1", "Gold 2", "Gold 3", "Gold 4"}, new String[] {text(sheet, R.id.title),
                text(sheet, R.id.f_1), text(sheet, R.id.f_2), text(sheet, R.id.f_3), text(sheet, R.id.f_4)});
        View add = dialog.findViewById(R.id.add_account);
        add.performClick();
        // Same terms rule as for account kinds: unticked gives a toast and starts nothing.
        assertEquals("Please Read terms and condtions then click on checkbox to continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plans).getNextStartedActivity());

        ((CheckBox) dialog.findViewById(R.id.terms_agree)).setChecked(true);
        add.performClick();
        Intent next = shadowOf(plans).getNextStartedActivity();
        assertEquals(Become_Merchant.class.getName(), next.getComponent().getClassName());
        // plan_id arrives as "12", the patternID as text; b5 to b7 are not among the extras
        // checked.
        assertArrayEquals(new String[] {"Gold", "12", "1999", "Gold 1", "Gold 2", "Gold 3", "Gold 4"},
                extras(next, "plan_name", "plan_id", "plan_cost", "b1", "b2", "b3", "b4"));
        // The same tap also records the id and cost in Config.
        assertArrayEquals(new String[] {"12", "1999"}, new String[] {Config.Plan_id, Config.Plan_cost});
        // The dialog is dismissed once the next screen has started.
        assertFalse(dialog.isShowing());
    }

    /**
     * Fills every string field, b1 to b7 as the name plus an index such as "Gold 1", so nothing
     * the adapter reads is null.
     */
    private static MerchantPlansModel plan(int id, String name, String price) {
        MerchantPlansModel m = new MerchantPlansModel();
        m.setPatternID(id);
        m.setPatternName(name);
        m.setPrice(price);
        m.setB1(name + " 1");
        m.setB2(name + " 2");
        m.setB3(name + " 3");
        m.setB4(name + " 4");
        m.setB5(name + " 5");
        m.setB6(name + " 6");
        m.setB7(name + " 7");
        return m;
    }

    /**
     * The balance is given as text, exactly as it appears after the rupee sign.
     */
    private static AccountsListModel account(int id, String name, String number, String balance) {
        AccountsListModel m = new AccountsListModel();
        m.setId(id);
        m.setAccount_name(name);
        m.setAccount_number(number);
        m.setAvl_balance(balance);
        return m;
    }

    /**
     * Every kind gets the same limit values as strings, so rows differ only in id and name.
     */
    private static AccountsAddListModel kind(int id, String name) {
        AccountsAddListModel m = new AccountsAddListModel();
        m.setId(id);
        m.setAccount_name(name);
        m.setAddlimit("3");
        m.setExtracashback("0");
        m.setMinamount("100");
        m.setMaxamount("50000");
        m.setUsagelimit("0.05");
        m.setCalenderdays("30");
        return m;
    }
}
