/*
 * Checks that the shared DeviceIdManager keeps the id it made across repeated resolves, and that a
 * cached id, once stored, is used instead.
 */
package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.config.loader.PrefsStore2;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    @Test
    public void idIsStableAndComesFromTheFirstSourceThatHasOne() {
        DeviceIdManager ids = DeviceIdManager.getInstance();
        // no cached id: the install id is the source, made once and kept
        ids.resolveDeviceId();
        String first = ids.deviceId;
        ids.resolveDeviceId();
        assertEquals(first, ids.deviceId);
        assertNotEquals("", first);

        PrefsStore2.putString("device_cached_id", "cached-42");
        // Clearing deviceId makes the next resolve look up its sources again.
        ids.deviceId = null;
        ids.resolveDeviceId();
        // The id is the name-based (MD5, version 3) UUID of the cached value's bytes, not the
        // value itself.
        assertEquals(UUID.nameUUIDFromBytes("cached-42".getBytes()).toString(), ids.deviceId);
    }
}
