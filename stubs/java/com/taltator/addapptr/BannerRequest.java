// Stand-in for the ad mediation SDK's banner request: it keeps what it is given; no ad is requested with it.
package com.taltator.addapptr;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class BannerRequest {

    private final Object delegate;
    private Set<?> bannerSizes;
    private Map<String, List<String>> targetingInformation;
    private String contentTargetingUrl;
    private boolean cancelled;

    public BannerRequest(Object delegate) {
        this.delegate = delegate;
    }

    public Object getDelegate() {
        return delegate;
    }

    public Set<?> getBannerSizes() {
        return bannerSizes;
    }

    public void setBannerSizes(Set<?> bannerSizes) {
        this.bannerSizes = bannerSizes;
    }

    public Map<String, List<String>> getTargetingInformation() {
        return targetingInformation;
    }

    public void setTargetingInformation(Map<String, List<String>> targetingInformation) {
        this.targetingInformation = targetingInformation;
    }

    public String getContentTargetingUrl() {
        return contentTargetingUrl;
    }

    public void setContentTargetingUrl(String contentTargetingUrl) {
        this.contentTargetingUrl = contentTargetingUrl;
    }

    /**
     * @return whether its placement cancelled it; no placement exists here
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
