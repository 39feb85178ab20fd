// Stand-in for the ad mediation SDK's placement type; no placement is created in this build.
package com.taltator.addapptr.internal;

public interface Placement {
}
