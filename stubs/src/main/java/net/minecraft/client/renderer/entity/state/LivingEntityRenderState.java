// Stand-in for the game's per-frame state of a living entity's render (net.minecraft.client.renderer.entity.state.LivingEntityRenderState); nothing is read from it here.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {}
