/*
 * Constructor takes a string map and keeps nothing from it.
 */
package app.ads.config;

import java.util.HashMap;

public class MapHolder  {
    public MapHolder(HashMap<String, String> map) {
    }
}
