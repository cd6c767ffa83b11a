/*
 * Runs the launcher screen against a local HTTPS server that TestSupport starts before each test
 * and stops after it. It checks the URL table the screen fills, the screen it opens, how many
 * requests it sends, its progress dialog when the server stalls, the offline snackbar and the
 * permission request. grantAll must come before the activity is built, because the screen asks for
 * permissions as it starts; the one test that skips it gets the Dexter request instead. Waits go
 * through TestSupport because Volley replies arrive on the main looper.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.helper.SQLiteHandler;

/** The app's start: the launcher activity fills the URL table from the server and opens registration. */
@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Gives each test a new server, new proxy settings and new request counters, so no count
        // from one test reaches the next.
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Also stops the app's request queue, so no request from this test is still running when
        // the next test starts.
        TestSupport.stop(backend);
    }

    /** The README's start command: launches Splashscreen as a device would and prints where it got to. */
    @Test
    public void startsAndReachesRegistration() {
        TestSupport.grantAll();
        // The launch intent is resolved from the manifest, so this also checks that Splashscreen
        // is the launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.obvitra.cc2bank");
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class, launch).setup();

        final Intent[] next = new Intent[1];
        // The array lets the lambda keep the started intent; getNextStartedActivity removes the
        // intent it returns, so it can be read only once.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);

        assertNotNull("Splashscreen started no screen", next[0]);
        assertEquals(Registration_02.class.getName(), next[0].getComponent().getClassName());
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        int stored = 0;
        // Counts the keys b2 to b147 whose stored URL matches the server's pattern: 146 keys minus
        // the one the app skips gives 145.
        for (int i = 2; i <= 147; i++) {
            if (("https://api.example/v15/b" + i).equals(db.getUrl("b" + i).get("url"))) {
                stored++;
            }
        }
        assertEquals(145, stored); // b2..b147 without b132, which the app never reads
        // The support phone is another value set from the server's reply.
        assertNotNull(PrefManager.Customer_support);

        // The registration screen is built from the exact intent the splash started, so it gets
        // whatever extras the splash passed.
        Registration_02 registration = Robolectric.buildActivity(Registration_02.class, next[0]).setup().get();
        TextView verify = registration.findViewById(R.id.verify);
        // A one-line summary for whoever runs the start command; it asserts nothing.
        System.out.println("App reached " + registration.getClass().getSimpleName() + " showing \""
                + registration.getTitle() + "\" with button \"" + verify.getText() + "\"; "
                + stored + " server URLs stored, e.g. b133 = " + db.getUrl("b133").get("url")
                + "; support phone " + PrefManager.Customer_support);
    }

    @Test
    public void fetchesTheUrlsOncePerLaunch() {
        TestSupport.grantAll();
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Waits until the splash finishes; settle then gives time for any second request to be
        // queued and answered.
        TestSupport.waitUntil(splash::isFinishing);
        TestSupport.settle();
        // Exactly one request per launch; a repeated fetch would make this two.
        assertEquals(1, TestSupport.queued().size());
    }

    /** A server that takes the request and never answers: the fetch times out, or ends with the screen. */
    @Test
    public void stalledFetchEndsInTimeOrWithTheScreen() {
        TestSupport.grantAll();
        // The server now accepts requests on this path and never replies.
        backend.stall("/v15/bb");
        Robolectric.buildActivity(Splashscreen.class).setup();
        // The count reaches zero only when Volley gives up on the request, and by then the
        // progress dialog must be gone.
        TestSupport.waitUntil(TestSupport::requestsDone);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second launch while the server still stalls: its dialog shows while the request is
        // pending, and destroying the screen must dismiss it.
        ActivityController<Splashscreen> again = Robolectric.buildActivity(Splashscreen.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        again.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutNetworkShowsSnackbar() {
        TestSupport.grantAll();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows its snackbar and does not fetch.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        TestSupport.waitUntil(() -> splash.findViewById(R.id.snackbar_text) != null);

        TextView text = splash.findViewById(R.id.snackbar_text);
        assertEquals("No internet connection!", text.getText().toString());
        // While offline, no screen is started.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void missingPermissionAsksThroughDexter() {
        // Without grantAll the permission check fails, and Dexter starts its own activity.
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        TestSupport.settle();

        // Dexter starts that activity from the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DexterActivity.class.getName(), next.getComponent().getClassName());
    }
}
