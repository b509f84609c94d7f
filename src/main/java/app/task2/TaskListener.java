/*
 * Callbacks that Task.run makes on the running thread, just before and just after doWork.
 */
package app.task2;

public interface TaskListener {
    void onStart(Task sender);

    void onFinish(Task sender);
}
