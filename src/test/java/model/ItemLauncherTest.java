/*
 * Checks that ItemLauncher.launch, given the Application rather than an activity, starts
 * WebPageActivity with FLAG_ACTIVITY_NEW_TASK, which Android requires for a start from a
 * non-activity context; the looper is idled first so that a posted start is recorded.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnobex.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemLauncherTest {
    @Test
    public void launchFromTheApplicationStartsThePageInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        ItemLauncher.obtain().launch(app, "news");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
