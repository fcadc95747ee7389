// Stand-in for Minecraft's EntityRendererProvider (the real game can't be had here).
package net.minecraft.client.renderer.entity;
import net.minecraft.world.entity.Entity;
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);
    final class Context {}
}
