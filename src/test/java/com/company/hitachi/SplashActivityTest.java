/*
 * Checks where SplashActivity goes after its delay: to LoginScreen on a first start, and to
 * HomeScreen once the LOGIN_SESSION preferences hold hasLoggedIn true.
 */
package com.company.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent openedAfterSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Idling 1900 ms and then 100 ms more pins the hand-off between 1.9 s and 2.0 s: nothing
        // may start before it, and by 2.0 s the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensLoginAfterTwoSeconds() {
        assertEquals(LoginScreen.class.getName(), openedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInStartOpensHome() {
        // commit writes synchronously, so the flag is stored before the splash is set up and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_SESSION", Context.MODE_PRIVATE)
                .edit().putBoolean("hasLoggedIn", true).commit();
        assertEquals(HomeScreen.class.getName(), openedAfterSplash().getComponent().getClassName());
    }
}
