/*
 * Empty abstract base type with no members; subclasses supply all content.
 */
package com.solvivik.morecast.network.base;

abstract public class MorecastResponse {
}
