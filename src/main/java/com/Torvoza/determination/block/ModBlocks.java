/*
 * Declares the deferred block register for the determination namespace. Its only entry is the save
 * point, built as a SavePointBlock so that class's block entity, right-click handling and
 * entity-destruction rules apply to it.
 */
package com.Torvoza.determination.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "determination");

    /**
     * 存档点：不可破坏、不遮挡、无碰撞，发出亮度 7 的光。
     */
    public static final RegistryObject<Block> SAVE_POINT = BLOCKS.register("save_point", () -> new SavePointBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0F, 3_600_000F) // 不可破坏
                    .m_60953_(state -> 7) // 光照等级 7
                    .m_60955_()
                    .m_60910_()
                    .m_284180_(MapColor.f_283757_)
                    .m_60918_(SoundType.f_56742_)));
}
