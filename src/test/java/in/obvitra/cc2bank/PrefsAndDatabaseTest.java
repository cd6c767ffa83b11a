/*
 * Checks that values written through PrefManager and SQLiteHandler can be read back through a new
 * instance of each, which is how separate screens share them. Every read goes through a newly
 * built object, so a pass means the value reached storage and not just a field of one object.
 * Robolectric builds a new application for each test, so each test starts from the stored
 * defaults.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.helper.SQLiteHandler;

/** The stored state the screens rest on: PrefManager's session and flags, SQLiteHandler's URL and user tables. */
@RunWith(RobolectricTestRunner.class)
public class PrefsAndDatabaseTest {

    /**
     * The current test's Robolectric application; PrefManager and SQLiteHandler both take it as
     * their context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Each read goes through a new PrefManager, as a later screen would. */
    private PrefManager prefs() {
        return new PrefManager(app);
    }

    @Test
    public void loginSessionIsKeptUntilLogoutOrClear() {
        // Nothing has been stored yet, so the session starts logged out.
        assertFalse(prefs().isLoggedIn());

        // The fourth argument is never read back; the test only checks the login flag and the
        // name, email and mobile fields.
        prefs().createLogin("Asha Nair", "asha@example.com", "9876543210", "1");
        assertTrue(prefs().isLoggedIn());
        HashMap<String, String> user = prefs().getUserDetails();
        assertEquals("Asha Nair", user.get("name"));
        assertEquals("asha@example.com", user.get("email"));
        assertEquals("9876543210", user.get("mobile"));

        // setLogin(false) clears only the flag: the user's details stay readable until
        // clearSession.
        prefs().setLogin(false);
        assertFalse(prefs().isLoggedIn());
        assertEquals("Asha Nair", prefs().getUserDetails().get("name"));

        // After clearSession the details map is still returned, but it holds no value under name.
        prefs().clearSession();
        assertNull(prefs().getUserDetails().get("name"));
    }

    @Test
    public void flagsHaveTheirDefaultsAndKeepWhatIsSet() {
        // Defaults are read from this instance and the changes from a later one, so each half of
        // the test checks storage and not one object's memory.
        PrefManager fresh = prefs();
        assertTrue(fresh.isFirstTimeLaunch());
        assertTrue(fresh.isDND());
        assertTrue(fresh.isLockEnabled());
        assertFalse(fresh.isAadhaarVerified());
        assertFalse(fresh.isRated());
        assertFalse(fresh.IsPolicyAccepted());

        prefs().setFirstTimeLaunch(false);
        // The flag written is setInvited, yet the read below is isDND: the test expects both to go
        // through one stored value.
        prefs().setInvited(false);
        prefs().setRated(true);
        prefs().setIsPolicyAccepted(true);
        prefs().setMobileNumber("9876543210");
        PrefManager later = prefs();
        assertFalse(later.isFirstTimeLaunch());
        assertFalse(later.isDND());
        assertTrue(later.isRated());
        assertTrue(later.IsPolicyAccepted());
        assertEquals("9876543210", later.getMobileNumber());

        // clearSession also puts the flags back to their defaults and drops the mobile number, as
        // the reads through new instances show.
        later.clearSession();
        assertTrue(prefs().isFirstTimeLaunch());
        assertTrue(prefs().isDND());
        assertNull(prefs().getMobileNumber());
    }

    /** Both setters store their argument, so the lock and the Aadhaar flag can be turned off. */
    @Test
    public void lockAndAadhaarFlagsStoreTheirArgument() {
        // Each flag is written both ways, so a setter that stored a constant instead of its
        // argument would fail one of the pairs.
        prefs().setLockEnabled(false);
        assertFalse(prefs().isLockEnabled());
        prefs().setLockEnabled(true);
        assertTrue(prefs().isLockEnabled());

        prefs().setAadhaarStatus(true);
        assertTrue(prefs().isAadhaarVerified());
        prefs().setAadhaarStatus(false);
        assertFalse(prefs().isAadhaarVerified());
    }

    @Test
    public void urlTableAnswersByKeyAndUnknownKeyIsEmpty() {
        SQLiteHandler db = new SQLiteHandler(app);
        // Two rows with different keys, so the lookup below must return the matching row and not
        // simply the first or last one stored.
        db.addUrl("b26", "http://api.example/v15/b26");
        db.addUrl("b133", "http://api.example/v15/b133");

        HashMap<String, String> row = db.getUrl("b133");
        assertEquals("b133", row.get("key"));
        assertEquals("http://api.example/v15/b133", row.get("url"));
        // An unknown key and a null key both give an empty map, not null, so callers can test
        // isEmpty without a null check.
        assertTrue(db.getUrl("b999").isEmpty());
        assertTrue(db.getUrl(null).isEmpty());
        // URL rows are kept apart from the user table, so adding them leaves getUserDetails empty.
        assertTrue("URLs are not users", db.getUserDetails().isEmpty());

        // deleteUrls empties the whole table, so a key that was present now reads as empty too.
        db.deleteUrls();
        assertTrue(db.getUrl("b26").isEmpty());
    }

    @Test
    public void userTableHoldsTheLoggedInUser() {
        SQLiteHandler db = new SQLiteHandler(app);
        assertTrue(db.getUserDetails().isEmpty());

        db.addUser("u1001", "1");
        // Read through a second SQLiteHandler to show that the row reached the database.
        HashMap<String, String> user = new SQLiteHandler(app).getUserDetails();
        assertEquals("u1001", user.get("uid"));
        assertEquals("1", user.get("user_type"));

        // deleteUsers leaves the table empty again, the same state the test began with.
        db.deleteUsers();
        assertTrue(db.getUserDetails().isEmpty());
    }
}
