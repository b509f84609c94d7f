/*
 * Routes application and activity lifecycle callbacks, events and payments to AnalyticsPlugin
 * instances created by reflection, and forwards keyed events to StatisticsManager and
 * EventTracker. applicationOnCreate parses the XML texts returned through ConfigManager and
 * ConfigLoader, collects class names into two static lists, and loads the classes in the second
 * list at once. init loads the classes in the first list, so it finds nothing to load unless
 * applicationOnCreate has already filled that list. Plugins whose init succeeds are kept in one
 * list, and each dispatch method walks it in load order. The Application stored by
 * attachBaseContext or applicationOnCreate is handed to plugin init and plugin event calls.
 */
package analytics.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.bridge.AnalyticsFacade;

import app.singleton2.Singleton;
import app.util.ConfigLoader;
import app.util.KvStore;
import app.util.LogUtils;
import app.ads.config.AdConfig;
import app.config.ConfigManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 埋点管理类
 */
public class AnalyticsManager extends Singleton {

    /**
     * 类名
     */
    private static final List<String> initClassNames = new ArrayList<>();

    /**
     * Class names loaded during applicationOnCreate. Both name lists are static, so all instances
     * share them, and readConfigXml rebuilds them from scratch on every call.
     */
    private static final List<String> lateClassNames = new ArrayList<>();

    /**
     * 激活标记
     */
    private int activeFlag = 0;

    /**
     * 加载到内存中的的所有插件
     */
    private final List<AnalyticsPlugin> plugins = new ArrayList<>();
    /**
     * 是否已经初始化
     */
    private boolean initialized = false;

    /**
     * 运行时
     */
    private Application application = null;

    /**
     * 加载插件
     */
    private void loadInitClasses() {

        // Walks the names collected by an earlier readConfigXml. The list is empty when no
        // configuration was read or when none of it had the matching element.
        for (String className : initClassNames) {
            loadPlugin(className);
        }
    }

