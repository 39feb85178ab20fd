/*
 * Draws the visible polygons of a 3D polygon layer as flat-colored triangles in the overlay pass,
 * and draws the same triangles again with per-polygon ID colors for picking. Each pass starts with
 * buildPolygonBuffers, which refills three shared buffers from the layer's visible elements. The
 * draw loop then sends those buffers to GL in batches. Nothing is kept on the GPU between frames,
 * so there is nothing to synchronize or dispose.
 */
package com.renvinor.renderers.layers;

import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.Polygon3D;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderers.components.PickingState;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.Style;
import com.renvinor.utils.ByteVertexBuffer;
import com.renvinor.utils.ColorUtils;
import com.renvinor.utils.FloatVertexBuffer;
import com.renvinor.utils.GLUtils;
import com.renvinor.vectorlayers.Polygon3DLayer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Polygon3DLayerRenderer implements VectorLayerRenderer {
	private final Polygon3DLayer layer;

	/**
	 * Camera-relative positions, three floats per vertex, rebuilt on every draw or picking pass.
	 */
	private FloatVertexBuffer polygonVertices = new FloatVertexBuffer();
	/**
	 * Four bytes per vertex (RGBA), index-aligned with polygonVertices.
	 */
	private ByteVertexBuffer polygonColors = new ByteVertexBuffer();
	private ByteVertexBuffer pickingColors = new ByteVertexBuffer();

	/**
	 * Scratch array that encodeIntAsColor fills with one polygon's four ID color bytes.
	 */
	private byte[] pickingColor = new byte[4];

	public Polygon3DLayerRenderer(Polygon3DLayer layer, RenderProjection renderProjection) {
		this.layer = layer;
	}

	@Override
	public void dispose(GL10 gl) {
	}

	@Override
	public boolean isSynchronized() {
		return true;
	}

	@Override
	public void synchronize(GL10 gl) {
	}

	@Override
	public void draw(GL10 gl, CameraState camera, Pass renderPass) {
		if (renderPass == Pass.OVERLAY) {
			// The triangles carry only vertex colors, so texturing is turned off for this pass.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			buildPolygonBuffers(camera, null);

			int batchSize = GLUtils.getMaxVertexBufferSize(gl);
			batchSize -= batchSize % 3;

			// Batches are counted in vertices: base*3 floats and base*4 color bytes address the
			// same vertex. For example, 10000 vertices with a batch size of 4095 give batches of
			// 4095, 4095 and 1810. The batch size is rounded down to a multiple of 3 so that every
			// triangle stays whole.
			for (int base = 0; base < polygonVertices.size()/3; base += batchSize) {
				int batchLength = Math.min(batchSize, polygonVertices.size()/3 - base);

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygonVertices.build(base*3, batchLength*3));
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, polygonColors.build(base*4, batchLength*4));
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, batchLength);
			}

			// The vertex array is left enabled; only the color array is turned off again.
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
	}

	@Override
	public void drawPicking(GL10 gl, CameraState camera, PickingState picking, Pass renderPass) {
		if (renderPass == Pass.OVERLAY) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Passing picking makes the builder also fill pickingColors; the vertices are rebuilt
			// as well, so both passes use the same geometry.
			buildPolygonBuffers(camera, picking);

			int batchSize = GLUtils.getMaxVertexBufferSize(gl);
			batchSize -= batchSize % 3;

			for (int base = 0; base < polygonVertices.size()/3; base += batchSize) {
				int batchLength = Math.min(batchSize, polygonVertices.size()/3 - base);

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygonVertices.build(base*3, batchLength*3));
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

				// The same batching as draw, but each vertex is colored with its polygon's encoded
				// ID.
				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, pickingColors.build(base*4, batchLength*4));
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, batchLength);
			}

			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
	}

	/**
	 * A null picking state fills only vertex positions and display colors; polygons without an
	 * active style are left out of every buffer.
	 */
	private void buildPolygonBuffers(CameraState camera, PickingState picking) {
		List<Polygon3D> visibleElements = layer.getVisibleElements();
		// A null list is treated as empty, which leaves the buffers cleared and draws nothing.
		if (visibleElements == null) {
			visibleElements = new ArrayList<Polygon3D>();
		}

		Point3D camPos = camera.cameraPos;

		polygonVertices.clear();
		polygonColors.clear();
		pickingColors.clear();

		for (Polygon3D polygon : visibleElements) {
			Style style = polygon.getInternalState().activeStyle;
			if (style == null)
				continue;

			Point3D point = polygon.getInternalState().origin;
			// Origin minus camera is taken in double before the float cast, so the float
			// coordinates stay small around the camera.
			float tx = (float) (point.x - camPos.x);
			float ty = (float) (point.y - camPos.y);
			float tz = (float) (point.z - camPos.z);

			float[] vertices = polygon.getInternalState().vertices;
			// A trailing group of fewer than three floats is ignored.
			for (int i = 0; i + 3 <= vertices.length; i += 3) {
				polygonVertices.add(tx + vertices[i+0], ty + vertices[i+1], tz + vertices[i+2]);
			}

			Color layerColor = style.color;
			float[] colors = polygon.getInternalState().colors;
			for (int i = 0; i < colors.length; i += 3) {
				// Colors are premultiplied by the style alpha. For example, a component of 1.0
				// with style alpha 0.5 and style red 1.0 gives 127.5, stored as byte 127. A full
				// 255 casts to byte -1, which GL_UNSIGNED_BYTE reads as 255.
				float r = colors[i] * layerColor.a * 255;
				float g = colors[i+1] * layerColor.a * 255;
				float b = colors[i+2] * layerColor.a * 255;
				polygonColors.add((byte) (r * layerColor.r), (byte) (g * layerColor.g), (byte) (b * layerColor.b), (byte) (layerColor.a * 255));
			}

			if (picking != null) {
				int id = picking.bindElement(polygon);
				ColorUtils.encodeIntAsColor(id, pickingColor);
				// One identical ID color is written per color triple, so every vertex of the
				// polygon picks as the same element.
				for (int i = 0; i < colors.length; i += 3) {
					pickingColors.add(pickingColor[0], pickingColor[1], pickingColor[2], pickingColor[3]);
				}
			}
		}
	}

	@Override
	public Point3D calculateElementLabelPos(VectorElement element, CameraState camera, Point3D elementPos) {
		// Labels are placed at the given position without any adjustment.
		return elementPos;
	}
}
