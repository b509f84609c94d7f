package app.core.net.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicelib.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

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

import app.core.base.internal.support.AnalyticsManager;
import app.core.base.internal.support.SettingsStore;
import app.core.base.support.common.AdSource;
import app.core.base.support.common.ConfigCipher;
import app.core.base.support.common.DigestUtils;
import app.core.base.support.common.Logger4;
import app.core.base.support.common.PreferenceStore;
import app.core.base.support.common.ViewFinder;
import app.core.net.http.config.Defaults;
import app.core.net.http.event.ActivityChecker;
import app.core.net.http.state.TimeState;

public class PlaceholderHolder {
	public static PlaceholderHolder workHandler;
	public HashMap<String,Object> appContext = new HashMap<String,Object>();
	public HashMap<String,Object> mainHandler = new HashMap<String,Object>();

	/**
	 * Get singleton instance.
	 *
	 * @return The singleton instance
	 */
	public static PlaceholderHolder getInstance(){
		if(workHandler == null){
			workHandler = new PlaceholderHolder();
		}
		return workHandler;
	}

	/**
	 * Saves an int value under the given key in the preference store.
	 *
	 * @param key The key
	 * @param value The value
	 */
	public void saveInt(String key,int value){
		PreferenceStore.putInt(key, value);
	}

	// ==================== Network / State ====================

