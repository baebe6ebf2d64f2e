/*
 * Checks that the splash screen routes by the stored token: an empty token leads to the login
 * screen and any other token to the main screen.
 */
package com.ixmevik.student;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.mvp.splash.SplashActivity;
import com.ixmevik.student.profiles.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static {
        // Runs before any test so the app's base URL already points at the backend replacement
        // when activities make requests.
        JobSupport.backend();
    }

    @Test
    public void withoutTokenTheLauncherOpensLogin() {
        ProfileManager.getInstance().setToken("");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two simulated seconds let the splash screen's delayed work run. JobSupport.next then
        // fails unless exactly the expected activity was started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        LoginActivity login = JobSupport.next(splash, LoginActivity.class);
        // Finding the phone field shows the login layout was really inflated, not merely that an
        // intent was sent.
        assertNotNull(login.findViewById(R.id.id_et_phone));
    }

    @Test
    public void withStoredTokenTheLauncherOpensMain() {
        ProfileManager.getInstance().setToken("stored-token");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(JobSupport.next(splash, MainActivity.class));
    }
}
