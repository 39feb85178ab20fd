package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.nmlpackage.GLMesh;
import com.renvinor.nmlpackage.GLModel;
import com.renvinor.nmlpackage.NMLPackage;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.ModelStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.utils.Matrix;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Model element representing 3D objects defined by meshes and textures.
 * Model orientation and size is defined by transformation matrix. The used 3D asset format is
 * Renvinor Mesh Language (NML).
 * 
 * <p>
 * Meshes and textures of the model can be replaced with user defined ones.
 * 
 * <p>
 * NMLModel can have proxy sub elements, which receive the active style of the model.
 */
public class NMLModel extends VectorElement {

    /**
     * Internal drawdata class for NMLModel
     */
    public static class NMLModelInternalState extends VectorElement.InternalState {
        /**
         * Render data computed by calculateInternalState: the mesh model, textures keyed by NML
         * texture id, projected position and world transform.
         */
        public final GLModel glModel;
        public final Map<String, Texture> textureMap;
        public final Point3D pos;
        public final double[] globalTransformMatrix;

        public NMLModelInternalState(final GLModel glModel, final Map<String, Texture> textureMap, final Point3D pos, final double[] globalTransformMatrix) {
            super();
            this.glModel = glModel;
            this.textureMap = textureMap;
            this.pos = pos;
            this.globalTransformMatrix = globalTransformMatrix;
        }
    }
    
    /**
     * User defined texture (given as NML package).
     */
    public static class Texture {
  
        public final long id;
        public final NMLPackage.Texture nmlTexture;
  
        /**
         * Constructs Texture using NMLPackage descriptor.
         *
         * @param id    ID of the texture.
         * @param nmlTexture NMLPackage descriptor.
         */
        public Texture(long id, NMLPackage.Texture nmlTexture) {
            this.id = id;
            this.nmlTexture = nmlTexture;
        }
    }
    
    /**
     * User defined mesh. Used for replacing a mesh of the model, identified by its name.
     *
     */
    public static class Mesh {
  
        public final long id;
        public final GLMesh glMesh;
  
        /**
         * Constructs Mesh using NMLPackage descriptor.
         *
         * @param id    ID of the mesh.
         * @param mesh NMLPackage descriptor.
         */

        public Mesh(long id, NMLPackage.Mesh mesh) {
            this.id = id;
            
            // build glMesh
            this.glMesh = new GLMesh(mesh);
        }
    }

    /**
     * Proxy class for NMLModel. Supports event handling (clicks).
     */
    public static class Proxy extends VectorElement{

        public static class ProxyInternalState extends VectorElement.InternalState {
            public final Point3D pos;

            ProxyInternalState(Point3D pos) {
                this.pos = pos;
            }
        }

        private MapPos mapPos;

        /**
         * Constructs proxy object with given position, label and style.
         *
         * @param mapPos   position of the proxy.
         * @param label label of the proxy.
         * @param styleSet   style of the proxy.
         */
        public Proxy(final MapPos mapPos, final Label label, final StyleSet<ModelStyle> styleSet, final Object userData)
        {
            super(label, styleSet, userData);

            this.mapPos = mapPos;
        }

        @Override
        public Point3D calculateInternalClickPos(Point3D clickPos) {
            // The click position is ignored; the proxy always reports its own projected position,
            // or null before the state is computed.
            ProxyInternalState drawData = getInternalState();
            return drawData != null ? drawData.pos : null;
        }

        @Override
        public void calculateInternalState() {
            MapPos mapPos = getProjection().toInternal(this.mapPos);

            RenderProjection renderProj = getRenderProjection();
            Point3D pos = renderProj.project(mapPos);

            setInternalState(new ProxyInternalState(pos));
        }

        @Override
        public Envelope getInternalEnvelope() {
            // A proxy has no extent, so its envelope is a single point.
            MapPos mapPos = getProjection().toInternal(this.mapPos);
            return new Envelope(mapPos.x, mapPos.y);
        }

        @Override
        public ProxyInternalState getInternalState() {
            return (ProxyInternalState) internalState;
        }

        /**
         * The map position of the proxy. In vector map projection.
         * @return the position of the proxy.
         */
        public MapPos getMapPos() {
            return mapPos;
        }
        
        @Override
        public String toString() {
            return "NMLModel.Proxy";
        }
    }

    /**
     * Allocated ids count down from -1 (-1, -2, -3, ...). Model ids and texture ids share this one
     * counter, so no two of them are equal.
     */
    private static long nextUniqueId = -1;
    private final long id;

