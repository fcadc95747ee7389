package com.Torvoza.determination.item;

import net.minecraft.world.item.Item;

/**
 * Determination Detector item; stacks to one.
 */
public class DetectorItem extends Item {
    /**
     * Has no behaviour of its own beyond the properties set here.
     */
    public DetectorItem() {
        super(new Properties().m_41487_(1));
    }
}
