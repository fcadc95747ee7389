/*
 * Registers one block entity type that builds SavePointBlockEntity instances and accepts only the
 * save point block. Its supplier calls ModBlocks.SAVE_POINT.get(), so it must run after block
 * registration. The null passed to the builder means no data-fixer type is attached.
 */
package com.Torvoza.determination.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "determination");

    public static final RegistryObject<BlockEntityType<SavePointBlockEntity>> SAVE_POINT = BLOCK_ENTITIES.register("save_point", () -> BlockEntityType.Builder.m_155273_(SavePointBlockEntity::new, new Block[]{ModBlocks.SAVE_POINT.get()}).m_58966_(null));
}
