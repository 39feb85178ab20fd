/*
 * Stores a polyline's vertices and turns them into render-ready state. calculateInternalState
 * converts the vertices to internal coordinates with the Projection. buildEdges then projects and
 * tessellates each segment with the RenderProjection, producing EdgeInfo records that carry
 * normals and unit direction vectors, all wrapped in a single LineInfo. buildPoints adds
 * per-vertex local frames only when some zoom style defines a point style. getInternalEnvelope
 * follows the same conversion path but bounds the tessellated points after unprojecting them. The
 * static helpers take a polygon flag that closes the ring. Setters call notifyElementChanged only
 * when the new value differs.
 */
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableEnvelope;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.LineStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.utils.GeomUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for line (=polyline) vector elements.
 *
 *  @see LineStyle
 */
public class Line extends Geometry {

	/**
	 * Private copy of the vertices in map coordinates. The constructor and setVertexList both copy
	 * the input and require at least two entries.
	 */
	private List<MapPos> mapPoses;

	/**
	 * Default constructor.
	 *
	 * @param vertexList
	 *            list of vertices defining line shape. List is copied and can
	 *            be reused afterwards.
	 * @param label
	 *            label object to be shown together with the line
	 * @param style
	 *            style definition
	 * @param userData
	 *            optional user data object
	 */
	public Line(final List<MapPos> vertexList, final Label label, final LineStyle style, final Object userData) {
		// Wraps the single style in a StyleSet so that both constructors share the vertex check
		// and the copy.
		this(vertexList, label, new StyleSet<LineStyle>(style), userData);
	}

	/**
	 * Constructor with style set support.
	 *
	 * @param vertexList
	 *            list of vertices defining line shape. List is copied and can
	 *            be reused afterwards.
	 * @param label
	 *            label object to be shown together with the line
	 * @param styleSet
	 *            style set definition
	 * @param userData
	 *            optional user data object
	 */
	public Line(final List<MapPos> vertexList, final Label label, final StyleSet<LineStyle> styleSet, final Object userData) {
		super(label, styleSet, userData);
		// Runs after the mandatory super call, so a one-vertex list fails only once the base
		// element is built. A null list throws NullPointerException here.
		if (vertexList.size() < 2) {
			throw new IllegalArgumentException("Line requires at least 2 vertices!");
		}
		this.mapPoses = new ArrayList<MapPos>(vertexList);
	}

	/**
	 * Appends to edges without clearing it, and adds nothing when renderProjection is null. Each
	 * pair of consecutive projected vertices is tessellated, and each pair of distinct consecutive
	 * tessellated points becomes one EdgeInfo.
	 */
	static void buildEdges(final RenderProjection renderProjection, final List<MapPos> vertexList, final List<EdgeInfo> edges, final boolean isPolygon) {
		if (renderProjection == null) {
			return;
		}
		List<Point3D> tesselatedEdge = new ArrayList<Point3D>();
		// For polygons, seeding with the last vertex makes the closing edge from last to first the
		// first one emitted. For lines, the first vertex only sets prevPoint.
		Point3D prevPoint = isPolygon && vertexList.size() > 0 ? renderProjection.project(vertexList.get(vertexList.size() - 1)) : null;
		for (MapPos vertexPos : vertexList) {
			Point3D point = renderProjection.project(vertexPos);
			if (prevPoint != null) {
				// The reused buffer is emptied so that each segment's tessellation starts fresh.
				tesselatedEdge.clear();
				renderProjection.tesselateLine(prevPoint, point, tesselatedEdge);

				Point3D prevPoint2 = null;
				Vector3D prevNormal = null;
				for (int i = 0; i < tesselatedEdge.size(); i++) {
					Point3D point2 = tesselatedEdge.get(i);
					Vector3D normal2 = renderProjection.getNormal(point2);
					// Equal consecutive points are skipped because they would give a zero length,
					// and EdgeInfo divides by length.
					if (prevPoint2 != null && !point2.equals(prevPoint2)) {
						// The test compares references. If both ends share one normal object, it
						// is reused as is. Otherwise the two normals are summed and normalized,
						// e.g. (0,0,1) and (1,0,0) give about (0.707,0,0.707).
						Vector3D edgeNormal = normal2 != prevNormal
								? new Vector3D(prevNormal.x + normal2.x, prevNormal.y + normal2.y, prevNormal.z + normal2.z).getNormalized()
								: normal2;
						edges.add(new EdgeInfo(prevPoint2, point2, edgeNormal));
					}
					prevPoint2 = point2;
					prevNormal = normal2;
				}
			}
			prevPoint = point;
		}
	}

	/**
	 * Adds one PointInfo per vertex, holding its projected position and local frame matrix. Does
	 * nothing when renderProjection is null.
	 */
	static void buildPoints(final RenderProjection renderProjection, final List<MapPos> vertexList, final List<Point.PointInfo> pointList) {
		if (renderProjection == null) {
			return;
		}
		for (MapPos vertexPos : vertexList) {
			Point3D point = renderProjection.project(vertexPos);
			double[] matrix = renderProjection.getLocalFrameMatrix(point);
			pointList.add(new Point.PointInfo(point, matrix));
		}
	}

