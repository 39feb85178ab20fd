package com.solvivik.morecast.globe.lightning;

import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.Shader;

import java.util.HashMap;

/**
 * Shaders of the three parts of a lightning marker (dot, ring, flash). Each marker carries its start
 * time, dwell time and intensity (vertex attributes a_startTime, a_dwellTime, a_intensity, in ms
 * after the base time); the shader scales it from u_minScale over u_midScale to u_maxScale during
 * its life and fades it out (u_fadetype 1) or in and out (0).
 */
public class LightningShader extends Shader {

    private static final String SHADER_NAME_DOT = "lightningDotShader";
    private static final String SHADER_NAME_RING = "lightningRingShader";
    private static final String SHADER_NAME_FLASH = "lightningFlashShader";

    private static HashMap<String, LightningShader> shaderByName;

    private static final String vertexShader =
            "uniform mat4  u_mvpMatrix;" +
            "uniform vec2  u_scale;" +
            "uniform float u_time;" +
            "uniform float u_minScale;" +
            "uniform float u_midScale;" +
            "uniform float u_maxScale;" +
            "uniform int   u_fadetype;" +
            "attribute vec3 a_position;" +
            "attribute vec2 a_texCoord0;" +
            "attribute vec4 a_color;" +
            "attribute vec2 a_offset;" +
            "attribute float a_startTime;" +
            "attribute float a_dwellTime;" +
            "attribute float a_intensity;" +
            "varying vec2 v_texCoord;" +
            "varying vec4 v_color;" +
            "void main()" +
            "{" +
            "   v_texCoord = a_texCoord0;" +
            "   float t = (u_time - a_startTime) / a_dwellTime;" +
            "   float alpha = 0.0;" +
            "   float scale = 0.0;" +
            "   if (t >= 0.0 && t <= 1.0) {" +
            "     scale = t < 0.5 ? mix(u_minScale, u_midScale, t * 2.0) : mix(u_midScale, u_maxScale, (t - 0.5) * 2.0);" +
            "     alpha = u_fadetype == 1 ? 1.0 - t : sin(t * 3.14159265);" +
            "   }" +
            "   v_color = vec4(a_color.rgb, a_color.a * alpha * clamp(0.5 + a_intensity, 0.25, 1.0));" +
            "   vec4 pos = u_mvpMatrix * vec4(a_position, 1.0);" +
            "   gl_Position = pos + vec4(a_offset * u_scale * scale * pos.w, 0.0, 0.0);" +
            "}";

    private static final String fragmentShader =
            "precision mediump float;\n" +
            "uniform sampler2D s_baseMap0;\n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec4 v_color;\n" +
            "void main()\n" +
            "{\n" +
            "  gl_FragColor = v_color * texture2D(s_baseMap0, v_texCoord);\n" +
            "}\n";

    private long baseTime;

    /**
     * Empties the cache; the next request for each shader builds and registers a fresh one (a new
     * controller has a new rendering context).
     */
    public static void resetShaders() {
        synchronized (LightningShader.class) {
            shaderByName = new HashMap<String, LightningShader>();
        }
    }

    public static LightningShader getLightningDotShader(MaplyBaseController controller) {
        return getShader(SHADER_NAME_DOT, controller);
    }

    public static LightningShader getLightningRingShader(MaplyBaseController controller) {
        return getShader(SHADER_NAME_RING, controller);
    }

    public static LightningShader getLightningFlashShader(MaplyBaseController controller) {
        return getShader(SHADER_NAME_FLASH, controller);
    }

    private static synchronized LightningShader getShader(String name, MaplyBaseController controller) {
        if (shaderByName == null) {
            resetShaders();
        }
        LightningShader shader = shaderByName.get(name);
        if (shader == null) {
            shader = new LightningShader(name, controller);
            shaderByName.put(name, shader);
            controller.addShaderProgram(shader, name);
        }
        return shader;
    }

    private LightningShader(String name, MaplyBaseController controller) {
        super(name, vertexShader, fragmentShader, controller);
    }

    /**
     * The markers' start times count from this time (ms).
     */
    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
        setTime(baseTime);
    }

    /**
     * The present (ms); the shader gets it relative to the base time, which a float holds exactly.
     */
    public void setTime(long time) {
        setUniform("u_time", (double) (time - baseTime));
    }
}
