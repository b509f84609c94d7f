/*
 * Callback contract that receives a single result as a JSON string.
 */
package app.core.module.module.event;

public interface ActivityChecker {
    void onResult(String resultJson);
}
