// Stand-in for the ad mediation SDK's banner request error: it carries its message.
package com.taltator.addapptr;

public class BannerRequestError {

    private final String message;

    public BannerRequestError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
