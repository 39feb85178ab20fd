// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the shape that a marker can be drawn from in place of its position.
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;

public abstract class BaseElement {

    public abstract void calculateInternalState(Projection projection, RenderProjection renderProjection);

    public abstract Envelope calculateInternalEnvelope(Projection projection, RenderProjection renderProjection);
}
