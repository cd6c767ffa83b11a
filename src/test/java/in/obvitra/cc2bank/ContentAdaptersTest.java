/*
 * Checks the app's list and pager adapters on started screens, one adapter at a time. Each test
 * builds model rows with the helpers at the end of the file, binds them through AdapterRows, then
 * reads the laid-out rows and clicks them. A click is judged by the Intent the host recorded, by a
 * toast, or by a fragment found in the host's fragment manager once the main looper has run. The
 * bill-screen test follows a sub-service into OfflineBillsActivity and binds the coupon adapter
 * there, because its apply button writes into that screen's coupon_code field.
 */
package in.obvitra.cc2bank;

import static in.obvitra.cc2bank.AdapterRows.extras;
import static in.obvitra.cc2bank.AdapterRows.icon;
import static in.obvitra.cc2bank.AdapterRows.list;
import static in.obvitra.cc2bank.AdapterRows.row;
import static in.obvitra.cc2bank.AdapterRows.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import in.obvitra.cc2bank.adapter.AccountsStatementListAdapter;
import in.obvitra.cc2bank.adapter.CouponDetailsListAdapter;
import in.obvitra.cc2bank.adapter.CouponsListAdapter;
import in.obvitra.cc2bank.adapter.FAQListAdapter;
import in.obvitra.cc2bank.adapter.ListAdapter;
import in.obvitra.cc2bank.adapter.Mybooking_Tabs_Adapter;
import in.obvitra.cc2bank.adapter.NotificationAdapter;
import in.obvitra.cc2bank.adapter.SubServicesListAdapter;
import in.obvitra.cc2bank.adapter.TablayoutAdapter16;
import in.obvitra.cc2bank.adapter.WalletAdapter1;
import in.obvitra.cc2bank.adapter.WalletAdapter2;
import in.obvitra.cc2bank.fragment.Account;
import in.obvitra.cc2bank.fragment.Calculator;
import in.obvitra.cc2bank.fragment.Overview_16;
import in.obvitra.cc2bank.fragment.Viewpager_AcStatement_Fragment;
import in.obvitra.cc2bank.model.AccountStatementModel;
import in.obvitra.cc2bank.model.CouponDetailsListModel;
import in.obvitra.cc2bank.model.CouponsModel;
import in.obvitra.cc2bank.model.FAQListModel;
import in.obvitra.cc2bank.model.ListModel;
import in.obvitra.cc2bank.model.NotificationListModel;
import in.obvitra.cc2bank.model.SubServicesListModel;
import in.obvitra.cc2bank.model.WalletModel;
import in.obvitra.cc2bank.model.WalletModel2;

/** Service grid, menu, sub-services, coupons, FAQ and the display-only lists. */
@RunWith(RobolectricTestRunner.class)
public class ContentAdaptersTest {

