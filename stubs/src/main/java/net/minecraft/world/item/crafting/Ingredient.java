// Stand-in for Minecraft's Ingredient (the real game can't be had here).
package net.minecraft.world.item.crafting;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
/**
 * An empty stack never matches here, while the game's empty ingredient does match one.
 */
public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private Ingredient(List<Item> items) { this.items = items; }
    public static Ingredient m_43929_(Item... items) { return new Ingredient(List.of(items)); }
    @Override public boolean test(ItemStack stack) { return stack != null && items.contains(stack.m_41720_()) && !stack.m_41619_(); }
}
