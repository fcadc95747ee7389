/*
 * Keeps one string id per placed block and writes it through the tag save override and reads it
 * back in the load override, so the value is stored with the block's data.
 */
package com.Torvoza.determination.block;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SavePointBlockEntity extends BlockEntity {

    private static final String LAST_FLAVOR_TAG = "lastFlavor";

    /**
     * Empty string means no id has been recorded; the setter turns null into this, so the field
     * never holds null.
     */
    private String lastFlavorId = "";

    public SavePointBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SAVE_POINT.get(), pos, state);
    }

    public String getLastFlavorId() {
        return lastFlavorId;
    }

    public void setLastFlavorId(String id) {
        this.lastFlavorId = id == null ? "" : id;
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_(LAST_FLAVOR_TAG, this.lastFlavorId);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.lastFlavorId = tag.m_128461_(LAST_FLAVOR_TAG);
    }
}
