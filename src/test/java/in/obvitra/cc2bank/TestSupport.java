package in.obvitra.cc2bank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.SQLiteHandler;

/** Shared test plumbing: the backend stand-in, the logged-in user's rows, waiting for Volley. */
final class TestSupport {

    static final String UID = "u1001";

    private TestSupport() {
    }

    /** Starts the backend stand-in on a free port and points api.example at it through the proxy setting. */
    static Backend startBackend() throws IOException {
        Backend backend = Backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** Stops this test's request queue and the backend. */
    static void stop(Backend backend) {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().getRequestQueue().stop();
        }
        backend.stop();
    }

    /** The user row and URL table that a logged-in user has after the splash screen. */
    static SQLiteHandler loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteHandler db = new SQLiteHandler(app);
        db.addUser(UID, "1");
        for (int i = 2; i <= 147; i++) {
            db.addUrl("b" + i, "http://api.example/v15/b" + i);
        }
        return db;
    }

    /** Grants the permissions that Splashscreen asks for. */
    static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new Splashscreen().requiredPermissions);
    }

    /** Idles the main looper in a bounded loop until the condition holds (Volley replies land there). */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
