/*
 * Stand-in for the UC Gism ad attribution SDK (outside code): one event for GismSDK.onEvent, a name
 * and its values.
 */
package com.gism.sdk;

import java.util.Map;

public class GismEvent {

    public final String name;
    public final Map<String, Object> values;

    GismEvent(String name, Map<String, Object> values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public String toString() {
        return name + " " + values;
    }
}
