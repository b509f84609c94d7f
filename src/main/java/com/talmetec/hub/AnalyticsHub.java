/*
 * Fans analytics calls out to a set of provider objects whose class names come from XML
 * configuration documents read at startup. applicationAttachBaseContext fills the shared provider
 * list through loadPlugins and registerPlugin, and every later lifecycle, event, level and payment
 * call loops over that list in registration order. Several calls also pass an event name and
 * values to trackEvent, which probes the core tracker once and reuses the result. Calls made
 * before applicationAttachBaseContext reach no providers, because the list is still empty.
 */
package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.settings.sdk.core.AnalyticsCore;
import sdk.stats.base.base.common.AdResult;
import sdk.stats.base.support.common.PlaceholderHolder;
import sdk.stats.base.support.util.ConfigReader;
import sdk.stats.base.support.util.Logger3;
import sdk.stats.base.support.util.PreferenceStore;
import app.core.net.AnalyticsProvider;

public class AnalyticsHub extends PlaceholderHolder {
    /**
     * Filled only by registerPlugin. Each loadPlugins call appends to it, and the per-call
     * de-duplication does not look at entries already here.
     */
    private final List<AnalyticsProvider> plugins = new ArrayList<>();

    /**
     * Reads the configured XML documents, takes the text of the first matching element under each
     * root as a class name, and registers every distinct name in document order.
     */
    private void loadPlugins(Context context) {
        // This local list shadows the field and holds class names only. The contains check means
        // that two documents naming the same class give one entry.
        List<String> plugins = new ArrayList<>();
        try {
            // A null or empty result leaves the name list empty, so no provider is registered.
            List<String> xmls = ConfigReader.readPlugins(context, AdResult.getInstance().resolveUrl(Base64DecryptUtils.decrypt(new byte[]{}, 27)));
            if (xmls != null && xmls.size() != 0) {

                for (String xml : xmls) {
                    // A new builder is created for each document, so no parser state carries over
                    // between documents.
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // never resolve external entities
                    documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    // getBytes uses the platform default charset, so non-ASCII content depends on
                    // that charset matching the document's encoding.
                    Document doc = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        // item(0) returns null when the tag is absent. The cast of null succeeds,
                        // so such documents are skipped.
                        Element installMessage = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 40)).item(0);
                        if (installMessage != null && !plugins.contains(installMessage.getTextContent()))
                            plugins.add(installMessage.getTextContent());

                    }
                }
            }
        } catch (IOException e) {
            // An IO or parse failure ends the scan of the remaining documents. Names gathered
            // before the failure are still registered, because registration runs after the try
            // block.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        {

            for (String plugin : plugins) {
                {
                    registerPlugin(plugin, context);
                }
            }

        }
    }

    /**
     * Loads the class through this class's own loader and creates an instance with the no-argument
     * constructor. It keeps the instance only if the class implements AnalyticsProvider; a class
     * that cannot be found or built leaves the list unchanged.
     */
    private void registerPlugin(String className, Context context) {
        if (className == null) {
            return;
        }
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> loadClazz = loader.loadClass(className);
            if (AnalyticsProvider.class.isAssignableFrom(loadClazz)) {
                AnalyticsProvider instance = (AnalyticsProvider) loadClazz.newInstance();
                plugins.add(instance);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Holds -1 before the probe, 0 if the probe failed and 1 if the core tracker is available.
     * Only trackEvent sets it.
     */
    private int coreState = -1;
    /**
     * Set once by init and never cleared, so this instance runs init at most once.
     */
    private boolean initialized = false;

    /**
     * Returns whatever PlaceholderHolder keeps for this class, cast to AnalyticsHub.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) PlaceholderHolder.getInstance(AnalyticsHub.class);
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsProvider provider : plugins) {
            provider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void activityOnCreate(Activity activity) {
        for (AnalyticsProvider provider : plugins) {
            provider.onCreate(activity);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider provider : plugins) {
            provider.onDestroy(activity);
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (AnalyticsProvider provider : plugins) {
            provider.onPause(activity);
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        for (AnalyticsProvider provider : plugins) {
            provider.onResume(activity);
        }
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        // Providers must be loaded before forwarding, since this is where the list is filled.
        loadPlugins(application);
        for (AnalyticsProvider provider : plugins) {
            provider.applicationAttachBaseContext(application);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        for (AnalyticsProvider provider : plugins) {
            provider.applicationOnCreate(application);
        }
    }

    /**
     * Bonus, buy, pay, use and page calls only forward to the providers and send nothing to
     * trackEvent.
     */
    public void bonus(double currencyAmount, int bonusType) {
        for (AnalyticsProvider provider : plugins) {
            provider.bonus(currencyAmount, bonusType);
        }
    }

    public void bonus(String item, int amount, double price, int bonusType) {
        for (AnalyticsProvider provider : plugins) {
            provider.bonus(item, amount, price, bonusType);
        }
    }

    public void buy(String item, int amount, double price) {
        for (AnalyticsProvider provider : plugins) {
            provider.buy(item, amount, price);
        }
    }

    public void event(Context ctx, String event) {
        // TextUtils.isEmpty also covers null. A matching prefix sends the event through the map
        // overload instead, so providers receive the three-argument call and not the plain one.
        if (!TextUtils.isEmpty(event) && event.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
            HashMap<String, String> values = new HashMap<String, String>();
            Logger3 ounceLogger = Logger3.getInstance();
            int batteryLevel = ounceLogger.getBatteryLevel();
            // Above 40 one key is capped at the literal "40" and a second key gets a fixed value.
            // At level 75 that key holds "40", while the key added after this block holds "75". At
            // level 30 the else key gets "30".
            if (batteryLevel > 40) {
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 86), 40 + "");
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 160));
            } else {
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), batteryLevel + "");
            }
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), batteryLevel + "");

            event(ctx, event, values);
            return;
        }

        // Events without the prefix reach providers unchanged, and the core tracker receives no
        // values.
        for (AnalyticsProvider provider : plugins) {
            provider.event(ctx, event);
        }

        trackEvent(event, null);
    }

    public void event(Context ctx, String event, String key) {
        // A null key falls back to the plain overload, so the event is tracked with no values.
        if (key == null) {
            event(ctx, event);
            return;
        }

        for (AnalyticsProvider provider : plugins) {
            provider.event(ctx, event, key);
        }

        // The map is keyed by the event name itself: event "x" with key "y" gives {x=y}.
        HashMap<String, String> values = new HashMap<>(1);
        values.put(event, key);

        trackEvent(event, values);
    }

    public void event(Context ctx, String event, HashMap<String, String> values) {
        try {
            // copy eventKeyValues while caller modify it
            HashMap<String, String> copy = new HashMap<String, String>(values);

            for (AnalyticsProvider provider : plugins) {
                // Each provider gets its own copy, so changes made by one provider reach neither
                // the others nor trackEvent. A null map makes the copy constructor throw, so
                // nothing is forwarded.
                provider.event(ctx, event, new HashMap<>(copy));
            }

            trackEvent(event, new HashMap<String, String>(copy));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void eventValue(Context ctx, String event, HashMap<String, String> values, int num) {
        // The caller's map is passed to every provider as the same instance, and nothing goes to
        // trackEvent.
        for (AnalyticsProvider provider : plugins) {
            provider.eventValue(ctx, event, values, num);
        }
    }

    public void failLevel(String level, String reason) {
        for (AnalyticsProvider provider : plugins) {
            provider.failLevel(level, reason);
        }

        // The tracked name is a fixed prefix followed by the level text. finishLevel, startLevel
        // and setPlayerLevel build their names the same way.
        trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 117) + level, null);
    }


    public void finishLevel(String level, String foeKilled) {
        for (AnalyticsProvider provider : plugins) {
            provider.finishLevel(level, foeKilled);
        }
        trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 130) + level, null);
    }

    public void init(Context ctx) {
        // The flag is set before providers are initialised, so a nested call from a provider
        // returns early here.
        if (initialized) return;

        initialized = true;
        for (AnalyticsProvider provider : plugins) {
            provider.init(ctx);
        }

        // runs while the stored flag is still 0
        int firstLaunch = PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 239), 0);
        if (firstLaunch == 0) {
            PreferenceStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 216), 1);
            // These launch events go through event(ctx, String), so the prefix check there also
            // applies to them.
            event(ctx, HexDecryptUtils.decrypt(new byte[]{}, 202));
        }

        // Sent each time this instance is initialised, whether or not it is the first launch.
        event(ctx, HexDecryptUtils.decrypt(new byte[]{}, 123));
    }

    public void limitedEvent(Context ctx, String event, HashMap<String, String> hashMap) {
        // A non-null map supplied by the caller gets the four device entries written into it, and
        // the caller sees them afterwards.
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        String ssid = DeviceInfo.getWifiSsid();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), ssid);
        // Concatenating with "" turns the numeric readings into strings before they are stored.
        String value = "" + DeviceInfo.getVolume();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 46), value);
        value = "" + DeviceInfo.getBatteryPlugged();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), value);
        value = "" + DeviceInfo.getBatteryTemperature();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), value);

        for (AnalyticsProvider provider : plugins) {
            // All providers share one map instance, unlike the copying overload, and the core
            // tracker is not called.
            provider.event(ctx, event, hashMap);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsProvider provider : plugins) {
            provider.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsProvider provider : plugins) {
            provider.onPageStart(pageName);
        }
    }

    public void pay(double cash, double source, int type) {
        for (AnalyticsProvider provider : plugins) {
            provider.pay(cash, source, type);
        }
    }

    public void pay(double cash, String item, int amount, double price, int type) {
        for (AnalyticsProvider provider : plugins) {
            provider.pay(cash, item, amount, price, type);
        }
    }

    public void profileSignIn(String ID) {
        for (AnalyticsProvider provider : plugins) {
            provider.profileSignIn(ID);
        }
    }

    @Override
    public void profileSignIn(String provide, String ID) {
        for (AnalyticsProvider provider : plugins) {
            provider.profileSignIn(provide, ID);
        }
    }

    @Override
    public void profileSignOff() {
        for (AnalyticsProvider provider : plugins) {
            provider.profileSignOff();
        }
    }

    @Override
    public void setAccountId(String accountId) {
        for (AnalyticsProvider provider : plugins) {
            provider.setAccountId(accountId);
        }
    }

    @Override
    public void setFirstLaunchEvent(Context ctx, List<String> launchMessages) {
        for (AnalyticsProvider provider : plugins) {
            provider.setFirstLaunchEvent(ctx, launchMessages);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsProvider provider : plugins) {
            provider.setOpenGLContext(gl10);
        }
    }

    @Override
    public void setPlayerLevel(int playerLevel) {
        for (AnalyticsProvider provider : plugins) {
            provider.setPlayerLevel(playerLevel);
        }


        // For player level 5 the tracked name is the prefix followed by "5".
        trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 233) + playerLevel, null);
    }

    public void startLevel(String level) {
        for (AnalyticsProvider provider : plugins) {
            provider.startLevel(level);
        }

        trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 122) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> values) {
        // The map is handed to each provider as the same instance, and nothing goes to trackEvent.
        for (AnalyticsProvider provider : plugins) {
            provider.trackCommonParameter(values);
        }
    }

    public void trackCustomParameter(String values) {
        for (AnalyticsProvider provider : plugins) {
            provider.trackCustomParameter(values);
        }
    }

    public void use(String item, int amount, double price) {
        for (AnalyticsProvider provider : plugins) {
            provider.use(item, amount, price);
        }
    }

    public void trackEvent(String event, HashMap<String, String> values) {
        // probe once whether the core tracker is available
        if (coreState == -1) {
            // The flag is set to 0 before the probe, so a throwing getInstance leaves it at 0 and
            // the probe is never repeated.
            coreState = 0;
            try {
                AnalyticsCore.getInstance();
                coreState = 1;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (coreState == 1) {
            // getInstance is called again on every tracked event. The event name and values,
            // including null values, are passed through unchanged.
            AnalyticsCore.getInstance().keyBehaviorEvent(event, values);
        }
    }
}
