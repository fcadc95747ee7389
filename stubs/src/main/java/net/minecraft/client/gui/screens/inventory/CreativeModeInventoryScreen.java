// Stand-in for Minecraft's CreativeModeInventoryScreen (the real game can't be had here): each registered tab's name, then the items it displays, nine to a row.
package net.minecraft.client.gui.screens.inventory;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
/**
 * Unlike the game's screen, which shows only the selected tab with tab buttons and scrolling,
 * every tab is drawn at once in id order.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen {
    public CreativeModeInventoryScreen(Player player) { super(Component.m_237115_("container.creative")); f_97726_ = 195; f_97727_ = 136; }
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.forKey(Registries.f_279569_);
        int y = f_97736_ + 18;
        for (ResourceLocation id : new TreeSet<>(tabs.getKeys())) {
            CreativeModeTab tab = tabs.getValue(id);
            g.m_280430_(f_96547_, tab.displayName(), f_97735_ + 8, y, 0xFF404040);
            List<ItemStack> items = tab.m_260957_(new CreativeModeTab.ItemDisplayParameters(false));
            for (int i = 0; i < items.size(); i++) g.renderItem(items.get(i), f_97735_ + 9 + i % 9 * 18, y + 12 + i / 9 * 18);
            y += 12 + (items.size() + 8) / 9 * 18;
        }
    }
}
