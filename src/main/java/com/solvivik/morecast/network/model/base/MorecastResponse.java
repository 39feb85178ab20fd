/*
 * Empty abstract base type for response models; declares no members.
 */
package com.solvivik.morecast.network.model.base;

public abstract class MorecastResponse {
}
