// Stand-in for the vendored globe renderer (com.ixlavan.maply): a named shader program with its textures and uniforms; the stand-in compiles nothing, it keeps what it is given.
package com.ixlavan.maply;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Shader {

    private final String name;
    public final String vertexSource;
    public final String fragmentSource;
    public final Map<String, MaplyTexture> textures = new ConcurrentHashMap<>();
    public final Map<String, Object> uniforms = new ConcurrentHashMap<>();

    public Shader(String name, String vertexSource, String fragmentSource, MaplyBaseController controller) {
        this.name = name;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public String getName() {
        return name;
    }

    public void addTexture(String samplerName, MaplyTexture texture) {
        textures.put(samplerName, texture);
    }

    public void setUniform(String uniformName, Point4d value) {
        uniforms.put(uniformName, value);
    }

    public void setUniform(String uniformName, double value) {
        uniforms.put(uniformName, value);
    }

    public void setUniform(String uniformName, int value) {
        uniforms.put(uniformName, value);
    }
}
