/*
 * Sends each log call to an optional custom LogSink and to a LogcatSink, and splits long logcat
 * messages into 3000-character chunks. getInstance builds the shared router once, using
 * double-checked locking with a ReentrantLock. The instance field is volatile so that other
 * threads see it fully built.
 */
package app.log.sink;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogRouter {
    /*
        单例模式，线程安全
    */
    public volatile static LogRouter instance;
    public static ReentrantLock lock = new ReentrantLock();


    public static LogRouter getInstance() {    //Using the double check locking
        if (instance == null) {

            lock.lock();
            if (instance == null) {
                instance = new LogRouter();
            }
            lock.unlock();
        }

        return instance;
    }

    public LogSink sink;
    public LogcatSink logcatSink = new LogcatSink();

    /*
      分行输出log
    */
    public void log(int level, String tag, String message, Throwable throwable) {
        // The custom sink always receives the whole message, even when it is empty or very long.
        if (sink != null) {
            sink.write(level, tag, message, throwable);
        }

        if (logcatSink != null) {
            //分段输出log
            if (TextUtils.isEmpty(message)) {
                return;
            }
            int LOG_MAX_LENGTH = 3000;
            int length = message.length();
            // count is the number of whole 3000-character blocks, and the last chunk takes all
            // remaining text. For example, 7500 characters give count 2: chunk 0 covers 0 to 3000
            // and chunk 1 covers 3000 to 7500 (4500 characters). Messages shorter than 3000
            // characters are written as one piece.
            int count = length / LOG_MAX_LENGTH;//计算行数
            if (length / LOG_MAX_LENGTH >= 1) {//因为every line has 3000 characters
                for (int i = 0; i < count; i++) {
                    String subMsg;//每行3000个字符拼接
                    if (i == count - 1) {//计算最后一个数据
                        subMsg = message.substring(LOG_MAX_LENGTH * i);
                    } else {
                        subMsg = message.substring(LOG_MAX_LENGTH * i, LOG_MAX_LENGTH * (i + 1));
                    }
                    logcatSink.write(level, tag, subMsg, throwable);
                }
            } else {
                logcatSink.write(level, tag, message, throwable);
            }


        }
    }

    public void setLogcatEnabled(boolean enabled) {
        if (logcatSink != null) {
            logcatSink.setEnabled(enabled);
        }
    }
}
