/*
 * Loads pluggable social agents named in XML configuration, creates them by reflection, and
 * forwards Activity lifecycle events and social requests such as login, share, invite and user
 * info to them by numeric agent type. A shared instance comes from getInstance, and init runs
 * once: it reads one class name per config entry, loads each class that implements
 * LifecycleHandler, and adds an agent to the list only when that agent's own init callback fires.
 * Lookups walk the agent list and return the first agent whose getType matches. Most request
 * methods run their work through TaskScheduler, and a separately set wx app id is held so that
 * callbacks registered before it arrives receive it later.
 */
package com.ralrolor.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.m.vl.LifecycleHandler;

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
import org.xml.sax.SAXException;

import sdk.core.callback.ActivityChecker;
import sdk.core.callback.CDKeyDialog;
import sdk.core.callback.Response;
import sdk.core.common.common.callback.ConfigManager;
import sdk.core.common.common.util.AbstractDownloadTask;
import sdk.core.common.util.tools.ConfigReader;
import sdk.core.common.util.tools.Logger4;
import sdk.core.common.util.tools.TaskScheduler;

public class SocialManager {
    // Agent class names read from the configuration
    private static final List<String> agentClassNames = new ArrayList<String>() {
        ;
    };
    /**
     * Created lazily by getInstance.
     */
    private static SocialManager instance = null;

    /**
     * Filled only from agent init callbacks, not at class-load time, so a lookup made before an
     * agent has signalled readiness returns null for its type.
     */
    private List<LifecycleHandler> agents;
    /**
     * Volatile because registerWxConfigCallback reads it without taking any lock.
     */
    private volatile String wxAppid;
    /**
     * Stays null until the first registerWxConfigCallback call. Its iterator works on a snapshot,
     * which lets dispatchWxAppid remove entries while it walks the list.
     */
    private CopyOnWriteArrayList<ActivityChecker> wxConfigCallbacks;
    /**
     * Set once by init and never reset, so the agent loading in init happens at most once per
     * instance.
     */
    private boolean initialized;
    /**
     * Stays 0 until init runs, which then sets 1 unless the asset file names another agent.
     */
    private int defaultAgentType;

    public SocialManager() {
        this.agents = new ArrayList();
        this.initialized = false;
        this.defaultAgentType = 0;
    }

    /**
     * Static accessor that the anonymous Runnable in loadAgentClass uses to reach this instance's
     * agent list.
     */
    public static List getAgentList(SocialManager manager) {
        return manager.agents;
    }

