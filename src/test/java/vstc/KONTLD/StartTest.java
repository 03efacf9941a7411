/*
 * Checks that the launcher is the splash screen and that its only visible text is the app name.
 */
package vstc.KONTLD;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vstc.KONTLD.activity.BSplashActivity;
import vstc.KONTLD.client.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIsTheSplashShowingTheAppName() throws Exception {
        Activity launcher = AppStart.launch();
        assertEquals(BSplashActivity.class, launcher.getClass());
        // List.of with one element means any other visible text fails the test.
        assertEquals(List.of(launcher.getString(R.string.app_name)),
                AppStart.texts(launcher.getWindow().getDecorView(), new ArrayList<>()));
    }
}
