/*
 * Declares an empty settings type with no fields or methods.
 */
package com.solvivik.morecast.model.settings;

public class SubscriptionSettings {
}
