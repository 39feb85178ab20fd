package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.Point3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.MarkerStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

/**
 * Class for marker vector elements.
 * A marker is type of a billboard element that looks always same (i.e. it is always facing the camera).
 *
 *  @see MarkerStyle
 */
public class Marker extends BillBoard {
	private int displayOrder;

	/**
	 * Basic constructor.
	 *
	 * @param mapPos
	 *            marker position on map
	 * @param label
	 *            label to be shown together with marker
	 * @param style
	 *            style definition
	 * @param userData
	 *            optional custom user data object
	 */
	public Marker(final MapPos mapPos, final Label label, final MarkerStyle style, final Object userData) {
		this(mapPos, label, new StyleSet<MarkerStyle>(style), userData);
	}

	/**
	 * Constructor with style set support.
	 *
	 * @param mapPos
	 *            marker position on map
	 * @param label
	 *            label to be shown together with marker
	 * @param styleSet
	 *            style set definition
	 * @param userData
	 *            optional user data object
	 */
	public Marker(final MapPos mapPos, final Label label, final StyleSet<MarkerStyle> styleSet, final Object userData) {
		super(label, mapPos, styleSet, userData);
	}

	/**
	 * Constructor for markers with a custom vector element.
	 *
	 * @param baseElement
	 *            vector element used as marker
	 * @param style
	 *            style definition.
	 * @param userData
	 *            optional user data object
	 */
	public Marker(final BaseElement baseElement, final MarkerStyle style, final Object userData) {
		this(baseElement, new StyleSet<MarkerStyle>(style), userData);
	}

	/**
	 * Constructor for markers with a custom vector element and style set support.
	 *
	 * @param baseElement
	 *            vector element used as marker
	 * @param styleSet
	 *            style set definition
	 * @param userData
	 *            optional user data object
	 */
	public Marker(final BaseElement baseElement, final StyleSet<MarkerStyle> styleSet, final Object userData) {
		super(null, baseElement, styleSet, userData);
	}

	@Override
	public void calculateInternalState() {
		final Projection projection = getProjection();
		final RenderProjection renderProjection = getRenderProjection();

		// Check base element state
		if (baseElement != null) {
			baseElement.calculateInternalState(projection, renderProjection);
		}

		// Get position for internal representation
		MapPos position = projection.toInternal(mapPos);
		Point3D projectedPos = renderProjection.project(position);
		double[] localFrameMatrix = renderProjection.getLocalFrameMatrix(projectedPos);

		setInternalState(new MarkerInternalState(projectedPos, localFrameMatrix, rotationAngle));
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	@Override
	public Envelope getInternalEnvelope() {
		Projection projection = getProjection();
		RenderProjection renderProjection = getRenderProjection();
		// With a base element, its own extent is used. Otherwise the envelope collapses to the
		// single internal position.
		if (baseElement != null) {
			return baseElement.calculateInternalEnvelope(projection, renderProjection);
		} else {
			MapPos position = projection.toInternal(mapPos);
			return new Envelope(position.x, position.y);
		}
	}

	@Override
	public MarkerInternalState getInternalState() {
		return (MarkerInternalState) internalState;
	}

	@Override
	public StyleSet<MarkerStyle> getStyleSet() {
		return (StyleSet<MarkerStyle>) styleSet;
	}

	@Override
	public synchronized void setActiveStyle(int zoom) {
		final MarkerInternalState internalState = getInternalState();
		if (internalState == null) {
			return;
		}
		// Update per element (baked) style
		final MarkerStyle activeStyle = visible ? getStyleSet().getZoomStyle(zoom) : null;
		internalState.zoom = zoom;
		internalState.activeStyle = activeStyle;
		if (activeStyle == null) {
			internalState.visible = false;
		} else if (activeStyle.allowOverlap && baseElement == null) {
			internalState.visible = true;
		}
	}

	/**
	 * Sets display order index.
	 *
	 * @param displayOrder
	 *            new display order index.
	 */
	public void setDisplayOrder(final int displayOrder) {
		// Only a real change notifies listeners.
		if (displayOrder != this.displayOrder) {
			this.displayOrder = displayOrder;
			notifyElementChanged();
		}
	}

	public void setStyle(final MarkerStyle style) {
		setStyleSet(new StyleSet<MarkerStyle>(style));
	}

	public void setStyleSet(final StyleSet<MarkerStyle> styleSet) {
		if (!styleSet.equals(this.styleSet)) {
			this.styleSet = styleSet;
			notifyElementChanged();
		}
	}

	@Override
	public String toString() {
		return "Marker [mapPos=" + mapPos + "]";
	}

	@Override
	public synchronized void updateInternalPlacement(final Point3D position, final float rotation) {
		RenderProjection renderProjection = getRenderProjection();
		if (renderProjection != null) {
			double[] localFrameMatrix = renderProjection.getLocalFrameMatrix(position);
			setInternalState(new MarkerInternalState(position, localFrameMatrix, rotation));
		}
	}

	public static class MarkerInternalState extends BillBoardInternalState {
		public MarkerInternalState(final Point3D pos, final double[] localFrameMatrix, final float rotation) {
			super(pos, localFrameMatrix, rotation);
		}

		@Override
		public float getTextureHeight() {
			final MarkerStyle activeStyle = (MarkerStyle) this.activeStyle;
			// Zero size is reported until an active style has been set by setActiveStyle.
			return activeStyle != null ? activeStyle.textureInfo.height : 0.0f;
		}

		@Override
		public float getTextureWidth() {
			final MarkerStyle activeStyle = (MarkerStyle) this.activeStyle;
			return activeStyle != null ? activeStyle.textureInfo.width : 0.0f;
		}
	}
}
