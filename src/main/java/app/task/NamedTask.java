/*
 * Base for Runnable tasks that carry a log tag and a name. Subclasses put their work in execute,
 * and run calls it. Anything thrown is caught and logged under the tag, with a message formatted
 * from the task name.
 */
package app.task;

import app.ads.util.LogUtils;
import app.ads.util.StringUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 任务
 */
public abstract class NamedTask implements Runnable {
    
    // Log TAG
    public String  logTag;
    // 任务名称
    public String  taskName;
    public boolean flag;
    
    public NamedTask(String logTag, String taskName) {
        this(logTag, taskName, false);
    }
    
    public abstract void execute() throws Exception;
    
    public NamedTask(String logTag, String taskName, boolean flag) {
        this.logTag = StringUtils.nullToEmpty(logTag);
        this.taskName = StringUtils.nullToEmpty(taskName);
        this.flag = flag;
    }
    
    @Override
    public final void run() {
        try {
            execute();
            
        } catch (Throwable e) {
            Object[] args = { taskName };
            final String formatString = Base64DecryptUtils.decrypt(new byte[] {}, 155);
            final String msg = String.format(formatString, args);
            LogUtils.error(logTag, msg, e);
        }
    }
    
}
