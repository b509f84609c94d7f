/*
 * A Runnable that calls doWork between optional onStart and onFinish listener calls. startTime
 * only holds an int that the scheduler sets.
 */
package app.task2;

public abstract class Task implements Runnable {
    public TaskListener listener;
    public int startTime = 0;

    /**
     * 启动后运行的任务，由子类重写
     */
    public abstract void doWork();

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(this);
        }
        this.doWork();
        // onFinish is not called if doWork throws, because no finally block protects it.
        if (listener != null) {
            listener.onFinish(this);
        }
    }
}
