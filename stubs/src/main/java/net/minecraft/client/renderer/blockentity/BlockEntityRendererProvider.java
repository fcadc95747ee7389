// Stand-in for Minecraft's BlockEntityRendererProvider (the real game can't be had here).
package net.minecraft.client.renderer.blockentity;
import net.minecraft.world.level.block.entity.BlockEntity;
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);
    final class Context {}
}
