/*
 * Drives Registration_02 by setting its spinner, number field and terms box and clicking verify,
 * then reads which activity was started, which toast appeared or which dialog opened. start builds
 * a new activity for every test, so no state carries over between taps. The last test turns the
 * shadowed network off and then back on to reach the offline snackbar and its retry.
 */
package in.obvitra.cc2bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.sendotp.VerificationActivity;

/** Registration_02: country code, number and terms lead to verification; a logged-in user goes to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class Registration02Test {

    private Registration_02 start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registration_02.class);
        // setup runs create, start and resume, so the views and their listeners exist before the
        // test touches them.
        return Robolectric.buildActivity(Registration_02.class, intent).setup().get();
    }

    /** Picks the spinner position, types the number, sets the box and taps "verify". */
    private Registration_02 submit(int codePosition, String number, boolean agreed) {
        Registration_02 screen = start();
        ((Spinner) screen.findViewById(R.id.spinner_sort_by)).setSelection(codePosition);
        ((EditText) screen.findViewById(R.id.mobileNo)).setText(number);
        ((CheckBox) screen.findViewById(R.id.terms_agree)).setChecked(agreed);
        // The click runs the screen's checks at once, so the toast or the started intent is ready
        // when submit returns.
        screen.findViewById(R.id.verify).performClick();
        return screen;
    }

    @Test
    public void codeNumberAndTermsOpenVerification() {
        // The number is passed with spaces around it; the extra below holds it trimmed, and
        // spinner position 1 gives the code 91.
        Registration_02 screen = submit(1, " 9876543210 ", true);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("phonenumber"));
        assertEquals("91", next.getStringExtra("code"));
        // The screen finishes itself after starting verification, so going back does not return to
        // it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void placeholderCodeIsRefusedBeforeTheTerms() {
        // Position 0 is the placeholder; the box is unticked too, yet the code message is the one
        // shown, so the code is checked before the terms.
        Registration_02 screen = submit(0, "9876543210", false);

        assertEquals("Please Select Country Code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void untickedTermsAreRefused() {
        // Position 2 is a real code, so only the unticked box stops the submit.
        Registration_02 screen = submit(2, "9876543210", false);

        assertEquals("Please Read terms and condtions then click on checkbox to continue",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void termsLinkOpensThePolicySheet() {
        Registration_02 screen = start();
        screen.findViewById(R.id.goto_terms).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        // The policy opens in a bottom sheet holding a WebView, not in a new activity.
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        WebView web = sheet.findViewById(R.id.webview);
        // Robolectric loads no page; it only records the last URL the WebView was given.
        assertEquals("http://policies.example/legal/privacy-polices.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loggedInUserGoesToTheWalletOnceOnline() {
        // A stored login should make the screen skip registration and go to the wallet once a
        // network is present.
        new PrefManager(RuntimeEnvironment.getApplication()).setLogin(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        Registration_02 screen = start();
        // Idling lets the snackbar be added to the layout, so its text view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = screen.findViewById(R.id.snackbar_text);
        assertNotNull("offline: no snackbar", text);
        assertEquals("No internet connection!", text.getText().toString());
        // While offline, the logged-in user stays on this screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With the network back, the snackbar action reruns the check that was refused before.
        shadowOf(cm).setActiveNetworkInfo(online);
        screen.findViewById(R.id.snackbar_action).performClick(); // RETRY
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(My_Wallet_07.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
