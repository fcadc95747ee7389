// Stand-in for Minecraft's ChunkSerializer: a chunk's blocks (by block id), block entities, heightmaps and structures as NBT (the real game can't be had here).
package net.minecraft.world.level.chunk.storage;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.shorts.ShortArrayList;
import it.unimi.dsi.fastutil.shorts.ShortList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.blending.BlendingData;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.registries.ForgeRegistries;
public class ChunkSerializer {
    /**
     * The game writes each section's states with their properties as a packed long array under
     * block_states, plus biomes, light and ticks; this stub keeps only block ids in a plain
     * palette and one int per block.
     */
    public static CompoundTag m_63454_(ServerLevel level, ChunkAccess chunk) {
        CompoundTag tag = new CompoundTag();
        ChunkPos pos = chunk.m_7697_();
        tag.m_128405_("xPos", pos.f_45578_); tag.m_128405_("zPos", pos.f_45579_); tag.m_128405_("yPos", ChunkAccess.MIN_Y >> 4);
        // Always full here; the game writes the chunk's own status.
        tag.m_128359_("Status", "minecraft:full");
        tag.m_128356_("InhabitedTime", chunk.m_6319_());
        tag.m_128379_("isLightOn", chunk.m_6332_());
        ListTag sections = new ListTag();
        for (int s = 0; s < ChunkAccess.SECTIONS; s++) {
            LevelChunkSection section = chunk.m_7103_()[s];
            if (section.m_188008_()) continue;
            List<Block> palette = new ArrayList<>();
            Map<Block, Integer> index = new HashMap<>();
            int[] data = new int[4096];
            for (int i = 0; i < 4096; i++) {
                Block b = section.get(i & 15, i >> 8, (i >> 4) & 15).m_60734_();
                data[i] = index.computeIfAbsent(b, k -> { palette.add(k); return palette.size() - 1; });
            }
            ListTag names = new ListTag();
            for (Block b : palette) names.add(StringTag.m_129297_(String.valueOf(ForgeRegistries.BLOCKS.getKey(b))));
            CompoundTag one = new CompoundTag();
            one.m_128344_("Y", (byte) (s + (ChunkAccess.MIN_Y >> 4)));
            one.m_128365_("palette", names);
            one.m_128385_("data", data);
            sections.add(one);
        }
        tag.m_128365_("sections", sections);
        ListTag blockEntities = new ListTag();
        Map<BlockPos, BlockEntity> bes = chunk instanceof ProtoChunk p ? p.m_63292_() : ((net.minecraft.world.level.chunk.LevelChunk) chunk).m_62954_();
        for (BlockEntity be : bes.values()) blockEntities.add(be.m_187480_());
        tag.m_128365_("block_entities", blockEntities);
        CompoundTag heightmaps = new CompoundTag();
        for (Map.Entry<Heightmap.Types, Heightmap> e : chunk.m_6890_()) heightmaps.m_128388_(e.getKey().name(), e.getValue().m_64239_().clone());
        tag.m_128365_("Heightmaps", heightmaps);
        Registry<Structure> structures = level.m_9598_().m_175515_(Registries.f_256944_);
        CompoundTag starts = new CompoundTag(), refs = new CompoundTag();
        chunk.m_6633_().forEach((s, start) -> {
            ResourceLocation id = structures.m_7981_(s);
            if (id != null && start.m_73603_()) { CompoundTag one = new CompoundTag(); one.m_128385_("BB", start.m_73601_().toArray()); starts.m_128365_(id.toString(), one); }
        });
        chunk.m_62769_().forEach((s, set) -> {
            ResourceLocation id = structures.m_7981_(s);
            if (id != null) refs.m_128388_(id.toString(), set.toLongArray());
        });
        CompoundTag structureTag = new CompoundTag();
        structureTag.m_128365_("starts", starts); structureTag.m_128365_("References", refs);
        tag.m_128365_("structures", structureTag);
        CompoundTag post = new CompoundTag();
        for (int i = 0; i < ChunkAccess.SECTIONS; i++) {
            ShortList list = chunk.m_6720_()[i];
            if (list == null || list.isEmpty()) continue;
            int[] values = new int[list.size()];
            for (int j = 0; j < values.length; j++) values[j] = list.getShort(j);
            post.m_128385_(String.valueOf(i), values);
        }
        tag.m_128365_("PostProcessing", post);
        // An empty compound stands for any blending data; the game writes its contents.
        if (chunk.m_183407_() != null) tag.m_128365_("blending_data", new CompoundTag());
        return tag;
    }
    /**
     * Always yields a ProtoChunk; the game wraps a full chunk's data in a LevelChunk behind an
     * ImposterProtoChunk, and also reads ticks, biomes and light.
     */
    public static ProtoChunk m_188230_(ServerLevel level, Object poi, ChunkPos pos, CompoundTag tag) {
        ChunkPos stored = new ChunkPos(tag.m_128451_("xPos"), tag.m_128451_("zPos"));
        // Printed to standard error here; the game logs it as an error.
        if (!stored.equals(pos)) System.err.println("Chunk file at " + pos + " is in the wrong location; relocating. (Expected " + pos + ", got " + stored + ")");
        ProtoChunk chunk = new ProtoChunk(pos);
        ListTag sections = tag.m_128437_("sections", 10);
        for (int i = 0; i < sections.size(); i++) {
            CompoundTag one = sections.m_128728_(i);
            int s = one.m_128445_("Y") - (ChunkAccess.MIN_Y >> 4);
            if (s < 0 || s >= ChunkAccess.SECTIONS) continue;
            ListTag names = one.m_128437_("palette", 8);
            BlockState[] palette = new BlockState[names.size()];
            for (int p = 0; p < palette.length; p++) {
                ResourceLocation id = ResourceLocation.m_135820_(names.m_128778_(p));
                Block b = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
                palette[p] = (b == null ? Blocks.f_50016_ : b).m_49966_();
            }
            int[] data = one.m_128465_("data");
            LevelChunkSection section = chunk.m_7103_()[s];
            for (int j = 0; j < Math.min(4096, data.length); j++) if (data[j] >= 0 && data[j] < palette.length) section.set(j & 15, j >> 8, (j >> 4) & 15, palette[data[j]]);
        }
        ListTag blockEntities = tag.m_128437_("block_entities", 10);
        for (int i = 0; i < blockEntities.size(); i++) {
            CompoundTag one = blockEntities.m_128728_(i);
            BlockPos bp = new BlockPos(one.m_128451_("x"), one.m_128451_("y"), one.m_128451_("z"));
            BlockEntity be = BlockEntity.m_155241_(bp, chunk.m_8055_(bp), one);
            if (be != null) chunk.m_63292_().put(bp, be);
        }
        CompoundTag heightmaps = tag.m_128469_("Heightmaps");
        for (Heightmap.Types t : Heightmap.Types.values()) if (heightmaps.m_128425_(t.name(), 12)) chunk.m_6511_(t, heightmaps.m_128467_(t.name()));
        Registry<Structure> structures = level.m_9598_().m_175515_(Registries.f_256944_);
        CompoundTag structureTag = tag.m_128469_("structures"), starts = structureTag.m_128469_("starts"), refs = structureTag.m_128469_("References");
        Map<Structure, StructureStart> startMap = new LinkedHashMap<>();
        for (String key : starts.m_128431_()) {
            Structure s = structureFor(structures, key);
            int[] bb = starts.m_128469_(key).m_128465_("BB");
            if (s != null && bb.length == 6) startMap.put(s, new StructureStart(s, new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5])));
        }
        chunk.m_8040_(startMap);
        Map<Structure, LongSet> refMap = new LinkedHashMap<>();
        for (String key : refs.m_128431_()) {
            Structure s = structureFor(structures, key);
            if (s != null) refMap.put(s, new LongOpenHashSet(refs.m_128467_(key)));
        }
        chunk.m_62737_(refMap);
        CompoundTag post = tag.m_128469_("PostProcessing");
        for (int i = 0; i < ChunkAccess.SECTIONS; i++) {
            if (!post.m_128441_(String.valueOf(i))) continue;
            ShortList l = new ShortArrayList();
            for (int v : post.m_128465_(String.valueOf(i))) l.add((short) v);
            chunk.m_6720_()[i] = l;
        }
        chunk.m_6141_(tag.m_128454_("InhabitedTime"));
        // A fresh blank BlendingData whatever the tag holds; the game decodes the stored one.
        if (tag.m_128425_("blending_data", 10)) chunk.m_183400_(new BlendingData());
        chunk.m_8094_(tag.m_128471_("isLightOn"));
        chunk.m_8092_(false);
        return chunk;
    }
    /** The game knows every structure type; here a type read from a chunk is registered under its id when first seen. */
    private static Structure structureFor(Registry<Structure> structures, String key) {
        ResourceLocation id = ResourceLocation.m_135820_(key);
        return id == null ? null : structures.m_7745_(id) != null ? structures.m_7745_(id) : Registry.m_122965_(structures, id, new Structure());
    }
}
