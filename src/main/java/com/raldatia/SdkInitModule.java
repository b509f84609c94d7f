/*
 * A startup task with priority 0 whose two lifecycle hooks only write info log lines tagged with
 * sdkName.
 */
package com.raldatia;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.startup.StartupTask;

import app.util.LogUtils;

public class SdkInitModule extends StartupTask {

	/**
	 * A public mutable field, computed per instance and used as the log tag by both hooks.
	 */
	public String sdkName = Base64DecryptUtils.decrypt(new byte[]{}, 166);

	@Override
	public void onAppCreate(Application application) {
		LogUtils.info(sdkName, Base64DecryptUtils.decrypt(new byte[]{}, 244));
	}

	@Override
	public void initWithContext(Application application, Context context) {
		LogUtils.info(sdkName, HexDecryptUtils.decrypt(new byte[]{}, 184));
	}

	@Override
	public int getPriority() {
		return 0;
	}
}
