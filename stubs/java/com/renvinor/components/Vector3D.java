// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a direction in the renderer's space (the camera's up vector); nothing here computes one.
package com.renvinor.components;

public class Vector3D {
}
