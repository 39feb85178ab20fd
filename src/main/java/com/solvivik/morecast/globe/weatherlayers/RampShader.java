/*
 * Builds and caches shader programs that colour a weather layer by looking up a scalar value in a
 * one-row colour ramp image. getRampShader keeps one RampShader per shader name in a static map.
 * The first request for a name compiles the shared vertex and fragment source under that name,
 * uploads the type's ramp bitmap as the s_colorRamp texture and registers the program with the
 * controller. Later requests return the cached instance, and resetShaders empties the map so the
 * next requests build and register fresh programs.
 */
package com.solvivik.morecast.globe.weatherlayers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MaplyTexture;
import com.ixlavan.maply.Shader;
import com.solvivik.morecast.MyApplication;

import java.util.HashMap;

public class RampShader extends Shader {

    /**
     * Each name keys both the cache map and the program registered with the controller, so two
     * layer types that share a ramp image still get separate programs when their names differ, as
     * the two cloud layers do.
     */
    public static String SHADER_NAME_TEMPERATURE    = "rampShaderTemperature";
    public static String SHADER_NAME_PRECIPITATION  = "rampShaderPrecipitation";
    public static String SHADER_NAME_CLOUDCOVERAGE  = "rampShaderCloudCoverage";
    public static String SHADER_NAME_WIND           = "rampShaderWind";
    public static String SHADER_NAME_NASA_FIRE      = "rampShaderNasaFire";
    public static String SHADER_NAME_NASA_CLOUD     = "rampShaderNasaCloudFraction";
    public static String SHADER_NAME_NASA_RADIATION = "rampShaderNasaRadiation";


    /**
     * Created lazily by getRampShader or replaced by resetShaders; entries are never removed one
     * at a time.
     */
    private static HashMap<String, RampShader> rampShaderByName;

    /**
     * Per-vertex colour: when u_numLights is above zero it sums the ambient terms and the
     * normal-weighted diffuse terms of up to eight directional lights and tints a_color with them,
     * otherwise it passes a_color through. Either way the result is scaled by u_fade and later
     * multiplies the ramp colour.
     */
    private static String vertexShaderTri =
            "struct directional_light {" +
                    "  vec3 direction;" +
                    "  vec3 halfplane;" +
                    "  vec4 ambient;" +
                    "  vec4 diffuse;" +
                    "  vec4 specular;" +
                    "  float viewdepend;" +
                    "};" +
                    "struct material_properties {" +
                    "  vec4 ambient;" +
                    "  vec4 diffuse;" +
                    "  vec4 specular;" +
                    "  float specular_exponent;" +
                    "};" +
                    "uniform mat4  u_mvpMatrix;" +
                    "uniform float u_fade;" +
                    "uniform int u_numLights;" +
                    "uniform directional_light light[8];" +
                    "uniform material_properties material;" +
                    "attribute vec3 a_position;" +
                    "attribute vec2 a_texCoord0;" +
                    "attribute vec4 a_color;" +
                    "attribute vec3 a_normal;" +
                    "varying vec2 v_texCoord;" +
                    "varying vec4 v_color;" +
                    "void main()" +
                    "{" +
                    "   v_texCoord = a_texCoord0;" +
                    "   v_color = vec4(0.0,0.0,0.0,0.0);" +
                    "   if (u_numLights > 0)" +
                    "   {" +
                    "     vec4 ambient = vec4(0.0,0.0,0.0,0.0);" +
                    "     vec4 diffuse = vec4(0.0,0.0,0.0,0.0);" +
                    "     for (int ii=0;ii<8;ii++)" +
                    "     {" +
                    "        if (ii>=u_numLights)" +
                    "           break;" +
                    "        vec3 adjNorm = light[ii].viewdepend > 0.0 ? normalize((u_mvpMatrix * vec4(a_normal.xyz, 0.0)).xyz) : a_normal.xzy;" +
                    "        float ndotl;" +
                    "        ndotl = max(0.0, dot(adjNorm, light[ii].direction));" +
                    "        ambient += light[ii].ambient;" +
                    "        diffuse += ndotl * light[ii].diffuse;" +
                    "     }" +
                    "     v_color = vec4(ambient.xyz * material.ambient.xyz * a_color.xyz + diffuse.xyz * a_color.xyz,a_color.a) * u_fade;" +
                    "   } else {" +
                    "     v_color = a_color * u_fade;" +
                    "   }" +
                    "   gl_Position = u_mvpMatrix * vec4(a_position,1.0);" +
                    "}";

