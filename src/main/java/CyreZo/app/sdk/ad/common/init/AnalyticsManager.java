/*
 * Creates each listed module initializer by reflection and runs its init on the main thread or on
 * a worker executor, as the module asks. getModules builds the fixed class list once and caches it
 * in a static field. initAll walks that list, skips null classes and classes that fail to
 * instantiate, and hands each instance to initOnMain or initOnWorker.
 */
package CyreZo.app.sdk.ad.common.init;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import CyreZo.app.sdk.ad.common.util.AdTaskExecutor;
import CyreZo.app.sdk.ad.common.util.Logger3;
import CyreZo.app.sdk.ad.common.util.MainThreadHelper;

public class AnalyticsManager {
    /**
     * Static cache that getModules fills on its first call; it is null until then.
     */
    public static List<Class<? extends ModuleInitializer>> modules;

    public static void initOnMain(final ModuleInitializer module, final Application application) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null module is skipped instead of throwing inside the posted runnable.
                if (module != null) {
                    module.init(application);
                }
            }
        });
    }

    public static void initOnWorker(final ModuleInitializer module, final Application application) {
        AdTaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (module != null) {
                    module.init(application);
                }
            }
        });
    }

    // Lazily builds the list of module classes to initialize.
    public static List<Class<? extends ModuleInitializer>> getModules() {
        // The list is built only while the field is null, so later calls return the same list
        // object.
        if (modules == null) {
            modules = new ArrayList<Class<? extends ModuleInitializer>>();
            // The seven classes are added in this order, which is the order in which initAll
            // creates and dispatches them.
            modules.add(ViewFinder.class);
            modules.add(ActivityChecker.class);
            modules.add(AdBannerView.class);
            modules.add(SdkModule.class);
            modules.add(ActivityLifecycleDelegate.class);
            modules.add(AbstractDownloadTask.class);
            modules.add(AdItem.class);
        }
        return modules;
    }

    // Instantiates every module and runs its init on the main thread or on a worker.
    public static void initAll(Application application) {
        List<Class<? extends ModuleInitializer>> modules = getModules();
        for (Class<? extends ModuleInitializer> clazz : modules) {
            if (clazz == null) {
                continue;
            }
            ModuleInitializer module = null;
            try {
                // newInstance needs an accessible no-argument constructor. If it throws, the error
                // message is logged, module stays null and that class is skipped.
                module = clazz.newInstance();
            } catch (Exception e) {
                Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 85), e.getMessage());
            }
            if (module == null) {
                continue;
            }
            // For example, AdItem returns true and is posted to the main thread, while ViewFinder
            // returns false and runs on the executor.
            boolean mainThreadInit = module.isMainThreadInit();
            if (mainThreadInit) {
                initOnMain(module, application);
            } else {
                initOnWorker(module, application);
            }
        }
    }
}
