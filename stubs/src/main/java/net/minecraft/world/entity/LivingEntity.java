// Stand-in for Minecraft's LivingEntity: an entity with health.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20;

    protected LivingEntity(Level level) { super(level); }
    public void m_21153_(float value) { health = value; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
}
