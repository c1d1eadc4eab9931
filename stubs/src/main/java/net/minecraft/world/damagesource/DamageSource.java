// Stand-in for the game's damage cause (net.minecraft.world.damagesource.DamageSource).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;

/**
 * No damage type or separate direct entity, unlike the game.
 */
public class DamageSource {
    private final String msgId;
    private final Entity entity;

    public DamageSource(String msgId, Entity entity) { this.msgId = msgId; this.entity = entity; }
    public String getMsgId() { return msgId; }
    public Entity getEntity() { return entity; }
    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
