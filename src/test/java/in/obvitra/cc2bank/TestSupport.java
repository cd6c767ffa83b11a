/*
 * Shared helpers for the screen tests. startBackend starts a local HTTPS server and routes the
 * app's requests to it, loggedIn writes the rows a signed-in user has, and grantAll grants the
 * splash permissions. waitUntil and settle pump the main looper while Volley works on its own
 * threads. startBackend must run before the app queue sends anything, because it installs the
 * listener that fills queued and keeps the count that requestsDone reads; stop ends both the queue
 * and the server after each test.
 */
package in.obvitra.cc2bank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import backend.Backend;
import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.SQLiteHandler;

/** Shared test plumbing: the backend stand-in, the logged-in user's rows, waiting for Volley. */
final class TestSupport {

    static final String UID = "u1001";

    /** The app queue's requests that are queued but not yet finished (answered, failed or cancelled). */
    private static AtomicInteger unfinished = new AtomicInteger();

    /** The requests this test put in the app queue, in order. */
    private static List<Request<?>> queued = new CopyOnWriteArrayList<>();

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on a free port and points api.example at it through the proxy setting;
     * from here on records this test's requests in the app queue and counts the unfinished ones (see queued,
     * requestsDone).
     */
    static Backend startBackend() throws IOException, GeneralSecurityException {
        // Port 0 lets the system pick a free port, which is read back through port().
        Backend backend = Backend.start(0);
        // The app's HTTPS connections go through this proxy, so the host names in the stored URLs
        // reach the local server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.port()));
        // The socket factory from clientTls lets handshakes with the local server's certificate
        // complete.
        HttpsURLConnection.setDefaultSSLSocketFactory(Backend.clientTls().getSocketFactory());
        AtomicInteger count = new AtomicInteger();
        // New objects for each test; the listener below captures these locals, so a listener left
        // on an earlier test's queue cannot change the new counts.
        unfinished = count;
        List<Request<?>> requests = new CopyOnWriteArrayList<>();
        queued = requests;
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            // A request is counted when it is queued and uncounted when it finishes, whatever the
            // outcome, so the count reaches zero only after every reply, error or cancel.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requests.add(request);
                count.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                count.decrementAndGet();
            }
        });
        return backend;
    }

    static List<Request<?>> queued() {
        return queued;
    }

    /** True when every request sent through MyApplication's queue has finished and its reply has been handled. */
    static boolean requestsDone() {
        return unfinished.get() == 0;
    }

    /** Stops this test's request queue and the backend. */
    static void stop(Backend backend) {
        // getInstance may return null here; the queue is stopped only when an instance exists.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().getRequestQueue().stop();
        }
        backend.stop();
    }

    /**
     * The user row and URL table that a logged-in user has after the splash screen, on a phone with
     * a device id (the app sends it as imei, and Volley refuses a null parameter).
     */
    static SQLiteHandler loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed device id, so the app's request carries a non-null imei parameter.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        SQLiteHandler db = new SQLiteHandler(app);
        db.addUser(UID, "1");
        // Keys b2 to b147 each point at the local server's path with the same name.
        for (int i = 2; i <= 147; i++) {
            db.addUrl("b" + i, "https://api.example/v15/b" + i);
        }
        return db;
    }

    /** Grants the permissions that Splashscreen asks for. */
    static void grantAll() {
        // A Splashscreen is built only to read its required permissions, so the list granted is
        // always the list the screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new Splashscreen().requiredPermissions);
    }

    /** Idles the main looper until the condition holds, for at most 20 s (Volley replies land there). */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        // The condition is checked before each idle; the 20 ms sleep gives Volley's threads time
        // to post their replies.
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the caller's assertions then
                // report the state.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs anything posted just as the condition held or time ran out; a timeout
        // fails nothing here, only the caller's assertions can.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Before checking that nothing happens: idles about a second, then until the app queue's requests
     * are answered, so a wrongly sent request would have come back.
     */
    static void settle() {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
        // The first wait's condition is time alone, so it cannot end early; the second then waits
        // for the queue to empty.
        waitUntil(() -> System.nanoTime() > end);
        waitUntil(TestSupport::requestsDone);
    }
}
