/*
 * Declares an empty marker interface with no methods to implement.
 */
package ads.bridge;

public interface EventMarker {
}
