/*
 * Works out one device identifier, keeps it in MMKV storage, and hands it to callers through a
 * single shared instance. The getDeviceId and refreshDeviceId methods enter through
 * updateDeviceId, which first rereads the stored id. If that id fails isValidId, it either hashes
 * a caller-supplied id or falls back to resolveDeviceId, a chain of device-derived sources. The
 * fields failCount and lastAttemptMillis, shared across these calls, decide whether a given call
 * may retry. Each stored id is paired with a source label that getHashedSource reports as a hash.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import ads.core.AppConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DeviceIdManager {

    /**
     * Created on the first getInstance call and reused afterward, so every caller shares the same
     * id and retry counters.
     */
    public static DeviceIdManager instance;
    public String deviceId;
    public String deviceIdSource;

    /**
     * Set only once, by the first getDeviceId call that finds no stored id; later retries are
     * timed from this value.
     */
    public long lastAttemptMillis;
    /**
     * Starts at zero; once positive it lets updateDeviceId proceed even when no input id is
     * supplied.
     */
    public int failCount;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    // Tries each device-derived source in turn until one yields a valid id, then persists it.
    public final void resolveDeviceId() {
        String rawId = null;
        // Below Android O this source runs even if deviceId already holds a value, so it can
        // replace one. Every later block runs only while deviceId is still invalid. Because rawId
        // is built by string concatenation it is never null or empty here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            rawId = DeviceInfo.getStableDeviceId() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(rawId)) {
                deviceIdSource = DeviceInfo.getHardware() + StringDecoder2.decode(new byte[]{}, 220);
                // nameUUIDFromBytes gives an MD5-based UUID that depends only on the input bytes,
                // so the same raw value always yields the same id.
                deviceId = UUID.nameUUIDFromBytes(rawId.getBytes()).toString();
            }
            Logger2.log(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 210) + rawId);
        }

        if (!isValidId(deviceId)) {
            rawId = DeviceInfo.getCachedDeviceId();
            if (!TextUtils.isEmpty(rawId)) {
                deviceIdSource = rawId + StringDecoder2.decode(new byte[]{}, 180);
                deviceId = UUID.nameUUIDFromBytes(rawId.getBytes()).toString();
            }
            Logger2.log(StringDecoder.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 147) + rawId);
        }

        if (!isValidId(deviceId)) {
            rawId = DeviceInfo.getOrCreateInstallId();
            if (!TextUtils.isEmpty(rawId)) {
                deviceIdSource = rawId + StringDecoder2.decode(new byte[]{}, 2);
                deviceId = UUID.nameUUIDFromBytes(rawId.getBytes()).toString();
            }
            Logger2.log(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 154) + rawId);
        }

        if (!isValidId(deviceId)) {
            String brand = DeviceInfo.getBrand();
            // This source is tried only when the lower-cased brand equals one of two decoded
            // names.
            if (!TextUtils.isEmpty(brand)
                    && (brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 212))
                    || brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 76)))) {
                rawId = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();

                if (!TextUtils.isEmpty(rawId)) {
                    deviceIdSource = DeviceInfo.getHardware() + StringDecoder2.decode(new byte[]{}, 192);
                    deviceId = UUID.nameUUIDFromBytes(rawId.getBytes()).toString();
                }
                Logger2.log(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 198) + rawId);
            }
        }

        if (!isValidId(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String serial = DeviceInfo.getSystemSerial();
                // The serial is used only when it is non-empty and differs from one decoded value.
                if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    rawId = DeviceInfo.getSystemSerial() + DeviceInfo.getBuildId();

                    if (!TextUtils.isEmpty(rawId)) {
                        deviceIdSource = DeviceInfo.getBuildId() + StringDecoder2.decode(new byte[]{}, 51);
                        deviceId = UUID.nameUUIDFromBytes(rawId.getBytes()).toString();
                    }
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 148) + rawId);
                }
            }
        }

        if (!isValidId(deviceId)) {
            rawId = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(rawId)) {
                deviceIdSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 131);
                deviceId = UUID.nameUUIDFromBytes(rawId.getBytes()).toString();
            }
            Logger2.log(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 95) + rawId);
        }

        // If no source produced a valid id, deviceId is set to a decoded constant.
        if (!isValidId(deviceId)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 101));
            deviceId = StringDecoder2.decode(new byte[]{}, 246);
        }

        // Nothing is persisted when deviceId equals this decoded value. The id and its source
        // label are written under two separate keys.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{}, 101))) {
            PrefsStore2.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 3), deviceId);
            PrefsStore2.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 218), deviceIdSource);
        }
    }

    public void updateDeviceId(String inputId, boolean forceUpdate) {
        // The stored value always overwrites the field first, so a valid stored id makes this call
        // do nothing further.
        deviceId = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 185), "");

        if (!isValidId(deviceId)) {
            // On the first call with an empty input and failCount 0, the count just rises to 1. A
            // second call with empty input then passes this check.
            if (failCount > 0 || !TextUtils.isEmpty(inputId)) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 199) + inputId);

                // A valid caller id is hashed into a UUID and stored with a fixed source label,
                // and the device sources are skipped.
                if (isValidId(inputId)) {
                    deviceIdSource = StringDecoder2.decode(new byte[]{}, 84);
                    deviceId = UUID.nameUUIDFromBytes(inputId.getBytes()).toString();

                    PrefsStore2.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 197), deviceId);
                    PrefsStore2.getMMKV().putString(StringDecoder.decode(new byte[]{}, 26), deviceIdSource);

                } else {
                    // Without a valid input, resolution runs only when a version code is present
                    // or the caller forces it.
                    if (AppConfig.getInstance().getVersionCode() != null || forceUpdate) {
                        resolveDeviceId();
                    }
                }

            } else {
                failCount++;
            }
        }
    }

    public String getHashedSource() {
        // The label is loaded lazily from storage, falling back to a decoded default, and is kept
        // in the field for later calls.
        if (TextUtils.isEmpty(deviceIdSource)) {
            deviceIdSource = PrefsStore2.getMMKV().getString(StringDecoder2.decode(new byte[]{}, 224), "");
            if (TextUtils.isEmpty(deviceIdSource)) {
                deviceIdSource = StringDecoder2.decode(new byte[]{}, 95);
            }
        }
        String hashed = MD5.getHashString(deviceIdSource.getBytes());
        Logger2.log(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 231) + hashed);
        return hashed;
    }

    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // matches() must cover the whole id, so an id is rejected only when all of it fits the
        // decoded pattern. The pattern is compiled again on every call.
        Matcher emptyMatcher = Pattern.compile(StringDecoder.decode(new byte[]{}, 204)).matcher(id);
        return !emptyMatcher.matches();
    }

    public String getDeviceId() {
        deviceId = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 136), "");
        // Retries happen only while the stored id is empty and AppConfig reports enabled. For
        // example, a first call at 10000 ms records the time, a call at 11000 ms does nothing, and
        // a call at 12000 ms retries. Since the timestamp is never advanced, every later call
        // retries too.
        if (TextUtils.isEmpty(deviceId) && AppConfig.getInstance().isEnabled()) {
            long lastTime = lastAttemptMillis;
            long now = System.currentTimeMillis();
            if (lastTime == 0) {
                lastAttemptMillis = now;
            } else if (now - lastAttemptMillis > 1500) {
                // The count is raised before the forced update, so updateDeviceId gets past its
                // failCount check even when fetchStoredValue returns nothing.
                failCount++;
                updateDeviceId(DeviceInfo.fetchStoredValue(), true);
            }
        }
        return deviceId;
    }

    public void refreshDeviceId(String inputId) {
        // This update is not forced, so without a valid input the device sources are tried only
        // when a version code is present.
        updateDeviceId(inputId, false);
    }
}
