/*
 * Analytics plugin that sends events to Umeng through MobclickAgent and payments through
 * UMGameAgent. The map form of event does the work. It picks a code from the event name, copies
 * the parameters with some numeric values turned into Integer, and adds device identifiers. It
 * then sends either the plain event or one or two events whose names are built from parameter
 * values and the code. The other event overloads and the activity lifecycle hooks do nothing.
 */
package com.talmetec.umeng2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import analytics.sdk.AnalyticsPlugin;
import app.analytics.event.EventReporter;
import app.util.LogUtils;

import java.util.HashMap;

public class UmengAnalyticsAdapter extends AnalyticsPlugin {

	private static final String TAG = null;

	@Override
	public boolean init(Context context) {
		LogUtils.info(Base64DecryptUtils.decrypt(new byte[] {}, 247), HexDecryptUtils.decrypt(new byte[] {}, 90));
		EventReporter.init(context);
		return true;
	}

	@Override
	public void event(Context context, String eventName, HashMap<String, String> paramMap) {
		String AFCode = "";
		LogUtils.info(Base64DecryptUtils.decrypt(new byte[] {}, 160), HexDecryptUtils.decrypt(new byte[] {}, 146) + eventName);
		HashMap<String, Object> newParamMap = new HashMap<String, Object>();
		// Six fixed names map to a code, and any other name leaves AFCode empty, which later sends
		// the event under its own name. eventName must be non-null here.
		if (eventName.equals(Base64DecryptUtils.decrypt(new byte[] {}, 179))) {
			AFCode = HexDecryptUtils.decrypt(new byte[] {}, 84);
		} else if (eventName.equals(HexDecryptUtils.decrypt(new byte[] {}, 4))) {
			AFCode = HexDecryptUtils.decrypt(new byte[] {}, 40);
		} else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[] {}, 184))) {
			AFCode = HexDecryptUtils.decrypt(new byte[] {}, 178);
		} else if (eventName.equals(HexDecryptUtils.decrypt(new byte[] {}, 228))) {
			AFCode = Base64DecryptUtils.decrypt(new byte[] {}, 140);
		} else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[] {}, 219))) {
			AFCode = HexDecryptUtils.decrypt(new byte[] {}, 1);
		} else if (eventName.equals(HexDecryptUtils.decrypt(new byte[] {}, 249))) {
			AFCode = Base64DecryptUtils.decrypt(new byte[] {}, 23);
		}
		// paramMap must be non-null, and one fixed key is always left out of the copy.
		for (String key : paramMap.keySet()) {
			if (Base64DecryptUtils.decrypt(new byte[] {}, 13).equals(key)) {
				continue;
			}
			String value = paramMap.get(key);
			// For matching keys, "12" becomes Integer 12, while "1.5" or "abc" throws and is
			// stored as the original string.
			if (key.contains(Base64DecryptUtils.decrypt(new byte[] {}, 228))
					&& !TextUtils.isEmpty(value)) {
				// 数值参数尽量转成整数
				try {
					Integer i = Integer.valueOf(value);
					newParamMap.put(key, i);
				} catch (Exception e) {
					newParamMap.put(key, value);
				}
			} else {
				newParamMap.put(key, value);
			}
		}
		// These are added after the copy, so they overwrite any caller parameter with the same
		// key. The last two are added only when non-empty.
		newParamMap.put(Base64DecryptUtils.decrypt(new byte[] {}, 44), DeviceProbe.getSystemSerialNo());
		newParamMap.put(Base64DecryptUtils.decrypt(new byte[] {}, 57), DeviceProbe.getLegacyDeviceId());
		newParamMap.put(Base64DecryptUtils.decrypt(new byte[] {}, 59), DeviceProbe.getHashedFallbackId());
		if(!TextUtils.isEmpty(DeviceProbe.getStoredDeviceTag())) {
			newParamMap.put(Base64DecryptUtils.decrypt(new byte[] {}, 142), DeviceProbe.getStoredDeviceTag());
		}
		if(!TextUtils.isEmpty(DeviceProbe.getStoredAndroidId())){
			newParamMap.put(Base64DecryptUtils.decrypt(new byte[] {}, 233), DeviceProbe.getStoredAndroidId());
		}
		// 调试日志输出
		LogUtils.info(Base64DecryptUtils.decrypt(new byte[] {}, 183),
				HexDecryptUtils.decrypt(new byte[] {}, 116) + eventName
						+ Base64DecryptUtils.decrypt(new byte[] {}, 124) + AFCode + HexDecryptUtils.decrypt(new byte[] {}, 115)
						+ newParamMap.toString());

		// 适配对象
		HashMap<String, Object> destParamMap = EventReporter.buildPayload(newParamMap);
		if (AFCode.length() > 0) {
			// Only three event names also get this first extra event; a missing parameter becomes
			// the text "null" inside the name.
			if (eventName.equals(Base64DecryptUtils.decrypt(new byte[] {}, 142))
					|| eventName.equals(Base64DecryptUtils.decrypt(new byte[] {}, 238))
					|| eventName.equals(Base64DecryptUtils.decrypt(new byte[] {}, 53))) {
				MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[] {}, 191)
						+ paramMap.get(HexDecryptUtils.decrypt(new byte[] {}, 241)) + HexDecryptUtils.decrypt(new byte[] {}, 14) + AFCode,
						destParamMap);
			}
			String actionC = paramMap.get(Base64DecryptUtils.decrypt(new byte[] {}, 28));
			// When the code contains a certain substring, the name uses a fixed value instead of
			// the parameter.
			if (AFCode.contains(HexDecryptUtils.decrypt(new byte[] {}, 161))) {
				actionC = Base64DecryptUtils.decrypt(new byte[] {}, 183);
			}
			MobclickAgent.onEventObject(context,
					Base64DecryptUtils.decrypt(new byte[] {}, 158)
							+ paramMap.get(HexDecryptUtils.decrypt(new byte[] {}, 251)) + HexDecryptUtils.decrypt(new byte[] {}, 140) + actionC
							+ Base64DecryptUtils.decrypt(new byte[] {}, 98) + AFCode,
					destParamMap);

		} else {
			// No code means the event is sent once under its own name.
			MobclickAgent.onEventObject(context, eventName, destParamMap);
		}
	}

	/**
	 * No-op: events without a parameter map are not sent.
	 */
	@Override
	public void event(Context context, String eventName) {
	}

	@Override
	public void event(Context context, String eventName, String display) {
	}

	/**
	 * Payments skip the event mapping and go straight to UMGameAgent.
	 */
	@Override
	public void pay(double money, String item, int count, double price, int source) {
		UMGameAgent.pay(money, item, count, price, source);

	}

	@Override
	public void pay(double money, double coins, int source) {
		UMGameAgent.pay(money, coins, source);

	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Activity context) {
	}

	@Override
	public void onDestroy(Activity context) {
	}

	@Override
	public void onPause(Activity context) {
	}

	@Override
	public void onResume(Activity context) {
	}

}
