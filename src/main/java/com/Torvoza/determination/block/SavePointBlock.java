/*
 * Save point block. A right-click on the server passes the ledger check, then sends the client an
 * OpenSavePointPacket with display data. A save request then enters through performAction, which
 * rechecks blocking, cooldown, eligibility, block identity and distance before performSave stamps
 * the knife and pendant with a fresh save id and hands off to SaveActivation. On load,
 * refreshBoundTools deletes every item stamped with that id from the owner's inventory, listed
 * containers and dropped items, then regrants knife and pendant from the stored snapshot. The
 * BOUND_TAG and BOUND_OWNER NBT keys are the state linking these paths.
 */
package com.Torvoza.determination.block;

import com.Torvoza.determination.DeterminationMod;
import com.Torvoza.determination.ModSounds;
import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.item.HeartPendantItem;
import com.Torvoza.determination.item.TrueKnifeItem;
import com.Torvoza.determination.network.ModNetwork;
import com.Torvoza.determination.network.OpenSavePointPacket;
import com.Torvoza.determination.network.SyncDeterminationPacket;
import com.Torvoza.determination.utils.GenocideRoute;
import com.Torvoza.determination.utils.SavePointFlavor;
import com.Torvoza.determination.world.DeterminationGate;
import com.Torvoza.determination.world.DeterminationLedger;
import com.Torvoza.determination.world.DeterminationSaveData;
import com.Torvoza.determination.world.LoadedChunkIndex;
import com.Torvoza.determination.world.SaveActivation;
import com.Torvoza.determination.world.SaveCooldown;
import com.Torvoza.determination.world.SnapshotStore;
import com.Torvoza.determination.world.StrongestDetermination;
import com.Torvoza.determination.world.WorldRollback;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

public class SavePointBlock extends BaseEntityBlock {

    /**
     * NBT key holding the save id on each bound knife or pendant; load-time removal matches items
     * by this string.
     */
    public static final String BOUND_TAG = "determination_bound";
    /**
     * NBT key holding the owner's UUID string next to the save id, so removal from containers and
     * the ground takes only that owner's copies.
     */
    public static final String BOUND_OWNER = "determination_bound_owner";
    /**
     * Fixed flavour ids sent instead of a picked line when GenocideRoute reports one of its two
     * red-text modes.
     */
    private static final String GENOCIDE_FLAVOR = "genocide";
    private static final String GENOCIDE_FINAL_FLAVOR = "genocide_final";

    /**
     * Squared distance to the block centre, i.e. a radius of 8 blocks. For example, a player 6
     * blocks east and 6 up is at 36 + 36 = 72 and is refused.
     */
    private static final double MAX_INTERACTION_DISTANCE_SQR = 64.0;
    /**
     * Written to food level and saturation on every successful save.
     */
    private static final int FULL_FOOD = 20;
    private static final float FULL_SATURATION = 20.0F;

