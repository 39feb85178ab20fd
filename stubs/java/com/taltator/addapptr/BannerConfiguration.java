// Stand-in for the ad mediation SDK's banner placement settings: it keeps what it is given.
package com.taltator.addapptr;

public class BannerConfiguration {

    private boolean manualAdSpaceCounting;

    public void setManualAdSpaceCounting(boolean manualAdSpaceCounting) {
        this.manualAdSpaceCounting = manualAdSpaceCounting;
    }
}
