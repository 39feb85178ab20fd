/*
 * Holds one mediation entry: the package and class name that locate an adapter by reflection, and
 * its string parameters; the label argument is discarded.
 */
package com.zendelia.visx.sdk.mediation.adapter.model;

import java.util.Map;

public class Mediation {
    public final String className;
    public final String packageName;

    public final Map <String,String> parameters;

    public Mediation(String className, String packageName, String label, Map<String, String> parameters) {
        this.className = className;
        this.packageName = packageName;
        this.parameters = parameters;
    }
}
