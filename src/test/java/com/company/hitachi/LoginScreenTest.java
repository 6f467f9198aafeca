/*
 * Drives LoginScreen against the test web service along five paths: a guest, a valid sales
 * passcode, a passcode of another user type, a blank passcode and no network. Each case checks
 * what the screen leaves behind: the screen it started, the user type stored in preferences, and
 * the hasLoggedIn flag in LOGIN_SESSION.
 */
package com.company.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.company.hitachi.constant.Constant;
import com.company.hitachi.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginScreenTest extends AppTest {
    private LoginScreen login;

    @Before
    public void openLogin() {
        login = open(LoginScreen.class);
    }

    /**
     * Acts as a user would: picks the option, types the passcode into that option's field, then
     * presses that option's submit button.
     */
    private void submit(int option, int field, String passcode, int button) {
        login.findViewById(option).performClick();
        ((EditText) login.findViewById(field)).setText(passcode);
        login.findViewById(button).performClick();
    }

    private boolean loggedIn() {
        return login.getSharedPreferences("LOGIN_SESSION", Context.MODE_PRIVATE).getBoolean("hasLoggedIn", false);
    }

    @Test
    public void guestOpensHomeAsTypeThree() {
        login.findViewById(R.id.option_guest_user).performClick();
        // follow is called without waiting, so the guest path must start HomeScreen directly on
        // the click.
        follow(login, HomeScreen.class);
        assertEquals("3", Util.getSharedPrefrenceValue(login, Constant.WS_UserType));
        assertFalse(loggedIn());
    }

    @Test
    public void salesWithTheirPasscodeLogIn() {
        submit(R.id.option_sales_personal, R.id.ed_sales_passcode, "sales2026", R.id.btn_submit_sales);
        // The screen finishes only after the service answers, so the test waits on isFinishing
        // before following.
        waitUntil(10, login::isFinishing);
        follow(login, HomeScreen.class);
        assertEquals("1", Util.getSharedPrefrenceValue(login, Constant.WS_UserType));
        assertTrue(loggedIn());
    }

    @Test
    public void dealerWithAnotherTypesPasscodeSeesTheServiceMessage() {
        submit(R.id.option_dealers, R.id.ed_dealers_passcode, "sales2026", R.id.btn_submit_dealers);
        // The shown text is the message the service returns for a passcode that belongs to another
        // user type.
        waitUntil(10, () -> shows(login, "Wrong passcode, please try again"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());
        // An empty string means the type was never stored, matching the default of
        // getSharedPrefrenceValue.
        assertEquals("", Util.getSharedPrefrenceValue(login, Constant.WS_UserType));
    }

    @Test
    public void blankPasscodesAreNotSent() {
        submit(R.id.option_sales_personal, R.id.ed_sales_passcode, "  ", R.id.btn_submit_sales);
        // A whitespace-only passcode counts as blank; no dialog of any kind, progress dialog
        // included, shows that no request was started.
        waitUntil(5, () -> shows(login, "Please enter Passcode!!"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsTheNetworkDialog() {
        // A null active network makes ConnectionDetector report offline.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(R.id.option_sales_personal, R.id.ed_sales_passcode, "sales2026", R.id.btn_submit_sales);
        // The check runs with no waiting, so the network dialog must appear on the click itself.
        assertEquals("Network Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(login.isFinishing());
    }
}
