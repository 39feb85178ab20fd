// Stand-in for the ad mediation SDK's impression listener type; no ad is shown, so it hears nothing.
package com.taltator.addapptr;

public interface ImpressionListener {
}
