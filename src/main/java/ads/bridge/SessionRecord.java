/*
 * Mutable holder of a name and a long timestamp, with plain getters and setters and no checks.
 */
package ads.bridge;

public class SessionRecord {
    public String name;
    public long timestamp;

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
