package sdk.core.callback;

import java.util.HashMap;
import java.util.Map;

/** A social agent's answer: a message and the values it carries. */
public class WxCustomerResult {
    private final String message;
    private final Map<String, String> values;

    public WxCustomerResult(String message, Map<String, String> values) {
        this.message = message;
        this.values = values;
    }

    public String getMessage() {
        return message;
    }

    /** Copies the answer's values into the given map. */
    public void deliver(HashMap<String, String> into) {
        if (values != null) {
            into.putAll(values);
        }
    }
}
