/*
 * Keeps app-wide settings for the app in one lazily created object: it reads and writes simple
 * values through KvStore, keeps two parameter maps that are written to storage as JSON strings and
 * read back into memory, and fetches a remote key and token asynchronously over HTTP. Remote
 * parameters flow from parseRemoteParams into pendingParams and on to storage through
 * saveRemoteParams, while loadRemoteParams merges the stored copy back in. Persistent parameters
 * follow the same path through replacePersistentParams, saveParams and loadPersistentParams. It
 * also renames analytics events before passing them to ActivityStatsReporter, builds timing
 * parameters for reports, gzips and un-gzips bytes, and decodes a config file from assets.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;
import com.umeng.commonsdk.UMConfigure;

import ads.sdk.wrapper.AdManager;
import ads.sdk.wrapper.AdSessionManager;
import app.config.remote.ActivityStatsReporter;
import app.counter.Counter;
import app.net2.ApiClient;
import app.net2.HttpClientManager;
import app.net2.Response;
import app.strings.StringTable;
import app.util.AssetUtils;
import app.util.DataCipher;
import app.util.HashUtils;
import app.util.KvStore;
import app.util.LogUtils;
import app.util.TimeSync;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Every string key and event name in this class comes from the decrypt helpers at call time, so
 * two calls with different numeric arguments may yield different keys.
 */
public class ConfigStore {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static ConfigStore instance;
    /**
     * Both values start empty and are set only by the requestRemoteConfig callback after a
     * successful parse.
     */
    public String remoteKey = "";
    public String remoteToken = "";

    // 远程参数缓存
    public HashMap<String,Object> pendingParams = new HashMap<String,Object>();
    // 本地永久化参数存储
    public HashMap<String,Object> persistentParams = new HashMap<String,Object>();

    public static ConfigStore getInstance(){
        if( null == instance ) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * 获取友盟ZID并缓存
     * @return
     */
    public String getUmengDeviceId( Context context ){
        // A non-empty stored value is returned at once, so the Umeng SDK is asked only when
        // nothing is stored yet.
        String uid= KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 101), "");
        try{
            if( TextUtils.isEmpty(uid) ){
                // Any Throwable from the SDK is caught below, and uid then keeps the empty value
                // that was read from storage.
                uid = UMConfigure.getUmengZID(context);
                if( !TextUtils.isEmpty(uid)) {
                    KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 74), uid);
                }else{
                    uid = "";
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return uid;
    }

    // 记录最后活动时间
    public void recordLastActive(){
        // Overwrites the shared counter with wall-clock milliseconds, so the time of the latest
        // call is the one that remains.
        Counter.getInstance().value = System.currentTimeMillis();
    }

