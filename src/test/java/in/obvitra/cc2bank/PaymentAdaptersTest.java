/*
 * Robolectric tests that bind each picker adapter into a RecyclerView over a running activity,
 * check what its rows show, then tap a row and check where the choice goes. A top-up method goes
 * into static selected_* fields on Add_Funds. An account, plan, operator or bank instead becomes
 * the host activity's RESULT_OK Intent, and the host then finishes. setUp clears the Add_Funds
 * selection and starts a fresh Transaction_08 host before every test. The builders at the end
 * derive every field from an id or code, so each assertion can spell out its expected value.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;


import in.obvitra.cc2bank.adapter.AddFundMethodsListAdapter;
import in.obvitra.cc2bank.adapter.BanksListAdapter;
import in.obvitra.cc2bank.adapter.OPListAdapter;
import in.obvitra.cc2bank.adapter.PaymentOptionsListAdapter;
import in.obvitra.cc2bank.adapter.PlansListAdapter;
import in.obvitra.cc2bank.model.AddFundsMethodListModel;
import in.obvitra.cc2bank.model.BanksModel;
import in.obvitra.cc2bank.model.OpListModel;
import in.obvitra.cc2bank.model.PaymentOptionListModel;
import in.obvitra.cc2bank.model.PlansModel;

/** Lists that pick something: a top-up method for Add_Funds, or an account/plan/operator/bank returned as the result. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAdaptersTest {

    /**
     * Host for every adapter except the top-up one; its result code, result Intent and finishing
     * flag are what each row tap is checked against.
     */
    private Transaction_08 host;

    @Before
    public void setUp() {
        // The five selection fields are static, so they are cleared before each test so that a
        // value left by an earlier test cannot satisfy the top-up assertions.
        Add_Funds.selectedMethod(null, null, null, null, null);
        host = AdapterRows.start(Transaction_08.class);
    }

    @Test
    public void addFundMethodHighlightsTheTappedRowAndReportsToAddFunds() {
        // The top-up adapter runs inside Add_Funds itself, whose static fields receive the tapped
        // method.
        Add_Funds screen = AdapterRows.start(Add_Funds.class);
        RecyclerView list = AdapterRows.bind(screen, new AddFundMethodsListAdapter(screen, list(
                method(1, "Google Pay"), method(6, "Bank Transfer"))));
        // Before any tap every row is white; id 1 shows the gpay drawable.
        assertEquals(R.drawable.gpay, icon(row(list, 0), R.id.img1));
        assertEquals("Bank Transfer", text(row(list, 1), R.id.txtsavingacct));
        assertEquals(Color.WHITE, background(row(list, 1)));

        row(list, 1).performClick();
        // Row 1 is fetched again after the click so the checks read the view as redrawn, not the
        // reference taken before it.
        View bank = row(list, 1);
        assertEquals(R.drawable.ic_bank, icon(bank, R.id.img1));
        assertEquals(Color.parseColor("#f2762e"), background(bank));
        assertEquals(Color.WHITE, ((TextView) bank.findViewById(R.id.txtsavingacct)).getCurrentTextColor());
        // Only the tapped row is highlighted; row 0 stays white.
        assertEquals(Color.WHITE, background(row(list, 0)));
        assertArrayEquals(new String[] {"6", "pkg.6", "upi://pay?6", "M6", "Bank Transfer provider"},
                new String[] {Add_Funds.selected_id, Add_Funds.selected_package, Add_Funds.selected_referral_link,
                        Add_Funds.selected_merchant_id, Add_Funds.selected_provider});
    }

    /** Ids 1 and 7 show and return the balance with no info icon; 2..6 the eligible limit. */
    @Test
    public void paymentOptionShowsTheAmountItsKindUsesAndReturnsIt() {
        // Kind 7 has balance 900.00 and eligible 0.00, while kind 3 has balance 800.00 and
        // eligible 350.00, so each row must pick a different one of the two amounts.
        RecyclerView list = AdapterRows.bind(host, new PaymentOptionsListAdapter(host, list(
                option(7, "5001007", "900.00", "0.00"), option(3, "5001003", "800.00", "350.00"))));
        View merchant = row(list, 0);
        assertEquals(R.drawable.ic_online_store, icon(merchant, R.id.img1));
        assertEquals("₹ 900.00", text(merchant, R.id.avl_balance));
        assertEquals(View.GONE, merchant.findViewById(R.id.info).getVisibility());
        View three = row(list, 1);
        assertEquals(R.drawable.ic_75, icon(three, R.id.img1));
        assertEquals("Account 3", text(three, R.id.txtsavingacct));
        // Kind 3 shows its 350.00 eligible limit, not its 800.00 balance.
        assertEquals("₹ 350.00", text(three, R.id.avl_balance));
        assertEquals(View.VISIBLE, three.findViewById(R.id.info).getVisibility());

        merchant.performClick();
        Intent result = shadowOf(host).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The tapped row returns its number, its kind as a string and the same amount it shows.
        assertArrayEquals(new String[] {"5001007", "7", "900.00"},
                extras(result, "account_no", "account_type", "account_balance"));
        assertTrue(host.isFinishing());
    }

    /** A limit kind bound into a row that showed a balance kind gets its info icon back, which opens the limits. */
    @Test
    public void limitKindInAReusedRowShowsItsInfo() {
        // The list is kept so its entry can be replaced in place; notifyDataSetChanged then
        // rebinds the same row view.
        ArrayList<PaymentOptionListModel> rows = list(option(1, "5001001", "900.00", "0.00"));
        RecyclerView list = AdapterRows.bind(host, new PaymentOptionsListAdapter(host, rows));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.info).getVisibility());
        // Kind 4 now lands in the view whose info icon kind 1 had hidden, so the bind has to make
        // it visible again.
        rows.set(0, option(4, "5001004", "800.00", "350.00"));
        list.getAdapter().notifyDataSetChanged();
        View info = row(list, 0).findViewById(R.id.info);
        assertEquals(View.VISIBLE, info.getVisibility());
        info.performClick();
        // The limits dialog ends with the eligible 350.00 as the usable amount.
        assertEquals("Current Usable: ₹ 350.00", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.final_limit));
    }

    @Test
    public void planReturnsItsAmountOnlyAfterTheDisclaimer() {
        RecyclerView list = AdapterRows.bind(host, new PlansListAdapter(host, list(
                plan("TT10", "10"), plan("UL249", "249"))));
        View unlimited = row(list, 1);
        // From plan("UL249", "249"): longcode gets the "Pack " prefix, talktime "5" shows as "₹
        // 5", and the amount shows as "₹ 249".
        assertArrayEquals(new String[] {"UL249", "Pack UL249", "28 days", "₹ 5", "Calls and data", "₹ 249"}, new String[] {
                text(unlimited, R.id.shortcode), text(unlimited, R.id.longcode), text(unlimited, R.id.validity),
                text(unlimited, R.id.talktime), text(unlimited, R.id.descrition), text(unlimited, R.id.amount)});

        unlimited.performClick();
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disclaimer :", ((TextView) disclaimer.findViewById(R.id.alertTitle)).getText().toString());
        // A plan tap only opens the disclaimer; nothing is returned yet.
        assertFalse(host.isFinishing());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the button click run before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The result carries the raw amount "249", without the rupee prefix.
        assertEquals("249", shadowOf(host).getResultIntent().getStringExtra("amount"));
        assertTrue(host.isFinishing());
    }

    /**
     * The operator adapter finds its icon from the name in local_res, and this test runs with the
     * DeviceResourceNames shadow installed for that lookup.
     */
    @Test
    @Config(shadows = DeviceResourceNames.class)
    public void operatorShowsItsIconByNameAndIsReturned() {
        RecyclerView list = AdapterRows.bind(host, new OPListAdapter(host, list(
                operator("1", "Operator A", "ic_smartphone_new_dd"), operator("8", "Operator D", "ic_lightning"))));
        assertEquals(R.drawable.ic_smartphone_new_dd, icon(row(list, 0), R.id.img1));
        View power = row(list, 1);
        assertEquals(R.drawable.ic_lightning, icon(power, R.id.img1));
        assertEquals("Operator D", text(power, R.id.txtsavingacct));

        power.performClick();
        Intent result = shadowOf(host).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The keys are spelled "slected_" exactly as the results are read; istopup is the "0" set
        // by the builder.
        assertArrayEquals(new String[] {"8", "Operator D", "0", "ic_lightning"}, extras(result,
                "slected_op_code", "slected_op_name", "slected_op_istopup", "slected_op_localres"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void bankReturnsItsIfsc() {
        RecyclerView list = AdapterRows.bind(host, new BanksListAdapter(host, list(
                bank("SBIN0000001"), bank("HDFC0000002"))));
        // No result exists until a row is tapped.
        assertNull(shadowOf(host).getResultIntent());

        row(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // Only the IFSC of the tapped bank is returned, here from row 1.
        assertEquals("HDFC0000002", shadowOf(host).getResultIntent().getStringExtra("slected_ifsc"));
        assertTrue(host.isFinishing());
    }

    /**
     * Works only for rows whose background is a plain ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /**
     * Every field is derived from id and name, so the expected selection in the top-up test can be
     * written out.
     */
    private static AddFundsMethodListModel method(int id, String name) {
        AddFundsMethodListModel m = new AddFundsMethodListModel();
        m.setId(id);
        m.setName(name);
        m.setPackageName("pkg." + id);
        m.setReferralLink("upi://pay?" + id);
        m.setMechantID("M" + id);
        m.setProviderName(name + " provider");
        return m;
    }

    /**
     * The account name is "Account " plus the id, which the text assertions rely on.
     */
    private static PaymentOptionListModel option(int id, String number, String balance, String eligible) {
        PaymentOptionListModel m = new PaymentOptionListModel();
        m.setId(id);
        m.setAccount_name("Account " + id);
        m.setAccount_number(number);
        m.setAvl_balance(balance);
        m.setEligiable_limit(eligible);
        return m;
    }

    /**
     * Validity, talktime and description are fixed, so only code and amount differ between plans.
     */
    private static PlansModel plan(String code, String amount) {
        PlansModel m = new PlansModel();
        m.setShortCode(code);
        m.setProductName("Pack " + code);
        m.setValidity("28 days");
        m.setTalktime("5");
        m.setPlanDescription("Calls and data");
        m.setAmount(amount);
        return m;
    }

    /**
     * istopup is always "0", which the operator result check expects.
     */
    private static OpListModel operator(String code, String name, String res) {
        OpListModel m = new OpListModel();
        m.setOp_code(code);
        m.setOp_name(name);
        m.setIstopup("0");
        m.setLocal_res(res);
        return m;
    }

    /**
     * The image URL is derived from the IFSC; no test asserts on it.
     */
    private static BanksModel bank(String ifsc) {
        BanksModel m = new BanksModel();
        m.setIfsc_code(ifsc);
        m.setImageUrl("http://api.example/banks/" + ifsc + ".png");
        return m;
    }
}