    public SavePointBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // No block model is drawn for this block.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SavePointBlockEntity(pos, state);
    }

    /**
     * 右键存档点 = 在服务端打开存档界面；真正的存档由 performAction 执行。
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        // The client only returns SUCCESS so the hand swing plays. The ledger check, sound,
        // healing and packet all happen on the server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            if (!canUseSavePoint(serverPlayer)) {
                // PASS leaves the click unhandled when the ledger holds 0 for this player, so no
                // screen opens.
                return InteractionResult.PASS;
            }
            openSaveScreen(serverPlayer, pos);
        }
        // CONSUME is also returned for a server-side player that is not a ServerPlayer, marking
        // the click handled without opening anything.
        return InteractionResult.CONSUME;
    }

    // 无服务器时不限制；否则要求账本中该玩家的值不为 0
    private static boolean canUseSavePoint(ServerPlayer player) {
        if (player.m_20194_() == null) {
            return true;
        }
        return DeterminationLedger.get(player.m_20194_()).valueOf(player.m_20148_()) != 0;
    }

    /**
     * Plays the open sound, picks the flavour line from the health the player came with, heals and
     * sends everything the client screen needs in one packet. Nothing is sent without the capability.
     */
    private static void openSaveScreen(ServerPlayer player, BlockPos pos) {
        // The sound, block entity lookup and biome and structure queries all need a ServerLevel.
        // Without one, nothing happens, not even the sound.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ModSounds.SAVE_POINT_OPEN.get(),
                SoundSource.BLOCKS, 1.0F, 1.0F);

        // Eligibility and remaining cooldown are computed once, before the capability lambda, and
        // go to the client only as display data. performAction checks both again when a save is
        // actually requested.
        boolean allowSave = canSave(player);
        MinecraftServer saveServer = player.m_20194_();
        // With no server, the cooldown shown is 0 seconds.
        int cooldownSeconds = saveServer == null ? 0 : SaveCooldown.remainingSeconds(DeterminationSaveData.get(saveServer));
        DeterminationCapability.get(player).ifPresent(det -> {
            // The flag is read before being set, so only the first opening for this capability
            // sends showHpMessage as true.
            boolean showHpMessage = !det.isHpMessageShown();
            det.setHpMessageShown(true);

            int playTime = 0;
            // Play time stays 0 if reading the statistic throws, so a stats failure never stops
            // the screen from opening.
            try {
                playTime = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_144255_));
            } catch (Exception ignored) {
            }

            String biomeId = biomeIdAt(player, pos);
            String structureId = structureIdAt(player, pos);

            // 屠杀路线模式 1/2 使用固定的红字台词，且不记录存档点上次台词；
            // 其余情况由 SavePointFlavor.pick 选台词并记到存档点上。
            int mode = GenocideRoute.textMode(det);
            String flavorId;
            boolean red;
            // Only the final and determination modes override the picker. Any other mode value
            // falls through to SavePointFlavor.pick.
            if (mode == GenocideRoute.TEXT_FINAL) {
                flavorId = GENOCIDE_FINAL_FLAVOR;
                red = true;
            } else if (mode == GenocideRoute.TEXT_DETERMINATION) {
                flavorId = GENOCIDE_FLAVOR;
                red = true;
            } else {
                // If the block entity is missing or of another type, the picker gets no stored
                // previous id and the new pick is not recorded.
                SavePointBlockEntity savePoint = level.m_7702_(pos) instanceof SavePointBlockEntity sp ? sp : null;
                String last = savePoint == null ? "" : savePoint.getLastFlavorId();
                flavorId = SavePointFlavor.pick(player, level, pos, det, structureId, biomeId, last);
                red = false;
                if (savePoint != null) {
                    // The pick is stored on the block so the next opening of this same save point
                    // passes it to pick as last.
                    savePoint.setLastFlavorId(flavorId);
                }
            }
            // 打开存档点时恢复满血
            player.m_21153_(player.m_21233_());
            // The packet goes only to this player and bundles name, LOVE, play time, biome and
            // structure ids, the flags and the cooldown, so the screen has everything it shows.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenSavePointPacket(pos, player.m_36316_().getName(), det.getLOVE(), playTime, biomeId,
                            structureId, showHpMessage, flavorId, red, allowSave, cooldownSeconds));
        });
    }

    private static String biomeIdAt(ServerPlayer player, BlockPos pos) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return "";
        }
        // Resolves the biome holder at the block to its registry key; if the registry returns no
        // key, the id is left blank.
        Holder<Biome> biome = level.m_204166_(pos);
        ResourceLocation biomeKey = level.m_9598_().m_175515_(Registries.f_256952_).m_7981_(biome.m_203334_());
        return biomeKey == null ? "" : biomeKey.toString();
    }

    private static String structureIdAt(ServerPlayer player, BlockPos pos) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return "";
        }
        // Collects every structure whose references cover this position. For each one it checks
        // that the start is valid and that a piece actually contains the position. The first
        // structure the map iteration yields that passes both tests is returned.
        Map<Structure, LongSet> structures = level.m_215010_().m_220522_(pos);
        for (Structure structure : structures.keySet()) {
            StructureStart start = level.m_215010_().m_220494_(pos, structure);
            if (start != null && start.m_73603_() && level.m_215010_().m_220497_(pos, start)) {
                ResourceLocation structureKey = level.m_9598_().m_175515_(Registries.f_256944_).m_7981_(structure);
                if (structureKey != null) {
                    return structureKey.toString();
                }
            }
        }
        return "";
    }

    /**
     * 存档动作：检查存档封锁、冷却、存档资格、方块与距离后执行存档。
     */
    public static void performAction(ServerPlayer player, BlockPos pos, boolean save) {
        // Requests that are not saves are ignored outright.
        if (!save) {
            return;
        }
        // A save block reported by WorldRollback is the only rejection here that tells the player
        // why.
        if (WorldRollback.isSaveBlocked()) {
            player.m_213846_(Component.m_237115_("determination.save_point.save_blocked"));
            return;
        }
        // 服务端冷却检查
        MinecraftServer cooldownServer = player.m_20194_();
        // The cooldown and every later rejection return silently, with no message to the player.
        if (cooldownServer != null && SaveCooldown.isCoolingDown(DeterminationSaveData.get(cooldownServer))) {
            return;
        }
        if (!canSave(player)) {
            return;
        }
        // The block at pos must still be the save point, so a request naming a broken or different
        // block is dropped.
        if (!player.m_9236_().m_8055_(pos).m_60734_().equals(ModBlocks.SAVE_POINT.get())) {
            return;
        }
        // Distance is measured to the block centre, hence the +0.5 on each axis before comparing
        // with MAX_INTERACTION_DISTANCE_SQR.
        if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > MAX_INTERACTION_DISTANCE_SQR) {
            return;
        }
        performSave(player, pos);
    }

    /**
     * 服务端统一判定：服务器满足 m_7035_ 条件、未封印，且玩家是决意最强者时才可存档。
     */
    public static boolean canSave(ServerPlayer player) {
        // A null server is caught first, before any saved world data is read. Each remaining check
        // can refuse on its own, and all must pass.
        MinecraftServer server = player.m_20194_();
        if (server == null || !server.m_7035_()) {
            return false;
        }
        if (DeterminationGate.isSealed(server)) {
            return false;
        }
        return StrongestDetermination.isStrongest(server, player.m_20148_());
    }

    private static void performSave(ServerPlayer player, BlockPos pos) {
        // Without the capability the save is skipped entirely, before any item is marked or any
        // food is restored.
        if (DeterminationCapability.get(player).isEmpty()) {
            return;
        }

        // 存档 ID = <毫秒时间戳>_<玩家 UUID>
        String saveId = System.currentTimeMillis() + "_" + player.m_20148_();
        // 主手持刀、胸甲槽戴挂坠且 LOVE 为 1
        boolean refusalEligible = player.m_21205_().m_41720_() instanceof TrueKnifeItem
                && player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof HeartPendantItem
                && DeterminationCapability.get(player).map(d -> d.getLOVE() == 1).orElse(false);
        // Marking runs before SaveActivation.activate, so the carried tools already hold this save
        // id when activation runs.
        markBoundItems(player, saveId);

        player.m_36324_().m_38705_(FULL_FOOD);
        player.m_36324_().m_38717_(FULL_SATURATION);

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ModSounds.SAVE_POINT_SAVE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);

        SaveActivation.activate(player, pos, saveId, refusalEligible);

        // 存档后把属性同步给本人
        SyncDeterminationPacket.sync(player);
    }

    // 只有凋灵、末影龙和末影人能破坏存档点
    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        return entity instanceof WitherBoss || entity instanceof EnderDragon || entity instanceof EnderMan;
    }

    /** 存档：把背包里的刀/挂坠标记为本次 saveId 及所属玩家，其余物品清除残留标记。 */
    public static void markBoundItems(Player player, String saveId) {
        // Covers the main inventory, armour and offhand lists. A new save overwrites any older id
        // on the same knife or pendant, so carried tools hold only the latest save's id.
        var inventory = player.m_150109_();
        String owner = player.m_20148_().toString();
        markSection(inventory.f_35974_, saveId, owner);
        markSection(inventory.f_35975_, saveId, owner);
        markSection(inventory.f_35976_, saveId, owner);
    }

    /**
     * 刀/挂坠写入绑定标记；其他物品上残留的绑定标记一律清除。
     */
    private static void markSection(List<ItemStack> slots, String saveId, String owner) {
        for (ItemStack stack : slots) {
            if (isRefusalTool(stack)) {
                // m_41784_ creates a tag when the stack has none, so an unmarked tool gains one
                // here.
                CompoundTag tag = stack.m_41784_();
                tag.m_128359_(BOUND_TAG, saveId);
                tag.m_128359_(BOUND_OWNER, owner);
            } else {
                stripStaleMark(stack);
            }
        }
    }

    /** 清除物品身上的绑定标记；标签清空后一并移除。 */
    private static void stripStaleMark(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Stacks with no tag, or with neither key, are left untouched, so no tag is created or
        // modified on them.
        if (tag == null || (!tag.m_128441_(BOUND_TAG) && !tag.m_128441_(BOUND_OWNER))) {
            return;
        }
        tag.m_128473_(BOUND_TAG);
        tag.m_128473_(BOUND_OWNER);
        if (tag.m_128456_()) {
            stack.m_41751_(null);
        }
    }

    public static boolean isRefusalTool(ItemStack stack) {
        // Empty stacks never count, whatever item they report.
        return !stack.m_41619_() && (stack.m_41720_() instanceof TrueKnifeItem || stack.m_41720_() instanceof HeartPendantItem);
    }

    /**
     * 读档时"先删再予"：删掉该 saveId 的所有绑定物品，再从快照重新发放。
     * @return 实际发放的物品数；saveId 为空或无服务器时为 0。
     */
    public static int refreshBoundTools(Player player, String saveId) {
        if (saveId == null || saveId.isEmpty()) {
            return 0;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return 0;
        }
        // Removal runs before granting, so the newly granted copies cannot be caught by this
        // removal pass.
        int removed = removeAllBoundItems(player.m_9236_(), saveId, player.m_20148_());
        int granted = grantBoundToolsFromSnapshot(server, player, saveId);
        // A mismatch is only logged, and the granted count is returned either way. For example, a
        // granted knife and pendant with only the pendant found to remove gives removed=1 and
        // granted=2.
        if (removed != granted) {
            DeterminationMod.LOGGER.warn("[DET-GRANT] 先删再予数量不匹配 removed={} granted={} saveId={} player={}",
                    removed, granted, saveId, player.m_7755_().getString());
        }
        return granted;
    }

    /**
     * 从快照 NBT 发放最多 2 件刀/挂坠；带 Slot 的放回原槽，
     * 不带 Slot 的刀进主手、挂坠进胸甲槽。
     */
    private static int grantBoundToolsFromSnapshot(MinecraftServer server, Player player, String saveId) {
        // A missing snapshot grants nothing, and the caller then logs a mismatch if anything was
        // removed.
        CompoundTag snapshot = SnapshotStore.readPlayerSnapshot(server, saveId, player.m_20148_()).orElse(null);
        if (snapshot == null) {
            return 0;
        }
        // 10 = CompoundTag 类型
        ListTag saved = snapshot.m_128437_("Inventory", 10);
        int granted = 0;
        // The loop stops after two grants, in snapshot order. Two knives fill the limit just as a
        // knife and a pendant do, and non-matching entries are skipped without counting.
        for (int i = 0; i < saved.size() && granted < 2; i++) {
            CompoundTag entry = saved.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(entry);
            if (stack.m_41619_()) {
                continue;
            }
            boolean knife = stack.m_41720_() instanceof TrueKnifeItem;
            if (knife || stack.m_41720_() instanceof HeartPendantItem) {
                if (entry.m_128425_("Slot", 3)) {
                    restoreToSlot(player, entry.m_128451_("Slot"), stack);
                } else {
                    moveToSlot(player, knife ? EquipmentSlot.MAINHAND : EquipmentSlot.CHEST, stack);
                }
                granted++;
            }
        }
        return granted;
    }

    /**
     * 按 NBT Slot 还原：100-103 为护甲（脚/腿/胸/头），150 为副手，
     * 主背包范围内直接放回原槽（原物挤出），其余放入背包或丢出。
     */
    private static void restoreToSlot(Player player, int slot, ItemStack stack) {
        var inventory = player.m_150109_();
        // For example, Slot 102 equips the chest slot, Slot 5 replaces main-inventory slot 5, and
        // -1 matches neither, so the stack goes into free space or is dropped.
        EquipmentSlot equip = switch (slot) {
            case 103 -> EquipmentSlot.HEAD;
            case 102 -> EquipmentSlot.CHEST;
            case 101 -> EquipmentSlot.LEGS;
            case 100 -> EquipmentSlot.FEET;
            case 150 -> EquipmentSlot.OFFHAND;
            default -> null;
        };
        if (equip != null) {
            moveToSlot(player, equip, stack);
            return;
        }
        if (slot >= 0 && slot < inventory.f_35974_.size()) {
            ItemStack previous = inventory.f_35974_.get(slot);
            // The restored stack takes the slot first. The displaced item goes into free inventory
            // space, or is dropped at the player if none is free.
            inventory.f_35974_.set(slot, stack);
            if (!previous.m_41619_() && !inventory.m_36054_(previous)) {
                player.m_36176_(previous, false);
            }
            return;
        }
        if (!inventory.m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /** 胸甲槽没有挂坠时，从背包取出第一个挂坠装上。 */
    public static void reEquipRefusalTools(Player player) {
        var inventory = player.m_150109_();
        // Only the chest slot is considered here. If it already holds a pendant, nothing moves.
        if (!(player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof HeartPendantItem)) {
            ItemStack pendant = takeFirstOf(inventory, HeartPendantItem.class);
            if (pendant != null) {
                moveToSlot(player, EquipmentSlot.CHEST, pendant);
            }
        }
    }

    /** 从背包抽出第一个指定类型的物品（清空原槽）。 */
    private static ItemStack takeFirstOf(Inventory inventory, Class<?> itemClass) {
        // Searches the main inventory, then armour, then offhand. The slot is emptied before
        // returning, so the stack exists only in the caller's hands.
        for (List<ItemStack> section : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (int i = 0; i < section.size(); i++) {
                ItemStack stack = section.get(i);
                if (!stack.m_41619_() && itemClass.isInstance(stack.m_41720_())) {
                    section.set(i, ItemStack.f_41583_);
                    return stack;
                }
            }
        }
        // Returned when no stack of the class exists anywhere in the three lists.
        return null;
    }

    /** 把 next 装入装备槽，原物放回背包，放不下则丢出。 */
    private static void moveToSlot(Player player, EquipmentSlot target, ItemStack next) {
        // The old item is read before it is replaced so it can be rehomed. An empty previous stack
        // is simply discarded.
        ItemStack previous = player.m_6844_(target);
        player.m_8061_(target, next);
        if (!previous.m_41619_() && !player.m_150109_().m_36054_(previous)) {
            player.m_36176_(previous, false);
        }
    }

    /**
     * 读档时删除所有带指定 save_id 的绑定物品。
     * 扫描范围：所属玩家背包、所有维度已加载的 Container 方块实体，
     * 以及所有维度的掉落物实体。返回删除计数。
     */
    public static int removeAllBoundItems(Level level, String saveId, UUID owner) {
        // Client levels remove nothing and report 0.
        if (!(level instanceof ServerLevel origin)) {
            return 0;
        }
        MinecraftServer server = origin.m_7654_();
        if (server == null) {
            return 0;
        }
        int removed = 0;
        // 所属玩家背包只按 saveId 判断
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!player.m_20148_().equals(owner)) {
                continue;
            }
            removed += clearOwnInventory(player.m_150109_(), saveId);
        }
        // Every dimension is scanned, not just the one passed in; the level argument only supplies
        // the server.
        for (ServerLevel serverLevel : server.m_129785_()) {
            // 容器方块实体里的绑定物
            for (BlockEntity be : LoadedChunkIndex.collect(serverLevel)) {
                if (be instanceof Container container) {
                    for (int i = 0; i < container.m_6643_(); i++) {
                        if (isBoundTo(container.m_8020_(i), saveId, owner)) {
                            // Each cleared slot counts as one removal, whatever the stack size.
                            container.m_6836_(i, ItemStack.f_41583_);
                            removed++;
                        }
                    }
                }
            }
            // 地面掉落物：先收集再删除，避免遍历时修改
            List<ItemEntity> doomed = new ArrayList<>();
            for (Entity ent : serverLevel.m_142646_().m_142273_()) {
                if (ent instanceof ItemEntity ie && isBoundTo(ie.m_32055_(), saveId, owner)) {
                    doomed.add(ie);
                }
            }
            // Counted before discarding; each item entity adds one, whatever the stack size.
            removed += doomed.size();
            doomed.forEach(Entity::m_146870_);
        }
        return removed;
    }

    private static int clearOwnInventory(Inventory inventory, String saveId) {
        // Total of the main, armour and offhand counts.
        return clearOwnSection(inventory.f_35974_, saveId)
                + clearOwnSection(inventory.f_35975_, saveId)
                + clearOwnSection(inventory.f_35976_, saveId);
    }

    private static int clearOwnSection(List<ItemStack> slots, String saveId) {
        int removed = 0;
        for (int i = 0; i < slots.size(); i++) {
            if (isBoundInOwnInventory(slots.get(i), saveId)) {
                slots.set(i, ItemStack.f_41583_);
                removed++;
            }
        }
        return removed;
    }

    /**
     * Matches only a non-empty stack whose tag holds saveId under BOUND_TAG. Stacks with no tag or
     * a different id fail.
     */
    public static boolean isBoundTo(ItemStack stack, String saveId) {
        if (stack.m_41619_()) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        // saveId must be non-null, since equals is called on it.
        return tag != null && saveId.equals(tag.m_128461_(BOUND_TAG));
    }

    /**
     * Ignores BOUND_OWNER and checks only the save id.
     */
    private static boolean isBoundInOwnInventory(ItemStack stack, String saveId) {
        return isBoundTo(stack, saveId);
    }

    public static boolean isBoundTo(ItemStack stack, String saveId, UUID owner) {
        if (!isBoundTo(stack, saveId)) {
            return false;
        }
        // The tag is non-null here because the check above passed. For example, an item stamped
        // for saveId by player A fails when owner is player B.
        return owner.toString().equals(stack.m_41783_().m_128461_(BOUND_OWNER));
    }
}
