/*
 * Single instrumentation test that runs a few JUnit equality and non-null assertions on local
 * values.
 */
package com.solvivik.morecast.tests;

import android.test.InstrumentationTestCase;

public class ExampleTest extends InstrumentationTestCase {
    public void test() throws Exception {
        final int expected = 1;
        final int reality = 5;
        assertEquals(expected, reality);

        assertEquals(6, 6);

        assertNotNull(new String());
    }
}