	/**
	 * Without a render projection, bounds the raw vertex x/y. With one, bounds every tessellated
	 * point unprojected back to internal map coordinates, so a segment that bends between its
	 * vertices widens the envelope. An empty list yields the envelope of an empty MutableEnvelope.
	 */
	static Envelope calculateEnvelope(final RenderProjection renderProjection, final List<MapPos> vertexList, final boolean isPolygon) {
		MutableEnvelope envelope = new MutableEnvelope();
		if (renderProjection == null) {
			for (MapPos vertexPos : vertexList) {
				envelope.add(vertexPos.x, vertexPos.y);
			}
		} else {
			List<Point3D> tesselatedEdge = new ArrayList<Point3D>();
			Point3D prevPoint = isPolygon && vertexList.size() > 0 ? renderProjection.project(vertexList.get(vertexList.size() - 1)) : null;
			for (MapPos vertexPos : vertexList) {
				Point3D point = renderProjection.project(vertexPos);
				if (prevPoint != null) {
					tesselatedEdge.clear();
					renderProjection.tesselateLine(prevPoint, point, tesselatedEdge);

					for (Point3D point2 : tesselatedEdge) {
						MapPos pos = renderProjection.unproject(point2);
						envelope.add(pos.x, pos.y);
					}
				}
				prevPoint = point;
			}
		}
		return new Envelope(envelope);
	}

	/**
	 * Finds the point at half the total edge length. Example: edges of length 2 and 6 give a total
	 * of 8 and a half of 4. The first edge is passed because 0+2<4. On the second, 2+6>=4, so the
	 * point lies 4-2=2 along its float unit direction from its start. With no edges, a
	 * default-constructed Point3D is returned.
	 */
	static Point3D calculateMidPoint(final LineInfo line) {
		double length = 0.0;
		for (EdgeInfo edge : line.edges) {
			length += edge.length;
		}
		double currentLength = 0.0;
		for (EdgeInfo edge : line.edges) {
			if (currentLength + edge.length >= length * 0.5) {
				double interpolation = length * 0.5 - currentLength;
				return new Point3D(edge.x0 + edge.dx_du * interpolation, edge.y0 + edge.dy_du * interpolation, edge.z0 + edge.dz_du * interpolation);
			}
			currentLength += edge.length;
		}
		return new Point3D();
	}

	/**
	 * Appends the internal coordinates of each vertex to vertexList2 in order, leaving existing
	 * entries in place.
	 */
	static void projectVertices(final Projection projection, final List<MapPos> vertexList, final List<MapPos> vertexList2) {
		for (final MapPos mapPos : vertexList) {
			vertexList2.add(projection.toInternal(mapPos.x, mapPos.y));
		}
	}

	@Override
	public Point3D calculateInternalClickPos(final Point3D clickPos) {
		// Returns null before calculateInternalState has run. A null clickPos gives the midpoint
		// of the first line. Otherwise every edge of every line is checked for the nearest point,
		// and the result stays null if there are no edges.
		final LineInternalState internalState = getInternalState();
		if (internalState == null) {
			return null;
		} else if (clickPos == null) {
			if (internalState.lines.length == 0) {
				return null;
			} else {
				return calculateMidPoint(internalState.lines[0]);
			}
		} else {
			Point3D closestPoint = null;
			double minDist = Double.MAX_VALUE;
			for (final LineInfo line : internalState.lines) {
				for (EdgeInfo edge : line.edges) {
					Point3D edgePos1 = new Point3D(edge.x0, edge.y0, edge.z0);
					Point3D edgePos2 = new Point3D(edge.x1, edge.y1, edge.z1);
					Point3D point = GeomUtils.nearestPointOnLine(edgePos1, edgePos2, clickPos);
					double dist = new Vector3D(point, clickPos).getLength();
					if (dist < minDist) {
						closestPoint = point;
						minDist = dist;
					}
				}
			}
			return closestPoint;
		}
	}

	@Override
	public void calculateInternalState() {
		final Projection projection = getProjection();
		final RenderProjection renderProjection = getRenderProjection();

		// Check style set, if points need to be rendered
		boolean pointsActive = false;
		// The loop has no break: any zoom style with a pointStyle enables per-vertex points for
		// all zooms.
		if (styleSet != null) {
			for (StyleSet.ZoomStyle zoomStyle : styleSet.getZoomStyles()) {
				LineStyle style = (LineStyle) zoomStyle.style;
				if (style != null && style.pointStyle != null) {
					pointsActive = true;
				}
			}
		}

		// Build projections
		List<MapPos> vertexPoses = new ArrayList<MapPos>(mapPoses.size() + 1);
		projectVertices(projection, mapPoses, vertexPoses);
		List<EdgeInfo> edges = new ArrayList<EdgeInfo>(mapPoses.size() + 1);
		// Passing false leaves the line open, with no closing edge.
		buildEdges(renderProjection, vertexPoses, edges, false);
		List<Point.PointInfo> points = new ArrayList<Point.PointInfo>(mapPoses.size() + 1);
		if (pointsActive) {
			buildPoints(renderProjection, vertexPoses, points);
		}

		// Build internal state
		LineInfo[] lines = new LineInfo[1];
		lines[0] = new LineInfo(edges.toArray(new EdgeInfo[edges.size()]));
		setInternalState(new LineInternalState(lines, points.toArray(new Point.PointInfo[points.size()])));
	}

