package in.obvitra.cc2bank;

import static in.obvitra.cc2bank.AdapterRows.extras;
import static in.obvitra.cc2bank.AdapterRows.icon;
import static in.obvitra.cc2bank.AdapterRows.list;
import static in.obvitra.cc2bank.AdapterRows.row;
import static in.obvitra.cc2bank.AdapterRows.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import in.obvitra.cc2bank.adapter.PripayListAdapter;
import in.obvitra.cc2bank.adapter.RecentTransactionsListAdapter;
import in.obvitra.cc2bank.adapter.TopUpListAdapter;
import in.obvitra.cc2bank.adapter.TransactionsRecentListAdapter;
import in.obvitra.cc2bank.adapter.TransactionsStatementListAdapter;
import in.obvitra.cc2bank.model.TopupListModel;
import in.obvitra.cc2bank.model.TransactionsModel;

/** Transaction and top-up lists: status text/colour, service icons, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class TransactionAdaptersTest {

    /** The three item_my_tarnsaction lists bind alike; Pripay has no icon for code 15; each tap maps its own way. */
    @Test
    public void transactionRowsShowStatusAndIconAndEachListOpensItsOwnScreen() {
        Transactions_Statement host = AdapterRows.start(Transactions_Statement.class);
        ArrayList<TransactionsModel> rows = list(
                txn("TXN1001", 1, "1"), txn("TXN1004", 9, "14"), txn("TXN1002", 4, "15"));
        RecyclerView pripay = AdapterRows.bind(host, new PripayListAdapter(host, rows));
        RecyclerView statement = AdapterRows.bind(host, new TransactionsStatementListAdapter(host, rows));
        RecyclerView recent = AdapterRows.bind(host, new TransactionsRecentListAdapter(host, rows));

        for (RecyclerView list : new RecyclerView[] {pripay, statement, recent}) {
            View done = row(list, 0);
            assertArrayEquals(new String[] {"Service 1", "98450TXN1001", "TXN1001", "2024-05-01 10:00", "₹ 149.00"},
                    new String[] {text(done, R.id.title), text(done, R.id.request_no), text(done, R.id.txn_id),
                            text(done, R.id.time), text(done, R.id.amount)});
            assertStatus(done, "Successful", Color.GREEN);
            assertEquals(R.drawable.ic_smartphone_new_dd, icon(done, R.id.op_image));
            assertStatus(row(list, 1), "Refunded", Color.RED);
            assertEquals(R.drawable.ic_bank, icon(row(list, 1), R.id.op_image));
            assertStatus(row(list, 2), "Processing", Color.LTGRAY);
            assertEquals(list == pripay ? 0 : R.drawable.ic_group_104, icon(row(list, 2), R.id.op_image));
        }

        row(pripay, 1).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(Transaction_Details.class.getName(), details.getComponent().getClassName());
        assertArrayEquals(new String[] {"TXN1004", "98450TXN1004", "2024-05-01 10:00", "14", "149.00", "9", "OPTXN1004", "14"},
                extras(details, "unique_id", "mobileno", "txn_date", "image", "amount", "CStatus", "op_ref", "op_image"));

        row(statement, 1).performClick();
        Intent detailsNew = shadowOf(host).getNextStartedActivity();
        assertEquals(Transaction_Details_New.class.getName(), detailsNew.getComponent().getClassName());
        assertArrayEquals(new String[] {"TXN1004", "14"}, extras(detailsNew, "unique_id", "op_image"));

        row(recent, 1).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The _rc rows copy number, amount and operator into the mobile recharge form; the info area opens the details. */
    @Test
    public void recentRowFillsTheRechargeFormAndItsInfoOpensTheDetails() {
        MobileRechargeActivity bills = AdapterRows.start(MobileRechargeActivity.class);
        ImageView operator = bills.findViewById(R.id.profile_image);
        assertNull(operator.getTag());
        TransactionsModel power = txn("TXN1003", 0, "http://api.example/op/4.png");
        power.setOp_code("4");
        RecyclerView list = AdapterRows.bind(bills, new RecentTransactionsListAdapter(bills, list(
                txn("TXN1001", 1, "http://api.example/op/1.png"), power)));
        assertStatus(row(list, 0), "Successful", Color.GREEN);
        assertEquals("TXN1003", text(row(list, 1), R.id.txn_id));
        assertStatus(row(list, 1), "Processing", Color.LTGRAY);

        row(list, 1).performClick();
        assertEquals("98450TXN1003", ((TextView) bills.findViewById(R.id.mobileNo)).getText().toString());
        assertEquals("149.00", ((TextView) bills.findViewById(R.id.amount)).getText().toString());
        assertEquals("4", ((TextView) bills.findViewById(R.id.op_code)).getText().toString());
        assertNotNull(operator.getTag()); // Glide's request for the row's operator image
        assertNull(shadowOf(bills).getNextStartedActivity());

        row(list, 0).findViewById(R.id.info).performClick();
        Intent details = shadowOf(bills).getNextStartedActivity();
        assertEquals(Transaction_Details_New.class.getName(), details.getComponent().getClassName());
        assertArrayEquals(new String[] {"TXN1001", "OPTXN1001"}, extras(details, "unique_id", "op_image"));
    }

    @Test
    public void topUpRowsShowAppAndStatusAndOpenTopupDetails() {
        Transaction_08 host = AdapterRows.start(Transaction_08.class);
        RecyclerView list = AdapterRows.bind(host, new TopUpListAdapter(host, list(
                topup("TP2001", 1, "1"), topup("TP2004", 9, "4"), topup("TP2002", 0, "2"))));
        int[][] icons = {{R.drawable.ic_group_3, R.drawable.gpay}, {R.drawable.ic_failed, R.drawable.visa},
                {R.drawable.ic_sandclock, R.drawable.phonepe}};
        String[] titles = {"Google Pay", "Payment Gateway", "PhonePe"};
        for (int i = 0; i < 3; i++) {
            View r = row(list, i);
            assertArrayEquals(icons[i], new int[] {icon(r, R.id.ledger_type), icon(r, R.id.op_image)});
            assertEquals(titles[i], text(r, R.id.title));
        }
        assertEquals("₹ 500.00", text(row(list, 1), R.id.amount));
        assertEquals("2024-05-02 09:30", text(row(list, 1), R.id.time));

        row(list, 1).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(Topup_Details.class.getName(), details.getComponent().getClassName());
        assertArrayEquals(new String[] {"TP2004", "4"}, extras(details, "Trn_no", "AppID"));
    }

    /** A status with no label (here 2, failed) or no icon leaves nothing of the record the row showed before. */
    @Test
    public void unlabelledStatusClearsTheReusedRow() {
        Transactions_Statement host = AdapterRows.start(Transactions_Statement.class);
        for (int i = 0; i < 2; i++) {
            ArrayList<TransactionsModel> rows = list(txn("TXN1001", 1, "1"));
            RecyclerView list = AdapterRows.bind(host, i == 0
                    ? new TransactionsStatementListAdapter(host, rows) : new TransactionsRecentListAdapter(host, rows));
            assertStatus(row(list, 0), "Successful", Color.GREEN);
            rows.set(0, txn("TXN1005", 2, "1"));
            list.getAdapter().notifyDataSetChanged();
            assertStatus(row(list, 0), "", Color.parseColor("#616161"));
        }

        ArrayList<TopupListModel> topups = list(topup("TP2001", 1, "1"));
        RecyclerView list = AdapterRows.bind(host, new TopUpListAdapter(host, topups));
        assertEquals(R.drawable.ic_group_3, icon(row(list, 0), R.id.ledger_type));
        topups.set(0, topup("TP2005", 2, "1"));
        list.getAdapter().notifyDataSetChanged();
        assertEquals(0, icon(row(list, 0), R.id.ledger_type));
    }

    private static void assertStatus(View row, String text, int colour) {
        TextView status = row.findViewById(R.id.status);
        assertEquals(text, status.getText().toString());
        assertEquals(colour, status.getCurrentTextColor());
    }

    private static TransactionsModel txn(String id, int status, String thumbnail) {
        TransactionsModel m = new TransactionsModel();
        m.setUnique_id(id);
        m.setStatus(status);
        m.setThumbnailUrl(thumbnail);
        m.setService_name("Service 1");
        m.setRequest_no("98450" + id);
        m.setTrn_date("2024-05-01 10:00");
        m.setAmount("149.00");
        m.setOp_ref("OP" + id);
        return m;
    }

    private static TopupListModel topup(String trn, int status, String app) {
        TopupListModel m = new TopupListModel();
        m.setTrn_no(trn);
        m.setStatus(status);
        m.setAppID(app);
        m.setTrn_date("2024-05-02 09:30");
        m.setLoad_Amount("500.00");
        return m;
    }
}
