/*
 * Carries a mutable map of fixed platform and SDK identity labels.
 */
package com.zendelia.visx.sdk.logger;

import java.util.HashMap;
import java.util.Map;

public class VisxLogLabel {

    public Map<String, String> labels;

    public VisxLogLabel() {
        //Init labels
        initLabels();
    }

    public final void initLabels() {
        // Each call builds a new map, so any labels added earlier are dropped, not merged.
        labels = new HashMap<>();
        labels.put("platform", "Android");
        labels.put("sdkName", "VISX SDK");
        labels.put("sdkVersion", "2.1.0");
    }
}
