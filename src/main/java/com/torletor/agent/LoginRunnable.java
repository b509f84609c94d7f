package com.torletor.agent;

import com.plugin.base.Cmdb;

public class LoginRunnable  implements Runnable {
    public final int cmdb;

    public LoginRunnable(SocialAgentManager SocialAgentManager, int cmdb) {
        this.cmdb = cmdb;
    }

    @Override
    public void run() {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(cmdb);
        if (agent != null) {
            agent.onLoadSuccess(new LoginCallback(this));
        }
    }
}
