// Stand-in for the analytics tracker type the app keeps under com.facebook.accountkit (Account Kit, discontinued, never on Maven Central); used only as a type.
package com.facebook.accountkit;

public class Tracker {
}