    /**
     * User defined id's of parent objects.
     */
    private final long[] parentIds;
    private MapPos mapPos;
    private Vector3D rotationAxis = new Vector3D(0, 0, 1);
    private float rotationAngle = 0;
    private Vector3D scale = new Vector3D(1, 1, 1);
    private boolean mapScale = true; 

    private final Map<Integer, Proxy> proxyMap;
    private final Map<String, Texture> textureMap;

    private final GLModel glModel;
    
    /**
     * Allocates unique id-s, they are negative.
     * 
     * @return new unique id in negative values.
     */
    private static synchronized long allocateUniqueId() {
        long id = nextUniqueId;
        nextUniqueId--;
        return id;
    }

    /**
     * Constructs model element using position, style and NML model package.
     * 
     * @param mapPos
     *            position of the model.
     * @param label
     *            label of the model.
     * @param styleSet
     *            style of the model.
     * @param model
     *            NML descriptor of the model.
     * @param userData
     *            arbitrary user data for model.
     */
    public NMLModel(final MapPos mapPos, final Label label, final StyleSet<ModelStyle> styleSet,
            final NMLPackage.Model model, final Object userData) {

        super(label, styleSet, userData);

        this.id = allocateUniqueId();
        // An empty parent list marks a root model.
        this.parentIds = new long[0]; // this is the root
        this.mapPos = new MapPos(mapPos);
        // A null proxy map means the model has no proxies; setActiveStyle checks for this.
        this.proxyMap = null;

        this.textureMap = new HashMap<>();
        
        this.glModel = new GLModel(model);
        
        // Textures are keyed by their NML id, and a later texture with a duplicate id replaces the
        // earlier one. Each texture takes its own negative id from the shared counter.
        for (int ii = 0; ii < model.getTexturesCount(); ii++) {
            NMLPackage.Texture nmlTex = model.getTextures(ii);

            NMLModel.Texture tex = new NMLModel.Texture(allocateUniqueId(), nmlTex);
            this.textureMap.put(nmlTex.getId(), tex);
        }
    }
    
    /**
     * Uses the caller's id instead of allocating one. The parentIds array and proxyMap are stored
     * as given.
     */
    public NMLModel(final MapPos mapPos, final Label label, final StyleSet<ModelStyle> styleSet,
            final NMLPackage.Model model, final Map<Integer, Proxy> proxyMap, final long id, final long[] parentIds, final Object userData) {

        super(label, styleSet, userData);

        this.id = id;
        this.parentIds = parentIds;
        this.mapPos = new MapPos(mapPos);

        this.proxyMap = proxyMap;
        this.textureMap = new HashMap<>();
        
        this.glModel = new GLModel(model);
        
        for (int ii = 0; ii < model.getTexturesCount(); ii++) {
            NMLPackage.Texture nmlTex = model.getTextures(ii);

            NMLModel.Texture tex = new NMLModel.Texture(allocateUniqueId(), nmlTex);
            this.textureMap.put(nmlTex.getId(), tex);
        }
    }

    /**
     * Parses the whole package from the stream. This constructor does not close the stream.
     */
    public NMLModel(final MapPos mapPos, final Label label, final StyleSet<ModelStyle> styleSet, 
            final InputStream nmlPackageStream, final Object userData) {

        super(label, styleSet, userData);

        // Read in NML package
        NMLPackage.Model model = NMLPackage.Model.parseFrom(nmlPackageStream);

        this.id = allocateUniqueId();
        this.parentIds = new long[0]; // this is the root
        this.mapPos = new MapPos(mapPos);
        this.proxyMap = null;

        this.textureMap = new HashMap<>();
        
        this.glModel = new GLModel(model);
        
        for (int ii = 0; ii < model.getTexturesCount(); ii++) {
            NMLPackage.Texture nmlTex = model.getTextures(ii);

            NMLModel.Texture tex = new NMLModel.Texture(allocateUniqueId(), nmlTex);
            this.textureMap.put(nmlTex.getId(), tex);
        }
    }

