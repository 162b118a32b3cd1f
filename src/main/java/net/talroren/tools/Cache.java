/*
 * Static state shared across the plugin; the event flag, set when an event is placed, makes any
 * running countdown cancel itself on its next run.
 */
package net.talroren.tools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Cache {

    public static Map<String, String> regions = new HashMap<>();
    public static Set<UUID> playersOnPlate = new HashSet<>();
    public static boolean event;

    public static boolean isEvent() {
        return event;
    }

    public static void setEvent(boolean event) {
        Cache.event = event;
    }

}
