// Stand-in for Minecraft's CreativeModeTab (the real game can't be had here).
package net.minecraft.world.item;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
/**
 * Tabs list whatever their generator outputs, with only a permissions flag as parameters.
 */
public class CreativeModeTab {
    public record ItemDisplayParameters(boolean hasPermissions) {}
    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(Item item) { m_246342_(new ItemStack(item)); }
    }
    @FunctionalInterface
    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters parameters, Output output); }
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName; this.iconGenerator = icon; this.generator = generator;
    }
    public static Builder builder() { return new Builder(); }
    public Component displayName() { return displayName; }
    /** Runs the tab's generator and returns what it lists. */
    public List<ItemStack> m_260957_(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Duplicates and stacks of any count are kept; the game's tab output rejects a stack added
        // twice or with a count other than 1.
        generator.m_257865_(parameters, items::add);
        return items;
    }
    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};
        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon, generator); }
    }
}
