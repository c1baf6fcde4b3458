/*
 * Stand-in for the host's plug-in parameters: key to value, as the game's configuration gives
 * them. Not the real host.
 */
package com.elvovia.rh.sdk.v;

import java.util.HashMap;
import java.util.Map;

public class ElvoViaVCParams {

    private final Map<String, String> values = new HashMap<>();

    public ElvoViaVCParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        String value = values.get(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
