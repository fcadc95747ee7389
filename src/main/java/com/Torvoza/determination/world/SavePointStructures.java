/*
 * Persists, per level, the set of structure keys the save point spawner has already handled,
 * stored as a string list under the Handled entry of the named saved data.
 */
package com.Torvoza.determination.world;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SavePointStructures extends SavedData {
    private static final String DATA_NAME = "determination_save_point_structures";
    private static final String HANDLED_KEY = "Handled";

    /**
     * A sorted set, so duplicates collapse and saved lists come out in key order.
     */
    private final Set<String> handled = new TreeSet<>();

    /**
     * Returns the level's stored instance, loading it with load, or creating an empty one when
     * nothing is stored yet.
     */
    public static SavePointStructures get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                SavePointStructures::load,
                SavePointStructures::new,
                DATA_NAME
        );
    }

    public static SavePointStructures load(CompoundTag tag) {
        SavePointStructures data = new SavePointStructures();
        // 8 is the NBT string tag type
        ListTag list = tag.m_128437_(HANDLED_KEY, 8);
        for (int i = 0; i < list.size(); i++) {
            data.handled.add(list.m_128778_(i));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (String key : handled) {
            list.add(StringTag.m_129297_(key));
        }
        tag.m_128365_(HANDLED_KEY, list);
        return tag;
    }

    public boolean isHandled(String key) {
        return handled.contains(key);
    }

    public void markHandled(String key) {
        // Marks the data dirty only when the key is new, so repeat calls cause no extra save.
        if (handled.add(key)) {
            m_77762_();
        }
    }
}
