// Stand-in for the vendored globe renderer (com.ixlavan.maply): a named per-vertex value handed to a shader.
package com.ixlavan.maply;

public class VertexAttribute {

    public final String name;
    private float value;

    public VertexAttribute(String name) {
        this.name = name;
    }

    public void setFloat(float value) {
        this.value = value;
    }

    public float getFloat() {
        return value;
    }
}