    // 根据事件名组合新的事件名后上报
    public void reportEvent(String ev, HashMap<String,String> par){
        // The suffix is picked by matching ev against six event names in turn; if none match, it
        // stays empty and the event is reported under its own name further down.
        String suffix = "";
        if (ev.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
            suffix = HexDecryptUtils.decrypt(new byte[]{}, 61);
        } else if (ev.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
            suffix = Base64DecryptUtils.decrypt(new byte[]{}, 62);
        } else if (ev.equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
            suffix = HexDecryptUtils.decrypt(new byte[]{}, 205);
        } else if (ev.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
            suffix = Base64DecryptUtils.decrypt(new byte[]{}, 143);
        } else if (ev.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
            suffix = HexDecryptUtils.decrypt(new byte[]{}, 28);
        } else if (ev.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164))) {
            suffix = HexDecryptUtils.decrypt(new byte[]{}, 151);
        }

        // Copies par into an Object-valued map; a null par or a null ev throws before anything is
        // reported.
        HashMap<String,Object> hm = new HashMap<String,Object>();
        Iterator iter = par.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String val = par.get(key);
            // Entries under this key are skipped and never reach the reported map.
            if( HexDecryptUtils.decrypt(new byte[]{}, 86).equals(key)) {

            }else {
                // For keys containing the marker substring, numeric text is stored as an Integer,
                // so "12" becomes 12, while "abc" fails the parse and is stored as the string
                // "abc".
                if(key.contains(HexDecryptUtils.decrypt(new byte[]{}, 19)) && !TextUtils.isEmpty(val)) {
                    try {
                        int vali = Integer.valueOf(val);
                        hm.put(key, vali);
                    }catch (Exception e){
                        hm.put(key, val);
                    }
                }else {
                    hm.put(key, val);
                }
            }
        }

        if(suffix.length()>0) {
            // Only three of the event names also produce this extra composite event, built from a
            // prefix, one value from par, a separator and the suffix.
            if(ev.equals(HexDecryptUtils.decrypt(new byte[]{}, 2))
                    ||ev.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))
                    ||ev.equals(HexDecryptUtils.decrypt(new byte[]{}, 65))){
                String evTmp1 = Base64DecryptUtils.decrypt(new byte[]{}, 182)
                        + par.get(HexDecryptUtils.decrypt(new byte[]{}, 72))
                        +Base64DecryptUtils.decrypt(new byte[]{}, 73)
                        + suffix;
                ActivityStatsReporter.getInstance().reportEvent(evTmp1, hm);
            }

            String adPlatCode =  par.get(HexDecryptUtils.decrypt(new byte[]{}, 228));

            String platStr = adPlatCode;
            // When the suffix contains this marker, a fixed platform string replaces the platform
            // code read from par.
            if( suffix.contains(HexDecryptUtils.decrypt(new byte[]{}, 48)) ){
                platStr = Base64DecryptUtils.decrypt(new byte[]{}, 178);
            }

            String evTmp2 = Base64DecryptUtils.decrypt(new byte[]{}, 89)
                    + par.get(HexDecryptUtils.decrypt(new byte[]{}, 254))
                    +HexDecryptUtils.decrypt(new byte[]{}, 8) + platStr + Base64DecryptUtils.decrypt(new byte[]{}, 189) + suffix;
            // Every event that has a suffix is reported under this second composite name, so the
            // three events above are reported twice.
            ActivityStatsReporter.getInstance().reportEvent(evTmp2, hm);
        }else {
            // Events without a suffix keep their name but still carry the type-converted parameter
            // map.
            ActivityStatsReporter.getInstance().reportEvent(ev, hm);
        }
    }

    /**
     * 解压gzip数据
     * @param compressed
     * @return
     */
    public static byte[] gunzip(byte[] compressed) {
        // Returns null when the input is not valid gzip or reading fails, because result is only
        // assigned after the whole stream has been read.
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gis = null;
        byte[] result = null;
        try {
            //创建ByteArrayInputStream对象，接收源数据
            byteArrayInputStream = new ByteArrayInputStream(compressed);
            //创建GZIPInputStream对象，用于解压缩
            gis = new GZIPInputStream(byteArrayInputStream);
            // Reads at most 1024 bytes per call; the loop ends only when read returns -1 at the
            // end of the stream.
            byte[] buffer = new byte[1024];
            int length = 0;
            //创建ByteArrayOutputStream对象，接收解压后数据
            byteArrayOutputStream = new ByteArrayOutputStream();
            //读取数据，存入解压数据
            while ((length = gis.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 217)+e);
        }
        finally {
            // Each stream is closed separately, but an exception from one close skips the closes
            // after it.
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gis != null) {
                    gis.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 71)+e);
            }
        }
        return result;
    }

    // 压缩字符串为gzip数据
    public byte[] gzip(String str) {
        // The buffer is sized from the uncompressed length as an initial capacity only; it grows
        // if needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.getBytes().length);
        byte[] data = null;
        try {
            GZIPOutputStream gos = new GZIPOutputStream(out);
            // Uses the platform default charset, so gunzip output should be decoded with the same
            // charset to round-trip.
            gos.write(str.getBytes());
            gos.close();
            data = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when writing the gzip stream throws an IOException.
        return data;
    }

    // 读取间隔配置，默认30
    public int getUploadInterval(){
        // Falls back to 30 when nothing is stored under the key.
        int ivl = KvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 228), 30);
        return ivl;
    }

    /**
     * 批量覆盖参数
     * @param maps key:参数名称  val:参数数值
     */
    public void replacePersistentParams(Map<String,Object> maps){
        try {
            // A null or empty map is ignored, so the current params and their stored copy stay
            // unchanged rather than being cleared.
            if(null!=maps && maps.size()>0) {
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 236)+maps);
                if (persistentParams != null) {
                    // Clearing before putAll makes this a full replacement, not a merge, and
                    // saveParams then writes the new map to storage.
                    persistentParams.clear();
                    persistentParams.putAll(maps);
                    saveParams();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 238)+e);
        }
    }

    public void requestRemoteConfig() {

        Base64DecryptUtils.decrypt(new byte[]{}, 8);
        // Sends an asynchronous POST with a null body; the results arrive later in onResult, so
        // remoteKey and remoteToken are still at their old values right after this call returns.
        HttpClientManager.getInstance().postAsync(Base64DecryptUtils.decrypt(new byte[]{}, 226), null, new ApiClient.Callback() {
            @Override
            public void onResult(Response response) {
                if( !TextUtils.isEmpty(response.getContent())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getContent());
                        // getJSONObject throws when the nested object is missing, and the catch
                        // below then leaves both fields unchanged.
                        JSONObject jsonObj = jsonObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 129));
                        remoteKey = jsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 135));
                        // The token is read from the top-level object, not from the nested one
                        // that holds the key.
                        remoteToken = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 236) );
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 229)+e.getMessage());
                    }
                }else{
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 186));
                }
            }
        },Base64DecryptUtils.decrypt(new byte[]{}, 20));
    }

    // 读取开关，默认false
    public boolean isFlagEnabled(){
        // Defaults to false when nothing is stored under the key.
        return KvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 235), false);
    }

    // 读取已保存的字符串，默认空
    public String getStoredRemoteToken(){
        return KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 210), "");
    }

    // 读取已保存的值，为空时使用默认值
    public String getAppKey(){
        String host = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 68), "");
        if(TextUtils.isEmpty(host)) {
            // The fallback value is computed again on each call and is not written back to
            // storage.
            host = DeviceProbe.encryptPayload(Base64DecryptUtils.decrypt(new byte[]{}, 38)
                    , HexDecryptUtils.decrypt(new byte[]{}, 78));
        }
        return host;
    }

    // 读取已保存的地址，为空时使用默认值
    public String getServerHost(){
        String host = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 155), "");
        if(TextUtils.isEmpty(host)) {
            // Only an empty or missing stored host falls back to the value in StringTable.
            host = StringTable.decodedText;
        }
        return host;
    }

    // 读取间隔，默认60
    public int getIntervalSeconds(){
        // Defaults to 60 when nothing is stored under the key.
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 105), 60);
    }

    // 保存数字
    public void putIntPref(String key, int value){
        KvStore.putInt(key, value);
    }

    /**
     * The lock is the ConfigStore object, so it orders increments made through this method, but a
     * write through putIntPref can still fall between the read and the write. Example: a stored 5
     * plus addValue 3 stores and returns 8; a missing key starts from 0.
     */
    public synchronized int incrementCounter(String name, int addValue){
        int count = KvStore.getInt(name, 0);
        count = count + addValue;
        KvStore.putInt(name, count);
        return count;
    }

    public int getLaunchCount(){
        // Defaults to 1, not 0, when nothing is stored under the key.
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 200), 1);
    }

    // 读取assets中的加密配置并解密
    public String loadLocalConfig( String appKey){
        String loadData = "";
        try {
            // The asset's file name is the hex digest of the legacy device id, so each device
            // looks for its own file.
            String deviceid = DeviceProbe.getLegacyDeviceId();
            String md5 = HashUtils.digestHex(deviceid);
            byte[] data = readAssetBytes(md5, AdManager.getDefault().getContext());
            if(null!=data) {
                // If gunzip returns null, building the String throws, the catch below logs it, and
                // the method returns an empty string.
                byte[] unzipbs = gunzip(data);
                loadData = DataCipher.decryptFromBase64(new String(unzipbs), appKey);
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 246)+e);
        }
        return loadData;
    }

    // 读取assets中的文件
    public byte[] readAssetBytes(String filename,Context context) {
        byte[] buf = null;
            // Returns null when the asset does not exist or opening it fails.
            if(AssetUtils.assetExists(filename,context)) {
                try {
                    InputStream is = context.getAssets().open(filename);
                    // Sizes the buffer from available() and fills it with one read call.
                    int lenght = is.available();
                    buf = new byte[lenght];
                    is.read(buf);
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            return buf;
    }

    // 检测网络是否可用，异常时视为可用
    public boolean isNetworkAvailable(Context context) {
        try {
            // A missing connectivity service counts as offline, while an exception counts as
            // online through the return below.
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 183));
            if (null == connectivity) {
                return false;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (null != info && info.isAvailable()) {
                    return true;
                }
                return false;
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 71)+e);
        }
        return true;
    }

    public HashMap<String, Object> buildReportParams(String event, int interval){
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        // Milliseconds since the last resume, measured on the TimeSync clock; a negative
        // difference is clamped to 0.
        int appInnerUseTime = (int) (TimeSync.getInstance().getCurrentDate().getTime() - ActivityStatsReporter.getInstance().lastResumeTime);
        if(appInnerUseTime < 0) {
            appInnerUseTime = 0;
        }
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), appInnerUseTime);

        if(0 == interval){
            // An interval of 0 means "derive it": the millisecond difference since the ad session
            // start is cast to int and then divided by 1000, so 95,000 ms gives 95 seconds.
            interval = (int) (TimeSync.getInstance().getCurrentDate().getTime() - AdSessionManager.getStartTime()) / 1000;
        }
        /* 间隔超过40秒时按40计 */
        if(interval > 40){
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 169), 40);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), 40);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 23));
        }else{
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 223), interval);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 218), interval);
        }
        return hashMap;
    }

    // 保存参数
    public void saveParams(){
        // An empty map is not written, so clearing the map in memory leaves the earlier stored
        // JSON in place.
        if(this.persistentParams != null && this.persistentParams.size() > 0){
            JSONObject jsonObject = new JSONObject(this.persistentParams);
            KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 70), jsonObject.toString());
        }
    }

    // 加载参数
    public void loadPersistentParams(){
        try{
            // Stored entries are merged into the current map without clearing it, so keys already
            // in memory but absent from storage survive. Values come from JSONObject.get and may
            // be nested JSON objects, arrays or JSONObject.NULL.
            String oldConfigResult = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 106), "");
            if( !TextUtils.isEmpty(oldConfigResult)){
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 80)+oldConfigResult);
                JSONObject jsonObject = new JSONObject(oldConfigResult);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.persistentParams.put(key, value);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            // Malformed stored JSON is caught here and leaves the map unchanged, because the
            // JSONObject constructor fails before any key is copied.
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 35)+e);
        }
    }

    // 保存参数
    public void saveRemoteParams(){
        // Same rule as saveParams: an empty map leaves the stored copy unchanged.
        if(this.pendingParams != null && this.pendingParams.size() > 0){
            JSONObject jsonObject = new JSONObject(this.pendingParams);
            KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 73), jsonObject.toString());
        }
    }

    // 加载参数
    public void loadRemoteParams(){
        try{
            // Merges into pendingParams the same way loadPersistentParams merges into
            // persistentParams, overwriting only keys that are in storage.
            String oldConfigResult = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 156), "");
            if( !TextUtils.isEmpty(oldConfigResult)){
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 150)+oldConfigResult);
                JSONObject jsonObject = new JSONObject(oldConfigResult);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.pendingParams.put(key, value);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 226)+e);
        }
    }

    // 解析JSON参数并保存
    public void parseRemoteParams(String params){
        // Logs the raw input before parsing, including input that is empty or invalid.
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 77)+params);
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();  // 参数名称
                while (iterator.hasNext()){
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    // Later keys overwrite earlier values for the same name, and existing keys
                    // that are not in params are kept.
                    this.pendingParams.put(key, value);
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 140)+key+HexDecryptUtils.decrypt(new byte[]{}, 109)+value);
                }
            }
            // Runs even for empty params, so a map already filled by earlier calls is written
            // again; a JSON parse error skips this save through the catch.
            saveRemoteParams();
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 217)+e);
        }
    }
}
