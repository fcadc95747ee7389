// Stand-in for Minecraft's ChestBlockEntity: 27 stacks kept in the chunk's NBT under "Items" (the real game can't be had here).
package net.minecraft.world.level.block.entity;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
public class ChestBlockEntity extends BlockEntity implements Container {
    public static final BlockEntityType<ChestBlockEntity> TYPE = new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.f_50087_));
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    public ChestBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    /**
     * Unlike the game, the stack count is not capped.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    @Override protected void m_183515_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).m_41619_()) { CompoundTag one = items.get(i).m_41739_(new CompoundTag()); one.m_128344_("Slot", (byte) i); list.add(one); }
        tag.m_128365_("Items", list);
    }
    /**
     * Unlike the game, slots absent from the tag are not cleared and out-of-range slots are not
     * skipped.
     */
    @Override public void m_142466_(CompoundTag tag) {
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) items.set(list.m_128728_(i).m_128445_("Slot") & 255, ItemStack.m_41712_(list.m_128728_(i)));
    }
}