    /**
     * Builds globalFrame * rotation * scale. Model vertices are therefore scaled in model axes
     * first, then rotated, then placed at mapPos. With scale (2,1,1) and a 90 degree turn about z,
     * the model is stretched along its own x before it is turned.
     */
    static double[] calculateWorldTransform(final RenderProjection renderProjection, final MapPos mapPos, final Vector3D scale,
            final Vector3D rotationAxis, final float rotationAngle, final boolean mapScale) {
        double[] scaleMat = new double[16];
        Matrix.setScaleM(scaleMat, scale.x, scale.y, scale.z);
 
        double[] totalMat = scaleMat;
        // A zero angle skips the rotation multiply; the scale matrix alone gives the same result.
        if (rotationAngle != 0) {
            double[] rotationMat = new double[16];
            Matrix.setRotationM(rotationMat, rotationAxis.x, rotationAxis.y, rotationAxis.z, rotationAngle);
            totalMat = new double[16];
            Matrix.multiplyMM(totalMat, 0, rotationMat, 0, scaleMat, 0);
        }

        double[] globalFrameMat = renderProjection.getGlobalFrameMatrix(mapPos, mapScale);

        double[] tmpMat = totalMat;
        totalMat = new double[16];
        // The frame matrix goes leftmost so that it acts last, taking local model coordinates into
        // render coordinates at mapPos.
        Matrix.multiplyMM(totalMat, 0, globalFrameMat, 0, tmpMat, 0);
        return totalMat;
    }

    @Override
    public Point3D calculateInternalClickPos(Point3D clickPos) {
        NMLModelInternalState drawData = getInternalState();
        return drawData != null ? drawData.pos : null;
    }