    // Hands the WeChat app id to every waiting callback, then drops it
    private void dispatchWxAppid() {
        // Synchronised on the class object rather than on this instance.
        synchronized(SocialManager.class) {
            if (this.wxConfigCallbacks != null && this.wxConfigCallbacks.size() != 0) {
                Iterator iterator = this.wxConfigCallbacks.iterator();

                while(iterator.hasNext()) {
                    ActivityChecker callback = (ActivityChecker)iterator.next();
                    callback.onWxAppid(this.wxAppid);
                    // Each pending callback is called once and then removed, so the queue ends up
                    // empty and a later setWxAppid reaches only callbacks registered after this
                    // one.
                    this.wxConfigCallbacks.remove(callback);
                }
            } else {
                // With nothing queued, only a warning is logged. The id stays in the field, so
                // later registrations get it at once.
                Logger4.warn(Base64DecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 195));
            }

        }
    }

    // Collects the agent class names listed in the XML configuration entries
    private void loadAgentsFromConfig(Context context) {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 254));
        // A null context returns before the clear, so names from an earlier run stay in the list.
        if (context == null) {
            return;
        }

        // Clearing first keeps repeated calls from adding the same class names twice.
        agentClassNames.clear();

        try {
            try {
                // The path comes from ConfigManager under a name given by the decrypt helper.
                // ConfigReader turns it into a list of XML strings, one per config entry.
                String configPath = ConfigManager.getInstance().getConfigPath(HexDecryptUtils.decrypt(new byte[]{}, 226));
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 253) + configPath);
                List configs = ConfigReader.readConfigs(context, configPath);
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 192) + configs);
                // When no entries are found, this returns early and leaves the name list empty,
                // which skips the closing log line.
                if (configs == null || configs.size() == 0) {
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 230));
                    return;
                }

                Iterator iterator = configs.iterator();

                while(iterator.hasNext()) {
                    String config = (String)iterator.next();
                    // Each entry is a complete XML document, parsed from its bytes in the platform
                    // default charset.
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(config.getBytes()));
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 92));
                        // Only the first matching element counts. For example, three entries with
                        // one missing the element yield two class names.
                        Element element = (Element)root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 73)).item(0);
                        if (element != null) {
                            agentClassNames.add(element.getTextContent());
                            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 12) + element.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                // Because the loop sits inside the try, one bad entry stops processing of the
                // remaining entries. Names already collected are kept.
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Any other throwable is logged and then rethrown to the caller.
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 102));
            throw t;
        }

        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 223));
    }

    // Instantiates the named agent class and registers it once it has initialised
    private void loadAgentClass(final String className) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 11) + className;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 95), message);
        // A null name is logged (concatenated as "null") and then ignored.
        if (className == null) {
            return;
        }
        Class ownClass = this.getClass();
        Class<LifecycleHandler> handlerClass = LifecycleHandler.class;
        // The class is resolved through this class's own loader, so agent classes must be visible
        // to it.
        ClassLoader classLoader = ownClass.getClassLoader();

        try {
            Class loadedClass = classLoader.loadClass(className);
            // Classes that do not implement LifecycleHandler are skipped without any log entry.
            if (handlerClass.isAssignableFrom(loadedClass)) {
                // newInstance needs an accessible no-argument constructor. A missing or failing
                // one throws, and the exception is swallowed by the empty catch below.
                final LifecycleHandler agent = (LifecycleHandler) loadedClass.newInstance();
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 15));
                // The agent joins the list only when it runs this Runnable. An agent that never
                // calls it stays unregistered and cannot be found by getAgent.
                agent.init(AbstractDownloadTask.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String readyMessage = HexDecryptUtils.decrypt(new byte[]{}, 178) + className;
                        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 66), readyMessage);
                        SocialManager.getAgentList(SocialManager.this).add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lazily creates the shared instance. All request methods look agents up through this accessor
     * instead of through this.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Each lifecycle forwarder calls the agents in the order their init callbacks added them.
     * Before any agent is ready, the list is empty and the call does nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onConfigurationChanged(activity, configuration);
        }

    }

    public void activityOnCreate(Activity activity) {
        // init is called first so that agents start loading on the first onCreate. Later calls
        // return at once because of the initialized flag.
        this.init();
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onDestroy(activity);
        }

    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onNewIntent(activity, intent);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onPause(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onRestart(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onResume(activity);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onSaveInstanceState(activity, bundle);
        }

    }

    public void activityOnStop(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onStop(activity);
        }

    }

    /**
     * Forwards the start event to each registered agent.
     */
    public void activityonStart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LifecycleHandler agent = (LifecycleHandler)iterator.next();
            agent.onStart(activity);
        }

    }

    public void askPeopleForSomething(int code, String[] items, String title, String message, int agentType) {
        // The agent's response is copied into a local map, and nothing is passed back to the
        // caller.
        LifecycleHandler agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(code, items, title, message, new Response() {
                @Override
                public void onResult(CDKeyDialog result) {
                    result.copyTo(new HashMap<>());
                }
            });
        }

    }

    /**
     * Linear scan that returns the first match or null. For example, with agents of types [1, 3],
     * a request for 3 returns the second agent and a request for 2 returns null.
     */
    public LifecycleHandler getAgent(int agentType) {
        Iterator iterator = this.agents.iterator();

        LifecycleHandler agent;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            agent = (LifecycleHandler)iterator.next();
        } while(agent.getType() != agentType);

        return agent;
    }

    /**
     * Before init the default type is 0, so this returns an agent only if one reports type 0.
     */
    public LifecycleHandler getDefaultAgent() {
        return this.getAgent(this.defaultAgentType);
    }

    /**
     * Returns a new map filled from the agent's result, or null when there is no matching agent or
     * no result.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        LifecycleHandler agent = getInstance().getAgent(agentType);
        if (agent != null) {
            CDKeyDialog result = agent.getLoginResult();
            if (result != null) {
                HashMap<String, String> values = new HashMap<>();
                result.copyTo(values);
                return values;
            }
        }

        return null;
    }

    /**
     * Works like getLoginResult, but uses the agent's user-info result.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        LifecycleHandler agent = getInstance().getAgent(agentType);
        if (agent != null) {
            CDKeyDialog result = agent.getUserInfo();
            if (result != null) {
                HashMap<String, String> values = new HashMap<>();
                result.copyTo(values);
                return values;
            }
        }

        return null;
    }

    public void init() {
        // Locks on this instance. The flag is set before loading starts, so a failure partway
        // through is not retried on a later call.
        synchronized(this) {
            String value;
            if (!this.initialized) {
                this.initialized = true;
                // The context comes from the AbstractDownloadTask singleton, and config names are
                // gathered before any class is loaded.
                this.loadAgentsFromConfig(AbstractDownloadTask.getInstance().getContext());
                Iterator iterator = agentClassNames.iterator();

                while(iterator.hasNext()) {
                    value = (String)iterator.next();
                    // Agents may finish init and join the list after this method has returned.
                    this.loadAgentClass(value);
                }

                // Type 1 is set before the asset is read, so a missing asset, root or element
                // leaves the default at 1.
                this.defaultAgentType = 1;

                try {
                    // The asset is opened under a decrypted name. Any failure while opening or
                    // parsing it is swallowed by the empty catch below.
                    InputStream stream = AbstractDownloadTask.getInstance().getContext().getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        Element element = (Element)root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 6)).item(0);
                        if (element != null) {
                            value = element.getTextContent();
                            // The element text is matched without regard to case against four
                            // decrypted values, which map to types 1 to 4. Text matching none of
                            // them keeps type 1.
                            if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 135))) {
                                this.defaultAgentType = 1;
                            } else if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 109))) {
                                this.defaultAgentType = 2;
                            } else if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 124))) {
                                this.defaultAgentType = 3;
                            } else if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 67))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    public void invite(final HashMap<String, String> params) {
        // Runs on TaskScheduler. It requires a non-null value under one decrypted key, then parses
        // the agent type from the value under the key given by a second decrypt call. A
        // non-numeric value throws NumberFormatException inside the task.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (params != null && ((String)params.get(Base64DecryptUtils.decrypt(new byte[]{}, 148))) != null) {
                    LifecycleHandler agent = SocialManager.getInstance().getAgent(Integer.parseInt((String)params.get(Base64DecryptUtils.decrypt(new byte[]{}, 2))));
                    if (agent != null) {
                        agent.invite(params, new Response() {
                            @Override
                            public void onResult(CDKeyDialog result) {
                            }
                        });
                    }

                }
            }
        });
    }

    public Boolean inviteEnable(HashMap<String, String> params) {
        // Runs synchronously and returns false when params is null, the checked key is missing or
        // no agent has the parsed type.
        if (params != null && ((String)params.get(Base64DecryptUtils.decrypt(new byte[]{}, 26))) != null) {
            LifecycleHandler agent = getInstance().getAgent(Integer.parseInt((String)params.get(HexDecryptUtils.decrypt(new byte[]{}, 153))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * isInited, isLogined and isSupportSocialAgent all return false when no agent of that type is
     * registered.
     */
    public boolean isInited(int agentType) {
        LifecycleHandler agent = getInstance().getAgent(agentType);
        return agent != null ? agent.isInited() : false;
    }

    public boolean isLogined(int agentType) {
        LifecycleHandler agent = getInstance().getAgent(agentType);
        return agent != null ? agent.isLogined() : false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        LifecycleHandler agent = getInstance().getAgent(agentType);
        return agent != null ? agent.isSupportSocialAgent() : false;
    }

    /**
     * Does nothing when no agent of the given type is registered.
     */
    public void launchMiniProgram(int agentType, String programId, String path) {
        LifecycleHandler agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(programId, path);
        }

    }

    public void launchPage(int agentType, String appPage, String webPage) {
        // Only type 3 is handled, and any other type does nothing. getPackageInfo throws when the
        // named package is not installed, which sends control to the catch and opens the web-page
        // URI instead. A failing first startActivity also falls through to it.
        if (agentType == 3) {
            try {
                AbstractDownloadTask.getInstance().getContext().getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 34), 0);
                AbstractDownloadTask.getInstance().getContext().startActivity(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 189), Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 49) + appPage)));
            } catch (Exception e) {
                AbstractDownloadTask.getInstance().getContext().startActivity(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 222), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 167) + webPage)));
            }
        }

    }

    /**
     * The one-argument login copies the agent's response into a local map that is not returned.
     */
    public void login(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LifecycleHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new Response() {
                        @Override
                        public void onResult(CDKeyDialog result) {
                            result.copyTo(new HashMap<>());
                        }
                    });
                }

            }
        });
    }

    /**
     * Same as login(agentType), but also passes loginType on to the agent.
     */
    public void login(final int agentType, final int loginType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LifecycleHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginType, new Response() {
                        @Override
                        public void onResult(CDKeyDialog result) {
                            result.copyTo(new HashMap<>());
                        }
                    });
                }

            }
        });
    }

    /**
     * Unlike the other login overloads, the caller's callback receives null when no agent matches,
     * so callback must not be null here.
     */
    public void login(final int agentType, final Response callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LifecycleHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }

            }
        });
    }

    /**
     * Runs on TaskScheduler and does nothing when no agent matches.
     */
    public void logout(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LifecycleHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }

            }
        });
    }

    /**
     * Runs on TaskScheduler and does nothing when no agent matches.
     */
    public void openApplication(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LifecycleHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    public void openWxCustomer(final String corpId, final String url, final Response callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // Always uses agent type 1, whatever the default type is. The callback gets null
                // when that agent is absent.
                LifecycleHandler agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onResult(null);
                }

            }
        });
    }

    /**
     * Creates the queue on first use. If an id is already set, the callback is called immediately.
     * Otherwise it waits in the queue for setWxAppid. A null callback is ignored.
     */
    public void registerWxConfigCallback(ActivityChecker callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList();
        }

        if (callback != null) {
            if (TextUtils.isEmpty(this.wxAppid)) {
                this.wxConfigCallbacks.add(callback);
            } else {
                callback.onWxAppid(this.wxAppid);
            }
        }

    }

    /**
     * Passes the map to the matching agent, or does nothing when none matches.
     */
    public void setUserInfo(int agentType, HashMap<String, String> userInfo) {
        LifecycleHandler agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(userInfo);
        }

    }

    /**
     * dispatchWxAppid does not check the value, so queued callbacks receive it even when it is
     * null or empty. registerWxConfigCallback, however, treats an empty value as unset and queues
     * new callbacks.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        this.dispatchWxAppid();
    }

    public void share(final HashMap<String, String> params) {
        // The type is parsed from params as in invite. The agent's result message is logged with
        // Log.i when a result arrives.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (params != null && ((String)params.get(HexDecryptUtils.decrypt(new byte[]{}, 200))) != null) {
                    LifecycleHandler agent = SocialManager.getInstance().getAgent(Integer.parseInt((String)params.get(Base64DecryptUtils.decrypt(new byte[]{}, 90))));
                    if (agent != null) {
                        agent.share(params, new Response() {
                            @Override
                            public void onResult(CDKeyDialog result) {
                                if (result != null) {
                                    String message = result.getMessage();
                                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 82), message);
                                }

                            }
                        });
                    }

                }
            }
        });
    }

    public void updateUserInfo(final int agentType, final int infoType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LifecycleHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    // An infoType of 0 selects the agent's one-argument overload. Any other value
                    // is passed through to the two-argument overload.
                    if (infoType == 0) {
                        agent.updateUserInfo(new Response() {
                            @Override
                            public void onResult(CDKeyDialog result) {
                                result.copyTo(new HashMap<>());
                            }
                        });
                    } else {
                        agent.updateUserInfo(new Response() {
                            @Override
                            public void onResult(CDKeyDialog result) {
                                result.copyTo(new HashMap<>());
                            }
                        }, infoType);
                    }
                }

            }
        });
    }

    /**
     * Hands the caller's callback to the agent, or calls it with null when no agent matches, so
     * callback must not be null.
     */
    public void updateUserInfo(final int agentType, final Response callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LifecycleHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }

            }
        });
    }
}
