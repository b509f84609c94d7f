/*
 * Task queued by SocialAgentManager.login(int) through MainThreadUtils.postOnMain. When run, it
 * looks up the registered agent whose priority equals agentType and, if there is one, starts its
 * onLoadSuccess with a LoginCallback.
 */
package com.torletor.agent;

import com.plugin.base.Cmdb;

public class LoginRunnable  implements Runnable {
    public final int agentType;

    public LoginRunnable(SocialAgentManager manager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.onLoadSuccess(new LoginCallback(this));
        }
    }
}
