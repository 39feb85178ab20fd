/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.ixlavan.maply;

public class WhirlyGlobeController
{
}