    @Test
    public void walletServiceOpensItsScreenOrSaysComingSoon() {
        My_Wallet_07 host = AdapterRows.start(My_Wallet_07.class);
        // Five services with op codes 1 to 5 in this order; only the first four have a screen to
        // open.
        String[] names = {"Mobile", "DTH", "Postpaid", "Electricity", "Education"};
        ArrayList<WalletModel> services = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            WalletModel m = new WalletModel();
            m.setOp_code(String.valueOf(i + 1));
            m.setTxtshopping(names[i]);
            services.add(m);
        }
        RecyclerView list = AdapterRows.bind(host, new WalletAdapter1(host, services));
        // One icon per service, in the same order as the names.
        int[] icons = {R.drawable.ic_smartphone_new_dd, R.drawable.ic_satellite_dish_2, R.drawable.ic_group_112,
                R.drawable.ic_lightning, R.drawable.ic_school};
        // Electricity opens Sub_Services. Education, at index 4, lies past this array and is
        // expected to get the coming-soon toast.
        Class<?>[] screens = {MobileRechargeActivity.class, DTHRechargeActivity.class, MobilePostpaidActivity.class,
                Sub_Services.class};
        for (int i = 0; i < names.length; i++) {
            View r = row(list, i);
            assertEquals(names[i], text(r, R.id.txtshopping));
            assertEquals(icons[i], icon(r, R.id.oval));
            r.performClick();
            // getNextStartedActivity removes the Intent it returns, so each row's click is checked
            // on its own.
            Intent next = shadowOf(host).getNextStartedActivity();
            if (i < screens.length) {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
                assertEquals(String.valueOf(i + 1), next.getStringExtra("service_id"));
                assertEquals(names[i], next.getStringExtra("service_name"));
            } else {
                assertNull(next);
                assertEquals("Coming Soon...", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void menuRowOpensTheScreenOfItsPosition() {
        Transaction_08 host = AdapterRows.start(Transaction_08.class);
        // Fifteen screens, one for each menu position from 0 to 14.
        Class<?>[] screens = {Login_01.class, Registration_02.class, Verification.class, Fingerprint_04.class,
                Account_05.class, My_Wallet_07.class, Charity.class, Gift.class, My_Saving_11.class, Web1920_12.class,
                Web1920_13.class, Web1920_14.class, Web1920_15.class, Web1920_16.class, Transaction_08.class};
        ArrayList<ListModel> items = new ArrayList<>();
        // There is one more row than there are screens, so the row at position 15 is expected to
        // start nothing.
        for (int i = 0; i <= screens.length; i++) {
            items.add(new ListModel("Item " + i));
        }
        RecyclerView list = AdapterRows.bind(host, new ListAdapter(host, items));
        for (int i = 0; i <= screens.length; i++) {
            View r = row(list, i);
            assertEquals("Item " + i, text(r, R.id.title));
            r.performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            // null stands for "no screen", and the ternary keeps a missing Intent from throwing.
            assertEquals(i < screens.length ? screens[i].getName() : null,
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    /** A sub-service opens the bill screen; there a coupon's apply fills coupon_code and its condition shows the terms sheet. */
    @Test
    public void subServiceOpensBillScreenWhereCouponFillsTheCode() {
        Sub_Services host = AdapterRows.start(Sub_Services.class);
        // sub() sets parent type "4" on every row, and that value reaches the bill screen as
        // ser_id.
        RecyclerView subs = AdapterRows.bind(host, new SubServicesListAdapter(host, list(
                sub(1, "Electricity by State"), sub(4, "Prepaid Meter"))));
        assertEquals("Prepaid Meter", text(row(subs, 1), R.id.txtsavingacct));
        row(subs, 0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(OfflineBillsActivity.class.getName(), open.getComponent().getClassName());
        // The model holds the id as an int, but it goes out as a string: 1 becomes "1".
        assertArrayEquals(new String[] {"1", "Electricity by State", "4"}, extras(open, "sub_ser_id", "sub_ser_name", "ser_id"));

        // The bill screen is started from the very Intent the adapter built.
        OfflineBillsActivity bills = Robolectric.buildActivity(OfflineBillsActivity.class, open).setup().get();
        RecyclerView coupons = AdapterRows.bind(bills, new CouponsListAdapter(bills, list(
                coupon(1, "SAVE10", "10% off"), coupon(2, "BILL5", "Rs 5 off"))));
        assertEquals("Rs 5 off", text(row(coupons, 1), R.id.percent));
        // Apply on the second coupon copies its code, BILL5, into the screen's field.
        row(coupons, 1).findViewById(R.id.apply).performClick();
        assertEquals("BILL5", ((TextView) bills.findViewById(R.id.coupon_code)).getText().toString());

        row(coupons, 0).findViewById(R.id.condition).performClick();
        // shown idles the main looper first, because the bottom sheet's fragment is added by a
        // transaction that runs later.
        Fragment terms = shown(bills, TandC_Bottomsheet.class);
        assertEquals("1", terms.getArguments().getString("coupon_id"));
        assertEquals("10% off", terms.getArguments().getString("coupon_name"));
    }

    /** The thumbnail shows loading until the (stand-in) loader fails, then no_thumbnail; a row plays its video in a sheet. */
    @Test
    public void faqThumbnailFallsBackAndRowShowsItsVideo() {
        Transaction_08 host = AdapterRows.start(Transaction_08.class);
        RecyclerView list = AdapterRows.bind(host, new FAQListAdapter(host, list(
                faq("How to add money?", "vid-add"), faq("How to pay a bill?", "vid-pay"))));
        View pay = row(list, 1);
        assertEquals("How to pay a bill?", text(pay, R.id.title));
        assertEquals("Answer to How to pay a bill?", text(pay, R.id.decription));
        // Right after binding, the thumbnail shows the loading image.
        assertEquals(R.drawable.loading_thumbnail, icon(pay, R.id.thumbnail));
        // Running the posted work lets the loader report its failure, after which the fallback
        // image is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.no_thumbnail, icon(pay, R.id.thumbnail));

        pay.performClick();
        assertEquals("vid-pay", shown(host, YouTube_Video_Bottomsheet.class).getArguments().getString("videoID"));
    }

    /** A row bound again reuses its thumbnail view's loader rather than starting another. */
    @Test
    public void faqRowBoundAgainKeepsItsThumbnailLoader() {
        Transaction_08 host = AdapterRows.start(Transaction_08.class);
        ArrayList<FAQListModel> rows = list(faq("How to add money?", "vid-add"));
        FAQListAdapter adapter = new FAQListAdapter(host, rows);
        RecyclerView list = AdapterRows.bind(host, adapter);
        View thumbnail = row(list, 0).findViewById(R.id.thumbnail);
        // Reads the adapter's private map from thumbnail view to loader. The keys are views, so a
        // recycled view keeps its entry.
        Map<?, ?> loaders = ReflectionHelpers.getField(adapter, "thumbnailViewToLoaderMap");
        Object loader = loaders.get(thumbnail);

        rows.set(0, faq("How to pay a bill?", "vid-pay"));
        // Rebinding the only row reuses its holder, which the assertSame on the thumbnail view
        // confirms.
        adapter.notifyDataSetChanged();
        View pay = row(list, 0);
        assertEquals("How to pay a bill?", text(pay, R.id.title));
        assertSame(thumbnail, pay.findViewById(R.id.thumbnail));
        assertSame(loader, loaders.get(thumbnail));
        // The rebound row is back to the loading image for the new video.
        assertEquals(R.drawable.loading_thumbnail, icon(pay, R.id.thumbnail));
    }

    @Test
    public void displayOnlyListsShowTheirRows() {
        Account_Statement host = AdapterRows.start(Account_Statement.class);
        RecyclerView statement = AdapterRows.bind(host, new AccountsStatementListAdapter(host, list(
                ledger(1, "Credit", "500.00"), ledger(2, "Debit", "149.00"))));
        View credit = row(statement, 0);
        // Type 1 is shown with the down arrow and type 2 with the up arrow.
        assertEquals(R.drawable.ic_baseline_arrow_downward_24px, icon(credit, R.id.ledger_type));
        // The amount gets a rupee sign and a space in front, so "500.00" shows as "₹ 500.00".
        assertArrayEquals(new String[] {"May", "01", "10:00", "Credit", "Remark Credit", "₹ 500.00"}, new String[] {
                text(credit, R.id.month), text(credit, R.id.date), text(credit, R.id.time), text(credit, R.id.title),
                text(credit, R.id.descrition), text(credit, R.id.amount)});
        assertEquals(R.drawable.ic_baseline_arrow_upward_24px, icon(row(statement, 1), R.id.ledger_type));

        RecyclerView offers = AdapterRows.bind(host, new WalletAdapter2(host, list(
                new WalletModel2(R.drawable.ic_plane, "Flights", "5% off"), new WalletModel2(R.drawable.ic_movie, "Movies", "Rs 50 off"))));
        View movies = row(offers, 1);
        assertEquals(R.drawable.ic_movie, icon(movies, R.id.img1));
        assertArrayEquals(new String[] {"Movies", "Rs 50 off"}, new String[] {text(movies, R.id.txtsavingacct),
                text(movies, R.id.txtdiscount)});

        RecyclerView notes = AdapterRows.bind(host, new NotificationAdapter(host, list(
                note("Welcome"), note("Bill paid"))));
        // Only the first notification shows the ovel marker; later rows hide it.
        assertEquals(View.VISIBLE, row(notes, 0).findViewById(R.id.ovel).getVisibility());
        View paid = row(notes, 1);
        assertEquals(View.GONE, paid.findViewById(R.id.ovel).getVisibility());
        assertArrayEquals(new String[] {"Bill paid", "Message Bill paid", "2024-05-01"}, new String[] {
                text(paid, R.id.title), text(paid, R.id.sub_title), text(paid, R.id.datetime)});

        RecyclerView conditions = AdapterRows.bind(host, new CouponDetailsListAdapter(host, list(
                condition("Valid once", "1"), condition("Min bill Rs 100", "0"))));
        TextView mustRead = row(conditions, 0).findViewById(R.id.condition);
        // A must_read value of "1" adds the " * " prefix and turns the text red; "0" does neither.
        assertEquals(" * Valid once", mustRead.getText().toString());
        assertEquals(Color.RED, mustRead.getCurrentTextColor());
        assertNotEquals(Color.RED, ((TextView) row(conditions, 1).findViewById(R.id.condition)).getCurrentTextColor());
    }

    @Test
    public void pagerAdaptersBuildTheirTabPages() {
        Transaction_08 host = AdapterRows.start(Transaction_08.class);
        // Three pages. The pager keeps only the current page and its neighbour, so at page 0 the
        // host holds Overview_16 and Account.
        ViewPager tabs = pager(host, new TablayoutAdapter16(host.getSupportFragmentManager(), 3));
        assertEquals(Arrays.asList(Overview_16.class, Account.class), pages(host));
        // Jumping to the last page without animation leaves Account and Calculator; Overview_16 is
        // out of range and no longer listed.
        tabs.setCurrentItem(2, false);
        assertEquals(Arrays.asList(Account.class, Calculator.class), pages(host));

        Account_Statement statement = AdapterRows.start(Account_Statement.class);
        // Every page of the statement pager is a Viewpager_AcStatement_Fragment, and at the last
        // page two of them are attached.
        pager(statement, new Mybooking_Tabs_Adapter(statement.getSupportFragmentManager(), 3)).setCurrentItem(2, false);
        assertEquals(Arrays.asList(Viewpager_AcStatement_Fragment.class, Viewpager_AcStatement_Fragment.class),
                pages(statement));
    }

    private static ViewPager pager(AppCompatActivity host, PagerAdapter adapter) {
        ViewPager pager = new ViewPager(host);
        // A fragment pager adds its pages into the container that has the pager's id, so the pager
        // needs an id before setAdapter.
        pager.setId(View.generateViewId());
        host.addContentView(pager, new ViewGroup.LayoutParams(1080, 1920));
        pager.setAdapter(adapter);
        // The measure and layout passes make the pager create the fragments for the current page
        // and its neighbour.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        return pager;
    }

    private static List<Class<?>> pages(AppCompatActivity host) {
        List<Class<?>> pages = new ArrayList<>();
        // getFragments lists the fragments currently added to the host.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            pages.add(f.getClass());
        }
        return pages;
    }

    private static Fragment shown(AppCompatActivity host, Class<? extends Fragment> type) {
        // Fragment transactions are committed on the main looper, so the looper is idled before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Failing with the type's name shows which sheet never appeared.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static SubServicesListModel sub(int id, String name) {
        SubServicesListModel m = new SubServicesListModel();
        m.setSub_SerTypeID(id);
        m.setSub_SerTypeName(name);
        m.setParent_TypeID("4");
        m.setImage("http://api.example/img/" + id + ".png");
        return m;
    }

    private static CouponsModel coupon(int id, String code, String name) {
        CouponsModel m = new CouponsModel();
        m.setId(id);
        m.setCoupon_code(code);
        m.setName(name);
        return m;
    }

    private static FAQListModel faq(String question, String video) {
        FAQListModel m = new FAQListModel();
        m.setQuestion(question);
        // The description is derived from the question so the test can predict it: "How to pay a
        // bill?" gives "Answer to How to pay a bill?".
        m.setDescription("Answer to " + question);
        m.setYoutubeID(video);
        return m;
    }

    private static AccountStatementModel ledger(int type, String kind, String amount) {
        AccountStatementModel m = new AccountStatementModel();
        m.setType(type);
        m.setLedgertype(kind);
        // The month, day and time are fixed, and the row is expected to show them unchanged.
        m.setLedgermonth("May");
        m.setLedgerdate("01");
        m.setLedgertime("10:00");
        m.setRemarks("Remark " + kind);
        m.setAmount(amount);
        return m;
    }

    private static NotificationListModel note(String title) {
        NotificationListModel m = new NotificationListModel();
        m.setTitle(title);
        m.setMessage("Message " + title);
        m.setDate("2024-05-01");
        return m;
    }

    private static CouponDetailsListModel condition(String text, String mustRead) {
        CouponDetailsListModel m = new CouponDetailsListModel();
        m.setCondition(text);
        // The tests use "1" for a condition the user must read and "0" for a plain one.
        m.setMust_read(mustRead);
        return m;
    }
}
