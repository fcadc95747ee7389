// Stand-in for Minecraft's EntityModel (the real game can't be had here).
package net.minecraft.client.model;
import net.minecraft.world.entity.Entity;
public abstract class EntityModel<T extends Entity> {
    public float f_102608_;
    public boolean f_102609_;
    public boolean f_102610_ = true;
}
