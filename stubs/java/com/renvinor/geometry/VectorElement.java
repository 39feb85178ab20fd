// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: an element drawn on the map (here only as a type).
package com.renvinor.geometry;

public abstract class VectorElement {
}
