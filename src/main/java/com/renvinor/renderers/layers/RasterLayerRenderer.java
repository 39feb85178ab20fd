/*
 * Draws a raster layer's visible map tiles in the base pass as textured, light-shaded triangles.
 * When the layer publishes a new tile set, the old set is faded out under the new one. synchronize
 * compares the layer's timestamp, rotates the new and old tile lists, and records tiles present in
 * both. It then advances tileFadeAmount by a fixed step, and isSynchronized reports whether that
 * fade is complete. draw then renders old tiles underneath and new tiles on top using that fade,
 * and drawTile computes per-vertex shading from the focus point normal.
 */
package com.renvinor.renderers.layers;

import com.renvinor.cache.TextureMemoryCache;
import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Options;
import com.renvinor.components.Point3D;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.renderers.components.MapTileDrawData;
import com.renvinor.renderers.components.MapTileProxy;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.FloatVertexBuffer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class RasterLayerRenderer implements LayerRenderer {
	private final RasterLayer layer;
	private final RenderProjection renderProjection;
	private final TextureMemoryCache textureMemoryCache;
	private final Options options;

	/**
	 * Tile set from the latest timestamp change. oldVisibleTiles holds the previous set, which is
	 * drawn only while a fade is running.
	 */
	private List<MapTileDrawData> newVisibleTiles;
	private List<MapTileDrawData> oldVisibleTiles;
	private long visibleTilesTimeStamp;
	/**
	 * Ranges from 0 to 1: 0 means the new tiles are fully transparent, and 1 means the fade has
	 * finished.
	 */
	private float tileFadeAmount;
	private MutableVector3D focusPointNormal = new MutableVector3D();

	/**
	 * Proxies present in both the old and new sets. These are skipped among the old tiles and
	 * drawn at full strength among the new ones, so they never flicker.
	 */
	private Set<MapTileProxy> duplicateTileSet = new HashSet<MapTileProxy>();

	/**
	 * Reusable scratch arrays that only grow. FloatVertexBuffer.attach is given the used length,
	 * so stale tail entries are not drawn.
	 */
	private float[] tileVertices = new float[0];
	private FloatVertexBuffer tileVertexBuf = new FloatVertexBuffer();

	private float[] tileColors = new float[0];
	private FloatVertexBuffer tileColorBuf = new FloatVertexBuffer();

	public RasterLayerRenderer(RasterLayer layer, RenderProjection renderProjection,
			TextureMemoryCache textureMemoryCache, Options options) {
		this.layer = layer;
		this.renderProjection = renderProjection;
		this.textureMemoryCache = textureMemoryCache;
		this.options = options;
	}

	@Override
	public void dispose(GL10 gl) {
	}

	@Override
	public boolean isSynchronized() {
		return tileFadeAmount >= 1;
	}

	@Override
	public void synchronize(GL10 gl) {
		long timeStamp = layer.getVisibleTilesTimeStamp();
		if (timeStamp != visibleTilesTimeStamp) {
			List<MapTileDrawData> visibleTiles = layer.getVisibleTiles();

			// The fade restarts only if a previous set existed; the first set ever received
			// appears at once.
			tileFadeAmount = (newVisibleTiles != null) ? 0.0f : 1.0f;

			oldVisibleTiles = newVisibleTiles;
			newVisibleTiles = visibleTiles;

			duplicateTileSet.clear();

			if (newVisibleTiles != null && oldVisibleTiles != null) {
				Map<MapTileProxy, MapTileDrawData> oldProxyMap = new HashMap<MapTileProxy, MapTileDrawData>();
				for (MapTileDrawData oldTileDrawData : oldVisibleTiles) {
					oldProxyMap.put(oldTileDrawData.proxy, oldTileDrawData);
				}

				for (MapTileDrawData newTileDrawData : newVisibleTiles) {
					if (oldProxyMap.containsKey(newTileDrawData.proxy)) {
						duplicateTileSet.add(newTileDrawData.proxy);
					}
				}
			}

			visibleTilesTimeStamp = timeStamp;
		}

		if (tileFadeAmount < 1.0f) {
			// Each call advances the fade by 0.1, so a fade completes after about ten calls; the
			// clamp below absorbs float rounding.
			tileFadeAmount += 0.1f;
		}
		if (tileFadeAmount > 1.0f) {
			tileFadeAmount = 1.0f;
		}

		// Fading is skipped when it is disabled globally or for this layer, when the tile color is
		// translucent, or when the layer is not the base layer.
		if (!options.isTileFading() || !layer.isTileFading()) {
			tileFadeAmount = 1.0f;
		}

		if (layer.getTileColor().a < 1.0f) {
			tileFadeAmount = 1.0f;
		}

		Components components = layer.getComponents();
		if (components != null && components.layers.getBaseLayer() != layer) {
			tileFadeAmount = 1.0f;
		}
	}

	@Override
	public void draw(GL10 gl, CameraState camera, Pass renderPass) {
		if (renderPass == Pass.BASE) {
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glEnable(GL10.GL_TEXTURE_2D);

			Color tileColor = layer.getTileColor();

			// The normal at the focus point is computed once per frame here and read by every
			// drawTile call.
			renderProjection.setNormal(camera.focusPoint.x, camera.focusPoint.y, camera.focusPoint.z,
					focusPointNormal);

			if (tileFadeAmount < 1.0f && oldVisibleTiles != null) {
				// Old tiles are drawn first, at full strength, so that new tiles fading in are
				// blended over them.
				for (MapTileDrawData drawData : oldVisibleTiles) {
					if (!duplicateTileSet.contains(drawData.proxy)) {
						drawTile(gl, drawData, camera, tileColor, 1.0f);
					}
				}
			}

			if (newVisibleTiles != null) {
				for (MapTileDrawData drawData : newVisibleTiles) {
					float fade = 1.0f;
					if (!duplicateTileSet.contains(drawData.proxy)) {
						fade = tileFadeAmount;
					}
					drawTile(gl, drawData, camera, tileColor, fade);
				}
			}

			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}

	private void drawTile(GL10 gl, MapTileDrawData tileDrawData, CameraState camera, Color tileColor, float fade) {
		int textureId = textureMemoryCache.getWithoutMod(tileDrawData.proxy.fullTileId);
		// Tiles whose texture is not in the cache (ID 0) or that fall outside the view frustum are
		// not drawn.
		if (textureId == 0)
			return;

		if (!tileDrawData.proxy.mapTile.bounds.testIntersection(camera.frustum, camera.cameraPos))
			return;

		Point3D camPos = camera.cameraPos;
		double[] tileVerts = tileDrawData.tileVerts;

		if (tileVertices.length < tileVerts.length) {
			tileVertices = new float[tileVerts.length];
		}

		// Camera-relative tile vertices.
		float[] vertices = tileVertices;

		double tx = camPos.x;
		double ty = camPos.y;
		double tz = camPos.z;

		for (int i = 0; i < tileVerts.length; i += 3) {
			vertices[i + 0] = (float) (tileVerts[i + 0] - tx);
			vertices[i + 1] = (float) (tileVerts[i + 1] - ty);
			vertices[i + 2] = (float) (tileVerts[i + 2] - tz);
		}

		tileVertexBuf.attach(tileVertices, tileVerts.length);

		// The tile color is premultiplied by alpha times fade. For example, alpha 1 with fade 0.3
		// gives each RGB component times 0.3 and a vertex alpha of 0.3.
		float ta = tileColor.a * fade;
		float tr = tileColor.r * ta;
		float tg = tileColor.g * ta;
		float tb = tileColor.b * ta;

		// Tile colors, shaded by the angle between tile normals and the focus point normal.
		float[] tileNormals = tileDrawData.tileNormals;

		// Three normal floats map to four color floats, so 12 normal floats need 16 color floats.
		if (tileColors.length < tileNormals.length * 4 / 3) {
			tileColors = new float[tileNormals.length * 4 / 3];
		}

		float[] colors = tileColors;

		float nx = (float) focusPointNormal.x;
		float ny = (float) focusPointNormal.y;
		float nz = (float) focusPointNormal.z;

		for (int i = 0, j = 0; i < tileNormals.length; i += 3, j += 4) {
			float dot = tileNormals[i + 0] * nx + tileNormals[i + 1] * ny + tileNormals[i + 2] * nz;
			// Shading runs from 1.0 when a normal matches the focus normal, through 0.45 when it
			// is perpendicular, down to -0.1 when it faces the opposite way.
			float light = 0.45f + 0.55f * dot;

			colors[j + 0] = light * tr;
			colors[j + 1] = light * tg;
			colors[j + 2] = light * tb;
			colors[j + 3] = ta;
		}

		tileColorBuf.attach(colors, tileNormals.length * 4 / 3);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, tileVertexBuf.build(0, tileVertexBuf.size()));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tileDrawData.tileTexCoordBuf);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, tileColorBuf.build(0, tileColorBuf.size()));
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// The whole index buffer is drawn, one unsigned short per index.
		gl.glDrawElements(GL10.GL_TRIANGLES, tileDrawData.indexBuf.capacity(), GL10.GL_UNSIGNED_SHORT,
				tileDrawData.indexBuf);
	}

}