	@Override
	public Envelope getInternalEnvelope() {
		final Projection projection = getProjection();
		final RenderProjection renderProjection = getRenderProjection();

		List<MapPos> vertexPoses = new ArrayList<MapPos>(mapPoses.size() + 1);
		projectVertices(projection, mapPoses, vertexPoses);
		// Recomputed on every call from mapPoses rather than read from the internal state.
		return calculateEnvelope(renderProjection, vertexPoses, false);
	}

	@Override
	public LineInternalState getInternalState() {
		return (LineInternalState) internalState;
	}

	@Override
	public StyleSet<LineStyle> getStyleSet() {
		return (StyleSet<LineStyle>) styleSet;
	}

	/**
	 * Returns a list of vertex coordinates in current map projection.
	 *
	 * @return vertices of the line
	 */
	public List<MapPos> getVertexList() {
		// Read-only view over the internal list; shape changes must go through setVertexList.
		return Collections.unmodifiableList(mapPoses);
	}

	/**
	 * Sets the style for this line.
	 *
	 * @param style
	 *            the new style
	 */
	public void setStyle(final LineStyle style) {
		setStyleSet(new StyleSet<LineStyle>(style));
	}

	/**
	 * Sets the style set for this line.
	 *
	 * @param styleSet
	 *            the new style set
	 */
	public void setStyleSet(final StyleSet<LineStyle> styleSet) {
		// Equal style sets keep the current one and skip notification. A null argument throws
		// NullPointerException.
		if (!styleSet.equals(this.styleSet)) {
			this.styleSet = styleSet;
			notifyElementChanged();
		}
	}

	/**
	 * Sets new shape of the line.
	 *
	 * @param vertexList
	 *            List of new vertex coordinates. List is copied and can be reused afterwards.
	 */
	public void setVertexList(final List<MapPos> vertexList) {
		if (vertexList.size() < 2) {
			throw new IllegalArgumentException("Line requires at least 2 vertices!");
		}
		// List.equals compares contents, so an identical list keeps the existing copy and triggers
		// no change notification.
		if (!vertexList.equals(mapPoses)) {
			this.mapPoses = new ArrayList<MapPos>(vertexList);
			notifyElementChanged();
		}
	}

	@Override
	public String toString() {
		return "Line [mapPoses=" + mapPoses + "]";
	}

	/**
	 * Holds one straight edge: its endpoints, its length, its normal, a unit vector along the edge
	 * (du) and a unit side vector (dv), all precomputed as floats for later use.
	 */
	public static class EdgeInfo {
		public final double x0, y0, z0;
		public final double x1, y1, z1;
		public final double length;
		public final Vector3D normal;
		public final float dx_du, dy_du, dz_du;
		public final float dx_dv, dy_dv, dz_dv;

		public EdgeInfo(final Point3D point1, final Point3D point2, final Vector3D normal) {
			double dx1 = point2.x - point1.x;
			double dy1 = point2.y - point1.y;
			double dz1 = point2.z - point1.z;
			// Side vector as the cross product of the edge direction with the normal. Example: a
			// direction of (1,0,0) and a normal of (0,0,1) give (0,-1,0).
			double dx2 = normal.z * dy1 - normal.y * dz1;
			double dy2 = normal.x * dz1 - normal.z * dx1;
			double dz2 = normal.y * dx1 - normal.x * dy1;
			double length = Math.sqrt(dx1 * dx1 + dy1 * dy1 + dz1 * dz1);
			double dv = Math.sqrt(dx2 * dx2 + dy2 * dy2 + dz2 * dz2);

			x0 = point1.x;
			y0 = point1.y;
			z0 = point1.z;
			x1 = point2.x;
			y1 = point2.y;
			z1 = point2.z;
			this.length = length;
			this.normal = normal;
			// Division by length requires distinct endpoints, which buildEdges ensures by skipping
			// repeated points.
			dx_du = (float) (dx1 / length);
			dy_du = (float) (dy1 / length);
			dz_du = (float) (dz1 / length);
			dx_dv = (float) (dx2 / dv);
			dy_dv = (float) (dy2 / dv);
			dz_dv = (float) (dz2 / dv);
		}
	}

	public static class LineInfo {
		public final EdgeInfo[] edges;

		public LineInfo(final EdgeInfo[] edges) {
			this.edges = edges;
		}
	}

	/**
	 * Extends the point state, so per-vertex PointInfos travel through the parent's points while
	 * the edges sit in lines.
	 */
	public static class LineInternalState extends Point.PointInternalState {
		public final LineInfo[] lines;

		public LineInternalState(final LineInfo[] lines, final Point.PointInfo[] points) {
			super(points);
			this.lines = lines;
		}
	}
}
