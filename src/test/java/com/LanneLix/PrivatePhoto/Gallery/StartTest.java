/*
 * Builds whichever activity the package manager resolves for a launcher intent scoped to the app's
 * package, then keeps following the activities it starts for as long as the current one is
 * finishing. Wherever that chain stops counts as the reached screen, which must be MainActivity
 * with its view pager and with "is_ads" saved as 0 in the "gallery" preferences.
 */
package com.LanneLix.PrivatePhoto.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.LanneLix.PrivatePhoto.Gallery.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start as a device makes it: the launcher intent from the manifest, the device's services,
 * the main looper run; the screen reached goes to target/start.png. The README's start command
 * runs this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherStartReachesIntroScreen() throws Exception {
        Device.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Device.app().getPackageName());
        ResolveInfo info = Device.app().getPackageManager().resolveActivity(launcher, 0);
        // Setting the resolved component makes the intent explicit, so the built activity receives
        // the same component a launcher would send it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        Device.idleFor(3000);
        Intent next;
        // The started intent is taken first, so it is used up even when the activity did not
        // finish; an activity that opens another but stays open ends the loop and remains the
        // reached screen.
        while ((next = shadowOf(Device.app()).getNextStartedActivity()) != null && activity.isFinishing()) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            Device.idleFor(3000);
        }
        Device.screenshot(activity, "start.png");
        System.out.println("Started: " + activity.getClass().getName());

        assertEquals(MainActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.view_pager));
        // The default of -1 keeps a missing key apart from a stored 0.
        assertEquals(0, activity.getSharedPreferences("gallery", 0).getInt("is_ads", -1));
    }
}
