/*
 * Forwards the AdSource service calls to the CoreManager singleton: the debug switch always passes
 * through, but init runs only on API level 17 or higher.
 */
package app.debug.core.ads;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import lib.sdk.base.common.service.ad.AdSource;

@ServiceImpl
public class AdSourceImpl implements AdSource {
    @Override
    public void setDebugEnabled(boolean enabled) {
        app.debug.core.CoreManager.getInstance().setDebugEnabled(enabled);
    }

    @Override
    public void init() {
        if(Build.VERSION.SDK_INT >= 17){
            app.debug.core.CoreManager.getInstance().init();
        }
    }
}
