/*
 * Groups a geometry layer's visible elements by active style and draws them as triangles with
 * fixed-function OpenGL ES. synchronize fills drawMap with one DrawRecord per style whenever the
 * layer's visible-elements timestamp changes, reserves buffer space and nulls the cached origins.
 * draw then builds polygon, line and point triangles lazily against the camera position of that
 * moment and reuses them while zoom is unchanged, translating by how far the camera has since
 * moved. A polygon style also draws its lineStyle, and a line style its pointStyle, from the same
 * record's elements. drawPicking rebuilds per-element colored triangles on every call, and both
 * draw methods return early until synchronize has filled drawMap.
 */
package com.renvinor.renderers.layers;

import com.renvinor.cache.TextureInfoCache;
import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Point3D;
import com.renvinor.components.TextureInfo;
import com.renvinor.geometry.Geometry;
import com.renvinor.geometry.Line;
import com.renvinor.geometry.Point;
import com.renvinor.geometry.Polygon;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderers.components.PickingState;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.LineStyle;
import com.renvinor.style.PointStyle;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.Style;
import com.renvinor.utils.ByteVertexBuffer;
import com.renvinor.utils.ColorUtils;
import com.renvinor.utils.FloatVertexBuffer;
import com.renvinor.utils.GLUtils;
import com.renvinor.utils.Utils;
import com.renvinor.vectorlayers.GeometryLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GeometryLayerRenderer implements VectorLayerRenderer {

	/**
	 * Shared empty list used when the layer is hidden or returns null, so the grouping loop in
	 * synchronize needs no null check.
	 */
	private static final List<Geometry> EMPTY_GEOMETRY_LIST = new ArrayList<Geometry>();

	/** The layer. */
	private final GeometryLayer layer;

	/**
	 * Last layer timestamp that synchronize grouped; regrouping happens only when the layer
	 * reports a different value.
	 */
	private long visibleElementsTimeStamp;

	/**
	 * Per-style cache: the elements using the style, plus vertex and texture-coordinate buffers
	 * for each primitive kind. Each origin field is the camera position its buffer was built
	 * against, and null means the buffer must be rebuilt on the next draw. The zoom fields record
	 * the zoom used, so a zoom change also forces a rebuild.
	 */
	private static class DrawRecord {
		ArrayList<Geometry> elements = new ArrayList<Geometry>();

		FloatVertexBuffer pointVertices = new FloatVertexBuffer();
		FloatVertexBuffer pointTexCoords = new FloatVertexBuffer();
		Point3D pointOrigin;
		float pointZoomPow2;
		FloatVertexBuffer lineVertices = new FloatVertexBuffer();
		FloatVertexBuffer lineTexCoords = new FloatVertexBuffer();
		Point3D lineOrigin;
		float lineZoomPow2;

		FloatVertexBuffer polygonVertices = new FloatVertexBuffer();
		/**
		 * Stays null until some element with uvs is seen; draw disables the texture-coordinate
		 * array while it is null.
		 */
		FloatVertexBuffer polygonTexCoords = null;
		Point3D polygonOrigin;
		float polygonZoom;

		/**
		 * Positions and RGBA bytes for the picking pass, one color entry per vertex.
		 */
		FloatVertexBuffer pickingVertices = new FloatVertexBuffer();
		ByteVertexBuffer pickingColors = new ByteVertexBuffer();
	}

	/**
	 * Supplies the GL texture ids bound in draw for the style textures.
	 */
	private final TextureInfoCache styleCache;
	/**
	 * When true, edges of lines whose texture is taller than one pixel are clipped to the frustum,
	 * and the line buffer is then rebuilt on every draw.
	 */
	private final boolean clipLines;

	/**
	 * Keyed by Style, so elements sharing one style share a record and a set of buffers.
	 */
	private Map<Style, DrawRecord> drawMap = new HashMap<Style, DrawRecord>();

	/**
	 * Scratch RGBA bytes, overwritten for each element in buildBuffersPicking.
	 */
	private byte[] pickingColor = new byte[4];

	/**
	 * Scratch endpoint arrays handed to frustum.clipLine, which writes the clipped endpoints back
	 * into them.
	 */
	private double[] clipBuffer1 = new double[3];
	private double[] clipBuffer2 = new double[3];

	public GeometryLayerRenderer(GeometryLayer layer, RenderProjection renderProjection,
			TextureInfoCache styleCache, boolean clipLines) {
		this.layer = layer;
		this.styleCache = styleCache;
		this.clipLines = clipLines;
	}

	/**
	 * Rebuilds the picking buffers from scratch on each call with the current camera position as
	 * origin, so drawPicking draws them without any translation. Each element's triangles are
	 * appended and then given one color per vertex that encodes the element's picking id.
	 */
	private void buildBuffersPicking(final DrawRecord drawRecord, final List<Geometry> elements, final Style style,
			final CameraState cameraState, final PickingState pickingState) {
		float[] vertices;
		Point.PointInfo[] pointsInfo;

		final Point3D origin = cameraState.cameraPos;
		// Vertex count of the largest display buffer, used only to reserve capacity; for example
		// 900 line floats give 300 vertices, so 900 position floats and 1200 color bytes are
		// reserved.
		final int maxCount = Math.max(Math.max(drawRecord.pointVertices.size(), drawRecord.lineVertices.size()), drawRecord.polygonVertices.size()) / 3;

		drawRecord.pickingVertices.clear();
		drawRecord.pickingColors.clear();
		drawRecord.pickingVertices.reserve(maxCount * 3);
		drawRecord.pickingColors.reserve(maxCount * 4);

		int vertexCount;

		for (Geometry element : elements) {
			// Counts the vertices this element adds so that exactly as many color entries follow.
			vertexCount = 0;
			if (style instanceof PolygonStyle) {
				final Polygon.PolygonInternalState polygonInternalState = (Polygon.PolygonInternalState) element.getInternalState();
				// Polygon vertices are stored relative to the polygon's own origin, so the offset
				// from that origin to the camera is added to each one.
				final Point3D originTranslated = polygonInternalState.origin;
				final float translateX = (float) (originTranslated.x - origin.x);
				final float translateY = (float) (originTranslated.y - origin.y);
				final float translateZ = (float) (originTranslated.z - origin.z);

				vertices = polygonInternalState.vertices;
				vertexCount = vertices.length / 3;

				for (int i = 0; i < vertexCount; i++) {
					drawRecord.pickingVertices.add(vertices[i * 3 + 0] + translateX, vertices[i * 3 + 1] + translateY,
							vertices[i * 3 + 2] + translateZ);
				}
			}

			if (style instanceof LineStyle) {
				final LineStyle lineStyle = (LineStyle) style;
				final Line.LineInternalState lineInternalState = (Line.LineInternalState) element.getInternalState();

				// Half the style's pickingWidth divided by zoomPow2, so the picking strip can
				// differ in width from the drawn line.
				final float lineWidth = 0.5f * lineStyle.pickingWidth / cameraState.zoomPow2;
				for (Line.LineInfo lineInfo : lineInternalState.lines) {
					for (int i = 0; i < lineInfo.edges.length; i++) {
						final Line.EdgeInfo edge = lineInfo.edges[i];
						final float x0 = (float) (edge.x0 - origin.x);
						final float y0 = (float) (edge.y0 - origin.y);
						final float z0 = (float) (edge.z0 - origin.z);
						final float x1 = (float) (edge.x1 - origin.x);
						final float y1 = (float) (edge.y1 - origin.y);
						final float z1 = (float) (edge.z1 - origin.z);
						// Corners sit lineWidth to either side of each endpoint along the edge's
						// dv vector and are emitted as the triangles (v0, v2, v1) and (v2, v3,
						// v1).
						final float vx0 = x0 - lineWidth * edge.dx_dv;
						final float vy0 = y0 - lineWidth * edge.dy_dv;
						final float vz0 = z0 - lineWidth * edge.dz_dv;
						final float vx1 = x1 - lineWidth * edge.dx_dv;
						final float vy1 = y1 - lineWidth * edge.dy_dv;
						final float vz1 = z1 - lineWidth * edge.dz_dv;
						final float vx2 = x0 + lineWidth * edge.dx_dv;
						final float vy2 = y0 + lineWidth * edge.dy_dv;
						final float vz2 = z0 + lineWidth * edge.dz_dv;
						final float vx3 = x1 + lineWidth * edge.dx_dv;
						final float vy3 = y1 + lineWidth * edge.dy_dv;
						final float vz3 = z1 + lineWidth * edge.dz_dv;
						drawRecord.pickingVertices.add(vx0, vy0, vz0);
						drawRecord.pickingVertices.add(vx2, vy2, vz2);
						drawRecord.pickingVertices.add(vx1, vy1, vz1);
						drawRecord.pickingVertices.add(vx2, vy2, vz2);
						drawRecord.pickingVertices.add(vx3, vy3, vz3);
						drawRecord.pickingVertices.add(vx1, vy1, vz1);
						vertexCount += 6;
					}
				}
			}

			if (style instanceof PointStyle) {
				final PointStyle pointStyle = (PointStyle) style;
				final Point.PointInternalState pointInternalState = (Point.PointInternalState) element.getInternalState();
				pointsInfo = pointInternalState.points;

				for (Point.PointInfo point : pointsInfo) {
					// Both scales come from pickingSize, so every picking quad has equal extents
					// along the point's u and v axes.
					final float uScale = 0.5f * pointStyle.pickingSize / cameraState.zoomPow2;
					final float vScale = 0.5f * pointStyle.pickingSize / cameraState.zoomPow2;

					final float posX = (float) (point.x - origin.x);
					final float posY = (float) (point.y - origin.y);
					final float posZ = (float) (point.z - origin.z);

					// Corners lie at minus or plus uScale along du and minus or plus vScale along
					// dv, in the same triangle order as buildPointBuffers.
					final float vpx0 = posX - uScale * point.dx_du - vScale * point.dx_dv;
					final float vpy0 = posY - uScale * point.dy_du - vScale * point.dy_dv;
					final float vpz0 = posZ - uScale * point.dz_du - vScale * point.dz_dv;
					final float vpx1 = posX - uScale * point.dx_du + vScale * point.dx_dv;
					final float vpy1 = posY - uScale * point.dy_du + vScale * point.dy_dv;
					final float vpz1 = posZ - uScale * point.dz_du + vScale * point.dz_dv;
					final float vpx2 = posX + uScale * point.dx_du - vScale * point.dx_dv;
					final float vpy2 = posY + uScale * point.dy_du - vScale * point.dy_dv;
					final float vpz2 = posZ + uScale * point.dz_du - vScale * point.dz_dv;
					final float vpx3 = posX + uScale * point.dx_du + vScale * point.dx_dv;
					final float vpy3 = posY + uScale * point.dy_du + vScale * point.dy_dv;
					final float vpz3 = posZ + uScale * point.dz_du + vScale * point.dz_dv;

					drawRecord.pickingVertices.add(vpx0, vpy0, vpz0);
					drawRecord.pickingVertices.add(vpx2, vpy2, vpz2);
					drawRecord.pickingVertices.add(vpx1, vpy1, vpz1);
					drawRecord.pickingVertices.add(vpx2, vpy2, vpz2);
					drawRecord.pickingVertices.add(vpx3, vpy3, vpz3);
					drawRecord.pickingVertices.add(vpx1, vpy1, vpz1);
				}

				// Six vertices, two triangles, per point in this element.
				vertexCount = pointsInfo.length * 6;
			}

			// bindElement returns an int id for the element, which is packed into four bytes;
			// every vertex of the element gets that color, so a pixel read from the picking render
			// maps back to the element.
			ColorUtils.encodeIntAsColor(pickingState.bindElement(element), pickingColor);

			for (int i = 0; i < vertexCount; i++) {
				drawRecord.pickingColors.add(pickingColor[0], pickingColor[1], pickingColor[2], pickingColor[3]);
			}
		}
	}

	/**
	 * Builds the textured triangles for every line of every element: a quad per edge, optional
	 * joins between consecutive edges and optional caps at the ends of open lines. Output goes
	 * into lineVertices and lineTexCoords relative to the camera position, which is stored as
	 * lineOrigin for draw's translation.
	 */
	private void buildLineBuffers(final DrawRecord drawRecord, final List<Geometry> elements, final LineStyle style,
			final CameraState cameraState) {
		final Point3D origin = cameraState.cameraPos;
		final TextureInfo textureInfo = style.textureInfo;
		// Half the texture width divided by zoomPow2, giving the half-width of the strip in the
		// same units as the edge coordinates.
		final float lineWidth = 0.5f * textureInfo.width / cameraState.zoomPow2;
		final float tex_v_scale = textureInfo.getTexSV();
		// A texture taller than one pixel varies along the line, so its v coordinates must follow
		// distance travelled; a one-pixel-high texture uses the fixed V0 to V1 range instead.
		final boolean needClipLines = textureInfo.bitmap.getHeight() > 1;
		// Rebuilds when never built, when zoomPow2 changed, or on every call when clipping
		// applies, because clipped geometry depends on the current frustum.
		if (drawRecord.lineOrigin == null || drawRecord.lineZoomPow2 != cameraState.zoomPow2 || (needClipLines && clipLines)) {
			drawRecord.lineVertices.clear();
			drawRecord.lineTexCoords.clear();
			drawRecord.lineOrigin = origin;
			drawRecord.lineZoomPow2 = cameraState.zoomPow2;

			for (Geometry element : elements) {
				final Line.LineInternalState lineInternalState = (Line.LineInternalState) element.getInternalState();
				final Line.LineInfo[] lines = lineInternalState.lines;

				for (Line.LineInfo lineInfo : lines) {
					final Line.EdgeInfo[] edges = lineInfo.edges;
					if (edges.length == 0) {
						continue;
					}
					final Line.EdgeInfo firstEdge = edges[0];
					// Running length of the preceding unclipped edges of this line, in world
					// units, used as the texture v offset.
					float lenashi = 0;
					for (int i = 0; i < edges.length; i++) {
						final Line.EdgeInfo edge = edges[i];
						float x0 = (float) (edge.x0 - origin.x);
						float y0 = (float) (edge.y0 - origin.y);
						float z0 = (float) (edge.z0 - origin.z);
						float x1 = (float) (edge.x1 - origin.x);
						float y1 = (float) (edge.y1 - origin.y);
						float z1 = (float) (edge.z1 - origin.z);

						float tex_u0 = textureInfo.getTexU0();
						float tex_v0 = textureInfo.getTexV0();
						float tex_u1 = textureInfo.getTexU1();
						float tex_v1 = textureInfo.getTexV1();

						if (needClipLines) {
							final double[] u = this.clipBuffer1;
							final double[] v = this.clipBuffer2;

							u[0] = edge.x0;
							u[1] = edge.y0;
							u[2] = edge.z0;
							v[0] = edge.x1;
							v[1] = edge.y1;
							v[2] = edge.z1;

							// The start is captured and the total advanced before the clip test,
							// so an edge that is clipped away still moves the texture phase on for
							// the edges after it.
							final float edgeStart = lenashi;
							lenashi += calculateLineLength3D(v[0] - u[0], v[1] - u[1], v[2] - u[2]);

							// clipLine may move u and v to the clipped endpoints and receives
							// lineWidth as well; a false result skips this edge's quad and its
							// join.
							if (clipLines && !cameraState.frustum.clipLine(u, v, lineWidth)) {
								continue;
							}

							x0 = (float) (u[0] - origin.x);
							y0 = (float) (u[1] - origin.y);
							z0 = (float) (u[2] - origin.z);
							x1 = (float) (v[0] - origin.x);
							y1 = (float) (v[1] - origin.y);
							z1 = (float) (v[2] - origin.z);

							// Texture v is distance from the line start to the clipped endpoint,
							// times getTexSV, over the full width 2 * lineWidth. With edgeStart
							// 10, an unclipped start, edge length 8, lineWidth 2 and scale 1, v0 =
							// 10 / 4 = 2.5 and v1 = 18 / 4 = 4.5.
							tex_v0 = (edgeStart + calculateLineLength3D(u[0] - edge.x0, u[1] - edge.y0, u[2] - edge.z0))
									* tex_v_scale / lineWidth / 2;
							tex_v1 = (edgeStart + calculateLineLength3D(v[0] - edge.x0, v[1] - edge.y0, v[2] - edge.z0))
									* tex_v_scale / lineWidth / 2;
							// The same integer, floor of v0, is taken off both values, keeping
							// their difference and fraction while keeping them small; the example
							// becomes 0.5 and 2.5. v1 is adjusted first because v0 still holds its
							// unreduced value.
							tex_v1 -= (float) Math.floor(tex_v0);
							tex_v0 -= (float) Math.floor(tex_v0);
						}

						// Corners are offset lineWidth along the edge's dv vector: vertices 0 and
						// 1 on the minus side, 2 and 3 on the plus side.
						final float vx0 = x0 - lineWidth * edge.dx_dv;
						final float vy0 = y0 - lineWidth * edge.dy_dv;
						final float vz0 = z0 - lineWidth * edge.dz_dv;
						final float vx1 = x1 - lineWidth * edge.dx_dv;
						final float vy1 = y1 - lineWidth * edge.dy_dv;
						final float vz1 = z1 - lineWidth * edge.dz_dv;
						final float vx2 = x0 + lineWidth * edge.dx_dv;
						final float vy2 = y0 + lineWidth * edge.dy_dv;
						final float vz2 = z0 + lineWidth * edge.dz_dv;
						final float vx3 = x1 + lineWidth * edge.dx_dv;
						final float vy3 = y1 + lineWidth * edge.dy_dv;
						final float vz3 = z1 + lineWidth * edge.dz_dv;

						// Triangles (v0, v2, v1) and (v2, v3, v1); the minus side takes tex_u0 and
						// the plus side tex_u1, with v0 at the edge start and v1 at its end.
						drawRecord.lineVertices.add(vx0, vy0, vz0);
						drawRecord.lineTexCoords.add(tex_u0, tex_v0);
						drawRecord.lineVertices.add(vx2, vy2, vz2);
						drawRecord.lineTexCoords.add(tex_u1, tex_v0);
						drawRecord.lineVertices.add(vx1, vy1, vz1);
						drawRecord.lineTexCoords.add(tex_u0, tex_v1);
						drawRecord.lineVertices.add(vx2, vy2, vz2);
						drawRecord.lineTexCoords.add(tex_u1, tex_v0);
						drawRecord.lineVertices.add(vx3, vy3, vz3);
						drawRecord.lineTexCoords.add(tex_u1, tex_v1);
						drawRecord.lineVertices.add(vx1, vy1, vz1);
						drawRecord.lineTexCoords.add(tex_u0, tex_v1);

						// Join mode 0 adds nothing, mode 1 a single wedge triangle, and any other
						// value a fan of triangles.
						if (style.lineJoinMode != 0) {
							Line.EdgeInfo edge2 = null;
							Line.EdgeInfo edge1 = null;
							// Joins to the next edge, or for the last edge back to the first when
							// the line ends exactly where it began; an open line's last edge gets
							// no join.
							if (i + 1 < edges.length) {
								edge1 = edge;
								edge2 = edges[i + 1];
							} else if (edge.x1 == firstEdge.x0 && edge.y1 == firstEdge.y0 && edge.z1 == firstEdge.z0) {
								edge1 = edge;
								edge2 = firstEdge;
							} else {
								continue;
							}

							Line.EdgeInfo edge2turned = edge2;
							Line.EdgeInfo edge1turned = edge1;

							float lineWidth2 = lineWidth;
							// Dot product of edge1's du vector with edge2's dv vector. When it is
							// negative, the edges are swapped and the width negated so the join is
							// built on the other side.
							float winding = edge1.dx_du * edge2turned.dx_dv + edge1.dy_du * edge2turned.dy_dv + edge1.dz_du
									* edge2turned.dz_dv;
							if (winding < 0) {
								// swap the edges and build the join on the opposite side
								edge1turned = edge2;
								edge2turned = edge1;
								lineWidth2 = -lineWidth2;
							}

							// The corner of edge1turned's quad at the shared point x1 on the
							// chosen side, where the wedge or fan starts.
							final float vx4 = x1 + lineWidth2 * edge1turned.dx_dv;
							final float vy4 = y1 + lineWidth2 * edge1turned.dy_dv;
							final float vz4 = z1 + lineWidth2 * edge1turned.dz_dv;

							if (style.lineJoinMode == 1) {

								// The matching corner of edge2turned; the triangle with the shared
								// point fills the gap between the two quads.
								final float vx5 = x1 + lineWidth2 * edge2turned.dx_dv;
								final float vy5 = y1 + lineWidth2 * edge2turned.dy_dv;
								final float vz5 = z1 + lineWidth2 * edge2turned.dz_dv;

								drawRecord.lineVertices.add(vx4, vy4, vz4);
								drawRecord.lineTexCoords.add(tex_u1, tex_v1);
								drawRecord.lineVertices.add(vx5, vy5, vz5);
								drawRecord.lineTexCoords.add(tex_u1, tex_v1);
								drawRecord.lineVertices.add(x1, y1, z1);
								// The centre vertex samples the middle of the texture's u range,
								// while rim vertices use tex_u1.
								drawRecord.lineTexCoords.add((tex_u0 + tex_u1) / 2, tex_v1);
							} else {
								float previous_wx = vx4;
								float previous_wy = vy4;
								float previous_wz = vz4;

								// Angle in degrees between the two side vectors. toRange clamps
								// the dot product to [-1, 1] so rounding cannot make acos return
								// NaN.
								float joinAngle = (float) Math.acos(Utils.toRange(
										edge1turned.dx_dv * edge2turned.dx_dv + edge1turned.dy_dv * edge2turned.dy_dv
												+ edge1turned.dz_dv * edge2turned.dz_dv, -1, 1))
										/ (2 * (float) Math.PI) * 360;
								// Fan segment count grows with both angle and texture width; 90
								// degrees at width 30000 gives ceil(1.08) = 2, and a zero angle
								// gives 0, so no fan is added.
								int joinVertexCount = (int) Math.ceil(joinAngle * textureInfo.width * 4e-7f);

								for (int k = 0; k < joinVertexCount; k++) {

									// Steps run from 1/n to n/n, so the last rim vertex lies
									// exactly along edge2turned's side vector.
									final float interpolationStep = (float) (k + 1) / joinVertexCount;

									float dx = edge2turned.dx_dv * interpolationStep + edge1turned.dx_dv
											* (1 - interpolationStep);
									float dy = edge2turned.dy_dv * interpolationStep + edge1turned.dy_dv
											* (1 - interpolationStep);
									float dz = edge2turned.dz_dv * interpolationStep + edge1turned.dz_dv
											* (1 - interpolationStep);

									// normalize the interpolated direction
									final float norm = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
									dx /= norm;
									dy /= norm;
									dz /= norm;
									final float vx = x1 + lineWidth2 * dx;
									final float vy = y1 + lineWidth2 * dy;
									final float vz = z1 + lineWidth2 * dz;

									// Each step adds the triangle previous rim point, new rim
									// point, shared centre, sweeping from edge1's corner to
									// edge2's.
									drawRecord.lineVertices.add(previous_wx, previous_wy, previous_wz);
									drawRecord.lineTexCoords.add(tex_u1, tex_v1);
									drawRecord.lineVertices.add(vx, vy, vz);
									drawRecord.lineTexCoords.add(tex_u1, tex_v1);
									drawRecord.lineVertices.add(x1, y1, z1);
									drawRecord.lineTexCoords.add((tex_u0 + tex_u1) / 2, tex_v1);

									previous_wx = vx;
									previous_wy = vy;
									previous_wz = vz;
								}
							}
						}
					}

					// Caps are skipped for a closed line, one whose last end equals its first
					// start; mode 1 builds square caps and other non-zero modes round ones. The
					// first edge gets winding 1 so the cap sits at its start, and the last edge
					// gets -1 so it sits at its end.
					if (style.lineCapMode != 0) {
						Line.EdgeInfo firstE = edges[0];
						Line.EdgeInfo lastE = edges[edges.length - 1];

						if (firstE.x0 == lastE.x1 && firstE.y0 == lastE.y1 && firstE.z0 == lastE.z1) {
							continue;
						}

						if (style.lineCapMode == 1) {
							buildSquareLineCapBuffers(drawRecord, firstE, style, 1, cameraState);
							buildSquareLineCapBuffers(drawRecord, lastE, style, -1, cameraState);
						} else {
							buildRoundLineCapBuffers(drawRecord, firstE, style, 1, cameraState);
							buildRoundLineCapBuffers(drawRecord, lastE, style, -1, cameraState);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds only when never built or when zoomPow2 changed. Each point becomes a quad sized by
	 * the texture's width and height over zoomPow2 and laid along the point's du and dv axes.
	 */
	private void buildPointBuffers(final DrawRecord drawRecord, final List<Geometry> elements, final PointStyle style,
			final CameraState cameraState) {

		if (drawRecord.pointOrigin == null || drawRecord.pointZoomPow2 != cameraState.zoomPow2) {
			final Point3D origin = cameraState.cameraPos;
			final TextureInfo textureInfo = style.textureInfo;
			final float uScale = 0.5f * textureInfo.width / cameraState.zoomPow2;
			final float vScale = 0.5f * textureInfo.height / cameraState.zoomPow2;

			// Corner texture coordinates: vertex 0 (minus u, minus v) gets (U0, V0), vertex 2 gets
			// (U1, V0), vertex 1 gets (U0, V1) and vertex 3 gets (U1, V1).
			final float tx0 = textureInfo.getTexU0();
			final float ty0 = textureInfo.getTexV0();
			final float tx1 = textureInfo.getTexU1();
			final float ty1 = textureInfo.getTexV0();
			final float tx2 = textureInfo.getTexU0();
			final float ty2 = textureInfo.getTexV1();
			final float tx3 = textureInfo.getTexU1();
			final float ty3 = textureInfo.getTexV1();

			drawRecord.pointVertices.clear();
			drawRecord.pointTexCoords.clear();
			drawRecord.pointOrigin = origin;
			drawRecord.pointZoomPow2 = cameraState.zoomPow2;

			for (Geometry element : elements) {
				final Point.PointInternalState pointInternalState = (Point.PointInternalState) element.getInternalState();
				final Point.PointInfo[] points = pointInternalState.points;

				for (Point.PointInfo point : points) {
					final float posX = (float) (point.x - origin.x);
					final float posY = (float) (point.y - origin.y);
					final float posZ = (float) (point.z - origin.z);

					final float vpx0 = posX - uScale * point.dx_du - vScale * point.dx_dv;
					final float vpy0 = posY - uScale * point.dy_du - vScale * point.dy_dv;
					final float vpz0 = posZ - uScale * point.dz_du - vScale * point.dz_dv;
					final float vpx1 = posX - uScale * point.dx_du + vScale * point.dx_dv;
					final float vpy1 = posY - uScale * point.dy_du + vScale * point.dy_dv;
					final float vpz1 = posZ - uScale * point.dz_du + vScale * point.dz_dv;
					final float vpx2 = posX + uScale * point.dx_du - vScale * point.dx_dv;
					final float vpy2 = posY + uScale * point.dy_du - vScale * point.dy_dv;
					final float vpz2 = posZ + uScale * point.dz_du - vScale * point.dz_dv;
					final float vpx3 = posX + uScale * point.dx_du + vScale * point.dx_dv;
					final float vpy3 = posY + uScale * point.dy_du + vScale * point.dy_dv;
					final float vpz3 = posZ + uScale * point.dz_du + vScale * point.dz_dv;

					drawRecord.pointVertices.add(vpx0, vpy0, vpz0);
					drawRecord.pointTexCoords.add(tx0, ty0);
					drawRecord.pointVertices.add(vpx2, vpy2, vpz2);
					drawRecord.pointTexCoords.add(tx1, ty1);
					drawRecord.pointVertices.add(vpx1, vpy1, vpz1);
					drawRecord.pointTexCoords.add(tx2, ty2);
					drawRecord.pointVertices.add(vpx2, vpy2, vpz2);
					drawRecord.pointTexCoords.add(tx1, ty1);
					drawRecord.pointVertices.add(vpx3, vpy3, vpz3);
					drawRecord.pointTexCoords.add(tx3, ty3);
					drawRecord.pointVertices.add(vpx1, vpy1, vpz1);
					drawRecord.pointTexCoords.add(tx2, ty2);
				}
			}
		}
	}

	/**
	 * Copies every polygon's precomputed triangle vertices, shifted from the polygon origin to the
	 * camera, into one buffer. Rebuilding happens only when never built or when the integer part
	 * of zoom changes, so going from 3.2 to 3.9 reuses the buffer and going from 3.9 to 4.0
	 * rebuilds it.
	 */
	private void buildPolygonBuffers(final DrawRecord drawRecord, final List<Geometry> elements,
			final PolygonStyle style, final CameraState cameraState) {

		if (drawRecord.polygonOrigin == null || (int) drawRecord.polygonZoom != (int) cameraState.zoom) {
			final Point3D origin = cameraState.cameraPos;
			drawRecord.polygonVertices.clear();
			if (drawRecord.polygonTexCoords != null) {
				drawRecord.polygonTexCoords.clear();
			}
			drawRecord.polygonOrigin = origin;
			drawRecord.polygonZoom = cameraState.zoom;

			for (Geometry element : elements) {
				final Polygon.PolygonInternalState polygonInternalState = (Polygon.PolygonInternalState) element.getInternalState();
				// uvs are scaled by 2 to the truncated zoom; zoom 3.7 gives a factor of 8.
				final float bitmapScale = (float) Math.pow(2.0, (int) cameraState.zoom);

				final float translateX = (float) (polygonInternalState.origin.x - origin.x);
				final float translateY = (float) (polygonInternalState.origin.y - origin.y);
				final float translateZ = (float) (polygonInternalState.origin.z - origin.z);

				final float[] vertices = polygonInternalState.vertices;
				final float[] uvs = polygonInternalState.uvs;

				// uvs hold two floats per vertex. The texture-coordinate buffer is created on the
				// first element that has them, and space is reserved for this element's share.
				if (uvs != null) {
					if (drawRecord.polygonTexCoords == null) {
						drawRecord.polygonTexCoords = new FloatVertexBuffer();
					}
					drawRecord.polygonTexCoords.reserve(drawRecord.polygonTexCoords.size() + uvs.length);
				}

				final int vertexCount = vertices.length / 3;
				for (int i = 0; i < vertexCount; i++) {
					drawRecord.polygonVertices.add(vertices[i * 3 + 0] + translateX,
							vertices[i * 3 + 1] + translateY, vertices[i * 3 + 2] + translateZ);
					if (uvs != null) {
						drawRecord.polygonTexCoords.add(uvs[i * 2 + 0] * bitmapScale, uvs[i * 2 + 1]
								* bitmapScale);
					}
				}
			}
		}
	}

	/**
	 * Adds a half-disc fan around one end of an edge: winding 1 uses the edge start and winding -1
	 * its end, and the fan bulges along minus winding times du. Each slice is a triangle from the
	 * previous rim point to the next one and the endpoint.
	 */
	private static void buildRoundLineCapBuffers(final DrawRecord drawRecord, final Line.EdgeInfo edge, final LineStyle style, final float winding,
			final CameraState cameraState) {
		final TextureInfo textureInfo = style.textureInfo;
		float vx, vy, vz;
		vx = (float) ((winding > 0 ? edge.x0 : edge.x1) - cameraState.cameraPos.x);
		vy = (float) ((winding > 0 ? edge.y0 : edge.y1) - cameraState.cameraPos.y);
		vz = (float) ((winding > 0 ? edge.z0 : edge.z1) - cameraState.cameraPos.z);

		final float tex_u0 = textureInfo.getTexU0();
		final float tex_u1 = textureInfo.getTexU1();
		final float tex_v = winding > 0 ? textureInfo.getTexV0() : textureInfo.getTexV1();
		final float lineWidth = 0.5f * style.textureInfo.width / cameraState.zoomPow2;

		// The first rim point lies lineWidth along minus winding times dv from the endpoint.
		float previous_wx = vx - winding * edge.dx_dv * lineWidth;
		float previous_wy = vy - winding * edge.dy_dv * lineWidth;
		float previous_wz = vz - winding * edge.dz_dv * lineWidth;

		// number of segments per quarter circle grows with the line width
		int vertexCount = (int) Math.ceil(90 * style.textureInfo.width * 4e-7f);
		// Twice vertexCount steps cover the half circle: x_fraction falls from 1 - 1/n to -1 while
		// y_fraction rises to 1 and folds back down. With n = 1, step 0 points along minus winding
		// du and step 1 along plus winding dv, ending opposite the starting rim point.
		for (int i = 0; i < (vertexCount * 2); i++) {
			float x_fraction = 1 - (float) (i + 1) / vertexCount;
			float y_fraction = (float) (i + 1) / vertexCount;
			if (y_fraction > 1) {
				y_fraction = 2 - y_fraction;
			}
			float dx = -winding * (edge.dx_du * y_fraction + edge.dx_dv * x_fraction);
			float dy = -winding * (edge.dy_du * y_fraction + edge.dy_dv * x_fraction);
			float dz = -winding * (edge.dz_du * y_fraction + edge.dz_dv * x_fraction);
			// normalize the interpolated direction
			float norm = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			dx /= norm;
			dy /= norm;
			dz /= norm;

			final float wx = vx + lineWidth * dx;
			final float wy = vy + lineWidth * dy;
			final float wz = vz + lineWidth * dz;

			// Rim vertices use tex_u1 and the centre the middle u; v is V0 at a start cap and V1
			// at an end cap.
			drawRecord.lineVertices.add(previous_wx, previous_wy, previous_wz);
			drawRecord.lineTexCoords.add(tex_u1, tex_v);
			drawRecord.lineVertices.add(wx, wy, wz);
			drawRecord.lineTexCoords.add(tex_u1, tex_v);
			drawRecord.lineVertices.add(vx, vy, vz);
			drawRecord.lineTexCoords.add((tex_u0 + tex_u1) / 2, tex_v);

			previous_wx = wx;
			previous_wy = wy;
			previous_wz = wz;
		}
	}

	/**
	 * Adds a rectangle extending lineWidth beyond the edge end, along minus winding times du,
	 * spanning lineWidth to each side along dv. It is emitted as the triangles (wx1, x0, wx2) and
	 * (x0, x1, wx2) with a single v coordinate.
	 */
	private static void buildSquareLineCapBuffers(final DrawRecord drawRecord, final Line.EdgeInfo edge,
			final LineStyle style, final float winding, final CameraState cameraState) {
		final TextureInfo textureInfo = style.textureInfo;
		final float vx, vy, vz;
		vx = (float) ((winding > 0 ? edge.x0 : edge.x1) - cameraState.cameraPos.x);
		vy = (float) ((winding > 0 ? edge.y0 : edge.y1) - cameraState.cameraPos.y);
		vz = (float) ((winding > 0 ? edge.z0 : edge.z1) - cameraState.cameraPos.z);

		final float tex_u0 = textureInfo.getTexU0();
		final float tex_u1 = textureInfo.getTexU1();
		final float tex_v0 = winding > 0 ? textureInfo.getTexV0() : textureInfo.getTexV1();

		final float lineWidth = 0.5f * textureInfo.width / cameraState.zoomPow2;

		// wx0 is the endpoint pushed lineWidth outward; x1 and wx2 are that point moved to either
		// side, and x0 and wx1 are the endpoint moved to either side.
		final float wx0 = vx - winding * edge.dx_du * lineWidth;
		final float wy0 = vy - winding * edge.dy_du * lineWidth;
		final float wz0 = vz - winding * edge.dz_du * lineWidth;

		final float wx1 = vx + winding * edge.dx_dv * lineWidth;
		final float wy1 = vy + winding * edge.dy_dv * lineWidth;
		final float wz1 = vz + winding * edge.dz_dv * lineWidth;

		final float wx2 = wx0 + winding * edge.dx_dv * lineWidth;
		final float wy2 = wy0 + winding * edge.dy_dv * lineWidth;
		final float wz2 = wz0 + winding * edge.dz_dv * lineWidth;

		final float x0 = vx - winding * edge.dx_dv * lineWidth;
		final float y0 = vy - winding * edge.dy_dv * lineWidth;
		final float z0 = vz - winding * edge.dz_dv * lineWidth;

		final float x1 = wx0 - winding * edge.dx_dv * lineWidth;
		final float y1 = wy0 - winding * edge.dy_dv * lineWidth;
		final float z1 = wz0 - winding * edge.dz_dv * lineWidth;

		drawRecord.lineVertices.add(wx1, wy1, wz1);
		drawRecord.lineTexCoords.add(tex_u0, tex_v0);
		drawRecord.lineVertices.add(x0, y0, z0);
		drawRecord.lineTexCoords.add(tex_u1, tex_v0);
		drawRecord.lineVertices.add(wx2, wy2, wz2);
		drawRecord.lineTexCoords.add(tex_u0, tex_v0);
		drawRecord.lineVertices.add(x0, y0, z0);
		drawRecord.lineTexCoords.add(tex_u1, tex_v0);
		drawRecord.lineVertices.add(x1, y1, z1);
		drawRecord.lineTexCoords.add(tex_u1, tex_v0);
		drawRecord.lineVertices.add(wx2, wy2, wz2);
		drawRecord.lineTexCoords.add(tex_u0, tex_v0);
	}

	/**
	 * Euclidean length computed in double and narrowed to float.
	 */
	private static float calculateLineLength3D(double dx, double dy, double dz) {
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	@Override
	public void dispose(final GL10 gl) {
		// Drops every record. synchronize refills the map only after the layer reports a different
		// timestamp, because visibleElementsTimeStamp is left as it was.
		drawMap.clear();
	}

	@Override
	public Point3D calculateElementLabelPos(VectorElement element, CameraState state, Point3D projectedPoint) {
		// Returns the projected point unchanged; this renderer applies no label offset.
		return projectedPoint;
	}

	@Override
	public void draw(final GL10 gl, final CameraState cameraState, LayerRenderer.Pass pass) {
		// Only the BASE pass draws anything, and there is nothing to do before synchronize has
		// grouped elements.
		if (pass != LayerRenderer.Pass.BASE || drawMap.isEmpty()) {
			return;
		}

		// Rounded down to a multiple of 3 so that each chunk ends on a triangle boundary; a limit
		// of 1000 becomes 999.
		final int maxVertexBufferSize = GLUtils.getMaxVertexBufferSize(gl) / 3 * 3;

		for (Map.Entry<Style, DrawRecord> drawElem : drawMap.entrySet()) {
			Style style = drawElem.getKey();
			DrawRecord drawRecord = drawElem.getValue();
			Color color;

			if (style instanceof PolygonStyle) {
				final PolygonStyle polygonStyle = (PolygonStyle) style;

				// Rebuilding may be skipped, in which case polygonOrigin is the camera position at
				// the last rebuild.
				buildPolygonBuffers(drawRecord, drawRecord.elements, polygonStyle, cameraState);

				color = polygonStyle.color;

				// Translate
				gl.glPushMatrix();
				// Buffers hold coordinates relative to the camera position at build time;
				// translating by that position minus the current one places reused buffers
				// correctly after the camera moves.
				gl.glTranslatef((float) (drawRecord.polygonOrigin.x - cameraState.cameraPos.x),
						(float) (drawRecord.polygonOrigin.y - cameraState.cameraPos.y),
						(float) (drawRecord.polygonOrigin.z - cameraState.cameraPos.z));

				// Color components are multiplied by alpha before being set.
				gl.glColor4f(color.r * color.a, color.g * color.a, color.b * color.a, color.a);
				if (polygonStyle.patternTextureInfo != null) {
					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, styleCache.getTexture(gl, polygonStyle.patternTextureInfo));
				} else {
					gl.glDisable(GL10.GL_TEXTURE_2D);
				}

				// Draws in chunks of at most maxVertexBufferSize vertices, a multiple of 3 so that every
				// triangle stays whole. For example, a limit of 999 with 2400 vertices gives draws of
				// 999, 999 and 402.
				for (int i = 0; i < drawRecord.polygonVertices.size() / 3; i += maxVertexBufferSize) {
					int cap = Math.min(maxVertexBufferSize, drawRecord.polygonVertices.size() / 3 - i);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, drawRecord.polygonVertices.build(i * 3, cap * 3));
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
					if (drawRecord.polygonTexCoords != null) {
						// Texture coordinates use two floats per vertex, so a chunk starting at
						// vertex i starts at float i * 2.
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, drawRecord.polygonTexCoords.build(i * 2, cap * 2));
						gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					} else {
						gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					}
					gl.glDrawArrays(GL10.GL_TRIANGLES, 0, cap);
				}

				gl.glPopMatrix();

				// Continues with the polygon style's lineStyle for the same record; a null
				// lineStyle fails the instanceof test and skips the line drawing.
				style = polygonStyle.lineStyle;
			}

			if (style instanceof LineStyle) {
				final LineStyle lineStyle = (LineStyle) style;

				buildLineBuffers(drawRecord, drawRecord.elements, lineStyle, cameraState);

				color = lineStyle.color;

				gl.glPushMatrix();
				gl.glTranslatef((float) (drawRecord.lineOrigin.x - cameraState.cameraPos.x),
						(float) (drawRecord.lineOrigin.y - cameraState.cameraPos.y),
						(float) (drawRecord.lineOrigin.z - cameraState.cameraPos.z));
				gl.glColor4f(color.r * color.a, color.g * color.a, color.b * color.a, color.a);
				// Lines are always drawn textured, with the style's texture bound from styleCache.
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, styleCache.getTexture(gl, lineStyle.textureInfo));

				for (int i = 0; i < drawRecord.lineVertices.size() / 3; i += maxVertexBufferSize) {
					int cap = Math.min(maxVertexBufferSize, drawRecord.lineVertices.size() / 3 - i);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, drawRecord.lineVertices.build(i * 3, cap * 3));
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, drawRecord.lineTexCoords.build(i * 2, cap * 2));
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

					gl.glDrawArrays(GL10.GL_TRIANGLES, 0, cap);
				}
				gl.glPopMatrix();

				// Continues with the line style's pointStyle; null skips the point drawing.
				style = lineStyle.pointStyle;
			}

			if (style instanceof PointStyle) {
				final PointStyle pointStyle = (PointStyle) style;

				buildPointBuffers(drawRecord, drawRecord.elements, pointStyle, cameraState);

				color = pointStyle.color;

				gl.glPushMatrix();
				gl.glTranslatef((float) (drawRecord.pointOrigin.x - cameraState.cameraPos.x),
						(float) (drawRecord.pointOrigin.y - cameraState.cameraPos.y),
						(float) (drawRecord.pointOrigin.z - cameraState.cameraPos.z));
				gl.glColor4f(color.r * color.a, color.g * color.a, color.b * color.a, color.a);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, styleCache.getTexture(gl, pointStyle.textureInfo));

				for (int i = 0; i < drawRecord.pointVertices.size() / 3; i += maxVertexBufferSize) {
					int cap = Math.min(maxVertexBufferSize, drawRecord.pointVertices.size() / 3 - i);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, drawRecord.pointVertices.build(i * 3, cap * 3));
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, drawRecord.pointTexCoords.build(i * 2, cap * 2));
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

					gl.glDrawArrays(GL10.GL_TRIANGLES, 0, cap);
				}
				gl.glPopMatrix();
			}
		}

		// After all records, the color is reset to opaque white and the texture-coordinate array
		// is disabled.
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public void drawPicking(final GL10 gl, final CameraState cameraState, final PickingState pickingState, LayerRenderer.Pass pass) {
		// Same early exit as draw: only the BASE pass, and only once drawMap has records.
		if (pass != LayerRenderer.Pass.BASE || drawMap.isEmpty()) {
			return;
		}

		// disable texture mapping
		gl.glDisable(GL10.GL_TEXTURE_2D);
		// Picking draws only per-vertex colors, so texture coordinates are switched off for the
		// whole pass.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		final int maxVertexBufferSize = GLUtils.getMaxVertexBufferSize(gl) / 3 * 3;

		for (Map.Entry<Style, DrawRecord> drawElem : drawMap.entrySet()) {

			Style style = drawElem.getKey();
			DrawRecord drawRecord = drawElem.getValue();

			// Rebuilt on every call because the ids come from pickingState and the vertices from
			// the current camera, and the key style is used directly with no lineStyle or
			// pointStyle chaining.
			buildBuffersPicking(drawRecord, drawRecord.elements, style, cameraState, pickingState);

			for (int i = 0; i < drawRecord.pickingVertices.size() / 3; i += maxVertexBufferSize) {
				int cap = Math.min(maxVertexBufferSize, drawRecord.pickingVertices.size() / 3 - i);

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, drawRecord.pickingVertices.build(i * 3, cap * 3));
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

				// Colors use four unsigned bytes per vertex, so a chunk starting at vertex i
				// starts at byte i * 4.
				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, drawRecord.pickingColors.build(i * 4, cap * 4));
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, cap);
			}
		}

		// Switches the color array off again after all records are drawn.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	@Override
	public boolean isSynchronized() {
		// Always reports true.
		return true;
	}

	@Override
	public void synchronize(GL10 gl) {
		// Regroups visible elements by active style only when the layer's timestamp differs from
		// the last one handled, then prepares each surviving record for a rebuild on the next
		// draw.
		long newVisibleTimestamp = layer.getVisibleElementsTimeStamp();
		if (newVisibleTimestamp != visibleElementsTimeStamp) {
			List<Geometry> visibleElements = null;

			// a hidden layer contributes no elements
			if (layer.isVisible()) {
				visibleElements = layer.getVisibleElements();
			}

			if (visibleElements == null) {
				visibleElements = EMPTY_GEOMETRY_LIST;
			}

			// With nothing visible, every record is dropped at once; otherwise existing records
			// are kept so their buffers can be reused.
			if (visibleElements.isEmpty() && !drawMap.isEmpty()) {
				drawMap.clear();
			}

			// Existing records lose their elements but stay in the map, so a style still in use
			// keeps its record and buffers.
			for (DrawRecord drawRecord : drawMap.values()) {
				drawRecord.elements.clear();
			}

			for (Geometry element : visibleElements) {
				// Elements without an active style are left out of every record.
				Style style = element.getInternalState().activeStyle;
				if (style == null) {
					continue;
				}

				DrawRecord drawRecord = drawMap.get(style);
				if (drawRecord == null) {
					drawRecord = new DrawRecord();
					drawMap.put(style, drawRecord);
				}
				drawRecord.elements.add(element);
			}

			Iterator<Map.Entry<Style, DrawRecord>> drawRecordIt = drawMap.entrySet().iterator();
			while (drawRecordIt.hasNext()) {
				Map.Entry<Style, DrawRecord> drawElem = drawRecordIt.next();
				Style style = drawElem.getKey();
				DrawRecord drawRecord = drawElem.getValue();

				// Records whose style no longer has any element are removed through the iterator,
				// which is safe during iteration.
				if (drawRecord.elements.isEmpty()) {
					drawRecordIt.remove();
					continue;
				}

				if (style instanceof PolygonStyle) {
					final PolygonStyle polygonStyle = (PolygonStyle) style;
					int vertexCount = 0;

					for (Geometry element : drawRecord.elements) {
						Polygon.PolygonInternalState polygonInternalState = (Polygon.PolygonInternalState) element.getInternalState();
						vertexCount += polygonInternalState.vertices.length / 3;
					}

					// A null origin forces buildPolygonBuffers to rebuild on the next draw even if
					// zoom is unchanged.
					drawRecord.polygonOrigin = null;
					drawRecord.polygonVertices.reserve(vertexCount * 3);
					style = polygonStyle.lineStyle;
				}

				if (style instanceof LineStyle) {
					final LineStyle lineStyle = (LineStyle) style;
					int vertexCount = 0;
					for (Geometry element : drawRecord.elements) {
						Line.LineInternalState lineInternalState = (Line.LineInternalState) element.getInternalState();
						for (Line.LineInfo lineInfo : lineInternalState.lines) {
							// 2 triangles per edge
							vertexCount += 6 * lineInfo.edges.length;
							// Joins are counted as one triangle per edge; a line of 4 edges with
							// joins gives 24 + 12 = 36 vertices, reserving 108 position floats and
							// 72 texture floats.
							if (lineStyle.lineJoinMode != 0)
								vertexCount += 3 * lineInfo.edges.length;
						}
					}
					// Forces buildLineBuffers to rebuild on the next draw.
					drawRecord.lineOrigin = null;
					drawRecord.lineVertices.reserve(vertexCount * 3);
					drawRecord.lineTexCoords.reserve(vertexCount * 2);
					style = lineStyle.pointStyle;
				}
				if (style instanceof PointStyle) {
					int vertexCount = 0;
					for (Geometry element : drawRecord.elements) {
						Point.PointInternalState pointInternalState = (Point.PointInternalState) element.getInternalState();
						// Six vertices per point, matching the two triangles buildPointBuffers
						// emits.
						vertexCount += pointInternalState.points.length * 6;
					}

					// Forces buildPointBuffers to rebuild on the next draw.
					drawRecord.pointOrigin = null;
					drawRecord.pointVertices.reserve(vertexCount * 3);
					drawRecord.pointTexCoords.reserve(vertexCount * 2);
				}
			}

			// Stored only after regrouping, so the same timestamp does not trigger the work again.
			visibleElementsTimeStamp = newVisibleTimestamp;
		}
	}

}
