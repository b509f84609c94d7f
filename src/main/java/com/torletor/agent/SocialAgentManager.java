/*
 * Keeps a process-wide registry of Cmdb plugin agents and routes social requests (login, share,
 * invite, permission prompts, user info) to the agent whose getPriority() equals the requested
 * type. init() does its work only once. It reads agent class names out of XML strings supplied by
 * ConfigLoader, instantiates each class, and registers an agent only when that agent runs the
 * callback it was given through runOnContext. It then picks a default type from an XML asset.
 * Lifecycle hooks pass Activity events to each registered agent, and activityOnCreate calls init()
 * first. A separate channel hands wxAppid to AdEvent2 callbacks, either at once or when setWxAppid
 * later supplies it.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.plugin.base.Cmdb;

import sdk.core.callback.AdEvent2;
import sdk.core.callback.WxCustomerListener;
import sdk.core.callback.WxCustomerResult;
import app.util.MainThreadUtils;
import app.util.LogUtils;
import app.util.ConfigLoader;
import ads.sdk.wrapper.AdManager;
import app.config.ConfigManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SocialAgentManager {
    /**
     * Agent class names gathered by loadXmlConfigs. The list is static and is cleared at the start
     * of each load, so it holds only the most recent read.
     */
    private static final List<String> xmlConfigs = new ArrayList<String>() {};
    /**
     * Created lazily by getInstance(). The request methods look agents up through it rather than
     * through this.
     */
    private static SocialAgentManager instance = null;
    /**
     * Registered agents, kept in registration order. getAgent returns the first one whose priority
     * matches, so when two agents share a priority, the one added earlier wins.
     */
    private List<Cmdb> agents = new ArrayList<>();
    /**
     * Set to true at the start of init()'s work, before anything is loaded, so any later call does
     * nothing even if loading found no agents.
     */
    private boolean inited = false;
    /**
     * Callbacks waiting for wxAppid. The list is created by the first registerWxConfigCallback and
     * emptied by flushWxConfigCallbacks. It is a copy-on-write list so that entries can be removed
     * while the flush loop walks its snapshot.
     */
    private CopyOnWriteArrayList<AdEvent2> wxConfigCallbacks;
    /**
     * Marked volatile so that a value written by setWxAppid is seen by registerWxConfigCallback
     * when it runs on another thread.
     */
    private volatile String wxAppid;


    /**
     * Returns the live list, not a copy, so the add in loadAgent's registration runnable is what
     * makes an agent visible to getAgent.
     */
    public static List getAgents(SocialAgentManager manager) {
        return manager.agents;
    }

    /**
     * Under the class lock, hands the current wxAppid to each queued callback and removes it. For
     * example, with callbacks A and B queued, both receive the id and the list ends empty. If
     * setWxAppid passed null or an empty string, the queued callbacks still receive that value and
     * are dropped. With nothing queued, the method only logs.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialAgentManager.class) {
            if (wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
                Iterator iterator = this.wxConfigCallbacks.iterator();

                while (iterator.hasNext()) {
                    AdEvent2 callback = (AdEvent2) iterator.next();
                    callback.accept(wxAppid);
                    wxConfigCallbacks.remove(callback);
                }

            } else {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 55));
            }
        }
    }

    // Collects the agent class names declared in the configured XML documents
    private void loadXmlConfigs(Context context) {
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 60));
        // A null context skips loading entirely, so xmlConfigs is not cleared and keeps whatever
        // it held before.
        if (context != null) {
            xmlConfigs.clear();
            try {
                // ConfigManager supplies the name of the config to read, and
                // ConfigLoader.loadByMode returns the matching documents as XML strings.
                String configXmlName = ConfigManager.getInstance()
                        .getText(HexDecryptUtils.decrypt(new byte[]{}, 246));
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 222) + configXmlName);
                List<String> socialMdaStrs = ConfigLoader.loadByMode(context, configXmlName);
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 160) + socialMdaStrs);
                // With no documents there are no agents: the method returns before any parsing,
                // leaving xmlConfigs empty.
                if (socialMdaStrs == null || socialMdaStrs.size() == 0) {
                    LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 227));
                    return;
                }

                Iterator localIterator = socialMdaStrs.iterator();
                while (localIterator.hasNext()) {
                    String mdaString = (String) localIterator.next();
                    // Each string is turned into bytes with the platform default charset and
                    // parsed. Only the first matching element is read, so one document adds at
                    // most one class name.
                    Document docs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(mdaString.getBytes()));
                    Element elements = docs.getDocumentElement();
                    if (elements != null) {
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 149));
                        NodeList list = elements.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                        Element element = (Element) list.item(0);
                        if (element != null) {
                            xmlConfigs.add(element.getTextContent());
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 197) + element.getTextContent());
                        }
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 29));
                throw e;
            }

            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 126));
        }
    }


    // Instantiates the named agent class and registers it once it has been set up
    private void loadAgent(final String className) {
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 66) + className);
        if (className != null) {
            final Class<Cmdb> agentClass = Cmdb.class;
            ClassLoader loader = this.getClass().getClassLoader();

            try {
                // The class is loaded with this class's own ClassLoader. Names that are not Cmdb
                // subtypes are skipped, and any exception while loading or instantiating is
                // swallowed, so a bad entry simply yields no agent.
                Class cls = loader.loadClass(className);
                if (agentClass.isAssignableFrom(cls)) {
                    // Class.newInstance requires an accessible no-argument constructor.
                    final Cmdb agent = (Cmdb) cls.newInstance();
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 96));

                    // Registration is left to the agent: it joins agents only when it runs this
                    // Runnable. An agent that never runs it stays invisible to getAgent.
                    agent.runOnContext(AdManager.getDefault().getContext(), new Runnable() {
                        public void run() {
                            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 234) + className);
                            getAgents(SocialAgentManager.this).add(agent);
                        }
                    });
                }
            } catch (Exception ce) {
            }
        }
    }

    /**
     * Creates the singleton on the first call; later calls return that same object.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }

        return instance;
    }

    /**
     * Passes the activity result to each registered agent, in registration order.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onConfigurationChanged(activity, newConfig);
        }

    }

    /**
     * init() runs before the loop, so agents named in the XML configs are loaded first; after the
     * first call it returns immediately. Only agents already in the list when the loop starts are
     * reached.
     */
    public void activityOnCreate(Activity activity) {
        this.init();
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityResume(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityAttach(activity);
        }

    }

    /**
     * Passes the new intent to each registered agent, in registration order.
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityNewIntent(activity, intent);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityStart(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityDestroy(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityStop(activity);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityCreated(activity, outState);
        }

    }

    public void activityOnStop(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityPause(activity);
        }

    }

    public void activityonStart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            Cmdb agent = (Cmdb) iterator.next();
            agent.onActivityBackPressed(activity);
        }

    }


    /**
     * Forwards the permission request to the agent whose priority matches agentType. If no such
     * agent is registered, nothing is asked and no callback fires. The listener only has the
     * result deliver into an empty map, which is then dropped.
     */
    public void askPeopleForSomething(final int requestCode, final String[] permissions, final String title, final String message, final int agentType) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.requestPermissions(requestCode, permissions, title, message, new WxCustomerListener() {
                @Override
                public void onResult(WxCustomerResult wxCustomerResult) {
                    wxCustomerResult.deliver(new HashMap<>());
                }
            });
        }

    }

    /**
     * Linear scan that returns the first agent whose getPriority() equals type, or null if there
     * is none. For example, with agents of priorities 2 and 1 registered in that order,
     * getAgent(1) checks the first, moves on, and returns the second. An empty list returns null
     * at once.
     */
    public Cmdb getAgent(int type) {
        Iterator iterator = this.agents.iterator();

        Cmdb agent;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            agent = (Cmdb) iterator.next();
        } while (agent.getPriority() != type);

        return agent;
    }


    /**
     * Priority used by getDefaultAgent. It is 0 until init() runs, then 1 unless the asset read in
     * init() names another type.
     */
    private int defaultAgentType = 0;

    /**
     * Returns null when no registered agent has the default priority.
     */
    public Cmdb getDefaultAgent() {
        return this.getAgent(this.defaultAgentType);
    }

    /**
     * Has the agent's getPluginInfo result deliver into a fresh map. It returns null when the
     * agent is missing or reports nothing, so callers must tell null apart from an empty map.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            final WxCustomerResult info = agent.getPluginInfo();
            if (info != null) {
                HashMap<String, String> values = new HashMap<>();
                info.deliver(values);
                return values;
            }
        }
        return null;
    }

    /**
     * Same pattern as getLoginResult, but the source is the agent's getConfig result.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            final WxCustomerResult info = agent.getConfig();
            if (info != null) {
                HashMap<String, String> values = new HashMap<>();
                info.deliver(values);
                return values;
            }
        }
        return null;
    }

    public void init() {
        // The lock on this, together with the inited flag, means concurrent or repeated calls load
        // agents only once.
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                Context ctx = AdManager.getDefault().getContext();
                this.loadXmlConfigs(ctx);
                // Class names are loaded in the order they were collected. That order, and when
                // each agent runs its registration callback, decides which agent getAgent finds
                // first for a shared priority.
                Iterator iterator = xmlConfigs.iterator();

                while (iterator.hasNext()) {
                    String configName = (String) iterator.next();
                    this.loadAgent(configName);
                }
                // The default type is set to 1 before the asset is read, so any failure opening or
                // parsing the asset leaves it at 1.
                this.defaultAgentType = 1;
                try {
                    AssetManager am = AdManager.getDefault().getContext().getAssets();
                    InputStream is = am.open(Base64DecryptUtils.decrypt(new byte[]{}, 187));
                    Element sounds = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
                    if (sounds != null) {
                        // The text of the first matching element is compared, ignoring case,
                        // against a set of names to choose the default type. Text that matches
                        // none of them keeps 1.
                        NodeList pt = sounds.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                        Element root = (Element) pt.item(0);
                        if (root != null) {
                            String type = root.getTextContent();
                            if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 99))) {
                                this.defaultAgentType = 1;
                            } else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
                                this.defaultAgentType = 2;
                            } else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 114))) {
                                this.defaultAgentType = 3;
                            } else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Work runs on the main thread. params must be non-null and carry the agent-type entry, and
     * the value read for the type must parse as an int, or Integer.parseInt throws
     * NumberFormatException inside the posted task. The agent's reply is ignored.
     */
    public void invite(final HashMap<String, String> params) {
        MainThreadUtils.postOnMain(new Runnable() {
            public void run() {
                if (params != null) {
                    if (params.get(HexDecryptUtils.decrypt(new byte[]{}, 249)) != null) {
                        Cmdb agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 121))));
                        if (agent != null) {
                            agent.onParamsLoaded(params, new WxCustomerListener() {
                                public void onResult(WxCustomerResult info) {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Same lookup as invite, but it runs on the caller's thread. It returns the agent's
     * getDefaultValue(), or false when params, the type entry or the agent is missing.
     */
    public Boolean inviteEnable(HashMap<String, String> cmd) {
        if (cmd != null) {
            if (cmd.get(HexDecryptUtils.decrypt(new byte[]{}, 94)) != null) {
                Cmdb agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(cmd.get(HexDecryptUtils.decrypt(new byte[]{}, 223))));
                if (agent != null) {
                    return agent.getDefaultValue();
                }
            }
        }
        return false;
    }


    /**
     * Returns false when no agent is registered for the type; otherwise it returns the agent's
     * isReady(). isLogined and isSupportSocialAgent below follow the same pattern with isEnabled()
     * and isSupported().
     */
    public boolean isInited(int agentType) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isReady();
        } else {
            return false;
        }
    }

    public boolean isLogined(int agentType) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isEnabled();
        } else {
            return false;
        }
    }

    public boolean isSupportSocialAgent(int agentType) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupported();
        } else {
            return false;
        }
    }

    /**
     * Hands the key/value pair to the matching agent's setMetaData on the caller's thread. If no
     * agent matches, it has no effect.
     */
    public void launchMiniProgram(int type, String key, String value) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.setMetaData(key, value);
        }
    }

    /**
     * Only type 3 does anything. If getPackageInfo throws because the named package is missing,
     * control goes to the catch branch, which starts an intent whose URI is built from id.
     * Otherwise the first intent uses wxId. If the first startActivity itself throws, the code
     * also falls through to the second.
     */
    public void launchPage(int type, String wxId, String id) {
        if (type == 3) {
            try {
                AdManager.getDefault().getContext().getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 186), 0);
                AdManager.getDefault().getContext().startActivity(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 82), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 59) + wxId)));
            } catch (Exception ex) {
                AdManager.getDefault().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 119), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 164) + id)));

            }
        }
    }

    /**
     * Queues a LoginRunnable so that both the agent lookup and the login happen on the main
     * thread.
     */
    public void login(int agentType) {
        MainThreadUtils.postOnMain(new LoginRunnable(this, agentType));
    }

    public void login(int type, int loginType) {
        MainThreadUtils.postOnMain(new LoginWithTypeRunnable(this, type, loginType));
    }

    /**
     * Unlike the other login overloads, this one gives the caller's listener onResult(null) when
     * no agent matches, so the caller hears back even then.
     */
    public void login(final int type, final WxCustomerListener listener) {
        MainThreadUtils.postOnMain(new Runnable() {
            public void run() {
                Cmdb agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.onLoadSuccess(listener);
                } else {
                    listener.onResult(null);
                }

            }
        });
    }

    /**
     * On the main thread, calls release() on the matching agent. The agent remains in the
     * registry.
     */
    public void logout(final int type) {
        MainThreadUtils.postOnMain(new Runnable() {
            public void run() {
                Cmdb agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.release();
                }

            }
        });
    }

    public void openApplication(final int type) {
        MainThreadUtils.postOnMain(new Runnable() {
            public void run() {
                Cmdb agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.onAppStart();
                }

            }
        });
    }

    /**
     * Always targets the agent with priority 1, whatever defaultAgentType holds. The listener
     * receives null when no such agent is registered.
     */
    public void openWxCustomer(final String eventName, final String eventParam, final WxCustomerListener listener) {
        MainThreadUtils.postOnMain(new Runnable() {
            public void run() {
                Cmdb agent = SocialAgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.onEventReceived(eventName, eventParam, listener);
                } else {
                    listener.onResult(null);
                }

            }
        });
    }

    /**
     * Fires the callback at once when wxAppid is already non-empty; otherwise it is queued until
     * setWxAppid. A null callback is dropped, but only after the list has been created.
     */
    public void registerWxConfigCallback(AdEvent2 callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.accept(wxAppid);
            return;
        }

        wxConfigCallbacks.add(callback);
    }

    /**
     * Passes params to the matching agent's onConfigChanged on the caller's thread.
     */
    public void setUserInfo(int type, HashMap<String, String> params) {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.onConfigChanged(params);
        }
    }

    /**
     * The id is stored before the flush so that the queued callbacks receive the new value.
     */
    public void setWxAppid(String s) {
        this.wxAppid = s;
        flushWxConfigCallbacks();
    }


    /**
     * Follows the same type-entry rules as invite. When the agent's reply is non-null, its message
     * is written to the Android log.
     */
    public void share(final HashMap<String, String> params) {
        MainThreadUtils.postOnMain(new Runnable() {
            public void run() {
                if (params != null) {
                    if (params.get(HexDecryptUtils.decrypt(new byte[]{}, 178)) != null) {
                        Cmdb agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 88))));
                        if (agent != null) {
                            agent.onRequestData(params, new WxCustomerListener() {
                                public void onResult(WxCustomerResult info) {
                                    if (info != null ) {
                                        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 94), info.getMessage());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Queues an UpdateUserInfoRunnable. An errType of 0 takes the agent's onLoadFailed path, and
     * any other value takes its handleError path.
     */
    public void updateUserInfo(int type, int errType) {
        MainThreadUtils.postOnMain(new UpdateUserInfoRunnable(this, type, errType));
    }

    /**
     * Variant that takes the caller's listener: the agent's onLoadFailed receives it, and it gets
     * onResult(null) when no agent matches.
     */
    public void updateUserInfo(final int agentType, final WxCustomerListener listener) {
        MainThreadUtils.postOnMain(new Runnable() {
            public void run() {
                Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.onLoadFailed(listener);
                } else {
                    listener.onResult(null);
                }

            }
        });
    }
}
