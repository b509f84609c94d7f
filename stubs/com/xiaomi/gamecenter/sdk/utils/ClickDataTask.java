// Stand-in for the platform SDK data-report module's ClickDataTask (outside code): keeps the event it is given and sends
// nothing.
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

public class ClickDataTask implements Runnable {
    public final String[] fields;
    public final List<ItemBean> items;

    public ClickDataTask(String viewId, String eventId, String param, String actionId, String itemType, String itemId,
              String sellerId, List<ItemBean> items) {
        this.fields = new String[]{viewId, eventId, param, actionId, itemType, itemId, sellerId};
        this.items = items;
    }

    @Override
    public void run() {
    }
}
