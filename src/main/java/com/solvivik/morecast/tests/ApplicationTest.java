/*
 * Sets up an Android application test case bound to the base Application class.
 */
package com.solvivik.morecast.tests;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
