/*
 * Robolectric tests of Account_05, the screen with two steps: the Google link and KYC. Each test
 * starts a local backend and a logged-in session, then opens the screen with sm_status and
 * aadhar_status extras. Google sign-in is driven through a faked activity result. The tests then
 * check the status icons, the requests queued, the next started activity, and any dialog or toast.
 * The wallet opens only once both steps read as done.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;
import in.obvitra.cc2bank.adapter.ListAdapter;
import in.obvitra.cc2bank.model.ListModel;

/** Account_05: Google link through the server (b26) and KYC, then the wallet once both are done. */
@RunWith(RobolectricTestRunner.class)
public class Account05Test {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Runs before any screen starts, so each one opens as a logged-in user.
        TestSupport.loggedIn();
        // Granted before any screen starts, so every test runs with READ_PHONE_STATE already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Stops the backend that setUp started, once per test.
        TestSupport.stop(backend);
    }

    /**
     * The extras are ints. As the icons in the tests show, 0 reads as not done (ic_group_81) and 1
     * as done (ic_group_3). setup() takes the activity through create, start and resume, so its
     * views are ready.
     */
    private Account_05 start(int smStatus, int aadharStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Account_05.class)
                .putExtra("sm_status", smStatus).putExtra("aadhar_status", aadharStatus);
        return Robolectric.buildActivity(Account_05.class, intent).setup().get();
    }

    /**
     * The index is the queue order of the request, 0 being the first one sent.
     */
    private static String sent(int index) {
        return TestSupport.queued().get(index).getUrl();
    }

    /**
     * Compares by the resource id the drawable was created from, so the test checks which icon is
     * shown, not its pixels.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the Google button and answers the sign-in intent it started; null data is a cancel. */
    private static void signIn(Account_05 screen, String socialId) {
        screen.findViewById(R.id.google_login).performClick();
        // The sign-in is started for a result, so it is read from the for-result list.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no sign-in started", started);
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, started.intent.getAction());
        shadowOf(screen).getNextStartedActivity(); // the same start, also listed there
        Intent data = socialId == null ? null : new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, socialId)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Asha Nair")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "asha@example.com");
        // Null data goes back as RESULT_CANCELED. Otherwise the result is RESULT_OK, carrying id,
        // display name and email extras.
        shadowOf(screen).receiveResult(started.intent,
                data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The menu's row 4 opens the screen without extras: both steps not done, and the Google link runs. */
    @Test
    public void menuOpensTheScreenAndItsLinkStepRuns() {
        // Hosts ListAdapter in Transaction_08 so the screen is reached through the real menu path.
        Transaction_08 host = AdapterRows.start(Transaction_08.class);
        ArrayList<ListModel> items = new ArrayList<>();
        // Builds five rows, indexes 0 to 4, so that row 4 exists to be tapped.
        for (int i = 0; i <= 4; i++) {
            items.add(new ListModel("Item " + i));
        }
        AdapterRows.row(AdapterRows.bind(host, new ListAdapter(host, items)), 4).performClick();
        // The intent the row started is fed to buildActivity, so the screen gets exactly the
        // extras the menu gave: none.
        Account_05 screen = Robolectric.buildActivity(Account_05.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // With no extras, both steps show as not done.
        assertEquals(R.drawable.ic_group_81, icon(screen, R.id.social_status));
        assertEquals(R.drawable.ic_group_81, icon(screen, R.id.kyc_status));

        signIn(screen, "g-555000111");
        // The link request is answered asynchronously, so the icon is polled until it turns to
        // done.
        TestSupport.waitUntil(() -> icon(screen, R.id.social_status) == R.drawable.ic_group_3);
        assertEquals(R.drawable.ic_group_3, icon(screen, R.id.social_status));
        // The first request after sign-in goes to the b26 endpoint; the URL doubles as the failure
        // message.
        assertTrue(sent(0), sent(0).endsWith("/v15/b26"));
        assertNull(shadowOf(screen).getNextStartedActivity()); // KYC still to do
    }

    @Test
    public void linkedAccountWithKycDoneOpensTheWallet() {
        Account_05 screen = start(0, 1);
        assertEquals(R.drawable.ic_group_3, icon(screen, R.id.kyc_status));

        signIn(screen, "g-555000111");
        // A one-slot array lets the lambda keep the intent it drained while polling.
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        // Only the link request is sent before the wallet opens.
        assertEquals(1, TestSupport.queued().size());
        assertTrue(sent(0), sent(0).endsWith("/v15/b26"));
        assertNotNull("no wallet after the link", next[0]);
        assertEquals(My_Wallet_07.class.getName(), next[0].getComponent().getClassName());
        assertEquals(R.drawable.ic_group_3, icon(screen, R.id.social_status));
        // The screen finishes itself after starting the wallet.
        assertTrue(screen.isFinishing());
        // The display name from the sign-in result must not appear in any log entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("Asha Nair"));
        }
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        Account_05 screen = start(0, 1);

        signIn(screen, "g-100200300"); // already linked to u2002 in the seed
        // Waits for the error dialog, which appears only after the asynchronous reply.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog shows the server's own refusal text word for word.
        assertEquals("This social account is already linked to another user",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // After a refusal, the social icon stays not done and no screen opens.
        assertEquals(R.drawable.ic_group_81, icon(screen, R.id.social_status));
    }

    @Test
    public void cancelledSignInSendsNothing() {
        Account_05 screen = start(0, 1);

        signIn(screen, null);
        // Lets pending work run, so an empty queue means nothing was sent at all, not merely not
        // yet.
        TestSupport.settle();

        assertTrue(TestSupport.queued().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(R.drawable.ic_group_81, icon(screen, R.id.social_status));
    }

    @Test
    public void linkedGoogleIsRefusedAndKycResultCompletesToTheWallet() {
        // sm_status 1 means Google is already linked; aadhar_status 0 means KYC is still pending.
        Account_05 screen = start(1, 0);
        screen.findViewById(R.id.google_login).performClick();
        assertEquals("Sorry! you have already linked your google account.", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast; no sign-in intent is started.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        screen.findViewById(R.id.update_kyc).performClick();
        ShadowActivity.IntentForResult kyc = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Update_KYC.class.getName(), kyc.intent.getComponent().getClassName());
        // Drains the same start from the plain started list so that the wallet check below sees
        // only the next start.
        shadowOf(screen).getNextStartedActivity();
        // The KYC result carries aadhar_status as the string "1", unlike the int extra the screen
        // was opened with.
        shadowOf(screen).receiveResult(kyc.intent, Activity.RESULT_OK, new Intent().putExtra("aadhar_status", "1"));

        // With both steps done, the result alone opens the wallet, with no further tap.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(My_Wallet_07.class.getName(), next.getComponent().getClassName());
    }
}
