/*
 * Keeps one determination value and a growth tick counter per UUID as saved data on the overworld.
 * get loads or creates the instance, and each mutator calls m_77762_ after changing the map.
 * ensureRegistered seeds a random value, tickGrowth adds one point every 24000 calls, and halve,
 * setValue and addValue adjust the value, keeping it at 0 or more. m_7176_ and load convert the
 * map to and from an NBT list of compounds with matching keys.
 */
package com.Torvoza.determination.world;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 全世界判定账本（存在主世界的 SavedData 中，随存档一起存读）。
 * 每个 UUID 一条判定数值：登记时 1~9 随机，每 24000 tick +1，可被折半。
 */
public class DeterminationLedger extends SavedData {

    public static final String DATA_NAME = "determination_ledger";
    public static final long GROWTH_TICKS_PER_POINT = 24000L; // 20 分钟
    public static final int INITIAL_MIN = 1;
    public static final int INITIAL_MAX = 9;

    private static final String KEY_ENTRIES = "entries";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_VALUE = "value";
    private static final String KEY_GROWTH = "growth";

    /**
     * This is a mutable per-UUID record: value is the current determination, and growthTicks
     * counts tickGrowth calls since the last point.
     */
    private static final class Entry {
        private int value;
        private long growthTicks;
    }

    /**
     * HashMap iteration order is unspecified, so snapshot and save order are too.
     */
    private final Map<UUID, Entry> entries = new HashMap<>();

    public static DeterminationLedger get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        // The data is stored only on the overworld, so every dimension shares one ledger instance.
        return overworld.m_8895_()
                .m_164861_(DeterminationLedger::load, DeterminationLedger::new, DATA_NAME);
    }

    public boolean has(UUID id) {
        return entries.containsKey(id);
    }

    public int valueOf(UUID id) {
        Entry entry = entries.get(id);
        // -1 signals an unregistered UUID, because setValue and load never store a negative value.
        return entry == null ? -1 : entry.value;
    }

    /** 未登记则随机初值并登记；已登记返回原值。 */
    public int ensureRegistered(UUID id, RandomSource random) {
        Entry existing = entries.get(id);
        if (existing != null) {
            return existing.value;
        }
        Entry fresh = new Entry();
        // The bound is INITIAL_MAX - INITIAL_MIN + 1 = 9, and INITIAL_MIN = 1 is added as the
        // offset.
        fresh.value = INITIAL_MIN + random.m_188503_(INITIAL_MAX - INITIAL_MIN + 1);
        entries.put(id, fresh);
        m_77762_();
        return fresh.value;
    }

    public void setValue(UUID id, int newValue) {
        Entry entry = entries.get(id);
        // Unlike addValue, this registers an unknown UUID, starting with 0 growth ticks.
        if (entry == null) {
            entry = new Entry();
            entries.put(id, entry);
        }
        // A negative input is stored as 0, so value 3 with delta -5 from addValue ends at 0.
        entry.value = Math.max(0, newValue);
        m_77762_();
    }

    public void addValue(UUID id, int delta) {
        Entry entry = entries.get(id);
        if (entry == null) {
            // Unknown UUIDs are ignored, so addValue never registers one.
            return;
        }
        setValue(id, entry.value + delta);
    }

    /** 现值折半，返回被减掉的量。 */
    public int halve(UUID id) {
        Entry entry = entries.get(id);
        if (entry == null) {
            return 0;
        }
        int before = entry.value;
        // Integer halving rounds down: 9 becomes 4 and returns 5, 1 becomes 0 and returns 1, and 0
        // returns 0.
        entry.value = before / 2;
        m_77762_();
        return before - entry.value;
    }

    /** 每 tick 累积 +1：够 24000 则现值 +1(之后 ticks -= 24000)，返回是否刚+1。 */
    public boolean tickGrowth(UUID id) {
        Entry entry = entries.get(id);
        if (entry == null) {
            return false;
        }
        entry.growthTicks += 1;
        // Subtracting instead of zeroing keeps any excess, such as a loaded counter above 24000.
        if (entry.growthTicks >= GROWTH_TICKS_PER_POINT) {
            entry.growthTicks -= GROWTH_TICKS_PER_POINT;
            // This increment bypasses setValue and its clamp.
            entry.value += 1;
            m_77762_();
            return true;
        }
        return false;
    }

    public Map<UUID, Integer> snapshot() {
        // Values are copied into a new map, so the result does not follow later ledger changes.
        Map<UUID, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<UUID, Entry> entry : entries.entrySet()) {
            out.put(entry.getKey(), entry.getValue().value);
        }
        return out;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Entry> entry : entries.entrySet()) {
            CompoundTag one = new CompoundTag();
            one.m_128362_(KEY_UUID, entry.getKey());
            one.m_128405_(KEY_VALUE, entry.getValue().value);
            one.m_128356_(KEY_GROWTH, entry.getValue().growthTicks);
            list.add(one);
        }
        // Each entry becomes one compound under the entries key with uuid, value and growth, the
        // keys load reads back.
        tag.m_128365_(KEY_ENTRIES, list);
        return tag;
    }

    private static DeterminationLedger load(CompoundTag tag) {
        DeterminationLedger data = new DeterminationLedger();
        ListTag list = tag.m_128437_(KEY_ENTRIES, 10); // 10 = CompoundTag
        for (int i = 0; i < list.size(); i++) {
            CompoundTag one = list.m_128728_(i);
            // Compounds that fail the m_128403_ check on the uuid key are skipped.
            if (!one.m_128403_(KEY_UUID)) {
                continue;
            }
            Entry entry = new Entry();
            // Negative stored values and counters are clamped to 0 on load.
            entry.value = Math.max(0, one.m_128451_(KEY_VALUE));
            entry.growthTicks = Math.max(0L, one.m_128454_(KEY_GROWTH));
            // A repeated UUID in the list overwrites the earlier entry.
            data.entries.put(one.m_128342_(KEY_UUID), entry);
        }
        return data;
    }
}
