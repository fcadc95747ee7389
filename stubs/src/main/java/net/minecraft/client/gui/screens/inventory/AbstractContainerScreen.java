// Stand-in for Minecraft's AbstractContainerScreen (the real game can't be had here).
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
/**
 * Draws a fixed grey box instead of a background drawn by a subclass, and has no menu or slots,
 * unlike the game.
 */
public abstract class AbstractContainerScreen extends Screen {
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;
    protected AbstractContainerScreen(Component title) { super(title); }
    @Override protected void m_7856_() { f_97735_ = (f_96543_ - f_97726_) / 2; f_97736_ = (f_96544_ - f_97727_) / 2; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        g.m_280488_(f_96547_, f_96539_.getString(), f_97735_ + 8, f_97736_ + 6, 0xFF404040);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
