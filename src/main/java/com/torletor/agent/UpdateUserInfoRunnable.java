/*
 * Task queued by SocialAgentManager.updateUserInfo(int, int). It finds the agent whose priority
 * matches agentType and, if one exists, branches on updateType. A value of 0 calls onLoadFailed
 * with an UpdateUserInfoCallback; any other value calls handleError with an
 * UpdateUserInfoByTypeCallback and that value. With no matching agent, nothing happens.
 */
package com.torletor.agent;

import com.plugin.base.Cmdb;

public class UpdateUserInfoRunnable implements Runnable {
    public final int agentType;

    public final int updateType;

    public UpdateUserInfoRunnable(SocialAgentManager manager, int agentType, int updateType) {
        this.agentType = agentType;
        this.updateType = updateType;
    }

    @Override
    public void run() {
        Cmdb agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            if (updateType==0) {
                agent.onLoadFailed(new UpdateUserInfoCallback(this));
            } else {
                agent.handleError(new UpdateUserInfoByTypeCallback(this), updateType);
            }
        }
    }
}
