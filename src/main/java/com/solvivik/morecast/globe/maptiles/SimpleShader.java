/*
 * Supplies one shared shader program that lights vertices with up to eight directional lights in
 * the vertex stage, then multiplies that color by an optional texture sample and an adjustable
 * tint in the fragment stage. getSimpleShader builds the instance from the two GLSL sources on
 * first use and registers it with the controller under its name. setColor then feeds the tint
 * uniform that the fragment stage reads. The instance lives in a static field, so every caller
 * gets the same program.
 */
package com.solvivik.morecast.globe.maptiles;

import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.Point4d;
import com.ixlavan.maply.Shader;

public final class SimpleShader extends Shader
{
	/**
	 * Guarded by the class lock in getSimpleShader and never reset, so only the controller passed
	 * on the first call gets the program registered.
	 */
	private static SimpleShader simpleShader = null;
	
	// Shader name for storage by the base controller
	final private static String shaderName = "SimpleShader";
	
	/**
	 * Without lights the color is the vertex color times u_fade; otherwise ambient terms are
	 * summed and diffuse terms are weighted by max(0, N·L), e.g. one light with N·L 0.5 and
	 * diffuse 1 adds half the vertex rgb; the loop runs to a constant 8 and breaks early because
	 * GLSL ES needs constant loop bounds.
	 */
	final static private String vertexShader = "struct directional_light {" +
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
	 * Untextured geometry uses white as the base, so the output is just v_color times
	 * u_adjustColor; e.g. v_color (1,0,0,1) with tint (1,1,1,0.5) gives (1,0,0,0.5).
	 */
	final static private String fragmentShader =
	  "precision mediump float;\n" +
	  "\n" +
	  "uniform sampler2D s_baseMap0;\n" +
	  "uniform bool  u_hasTexture;\n" +
	  "uniform vec4  u_adjustColor;\n" +
	  "\n" +
	  "varying vec2      v_texCoord;\n" +
	  "varying vec4      v_color;\n" +   // This is 4 component
	  "\n" +
	  "void main()\n" +
	  "{\n" +
	  "  vec4 baseColor = u_hasTexture ? texture2D(s_baseMap0, v_texCoord) : vec4(1.0,1.0,1.0,1.0);\n" +
	  "  gl_FragColor = v_color * baseColor * u_adjustColor;\n" +
	  "}\n" +
	  "";

	/**
	 * Return the shared SimpleShader, creating and registering it with the controller on first use.
	 * 
	 * @param inControl Maply controller you want the simple shader associated with.
	 * @return The shared SimpleShader.
	 */
	public static SimpleShader getSimpleShader (MaplyBaseController inControl)
	{
	    // Locking on the class makes check-and-create atomic, so concurrent first calls cannot
	    // build or register two programs.
	    synchronized(SimpleShader.class)
	    {
			if (simpleShader == null)
			{
				simpleShader = new SimpleShader(inControl);
				
				// Registration happens once, inside the lock, right after construction.
				inControl.addShaderProgram(simpleShader, simpleShader.getName());
			}
	    }
		
		// Later calls return the cached instance whatever controller they pass.
		return simpleShader;
	}

    /**
     * Private, so instances come only through getSimpleShader.
     */
    private SimpleShader (MaplyBaseController inControl) {
        super(shaderName, vertexShader, fragmentShader, inControl);
    }

	private SimpleShader(String name, String vertexSrc, String fragSrc, MaplyBaseController inControl)
	{
		super(name,vertexSrc,fragSrc,inControl);
	}
	
    /**
     * The four values multiply the final fragment color channel by channel, so (1,1,1,1) leaves it
     * unchanged and a lower a makes everything drawn with this shader more transparent.
     */
    public void setColor (float r, float g, float b, float a) {
        setUniform("u_adjustColor", new Point4d(r,g,b,a));
    }
}
