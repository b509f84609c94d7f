/*
 * Adds a hand-made agent to SocialAgentManager's agent list and checks what reaches the caller.
 * getUserInfo must return the agent's map, and after login and updateUserInfo the agent must have
 * answered twice. The agent answers every listener call at once with one shared result whose data
 * maps name to Ann, and counts those answers. It is removed in a finally block because the list
 * belongs to the manager singleton, which outlives this test.
 */
package social;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.plugin.base.Cmdb;
import com.torletor.agent.SocialAgentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sdk.core.callback.WxCustomerListener;
import sdk.core.callback.WxCustomerResult;

/** A loaded social agent's answers: its user info comes back as a map; its typed login and update answers end quietly. */
@RunWith(RobolectricTestRunner.class)
public class SocialAgentTest {

    @Test
    public void agentAnswersReachTheCaller() {
        SocialAgentManager manager = SocialAgentManager.getInstance();
        // The list is changed in place; the assertions depend on the manager reading this same
        // list.
        List<Cmdb> agents = SocialAgentManager.getAgents(manager);
        Agent agent = new Agent();
        agents.add(agent);
        try {
            // The requests use 7, the same value the agent returns from getPriority.
            assertEquals("Ann", manager.getUserInfo(7).get("name"));

            manager.login(7, 2);
            manager.updateUserInfo(7, 3);
            ShadowLooper.idleMainLooper();
            // The count is read after the looper idles, so any answers posted to the main thread
            // are included.
            assertEquals(2, agent.answered);
        } finally {
            agents.remove(agent);
        }
    }

    /** An agent of type 7 that answers every request at once with the same user. */
    static class Agent extends Cmdb {
        /**
         * One result serves every answer, so each caller sees the same user map.
         */
        final WxCustomerResult user = new WxCustomerResult("ok", Collections.singletonMap("name", "Ann"));
        int answered;

        /**
         * Gives the result to the listener straight away and then counts; a listener that throws
         * leaves the count unchanged.
         */
        void answer(WxCustomerListener listener) {
            listener.onResult(user);
            answered++;
        }

        /**
         * Runs the ready callback at once on the calling thread instead of through the context.
         */
        public void runOnContext(Context context, Runnable ready) { ready.run(); }
        public int getPriority() { return 7; }
        /**
         * Ready, enabled and supported all return true, so the agent passes any check on them.
         */
        public boolean isReady() { return true; }
        public boolean isEnabled() { return true; }
        public boolean isSupported() { return true; }
        public boolean getDefaultValue() { return false; }
        public WxCustomerResult getPluginInfo() { return user; }
        public WxCustomerResult getConfig() { return user; }
        public void onLoadSuccess(WxCustomerListener listener) { answer(listener); }
        public void onResult(int loginType, WxCustomerListener listener) { answer(listener); }
        public void onLoadFailed(WxCustomerListener listener) { answer(listener); }
        public void handleError(WxCustomerListener listener, int type) { answer(listener); }
        public void onParamsLoaded(HashMap<String, String> params, WxCustomerListener listener) { answer(listener); }
        public void onRequestData(HashMap<String, String> params, WxCustomerListener listener) { answer(listener); }
        public void onEventReceived(String name, String param, WxCustomerListener listener) { answer(listener); }
        public void requestPermissions(int requestCode, String[] permissions, String title, String message,
                                       WxCustomerListener listener) { answer(listener); }
        /**
         * The hooks that take no listener do nothing and count nothing.
         */
        public void onConfigChanged(HashMap<String, String> params) { }
        public void setMetaData(String key, String value) { }
        public void onAppStart() { }
        public void release() { }
    }
}
