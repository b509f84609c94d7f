/*
 * Passes download and display events for an AdItem to listeners kept in three maps on one
 * instance, which comes from BaseAdView.getInstance. CDKeyDialog listeners are looked up by item
 * id first and then by tag. PlaceholderHolder listeners are looked up by tag only. Each event
 * method finds its listener and forwards the call, and does nothing if no listener is found.
 * Nothing in this class adds entries to the maps.
 */
package ads.base.core.agent;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import ads.base.agent.core.common.BaseAdView;
import ads.base.agent.core.log.Logger4;

public class ActivityChecker extends BaseAdView {
    /**
     * Keyed by AdItem tag; onPrepare and onFinish read it through findHolder, and onDismiss reads
     * it directly.
     */
    public final HashMap<String, PlaceholderHolder> holders = new HashMap<>();
    public final HashMap<String, CDKeyDialog> tasks = new HashMap<>();
    /**
     * findTask checks this map before tasks. removeTaskId is the only code here that removes
     * entries.
     */
    public final HashMap<Integer, CDKeyDialog> tasksById = new HashMap<>();

    public static ActivityChecker getInstance() {
        return (ActivityChecker) BaseAdView.getInstance(ActivityChecker.class);
    }

    /**
     * Logs the size of the tag-keyed map, then calls the dialog's onCancel and drops only the id
     * entry. The tag entry stays, so a later findTask for the same item can still find it by tag.
     */
    public void onShow(final AdItem adItem) {
        String taskCount = HexDecryptUtils.decrypt(new byte[] {}, 232) + tasks.size();
        Logger4.debug(Base64DecryptUtils.decrypt(new byte[] {}, 82), taskCount);
        final CDKeyDialog dialog = findTask(adItem);
        if (dialog != null) {
            Logger4.debug(HexDecryptUtils.decrypt(new byte[] {}, 115), Base64DecryptUtils.decrypt(new byte[] {}, 193));
            dialog.onCancel(adItem);
            removeTaskId(adItem);
        }
    }

    /**
     * The key is given directly, so an empty string is looked up instead of being filtered out as
     * in findHolder.
     */
    public void onDismiss(final String loggerDir) {
        final PlaceholderHolder holder = holders.get(loggerDir);
        if (holder != null) {
            holder.onClose();
        }
    }

    public void onClick(final AdItem adItem) {
        final CDKeyDialog dialog = findTask(adItem);
        Logger4.debug(Base64DecryptUtils.decrypt(new byte[] {}, 238), Base64DecryptUtils.decrypt(new byte[] {}, 68));
        if (dialog != null) {
            Logger4.debug(HexDecryptUtils.decrypt(new byte[] {}, 53), Base64DecryptUtils.decrypt(new byte[] {}, 55));
            dialog.onShow(adItem);
        }
    }

    /**
     * Reads none of this class's maps and asks the DialogRegistry singleton instead.
     */
    public CDKeyDialog findDialog(final String tag) {
        return DialogRegistry.getInstance().getDialog(tag);
    }

    public void onPrepare(final AdItem adItem, final AbstractDownloadTask report) {
        final PlaceholderHolder holder = findHolder(adItem);
        if (holder != null) {
            holder.onUpdate(adItem, report);
        }
    }

    public void onFinish(final AdItem AdItem) {
        final PlaceholderHolder holder = findHolder(AdItem);
        if (holder != null) {
            holder.onFinish(AdItem);
        }
    }

    public final void removeTaskId(final AdItem AdItem) {
        // A null item or an empty map returns early. The tags map is never changed here.
        if (AdItem == null || tasksById.size() <= 0) {
            return;
        }
        tasksById.remove(AdItem.getId());
    }

    public void onStart(final AdItem adItem, final AbstractDownloadTask report) {
        final CDKeyDialog dialog = findTask(adItem);
        if (dialog != null) {
            dialog.onStart(adItem, report);
        }
    }

    /**
     * Calls the dialog's onClick, not onError. Likewise onCancel below calls onError, onShow calls
     * onCancel and onClick calls onShow.
     */
    public void onError(final AdItem adItem) {
        final CDKeyDialog dialog = findTask(adItem);
        if (dialog != null) {
            dialog.onClick(adItem);
        }
    }

    public void onCancel(final AdItem AdItem) {
        final CDKeyDialog dialog = findTask(AdItem);
        if (dialog != null) {
            dialog.onError(AdItem);
        }
    }

    public final PlaceholderHolder findHolder(final AdItem AdItem) {
        // A null item or an empty tag gives null without reading the map.
        if (AdItem == null || TextUtils.isEmpty(AdItem.getTag())) {
            return null;
        }
        return holders.get(AdItem.getTag());
    }

    // Looks the task up by id first, then falls back to its tag.
    public final CDKeyDialog findTask(final AdItem AdItem) {
        if (AdItem == null) {
            return null;
        }
        // Example: for an item with id 7 and tag "x", an entry under 7 is returned even if tasks
        // also holds "x". Once removeTaskId drops 7, the same item finds the "x" entry instead.
        if (tasksById.size() > 0 && tasksById.containsKey(AdItem.getId())) {
            return tasksById.get(AdItem.getId());
        }
        final String tag = AdItem.getTag();
        // A null or empty tag, or an empty tasks map, leads to the null return below.
        if (tasks.size() > 0 && !TextUtils.isEmpty(tag)) {
            return tasks.get(tag);
        }
        return null;
    }

    /**
     * Callbacks for one task. ActivityChecker calls them under other event names, as noted on its
     * methods.
     */
    public interface CDKeyDialog {
        void onShow(AdItem AdItem);

        void onStart(AdItem AdItem, AbstractDownloadTask report);

        void onError(AdItem AdItem);

        void onClick(AdItem AdItem);

        void onCancel(AdItem AdItem);
    }

    public interface PlaceholderHolder {
        void onFinish(AdItem AdItem);

        void onUpdate(AdItem AdItem, AbstractDownloadTask report);

        void onClose();
    }
}
