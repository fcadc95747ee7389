// Stand-in for Forge's AnvilUpdateEvent (the real one can't be had here).
package net.minecraftforge.event;
import net.minecraft.world.item.ItemStack;
@net.minecraftforge.eventbus.api.Cancelable
public class AnvilUpdateEvent extends net.minecraftforge.eventbus.api.Event {
    private final ItemStack left, right;
    public AnvilUpdateEvent(ItemStack left, ItemStack right) { this.left = left; this.right = right; }
    public ItemStack getLeft() { return left; }
    public ItemStack getRight() { return right; }
}
