// Stand-in for Minecraft's InventoryScreen (the real game can't be had here).
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
public class InventoryScreen extends AbstractContainerScreen {
    public final Player player;
    public InventoryScreen(Player player) { super(Component.m_237115_("container.crafting")); this.player = player; }
}
