/*
 * Checks that reading the ouid before init throws, and that after init, with no id provider in the
 * test environment, the SDK is not ready and the ouid is null.
 */
package SelsaZa.common.sdk.common.common.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OuidSdkTest {
    @Test
    public void ouidNeedsInitAndIsAbsentWithoutAnIdProvider() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Any RuntimeException here passes; reaching the fail call means nothing was thrown.
            OuidSdk.getOuid(app);
            fail("read before init");
        } catch (RuntimeException expected) {
        }
        OuidSdk.init(app);
        assertFalse(OuidSdk.isReady());
        assertNull(OuidSdk.getOuid(app));
    }
}
