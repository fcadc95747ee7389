// Stand-in for Forge's RenderTooltipEvent (the real one can't be had here).
package net.minecraftforge.client.event;
import com.mojang.datafixers.util.Either;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;
import java.util.List;
public class RenderTooltipEvent extends net.minecraftforge.eventbus.api.Event {
    private final ItemStack itemStack;
    public RenderTooltipEvent(ItemStack itemStack) { this.itemStack = itemStack; }
    public ItemStack getItemStack() { return itemStack; }
    @net.minecraftforge.eventbus.api.Cancelable
    public static class GatherComponents extends RenderTooltipEvent {
        /**
         * The right side is Object where Forge uses TooltipComponent, and Forge's constructor also
         * takes screen size and a max width.
         */
        private final List<Either<FormattedText, Object>> tooltipElements;
        public GatherComponents(ItemStack itemStack, List<Either<FormattedText, Object>> tooltipElements) { super(itemStack); this.tooltipElements = tooltipElements; }
        public List<Either<FormattedText, Object>> getTooltipElements() { return tooltipElements; }
    }
}