    @Override
    public void calculateInternalState() {
        Projection proj = getProjection();
        RenderProjection renderProj = getRenderProjection();
        // Converted to the internal projection first; both the click position and the world
        // transform use this internal position.
        MapPos mapPos = proj.toInternal(this.mapPos);
        Point3D pos = renderProj.project(mapPos);
        double[] globalTransformMatrix = calculateWorldTransform(renderProj, mapPos, scale, rotationAxis, rotationAngle, mapScale);

        // The state holds the same glModel and textureMap as this element, so later setMesh and
        // setTexture calls are seen through it.
        setInternalState(new NMLModelInternalState(glModel, textureMap, pos, globalTransformMatrix));
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Envelope getInternalEnvelope() {
        Projection proj = getProjection();
        RenderProjection renderProj = getRenderProjection();
        MapPos mapPos = proj.toInternal(this.mapPos);

        // Without a render projection the bounds cannot be placed, so the envelope shrinks to the
        // model's position.
        if (renderProj == null) {
            // Envelope of the position only
            return new Envelope(mapPos.x, mapPos.y);
        }

        double[] globalTransformMatrix = calculateWorldTransform(renderProj, mapPos, scale, rotationAxis, rotationAngle, mapScale);

        float[] minBound = glModel.getMinBounds();
        float[] maxBound = glModel.getMaxBounds();

        final double[] corners = {
          minBound[0],
          minBound[1],
          minBound[2],
          1.0,

          maxBound[0],
          maxBound[1],
          maxBound[2],
          1.0,
        };
        
        double[] cornerMatrix = new double[8];
        // Each of the eight local box corners is combined from the min and max bounds and
        // transformed as a homogeneous point with w = 1 so that translation applies.
        double[] localCorner = new double[4];
        localCorner[3] = 1.0;

        MutableMapPos mutableMapPos = new MutableMapPos();

        // Start at the opposite extremes so the first corner sets all four bounds.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = - Double.MAX_VALUE;
        double maxY = - Double.MAX_VALUE;

        // iterate over all corners of bounding box
        for(int jj = 0; jj < 8; ++jj) {
            localCorner[0] = (jj & 1) == 0 ? corners[0] : corners[4];
            localCorner[1] = (jj & 2) == 0 ? corners[1] : corners[5];
            localCorner[2] = (jj & 4) == 0 ? corners[2] : corners[6];
            Matrix.multiplyMV(cornerMatrix, 0, globalTransformMatrix, 0, localCorner, 0);
            double x = cornerMatrix[0];
            double y = cornerMatrix[1];
            double z = cornerMatrix[2];

            // Corners are unprojected back to internal map coordinates because the envelope is in
            // that space; only x and y are kept.
            renderProj.unproject(x, y, z, mutableMapPos);

            minX = Math.min(minX, mutableMapPos.x);
            minY = Math.min(minY, mutableMapPos.y);
            maxX = Math.max(maxX, mutableMapPos.x);
            maxY = Math.max(maxY, mutableMapPos.y);
        }

        return new Envelope(minX, maxX, minY, maxY);
    }

    @Override
    public NMLModelInternalState getInternalState() {
        return (NMLModelInternalState)internalState;
    }

    /**
     * The map position of the model. In vector map projection.
     * 
     * @return the position of the model.
     */
    public MapPos getMapPos() {
        return mapPos;
    }

    /**
     * User defined id-s of parent object.
     * @return Array of user id-s.
     */
    public long[] getParentIds() {
        return parentIds;
    }
    
    public Map<Integer, Proxy> getProxyMap() {
      return proxyMap;
    }
    
    public float getRotationAngle() {
      return rotationAngle;
    }

    public Vector3D getRotationAxis() {
      return rotationAxis;
    }
    
    public Vector3D getScale() {
      return scale;
    }
    
    @Override
    public StyleSet<ModelStyle> getStyleSet() {
        return (StyleSet<ModelStyle>) styleSet;
    }

    /**
     * Whether to apply map scale. Default is true.
     * @return true if map scale is applied
     */
    public boolean isMapScale() {
        return mapScale;
    }

    @Override
    public void setActiveStyle(int styleId) {
        super.setActiveStyle(styleId);
        // Proxies take on the model's active style so they display consistently with it.
        if (proxyMap != null) {
            for (Proxy proxy : proxyMap.values()) {
                proxy.setActiveStyle(styleId);
            }
        }
    }
    
    /**
     * Set map position.
     * 
     * @param mapPos
     *            new map position.
     */
    public void setMapPos(final MapPos mapPos) {
        // An equal position causes no change notification. A null mapPos throws here.
        if (mapPos.equals(this.mapPos)) {
            return;
        }

        this.mapPos = mapPos;

        notifyElementChanged();
    }
    
    /**
     * Whether to apply map scale. Default is true.
     * @param mapScale true if map scale should be applied
     */
    public void setMapScale(final boolean mapScale) {
        if (mapScale == this.mapScale) {
            return;
        }

        this.mapScale = mapScale;

        notifyElementChanged();
    }

    /**
     * Replaces the mesh inside the shared glModel. No change notification is sent.
     */
    public void setMesh(final String modelMeshId, final Mesh mesh) {
        glModel.replaceMesh(modelMeshId, mesh.glMesh);
    }

    public void setMesh(final String modelMeshId, final Mesh mesh, final NMLPackage.MeshOp meshOp) {
        GLMesh meshToUse = mesh.glMesh;
        // With a mesh op, a new GLMesh built from the mesh and the op is used; a null op uses the
        // mesh as is.
        if (meshOp != null) {
          meshToUse = new GLMesh(meshToUse, meshOp);
        }
        glModel.replaceMesh(modelMeshId, meshToUse);
    }

    /**
     * Set model rotation. Will be applied after scaling. Rotation is around given axis
     * vector and angle.
     * 
     * @param rotationAxis
     *            axis of rotation.
     * @param rotationAngle
     *            angle of rotation.
     */
    public void setRotation(final Vector3D rotationAxis, final float rotationAngle) {
        // A zero-length axis cannot be normalized, so it is rejected.
        if (rotationAxis.getLength() == 0) {
            throw new IllegalArgumentException("Axis is null vector");
        }
        Vector3D rotationAxisNorm = rotationAxis.getNormalized();
        // The axis is compared after normalizing, so (0,0,2) with the current angle counts as
        // unchanged against the default (0,0,1).
        if (rotationAxisNorm.equals(this.rotationAxis) && rotationAngle == this.rotationAngle) {
            return;
        }
        this.rotationAxis = rotationAxisNorm;
        this.rotationAngle = rotationAngle;

        notifyElementChanged();
    }

    /**
     * Set model scale in x, y and z directions.
     *
     * @param scale new scale of model.
     */
    public void setScale(final Vector3D scale) {
        if (scale.equals(this.scale)) {
            return;
        }
        this.scale = scale;

        notifyElementChanged();
    }

    /**
     * Change style of the model.
     * 
     * @param style
     *            the new style.
     */
    public void setStyle(final ModelStyle style) {
        setStyleSet(new StyleSet<>(style));
    }

    public void setStyleSet(final StyleSet<ModelStyle> styleSet) {
        if (styleSet.equals(this.styleSet)) {
            return;
        }
        this.styleSet = styleSet;

        notifyElementChanged();
    }
        
    /**
     * Replaces, or adds, the texture under this NML texture id. No change notification is sent.
     */
    public void setTexture(final String modelTextureId, final Texture texture) {
        this.textureMap.put(modelTextureId, texture);
    }

    @Override
    public String toString() {
        return "NMLModel [id=" + id + "]";
    }
}
