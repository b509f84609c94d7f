/*
 * Keeps paid orders in a list and named string sets in a map. addTask adds an order only when its
 * id, as getSummary gives it, is not already there. queryTask removes the matching order and turns
 * it into a Payload, while fetchTaskList and downloadWithRetry read orders without removing them.
 * The methods touching the list or the map are synchronized on the instance.
 */
package app.carrier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callback.DataCallback;
import app.model2.Details;
import app.model2.Payload;

/**
 * The order book: paid orders not yet shipped (consumed) by the game, and the named order-id lists
 * the pay plugins keep.
 */
public class DownloadManager2 {
    private static DownloadManager2 instance;

    public final List<ReaderSettings> tasks = new ArrayList<>();
    public final Map<String, Set<String>> values = new HashMap<>();
    public Callback listener;
    public boolean versionBlocked;

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public boolean isVersionBlocked() {
        return versionBlocked;
    }

    public synchronized void addTask(ReaderSettings order) {
        if (findTask(order.getSummary()) == null) {
            tasks.add(order);
        }
    }

    public synchronized ReaderSettings findTask(String orderId) {
        for (ReaderSettings order : tasks) {
            // Matched with equals on the stored id, so a null orderId finds nothing.
            if (order.getSummary().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** Consumes a paid order: it leaves the book and its goods are described. */
    public synchronized Payload queryTask(String orderId) {
        ReaderSettings order = findTask(orderId);
        if (order == null) {
            return null;
        }
        // Once the order is removed, a second queryTask for the same id returns null.
        tasks.remove(order);
        return toPayload(order);
    }

    public synchronized List<Details> fetchTaskList() {
        List<Details> list = new ArrayList<>();
        for (ReaderSettings order : tasks) {
            Details details = new Details();
            details.setToken(order.getSummary());
            details.setGameName(order.getTitle());
            details.setChannelId(String.valueOf(order.getIndex()));
            details.setServerId(String.valueOf(order.getLimit()));
            details.setRoleName(order.getAuthor());
            details.setUserId(order.getLabel());
            details.setDeviceId(order.getIconName());
            list.add(details);
        }
        return list;
    }

    public void downloadWithRetry(String orderId, DataCallback callback) {
        ReaderSettings order = findTask(orderId);
        // The order stays in the list. The callback runs on the caller's thread, with a null
        // payload for an unknown id and null details in every case.
        callback.onDataReady(order == null ? null : toPayload(order), null);
    }

    public synchronized void appendValue(String name, String value) {
        Set<String> set = values.get(name);
        if (set == null) {
            // The set is made on first use, and adding a value already there changes nothing.
            set = new HashSet<>();
            values.put(name, set);
        }
        set.add(value);
    }

    public synchronized boolean containsValue(String name, String value) {
        Set<String> set = values.get(name);
        return set != null && set.contains(value);
    }

    public synchronized void removeValue(String name, String value) {
        Set<String> set = values.get(name);
        if (set != null) {
            set.remove(value);
        }
    }

    public synchronized void clearValue(String name, String value) {
        // Works the same as removeValue: the named set stays in the map even when emptied.
        removeValue(name, value);
    }

    private static Payload toPayload(ReaderSettings order) {
        // Enabled only when the order's status is 0; for example, status 2 gives a disabled
        // payload. The level comes from the limit.
        Payload payload = new Payload.Builder().withTag(order.getSummary()).withEnabled(order.getStatus() == 0)
                .withLevel(order.getLimit()).withTitle(order.getTitle()).build();
        payload.setCategory(order.getAuthor());
        return payload;
    }

    public interface Callback {
        void onResult(Payload payload, Details details);
    }
}
