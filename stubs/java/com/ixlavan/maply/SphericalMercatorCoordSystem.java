// Stand-in for the vendored globe renderer (com.ixlavan.maply): the spherical Mercator coordinate system of web map tiles; tile layers only carry it.
package com.ixlavan.maply;

public class SphericalMercatorCoordSystem {
}
