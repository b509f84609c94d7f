/*
 * Fans app lifecycle callbacks, level, payment and custom events out to a list of tracker plugins,
 * and mirrors selected events to a separate analytics manager. The plugin list starts empty and is
 * filled only when applicationAttachBaseContext runs loadPlugins, which reads XML configuration,
 * collects class names and instantiates each via reflection. Until that happens, every forwarding
 * method loops over an empty list and does nothing. Events reach the manager only through
 * trackEvent, which probes the manager once and then either always forwards or always drops.
 */
package com.telmerio.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;

import analytics.sdk.AnalyticsManager;
import app.analytics2.AnalyticsTracker;
import app.config.ConfigManager;
import app.singleton2.Singleton;
import app.util.KvStore;
import app.util.SessionTimer;
import app.util.ConfigLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AnalyticsHub extends Singleton {

  public static AnalyticsHub getInstance() {
    return (AnalyticsHub) Singleton.getInstance(AnalyticsHub.class);
  }

  /**
   * Trackers in the order their class names first appeared in the configuration; each forwarding
   * method calls them in this order.
   */
  private final List<AnalyticsTracker> plugins = new ArrayList<AnalyticsTracker>();
  /**
   * Tri-state probe result for trackEvent: -1 not yet checked, 0 the manager threw when first
   * obtained, 1 available.
   */
  private int initState = -1;
  /**
   * Set on the first init call so later calls return before re-initialising trackers or re-sending
   * the startup events.
   */
  private boolean initialized = false;

  // Reads the tracker class names from the XML configuration and instantiates them.
  private void loadPlugins(Context ctx) {
    // Insertion-ordered and kept free of duplicates, so a class named in several configuration
    // documents is instantiated once per call.
    List<String> classList = new ArrayList<String>();
    try {
      // The mode text chosen by ConfigManager selects which set of XML documents ConfigLoader
      // returns.
      String mode = ConfigManager.getInstance().getText(Base64DecryptUtils.decrypt(new byte[]{}, 236));
      List<String> list = ConfigLoader.loadByMode(ctx, mode);
      if (list == null || list.size() == 0) {
        return;
      }
      for (String content : list) {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
          // keep external entities and DTDs out of the parsed configuration
          dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ignored) {
          // feature not supported by this parser
        }
        // The catch blocks sit outside the loop, so an IO or parse failure in one document stops
        // reading the rest, yet the names already collected are still instantiated below.
        DocumentBuilder db = dbf.newDocumentBuilder();
        // getBytes uses the platform default charset to turn the configuration text back into
        // bytes for the parser.
        Element root =
            db.parse(new ByteArrayInputStream(content.getBytes())).getDocumentElement();
        if (root == null) {
          continue;
        }
        // Only the first matching element's text is taken; extra elements with the same tag in one
        // document are ignored.
        NodeList nodeList = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 133));
        Element e = (Element) nodeList.item(0);
        if (e != null) {
          if (!classList.contains(e.getTextContent())) {
            classList.add(e.getTextContent());
          }
        }
      }
    } catch (IOException e1) {
      e1.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    }
    for (String classname : classList) {
      instantiatePlugin(classname, ctx);
    }
  }

  /**
   * A null name is skipped; otherwise the class is loaded and kept only if it implements
   * AnalyticsTracker.
   */
  private void instantiatePlugin(String className, Context ctx) {
    if (className == null) {
      return;
    }
    ClassLoader classLoader = this.getClass().getClassLoader();
    try {


      Class<AnalyticsTracker> clazz = AnalyticsTracker.class;
      // Resolved with the loader that loaded this hub, so tracker classes must be visible to it.
      Class<?> trackerClass = classLoader.loadClass(className);
      Class<?> targetClass = trackerClass;
      if (!clazz.isAssignableFrom(targetClass)) {
        return;
      }
      // newInstance needs an accessible no-argument constructor; if it or loadClass throws, the
      // catch below leaves the list unchanged.
      AnalyticsTracker tracker = (AnalyticsTracker) trackerClass.newInstance();
      plugins.add(tracker);

    } catch (Exception e) {

    }
  }

  /**
   * Only path by which events reach AnalyticsManager; callers here pass null params for plain and
   * level events.
   */
  public void trackEvent(String name, HashMap<String, String> params) {
    // check only once whether the session manager is available
    if (initState == -1) {
      initState = 0;
      try {
        AnalyticsManager.getInstance();
        initState = 1;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    // Once the probe has failed, initState stays 0, so every later call returns here without
    // retrying.
    if (initState != 1) {
      return;
    }
    AnalyticsManager.getInstance().keyBehaviorEvent(name, params);
  }

  /**
   * This and the following forwarding methods share one pattern: pass the arguments unchanged to
   * each tracker in list order, with no trackEvent mirror unless a method adds one.
   */
  public void activityOnActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void activityOnCreate(Activity activity) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.onCreate(activity);
    }
  }

  public void activityOnDestroy(Activity activity) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.onDestroy(activity);
    }
  }

  public void activityOnPause(Activity activity) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.onPause(activity);
    }
  }

  public void activityOnResume(Activity activity) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.onResume(activity);
    }
  }

  /**
   * Must run before the other forwarding calls, because it is the only caller of loadPlugins;
   * trackers receive the Application, not the context argument.
   */
  public void applicationAttachBaseContext(Application app, Context context) {
    loadPlugins(app);
    for (AnalyticsTracker tracker : plugins) {
      tracker.applicationAttachBaseContext(app);
    }
  }

  public void applicationOnCreate(Application app) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.applicationOnCreate(app);
    }
  }

  public void bonus(double coins, int location) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.bonus(coins, location);
    }
  }

  public void bonus(String pid, int num, double price, int location) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.bonus(pid, num, price, location);
    }
  }

  public void buy(String item, int count, double perValue) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.buy(item, count, perValue);
    }
  }

  /**
   * Events with the configured prefix gain duration fields and go through the map overload; all
   * others go to each tracker as plain events and to trackEvent with no parameters.
   */
  public void event(Context ctx, String event) {
    if (!TextUtils.isEmpty(event) && event.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
      HashMap<String, String> hashMap = new HashMap<String, String>();
      int len = SessionTimer.sharedInstance().getElapsedSeconds();
      // Caps the reported duration at 40 seconds: with 75 elapsed seconds, one key gets "40" and a
      // second pair is added; with 12, a different key gets "12".
      if (len > 40) {
        String strLen = "" + 40;
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 228), strLen);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 2),
            Base64DecryptUtils.decrypt(new byte[]{}, 213));
      } else {
        String strLen = "" + len;
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 25), strLen);
      }
      // The uncapped elapsed value is always added as well, so 75 elapsed seconds still appears as
      // "75" under this key.
      String strLen = "" + len;
      hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 128), strLen);
      this.event(ctx, event, hashMap);
    } else {
      for (AnalyticsTracker tracker : plugins) {
        tracker.event(ctx, event);
      }
      this.trackEvent(event, null);
    }
  }

  /**
   * A null content falls back to the two-argument overload, which may add duration fields for
   * prefixed events.
   */
  public void event(Context ctx, String event, String content) {
    if (content == null) {
      this.event(ctx, event);
      return;
    }
    for (AnalyticsTracker tracker : plugins) {
      tracker.event(ctx, event, content);
    }
    HashMap<String, String> hashMap;
    // The manager receives the content under the event name itself, e.g. event "shop" with "open"
    // becomes {"shop": "open"}.
    hashMap = new HashMap<String, String>(1);
    hashMap.put(event, content);
    trackEvent(event, hashMap);
  }

  /**
   * The HashMap copy constructor throws on null properties; the Throwable catch then means nothing
   * is sent to any tracker or the manager.
   */
  public void event(Context ctx, String event, HashMap<String, String> properties) {
    try {
      HashMap<String, String> hashMap;
      hashMap = new HashMap<String, String>(properties);
      for (AnalyticsTracker analyticsTracker : plugins) {
        // Each tracker gets its own copy, so a tracker that edits its map cannot change what later
        // trackers or trackEvent receive.
        analyticsTracker.event(ctx, event, new HashMap<String, String>(hashMap));
      }
      trackEvent(event, new HashMap<String, String>(hashMap));
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike event, this is not mirrored to trackEvent.
   */
  public void eventValue(Context ctx, String event, HashMap<String, String> hashMap, int value) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.eventValue(ctx, event, hashMap, value);
    }
  }

  /**
   * Mirrors to trackEvent with the level appended to a fixed prefix; finishLevel, setPlayerLevel
   * and startLevel follow the same pattern with their own prefixes.
   */
  public void failLevel(String level, String reason) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.failLevel(level, reason);
    }
    trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 241) + level, null);
  }

  public void finishLevel(String level, String reason) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.finishLevel(level, reason);
    }
    trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 192) + level, null);
  }

  /**
   * Trackers are initialised first, so the events sent below already reach initialised trackers.
   */
  public void init(Context ctx) {

    if (!initialized) {
      initialized = true;
    } else {
      return;
    }

    for (AnalyticsTracker tracker : plugins) {
      tracker.init(ctx);
    }
    // When the stored counter reads 0 (also its default), a value of 1 is stored and an extra
    // startup event is sent before the one sent on every first init.
    int findCont = KvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 162), 0);
    if (findCont == 0) {
      KvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 171), 1);
      event(ctx, HexDecryptUtils.decrypt(new byte[]{}, 141));
    }
    event(ctx, HexDecryptUtils.decrypt(new byte[]{}, 233));
  }

  /**
   * Adds device readings to the properties and sends them only to the trackers, never to
   * trackEvent; a null map is replaced with a new one.
   */
  public void limitedEvent(Context ctx, String event, HashMap<String, String> properties) {
    if (properties == null) {
      properties = new HashMap();
    }
    // DeviceProbe values are stored as strings; the numeric readings are converted by
    // concatenation with an empty string.
    String wifiSsid = DeviceProbe.getWifiSsid();

    properties.put(HexDecryptUtils.decrypt(new byte[]{}, 214), wifiSsid);
    String musicVolume = "" + DeviceProbe.getMusicVolume();
    properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), musicVolume);
    String batteryPlugType = "" + DeviceProbe.getBatteryPlugType();
    properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), batteryPlugType);
    String batteryLevel = "" + DeviceProbe.getBatteryLevelValue();
    properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), batteryLevel);

    for (AnalyticsTracker tracker : plugins) {
      tracker.event(ctx, event, properties);
    }
  }

  public void onPageEnd(String pageName) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.onPageEnd(pageName);
    }
  }

  public void onPageStart(String pageName) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.onPageStart(pageName);
    }
  }

  public void pay(double money, double coins, int source) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.pay(money, coins, source);
    }
  }

  public void pay(double money, String item, int count, double price, int source) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.pay(money, item, count, price, source);
    }
  }

  public void profileSignIn(String userId) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.profileSignIn(userId);
    }
  }

  public void profileSignIn(String provider, String userId) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.profileSignIn(provider, userId);
    }
  }

  public void profileSignOff() {
    for (AnalyticsTracker tracker : plugins) {
      tracker.profileSignOff();
    }
  }

  public void setAccountId(String accountId) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.setAccountId(accountId);
    }
  }

  public void setFirstLaunchEvent(Context ctx, List<String> events) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.setFirstLaunchEvent(ctx, events);
    }
  }

  public void setOpenGLContext(GL10 gl) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.setOpenGLContext(gl);
    }
  }

  public void setPlayerLevel(int level) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.setPlayerLevel(level);
    }
    trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 99) + level, null);
  }

  public void startLevel(String level) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.startLevel(level);
    }
    trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 250) + level, null);
  }

  /**
   * The parameter map is passed as the same object to every tracker, without copying.
   */
  public void trackCommonParameter(Map<String, Object> parameters) {
    for (AnalyticsTracker analyticsTracker : plugins) {
      analyticsTracker.trackCommonParameter(parameters);
    }
  }

  public void trackCustomParameter(String taid) {
    for (AnalyticsTracker analyticsTracker : plugins) {
      analyticsTracker.trackCustomParameter(taid);
    }
  }

  public void use(String item, int cost, double gear) {
    for (AnalyticsTracker tracker : plugins) {
      tracker.use(item, cost, gear);
    }
  }
}
