/*
 * Block item for whatever block its caller passes in; it passes the properties through unchanged
 * and colours its display name gold, and ModItems pairs it with the save point block.
 */
package com.Torvoza.determination.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class SavePointItem extends BlockItem {
    public SavePointItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack))
            .m_130940_(ChatFormatting.GOLD);
    }
}
