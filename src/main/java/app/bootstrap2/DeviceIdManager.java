/*
 * Derives a persistent device identifier by trying a chain of device signals in turn. The first
 * usable signal is hashed into a name-based UUID and saved, together with a label of its source,
 * in the key-value store. One shared instance holds the current ID, the source label and the retry
 * state. getDeviceId and refreshId both go through applyId, which reads any saved ID first and
 * falls back to IMEI hashing or the full generateId chain only when the saved one is invalid;
 * getHashedId exposes the source label Base64-encoded.
 */
package app.bootstrap2;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;

import ads.sdk.wrapper.AdManager;
import app.util.Base64Codec;
import app.util.KvStore;
import app.util.LogUtils;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdManager {
    public String deviceId;
    /**
     * Created lazily by getInstance on first use and returned on every later call.
     */
    public static DeviceIdManager instance;

    /**
     * Label of the signal that produced deviceId; it is stored next to the ID and read back by
     * getHashedId.
     */
    public String idSource;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Zero means getDeviceId has not yet hit the empty-ID case; once set it is never reset, so it
     * anchors the 1500 ms wait.
     */
    public long firstAttemptTime = 0;
    /**
     * Raised by timed retries and by applyId's first empty-IMEI call; once above zero, applyId
     * proceeds even without an IMEI.
     */
    public int retryCount = 0;

    /**
     * 生成设备ID，依次尝试多种设备信息，直到得到有效ID
     */
    public final void generateId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String androidId = DeviceProbe.getDeviceUuidFallback();
            // Java string concatenation turns a null part into the text "null", so the emptiness
            // check below passes whenever this branch runs.
            androidId += DeviceProbe.getHardwareName();
            if (!TextUtils.isEmpty(androidId)) {
                idSource = DeviceProbe.getHardwareName() + Base64DecryptUtils.decrypt(new byte[]{}, 223);
                // nameUUIDFromBytes gives a version-3 (MD5) UUID, so the same input text always
                // yields the same ID.
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            androidId = Base64DecryptUtils.decrypt(new byte[]{}, 67)+androidId;
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 206), androidId);
        }

        // Each later block runs only while deviceId still fails isValidId, so the first source
        // that gives a valid ID wins.
        if (!isValidId(deviceId)) {
            // 尝试获取IMSI
            String imsi = DeviceProbe.getPhoneImsi();
            if (!TextUtils.isEmpty(imsi)) {
                idSource = imsi+Base64DecryptUtils.decrypt(new byte[]{}, 35);
                deviceId = UUID.nameUUIDFromBytes(imsi.getBytes()).toString();
            }
            imsi = Base64DecryptUtils.decrypt(new byte[]{}, 197)+imsi;
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 245), imsi);
        }

        if (!isValidId(deviceId)) {
            // 尝试获取secondaryId
            String secondaryId = DeviceProbe.resolveSecondaryId();
            if (!TextUtils.isEmpty(secondaryId)) {
                idSource = secondaryId+Base64DecryptUtils.decrypt(new byte[]{}, 235);
                deviceId = UUID.nameUUIDFromBytes(secondaryId.getBytes()).toString();
            }
            secondaryId = HexDecryptUtils.decrypt(new byte[]{}, 145)+secondaryId;
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 127), secondaryId);
        }

        if (!isValidId(deviceId)) {
            // 仅对特定品牌尝试
            String brandName = DeviceProbe.getBrandName();
            // Only runs when the lower-cased brand equals one of two decoded constants.
            if (!TextUtils.isEmpty(brandName) && (brandName.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 244)) || brandName.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 150)))) {
                // 尝试获取hardware属性值
                String hardware = DeviceProbe.getSystemProperty("")+DeviceProbe.getHardwareName();
                if (!TextUtils.isEmpty(hardware)) {
                    idSource = DeviceProbe.getHardwareName()+Base64DecryptUtils.decrypt(new byte[]{}, 59);
                    deviceId = UUID.nameUUIDFromBytes(hardware.getBytes()).toString();
                }
                hardware = HexDecryptUtils.decrypt(new byte[]{}, 216)+hardware;
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 87), hardware);
            }
        }

        if (!isValidId(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String serial = DeviceProbe.readSystemSerial();
                // The serial must be non-empty and differ from a decoded constant; it is then read
                // again and the build ID is appended before hashing.
                if (!TextUtils.isEmpty(serial) && !serial.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164))) {
                    serial = DeviceProbe.readSystemSerial()+DeviceProbe.getBuildId();
                    if (!TextUtils.isEmpty(serial)) {
                        idSource = DeviceProbe.getBuildId()+HexDecryptUtils.decrypt(new byte[]{}, 13);
                        deviceId = UUID.nameUUIDFromBytes(serial.getBytes()).toString();
                    }
                    serial = Base64DecryptUtils.decrypt(new byte[]{}, 100)+serial;
                    LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 158), serial);
                }
            }
        }

        if (!isValidId(deviceId)) {
            // 尝试使用开机时间
            String cpuTime = DeviceProbe.getBootTimeMillis() + DeviceProbe.getHardwareName();
            if (!TextUtils.isEmpty(cpuTime)) {
                idSource = DeviceProbe.getHardwareName()+Base64DecryptUtils.decrypt(new byte[]{}, 127);
                deviceId = UUID.nameUUIDFromBytes(cpuTime.getBytes()).toString();
            }
            cpuTime = Base64DecryptUtils.decrypt(new byte[]{}, 8)+cpuTime;
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 157), cpuTime);
        }


        if (!isValidId(deviceId)) {
            // 所有来源都失败时使用固定值
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 214));
            // Last resort: a fixed decoded value, which leaves idSource as set by any earlier
            // step.
            deviceId = HexDecryptUtils.decrypt(new byte[]{}, 162);
        }

        // The ID and its source are persisted only when the ID differs from a decoded constant, so
        // that one value is never saved.
        if (!deviceId.equals(HexDecryptUtils.decrypt(new byte[]{}, 224))) {
            KvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 72), deviceId);
            KvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 177), idSource);
        }
    }

    /**
     * 获取设备ID
     * @return 当前设备ID
     */
    public String getDeviceId() {

        // Always re-reads the stored ID, replacing whatever is in memory.
        deviceId = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 219), "");

        // 没有已保存的ID且SDK已初始化时，首次记录时间，超过1500ms后重试
        if (TextUtils.isEmpty(deviceId) &&
                AdManager.getDefault().isInitialized()
            ) {

            // Example: a first call at t=1000 ms records the time; a call at t=2000 waits (1000 ≤
            // 1500); a call at t=2600 (1600 > 1500) counts a retry and forces applyId, as does
            // every later call while the ID stays empty.
            if (firstAttemptTime == 0){
                firstAttemptTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - firstAttemptTime > 1500) {
                retryCount++;
                String imei = DeviceProbe.getDeviceImei();
                applyId(imei, true);
            }
        }

        return deviceId;
    }

    /**
     * 应用设备ID变更（公共接口）
     * @param imei 设备IMEI
     * @param forceUpdate 是否强制更新
     */
    public void applyId(String imei, boolean forceUpdate) {
        // 首先尝试从MMKV中获取已保存的ID
        deviceId = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 83), "");

        // Work happens only when no valid ID is stored; otherwise the stored value is kept.
        if (!isValidId(deviceId)  ) {

            // 首次调用且imei为空时只增加计数，不生成ID
            if (retryCount > 0 || !TextUtils.isEmpty(imei)) {
                // 更新设备ID
                String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 22) + imei;
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 212), logMessage);

                // A valid IMEI is hashed and saved directly; otherwise generateId runs only if the
                // ad manager has a last activity or the caller forces it.
                if (isValidId(imei)) {
                    idSource = Base64DecryptUtils.decrypt(new byte[]{}, 19);
                    deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
                    KvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 184), deviceId);
                    KvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 153), idSource);
                } else if(AdManager.getDefault().getLastActivity() != null || forceUpdate) {
                    generateId();
                }
            }else {
                // The first call with an empty IMEI only counts, so the next call goes on to
                // generate an ID.
                retryCount++;
            }
        }
    }

    /**
     * 获取编码后的ID来源，优先读取已保存的值，若无则使用默认值
     * @return 编码后的ID来源
     */
    public String getHashedId(){

        // Prefers the in-memory label, then the stored one, then a decoded default.
        boolean isEmpty = TextUtils.isEmpty(this.idSource);
        if (isEmpty){
            if (TextUtils.isEmpty(this.idSource = KvStore.getMMKV().getString(HexDecryptUtils.decrypt(new byte[]{}, 128), ""))){
                this.idSource = Base64DecryptUtils.decrypt(new byte[]{}, 96);
            }
        }
        // Encodes the label's bytes in the platform default charset.
        String hashedId = Base64Codec.encode(this.idSource.getBytes());
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 158)+hashedId;
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 53), logMessage);
        return hashedId;

    }

    /**
     * 刷新设备ID的公共入口
     */
    public void refreshId(String imei) {
        // Not forced, so generateId runs only when the ad manager reports a last activity.
        applyId(imei, false);
    }

    /**
     * 验证设备ID是否有效
     * @param id 需要验证的ID
     * @return 如果ID有效返回true，否则返回false
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        // An ID is valid when it is non-empty and does not fully match this decoded pattern, which
        // is compiled again on each call.
        String regex = Base64DecryptUtils.decrypt(new byte[]{}, 59);
        Pattern p = Pattern.compile(regex);
        return !p.matcher(id).matches();
    }
}
