/*
 * A startup task that writes one debug log line under a decrypted tag when it is given a context,
 * another when the app is created, and reports a fixed priority of 0.
 */
package com.app.startup2;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.startup.StartupTask;

import app.util.LogUtils;

public class StartupInitializer extends StartupTask {

	public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 247);

	@Override
	public void initWithContext(Application mainApp, Context context) {
		LogUtils.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 71));
	}

	@Override
	public void onAppCreate(Application mainApp) {
		LogUtils.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 109));
	}

    @Override
    public int getPriority() {
        return 0;
    }
}
