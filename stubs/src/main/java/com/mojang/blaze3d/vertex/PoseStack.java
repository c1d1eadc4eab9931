// Stand-in for the game's render transform stack (com.mojang.blaze3d.vertex.PoseStack): holds the scale a renderer applies.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public float scaleX = 1, scaleY = 1, scaleZ = 1;

    public void scale(float x, float y, float z) { scaleX *= x; scaleY *= y; scaleZ *= z; }
}
