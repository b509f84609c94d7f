/*
 * Task queued by SocialAgentManager.login(int, int). When run, it finds the agent whose priority
 * equals agentType and, if one is registered, calls its onResult with loginType and a
 * LoginWithTypeCallback.
 */
package com.torletor.agent;

import com.plugin.base.Cmdb;

public class LoginWithTypeRunnable implements Runnable {
    public final int agentType;

    public final int loginType;

    /**
     * The manager argument is not stored; run() goes through SocialAgentManager.getInstance()
     * instead.
     */
    public LoginWithTypeRunnable(SocialAgentManager manager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.onResult(loginType, new LoginWithTypeCallback(this));
        }
    }
}
