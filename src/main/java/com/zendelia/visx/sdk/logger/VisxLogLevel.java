package com.zendelia.visx.sdk.logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Each value is 100 above the one before, ordered by severity. Comparisons such as reportSevere's
 * use the value, not the ordinal.
 */
public enum VisxLogLevel {

    DEFAULT("DEFAULT", 0),
    DEBUG("DEBUG", 100),
    INFO("INFO", 200),
    NOTICE("NOTICE", 300),
    WARNING("WARNING", 400),
    ERROR("ERROR", 500),
    CRITICAL("CRITICAL", 600),
    ALERT("ALERT", 700),
    EMERGENCY("EMERGENCY", 800)
    ;

    /**
     * The level name
     */
    public final String name;

    /**
     * The level value
     */
    public final int value;

    /**
     * Instantiates this object with the given name.
     *
     * @param name  the name
     * @param value the value
     */
    VisxLogLevel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Levels by their name.
     */
    public final static Map<String, VisxLogLevel> byName = new HashMap<>();

    /**
     * Levels by their value.
     */
    public final static Map<Integer, VisxLogLevel> byValue = new HashMap<>();

    static {
        // Both names and values are unique, so no entry overwrites another.
        for (VisxLogLevel v : values()) {
            byName.put(v.name, v);
            byValue.put(v.value, v);
        }
    }
}