    /**
     * Reads the red channel of two frame textures at the same coordinate, blends them by u_interp
     * and uses the blend as the horizontal position in the ramp, sampled along its middle row.
     * Example: reds 0.2 and 0.6 with u_interp 0.25 give 0.2 + 0.25 * 0.4 = 0.3, so the colour 30
     * percent of the way across the ramp is drawn.
     */
    private static String fragmentShaderTriMultipleTexRamp =
            "precision mediump float;\n" +
                    "\n" +
                    "uniform sampler2D s_baseMap0;\n" +
                    "uniform sampler2D s_baseMap1;\n" +
                    "uniform sampler2D s_colorRamp;\n" +
                    "uniform float u_interp;\n" +
                    "\n" +
                    "varying vec2      v_texCoord;\n" +
                    "varying vec4      v_color;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  float baseVal0 = texture2D(s_baseMap0, v_texCoord).r;\n" +
                    "  float baseVal1 = texture2D(s_baseMap1, v_texCoord).r;\n" +
                    "  float index = mix(baseVal0,baseVal1,u_interp);\n" +
                    "  gl_FragColor = v_color * texture2D(s_colorRamp,vec2(index,0.5));\n" +
                    "}\n";

    /**
     * Forgets every cached shader, so the next getRampShader call for each name constructs a new
     * one and registers it with whatever controller that call passes; this method does not remove
     * programs already registered.
     */
    public static void resetShaders() {
        synchronized (RampShader.class) {
            rampShaderByName = new HashMap<String, RampShader>();
        }
    }

    public static RampShader getRampShader(MaplyBaseController baseController, WeatherLayers.EWeatherLayerType weatherLayerType) {

        // On first use the map is created through resetShaders.
        if (rampShaderByName == null) {
            resetShaders();
        }

        RampShader result;

        // Layer types without a shader name, such as the day/night, lightning and events types,
        // get null, and nothing is cached for them.
        if (weatherLayerType.getShaderName() == null) {
            // no ramp shader for this layer type
            result = null;
        } else {

            result = rampShaderByName.get(weatherLayerType.getShaderName());

            // On a cache miss the shader is constructed, stored and registered under the same
            // name. On a hit the controller argument is ignored, so a cached shader stays bound to
            // the controller it was created with.
            if (result == null) {
                result = new RampShader(weatherLayerType.getShaderName(), baseController, weatherLayerType.getRampImageResourceId());
                rampShaderByName.put(weatherLayerType.getShaderName(), result);
                baseController.addShaderProgram(result, result.getName());
            }
        }

        return result;
    }

    /**
     * Private, so instances come only from getRampShader and its cache.
     */
    private RampShader(String name, MaplyBaseController baseController, int rampImageResourceId) {
        super(name, RampShader.vertexShaderTri, RampShader.fragmentShaderTriMultipleTexRamp, baseController);

        // The resource id is unboxed from an Integer, so it must be non-null; every enum type with
        // a shader name supplies one. The bitmap is decoded from the application's resources and
        // uploaded as a texture on the calling thread, then bound to the ramp sampler.
        Bitmap rampBitmap = BitmapFactory.decodeResource(MyApplication.get().getResources(), rampImageResourceId);
        MaplyTexture rampTex = baseController.addTexture(rampBitmap, new MaplyBaseController.TextureSettings(), MaplyBaseController.ThreadMode.ThreadCurrent);
        addTexture("s_colorRamp", rampTex);
    }

}
