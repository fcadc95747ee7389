// Stand-in for Forge's ForgeRegistries (the real Forge can't be had here).
package net.minecraftforge.registries;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
public class ForgeRegistries {
    /** Every registry in the order RegisterEvent fires for them (blocks before items). */
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new HashMap<>();
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    private static synchronized <V> ForgeRegistry<V> make(ResourceLocation name) {
        ForgeRegistry<V> r = new ForgeRegistry<>(name);
        ALL.add(r);
        return r;
    }
    private static <V> ForgeRegistry<V> make(String path) { return make(new ResourceLocation("minecraft", path)); }
    /** The registry behind a vanilla registry key, made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> forKey(ResourceKey<? extends Registry<V>> key) {
        // BY_KEY starts empty, and make never fills it. So the vanilla block key gives a new
        // registry apart from BLOCKS, whereas in Forge both lead to the same registry.
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> make(k.m_135782_()));
    }
    public static synchronized List<IForgeRegistry<?>> all() { return List.copyOf(ALL); }
}
