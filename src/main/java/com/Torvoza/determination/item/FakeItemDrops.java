package com.Torvoza.determination.item;

import net.minecraft.world.entity.item.ItemEntity;

public final class FakeItemDrops {
    private FakeItemDrops() {}

    // Item entities whose age has reached the end of their lifespan are treated as display-only.
    public static boolean isDisplayOnly(ItemEntity entity) {
        // Example: with a lifespan of 6000, an age of 5999 or more counts as display-only.
        return entity.m_32059_() >= entity.lifespan - 1;
    }
}
