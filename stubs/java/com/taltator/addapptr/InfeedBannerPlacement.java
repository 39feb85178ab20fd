// Stand-in for the ad mediation SDK's infeed banner placement type; no placement is created in this build.
package com.taltator.addapptr;

public interface InfeedBannerPlacement {

    boolean isActivityResumed();

    void countAdSpace();

    void cancel(BannerRequest request);

    ImpressionListener getImpressionListener();

    void setImpressionListener(ImpressionListener listener);

    AATKit.StatisticsListener getStatisticsListener();

    void setStatisticsListener(AATKit.StatisticsListener listener);
}