    /**
     * Returns true when the class is an AnalyticsPlugin or AppModule and was instantiated, even if
     * the plugin's own init then returned false. Returns false on a null name, on a class of
     * neither type, or on any exception, such as an unknown class or a missing public no-argument
     * constructor.
     */
    private boolean loadPlugin(String className) {
        if (className == null) {
            return false;
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 195), className);
        try {
            final Class<AnalyticsPlugin> TAnalyticsPluginClass = AnalyticsPlugin.class;
            // Class.forName also runs the class's static initializers, so loading can have side
            // effects before the type check.
            final Class<?> pluginClass = Class.forName(className);
            // AnalyticsPlugin is tested first, so a class that is both kinds is treated only as a
            // plugin.
            if (TAnalyticsPluginClass.isAssignableFrom(pluginClass)) {
                final AnalyticsPlugin plugin = (AnalyticsPlugin) pluginClass.newInstance();
                // A plugin that refuses init is dropped and never receives lifecycle, event or pay
                // calls.
                if (plugin.init(this.application)) {
                    this.plugins.add(plugin);
                }
                return true;
            } else if (AppModule.class.isAssignableFrom(pluginClass)) {
                // Modules are initialized once with the stored Application and are not kept.
                final AppModule module = (AppModule) pluginClass.newInstance();
                module.initialize(this.application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取配置文件
     */
    private void readConfigXml() {
        // Both lists are cleared before the null check, so a call made before an Application is
        // stored leaves them empty.
        initClassNames.clear();
        lateClassNames.clear();
        if (this.application == null) {
            return;
        }
        String configContent = "";
        try {
            final ConfigManager configManager = ConfigManager.getInstance();
            configContent = configManager.getText(Base64DecryptUtils.decrypt(new byte[]{}, 84));
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 68) + configContent);
            // ConfigLoader can return several XML texts; each is parsed as its own document.
            final List<String> configs = ConfigLoader.loadByMode(this.application, configContent);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 192) + configs.size());
            for (int i = 0; i < configs.size(); i++) {
                final String content = configs.get(i);
                final DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes uses the platform default charset, so the parser sees the text in that
                // encoding.
                final InputStream in = new ByteArrayInputStream(content.getBytes());
                final Document doc = documentBuilder.parse(in);
                final Element root = doc.getDocumentElement();
                if (root != null) {
                    // Only the first matching element of each document is used. The contains check
                    // drops repeats across documents: two configs that name the same class add it
                    // once.
                    final Element autoInitElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 71)).item(0);
                    if (autoInitElement != null) {
                        if (!initClassNames.contains(autoInitElement.getTextContent())) {
                            initClassNames.add(autoInitElement.getTextContent());
                        }
                    }

                    final Element applicationCreateElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 225)).item(0);
                    if (applicationCreateElement != null) {
                        if (!lateClassNames.contains(applicationCreateElement.getTextContent())) {
                            lateClassNames.add(applicationCreateElement.getTextContent());
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure while parsing stops the loop, so later configs are skipped; names
            // collected before the failure stay in the lists.
            throwable.printStackTrace();
        }
    }

    public static AnalyticsManager getInstance() {
        // The Singleton base class supplies one shared instance per class.
        return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
    }


    /**
     * activity下发onActivityResult
     */
    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (AnalyticsPlugin plugin : this.plugins) {
            // Result callbacks reach only the plugins; StatisticsManager is not told.
            plugin.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onCreate(activity);
        }

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 212));
        // StatisticsManager is resumed after every plugin has seen onCreate.
        StatisticsManager.getManager().resumeAll();
    }

    /**
     * activity下发onDestroy
     */
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsPlugin plugin : this.plugins) {
            // Plugins see the destroy first, then StatisticsManager is passed the same activity.
            plugin.onDestroy(activity);
        }

        StatisticsManager.getManager().onActivityShown(activity);
    }

    /**
     * activity下发onPause
     */
    public void activityOnPause(Activity activity) {
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onPause(activity);
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 27));
        // StatisticsManager is flushed on every pause, after the plugins have handled it.
        StatisticsManager.getManager().flushAll();
    }

    /**
     * activity下发onResume
     */
    public void activityOnResume(Activity activity) {
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onResume(activity);
        }

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        // StatisticsManager is started after every plugin has handled onResume.
        StatisticsManager.getManager().startAll();
    }

    /**
     * application下发attachBaseContext
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        // Storing the Application here lets getApplication return it before applicationOnCreate;
        // the base context is not used.
        this.application = app;
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 143));
    }

    /**
     * application下发onCreate
     */
    public void applicationOnCreate(Application app) {
        this.application = app;
        // Must run before the loop below, which reads the freshly rebuilt lateClassNames.
        readConfigXml();
        for (String className : lateClassNames) {
            loadPlugin(className);
        }
        // The message reports both list sizes, including init classes that are not loaded until
        // init runs.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 29) + lateClassNames.size() + Base64DecryptUtils.decrypt(new byte[]{}, 183) +
                initClassNames.size();
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 117), message);

    }

    /**
     * 触发事件
     */
    public void event(String eventName, String str) {
        // The string-valued overload reaches only the plugins: nothing is logged and neither
        // StatisticsManager nor EventTracker is called.
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.event(this.getApplication(), eventName, str);
        }
    }

    /**
     * 触发事件，附带参数
     */
    public void event(String eventName, HashMap<String, String> data) {
        if (data == null) {
            // A null map becomes empty, so the log, the copy and the later calls still receive a
            // map.
            data = new HashMap<>();
        }
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 125) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 206) +
                data.toString();
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 124), logMessage);
        final HashMap<String, String> globalParams = new HashMap<>();
        try {
            if (data.size() > 0) {
                globalParams.putAll(data);
            }

            for (AnalyticsPlugin activityPlugin : this.plugins) {
                // Each plugin gets its own copy, so a plugin that changes its map cannot affect
                // the next plugin or globalParams.
                final HashMap<String, String> _data = new HashMap<String, String>(globalParams);
                activityPlugin.event(this.getApplication(), eventName, _data);
            }
        } catch (Throwable e) {
            // An exception from one plugin skips the remaining plugins, but keyBehaviorEvent and
            // EventTracker below still run.
            e.printStackTrace();
        }

        // globalParams still holds only the caller's entries, because plugins were given copies.
        keyBehaviorEvent(eventName, globalParams);
        //触发下打点回调
        EventTracker.getInstance().trackEvent(eventName, globalParams);
    }

    /**
     * 获取管理类中控制参数
     */
    public int getActiveFlag() {
        // Prefers the AdConfig value. A config value of "3" is parsed, saved to StatisticsManager
        // and returned as 3. An empty value returns the stored KvStore int, or 0 if none is
        // stored.
        try {

            String configValue = AdConfig.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 98));
            if (!TextUtils.isEmpty(configValue)) {
                // A value such as "abc" throws NumberFormatException here, which falls through to
                // the catch.
                final int activeCount = Integer.parseInt(configValue);
                StatisticsManager.getManager().saveCount(activeCount);
                return activeCount;
            } else {
                return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 240), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 116) + e;
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 245), message);
        }
        // Reached only after an exception, returning the value last given to setActiveFlag, or 0
        // if it was never set.
        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 初始化分析系统
     * 预先加载所有需要初始化的插件
     */
    public void init() {
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 166));
        // The log line runs on every call; everything after this check runs once per instance.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        // The facade is set up before any init-list plugin is loaded.
        AnalyticsFacade.initFacade();
        this.loadInitClasses();

        // StatisticsManager is initialized only after the init-list classes have been loaded.
        StatisticsManager.getManager().init();
    }

    /**
     * 打点流入查询
     */
    public boolean isQueryEventTrigger(String string) {
        // Each query method here only delegates to EventTracker, which keeps the stored values.
        return EventTracker.getInstance().getBooleanPref(string);
    }

    /**
     * 关键行为事件上报
     */
    public void keyBehaviorEvent(String key, HashMap<String, String> data) {
        // Public as well, so callers may report straight to StatisticsManager without the plugins
        // or EventTracker.
        if (data == null) {
            data = new HashMap<>();
        }

        String message = Base64DecryptUtils.decrypt(new byte[]{}, 192) + key + HexDecryptUtils.decrypt(new byte[]{}, 126) + data;
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 66), message);
        StatisticsManager.getManager().event(key, data);
    }

    /**
     * 支付统计
     */
    public void pay(double money, double coins, int source) {
        for (AnalyticsPlugin activityPlugin : this.plugins) {
            // Payments go only to plugins that passed init, in load order.
            activityPlugin.pay(money, coins, source);
        }
    }

    /**
     * 支付统计
     */
    public void pay(double money, String item, int count, double price, int source) {
        for (AnalyticsPlugin activityPlugin : this.plugins) {
            activityPlugin.pay(money, item, count, price, source);
        }
    }

    /**
     * 打点时次查询
     */
    public int queryAdTypeDisPlayCount(String adEvent) {
        return EventTracker.getInstance().getIntPref(adEvent);
    }

    /**
     * 屏蔽广告的打点次数记录
     */
    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adEvent) {
        return EventTracker.getInstance().getIntSetting(adEvent);
    }

    /**
     * 查询打点的最新时间
     */
    public long queryEventTriggerNewTime(String eventName) {
        return EventTracker.getInstance().getLongPref(eventName);
    }

    /**
     * 事件流
     */
    public void registerMonitorEvent(ArrayList<String> eventNames) {
        EventTracker.getInstance().uploadEvents(eventNames);
    }

    /**
     * 设置控制参数
     */
    public void setActiveFlag(int count) {
        // The value is also saved to StatisticsManager, but getActiveFlag returns it only on its
        // exception path.
        activeFlag = count;
        StatisticsManager.getManager().saveCount(this.activeFlag);
    }

    /**
     * 设置监听打点回调
     */
    public void setAppointEventListener(EventTracker.TrackerListener listener) {
        // The listener is registered with EventTracker, which EventTracker.trackEvent in event
        // then uses.
        EventTracker.getInstance().addListener(listener);
    }

}
