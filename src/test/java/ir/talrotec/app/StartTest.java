/*
 * Checks a first launch with a fresh backend and no stored user: skipping the intro leads through
 * the splash to the login screen, whose phone number field must exist.
 */
package ir.talrotec.app;

import static org.junit.Assert.assertNotNull;

import ir.talrotec.app.scenarios.intro.IntroActivity;
import ir.talrotec.app.scenarios.main.SplashActivity;
import ir.talrotec.app.scenarios.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchSkipsTheIntroAndReachesLogin() throws Exception {
        Screens.backend();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.skipButton1).performClick();
        SplashActivity splash = Screens.follow(intro, SplashActivity.class, 3000);
        LoginActivity login = Screens.follow(splash, LoginActivity.class, 5000);
        assertNotNull(login.findViewById(R.id.loginMobileNumberEditText));
    }
}