	/**
	 * Checks if network connectivity is available.
	 *
	 * @param context The app context
	 * @return true if connected or if the check fails, false otherwise
	 */
	public boolean isNetworkAvailable(Context context) {
		try {
			//连接管理器
			ConnectivityManager connManager = (ConnectivityManager) context
					.getApplicationContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 148));
			if (connManager == null) {
				return false;
			}
			//网路信息(包含wifi和移动网络)
			NetworkInfo info = connManager.getActiveNetworkInfo();
			return info != null && info.isAvailable();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 29) + e);
		}
		return true;
	}

	/**
	 * Returns the stored retry count.
	 *
	 * @return Retry count
	 */
	public int getRetryCount(){
		return PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 152), 30);
	}
 
	/**
	 * Returns the stored request timeout.
	 *
	 * @return Timeout value
	 */
	public int getRequestTimeout() {
		return  PreferenceStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 106), 60);
	}

	/**
	 * Returns the stored key, or the default when none is stored.
	 *
	 * @return Key string
	 */
	public String getStoredKey() {
		String v = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 248), "");
		if (TextUtils.isEmpty(v)) {
			return Defaults.defaultValue;
		}
		return v;
	}

	/**
	 * Returns the stored value string.
	 *
	 * @return Value string
	 */
	public String getStoredValue() {
		return PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 111), "");
	}

	/**
	 * Returns the stored ID, or one built by DeviceInfo when none is stored.
	 *
	 * @return ID string
	 */
	public String getStoredEncryptedId() {
		String v = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 49), "");
		if (TextUtils.isEmpty(v)) {
			return DeviceInfo.encryptAes(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 243));
		}
		return v;
	}

	/**
	 * Returns the current launch count.
	 *
	 * @return Launch count
	 */
	public int getLaunchCount() {
		return PreferenceStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 171), 1);
	}

	/**
	 * Returns the stored boolean flag.
	 *
	 * @return The flag, false if not stored
	 */
	public boolean getStoredFlag() {
		return PreferenceStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 183), false);
	}

	/**
	 * Updates the last usage timestamp to current time in memory.
	 */
	public void updateLastTime(){
		TimeState.getInstance().lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Restores cached app context from the preference store into memory.
	 */
	public void restoreAppContext(){
		try {
			String dataJson = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 64), "");
			if(!TextUtils.isEmpty(dataJson)){
				Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 55) + dataJson);
				JSONObject dataObj = new JSONObject(dataJson);
				for(Iterator<String> iter = dataObj.keys();iter.hasNext();){
					String key = iter.next();
					Object value = dataObj.get(key);
					appContext.put(key, value);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 250) + e);
		}
	}

	/**
	 * Persists the in-memory app context map to the preference store.
	 */
	public void saveAppContext(){
		if(appContext != null && appContext.size() > 0){
			JSONObject dataObj = new JSONObject(appContext);
			PreferenceStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 107), dataObj.toString());
		}
	}

	/**
	 * Parses JSON content, stores its entries in the in-memory map and persists the map.
	 *
	 * @param result JSON content string
	 */
	public void storeJsonData(String result){
		Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 212) + result);
		try {
			if(!TextUtils.isEmpty(result)){
				JSONObject resultObj = new JSONObject(result);
				for(Iterator<String> iter = resultObj.keys();iter.hasNext();){
					String key = iter.next();
					Object value = resultObj.get(key);
					appContext.put(key, value);
					Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 159) + key + Base64DecryptUtils.decrypt(new byte[]{}, 214) + value);
				}
			}
			saveAppContext();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 31) + e);
		}
	}

	/**
	 * Replaces the in-memory main map and persists it.
	 *
	 * @param attributionMap New map contents
	 */
	public void replaceMainMap(Map<String,Object> attributionMap){
		try {
			if(attributionMap != null && attributionMap.size() > 0){
				Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 118) + attributionMap);
				if(this.mainHandler != null){
					this.mainHandler.clear();
					this.mainHandler.putAll(attributionMap);
					saveMainCache();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 35) + e);
		}
	}

	/**
	 * Restores the main map from the preference store into memory.
	 */
	public void restoreMainCache(){
		try {
			String dataJson = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 227), "");
			if(!TextUtils.isEmpty(dataJson)){
				Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 185) + dataJson);
				JSONObject dataObj = new JSONObject(dataJson);
				for(Iterator<String> iter = dataObj.keys();iter.hasNext();){
					String key = iter.next();
					Object value = dataObj.get(key);
					mainHandler.put(key, value);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 171) + e);
		}
	}

	/**
	 * Persists the in-memory main map to the preference store.
	 */
	public void saveMainCache(){
		if(mainHandler != null && mainHandler.size() > 0){
			JSONObject dataObj = new JSONObject(mainHandler);
			PreferenceStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 172), dataObj.toString());
		}
	}

	/**
	 * Reads an asset file from app assets.
	 *
	 * @param fileName Asset filename
	 * @param context App context
	 * @return File contents as bytes, or null if not found
	 */
	public byte[] readAssetBytes(String fileName, Context context) {
		byte[] buffer = null;
		if (AdSource.isAssetPresent(fileName, context)) {
			try {
				InputStream inputStream = context.getAssets().open(fileName);
				buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}


	/**
	 * Reads and decrypts an asset config value by key.
	 *
	 * @param key Config key
	 * @return Decrypted value string
	 */
	public String loadAssetConfig(String key){
		String fileName = DigestUtils.digest(DeviceInfo.getStoredPackageId());
		String deStr = "";
		try {
			byte[] assetContent = readAssetBytes(fileName, SettingsStore.getInstance().getKey());
			if (assetContent != null) {
				byte[] bytes = decompress(assetContent);
				deStr = ConfigCipher.decryptWithKey(new String(bytes), key);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 102) + e);
		}
		return deStr;
	}

	/**
	 * Decompresses the given gzip-compressed bytes.
	 *
	 * @param str Gzip-compressed bytes
	 * @return Decompressed bytes, or null if decompression fails
	 */
	public static byte[] decompress(byte[] str) {
		ByteArrayOutputStream out = null;
		GZIPInputStream gzip = null;
		ByteArrayInputStream in = null;
		byte[] bt = null;
		try {
			in = new ByteArrayInputStream(str);
			gzip = new GZIPInputStream(in);
			int count;
			byte data[] = new byte[1024];
			out = new ByteArrayOutputStream();
			while ((count = gzip.read(data, 0, 1024)) != -1) {
				out.write(data, 0, count);
			}
			bt = out.toByteArray();
			out.flush();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 245) + e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}

				if (gzip != null) {
					gzip.close();
				}

				if (in != null) {
					in.close();
				}

			} catch (Throwable e) {
				e.printStackTrace();
				Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 47) + e);
			}
		}
		return bt;
	}

	/**
	 * Compresses the given string using gzip and returns bytes.
	 *
	 * @param str Input string
	 * @return Gzip-compressed bytes
	 */
	public byte[] gzip(String str) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(str.getBytes().length);
		byte[] bt = null;
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
			gzip.write(str.getBytes());
			gzip.close();
			bt = outputStream.toByteArray();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bt;
	}

	/**
	 * Increments the counter stored under the given key.
	 *
	 * @param key Storage key
	 * @param increment Value to add
	 * @return The updated counter value
	 */
	public synchronized  int incrementCounter(String key, int increment) {
		int count = PreferenceStore.getInt(key, 0);
		count += increment;
		PreferenceStore.putInt(key, count);
		return count;
	}

	/**
	 * Returns the stored ZID, fetching it from Umeng and storing it when missing.
	 *
	 * @param context App context
	 * @return The ZID string (may be empty)
	 */
	public String getOrCreateZid(Context context){
		String deviceId = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 94), "");
		try {
			if(TextUtils.isEmpty(deviceId)){
				deviceId = UMConfigure.getUmengZID(context);
				if(TextUtils.isEmpty(deviceId)){
					return "";
				}
				PreferenceStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 73), deviceId);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * Builds consume time parameters based on session start and previous checkpoint.
	 *
	 * @param timeType Unused
	 * @param normalTime Normal session time in seconds (0 to auto-calc)
	 * @return Map containing computed time values
	 */
	public HashMap<String, Object> buildTimeParams(String timeType, int normalTime) {
		HashMap<String,Object> timeParams = new HashMap<String,Object>();
		int actualTime = (int) (ViewFinder.getStore().getCurrentDate().getTime() - ActivityChecker.getInstance().lastEventTime);
		if(actualTime < 0){
			actualTime = 0;
		}
		timeParams.put(HexDecryptUtils.decrypt(new byte[]{}, 250), actualTime);
		if(normalTime == 0){
			normalTime = (int)(ViewFinder.getStore().getCurrentDate().getTime() - AnalyticsManager.getSessionStartTime()) / 1000;
		}
		if(normalTime > 40){
			timeParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), 40);
			timeParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), 40);
			timeParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 120));
		}else{
			timeParams.put(HexDecryptUtils.decrypt(new byte[]{}, 172), normalTime);
			timeParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), normalTime);
		}
		return timeParams;
	}

	/**
	 * Converts the given parameters and sends the event, under a composed name
	 * for known event names or under its own name otherwise.
	 *
	 * @param eventName Event name
	 * @param params Event parameters
	 */
	public void trackEvent(String eventName, HashMap<String, String> params) {
		HashMap eventParams = new HashMap();
		// string switch on the event name, kept in its compiled hash form
		int eventType;
		switch (eventName.hashCode()) {
			case -1434360120:
				eventType = eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 31)) ? 4 : -1;
				break;
			case -1274241265:
				eventType = eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 247)) ? 2 : -1;
				break;
			case 207125154:
				eventType = eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 184)) ? 1 : -1;
				break;
			case 264576131:
				eventType = eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130)) ? 5 : -1;
				break;
			case 270055497:
				eventType = eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 229)) ? 3 : -1;
				break;
			case 1818829815:
				eventType = eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 60)) ? 0 : -1;
				break;
			default:
				eventType = -1;
				break;
		}
		String suffix;
		switch (eventType) {
			case 0:
				suffix = HexDecryptUtils.decrypt(new byte[]{}, 149);
				break;
			case 1:
				suffix = HexDecryptUtils.decrypt(new byte[]{}, 207);
				break;
			case 2:
				suffix = Base64DecryptUtils.decrypt(new byte[]{}, 14);
				break;
			case 3:
				suffix = Base64DecryptUtils.decrypt(new byte[]{}, 111);
				break;
			case 4:
				suffix = Base64DecryptUtils.decrypt(new byte[]{}, 146);
				break;
			case 5:
				suffix = HexDecryptUtils.decrypt(new byte[]{}, 234);
				break;
			default:
				suffix = "";
				break;
		}
		for (String key : params.keySet()) {
			if (Base64DecryptUtils.decrypt(new byte[]{}, 209).equals(key)) {
				continue;
			}
			String value = params.get(key);
			if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 14)) && !TextUtils.isEmpty(value)) {
				// numeric values are sent as integers when they parse
				try {
					eventParams.put(key, Integer.valueOf(value));
				} catch (Exception e) {
					eventParams.put(key, value);
				}
				continue;
			}
			eventParams.put(key, value);
		}
		if (suffix.length() > 0) {
			if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))
					|| eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 234))
					|| eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
				ActivityChecker.getInstance().sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 137)
						+ params.get(HexDecryptUtils.decrypt(new byte[]{}, 50))
						+ Base64DecryptUtils.decrypt(new byte[]{}, 175) + suffix, eventParams);
			}
			String defaultLabel = params.get(HexDecryptUtils.decrypt(new byte[]{}, 53));
			String label = suffix.contains(HexDecryptUtils.decrypt(new byte[]{}, 40))
					? HexDecryptUtils.decrypt(new byte[]{}, 139) : defaultLabel;
			String fullName = Base64DecryptUtils.decrypt(new byte[]{}, 245)
					+ params.get(Base64DecryptUtils.decrypt(new byte[]{}, 73)) + Base64DecryptUtils.decrypt(new byte[]{}, 242) + label
					+ HexDecryptUtils.decrypt(new byte[]{}, 237) + suffix;
			ActivityChecker.getInstance().sendEvent(fullName, eventParams);
		} else {
			ActivityChecker.getInstance().sendEvent(eventName, eventParams);
		}
	}


}
