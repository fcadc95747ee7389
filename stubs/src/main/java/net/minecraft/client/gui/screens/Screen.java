// Stand-in for Minecraft's Screen (the real game can't be had here).
package net.minecraft.client.gui.screens;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
public abstract class Screen {
    public final Component f_96539_;
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    public Font f_96547_;
    public final List<AbstractWidget> widgets = new ArrayList<>();
    protected Screen(Component title) { this.f_96539_ = title; }
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        widgets.clear();
        m_7856_();
    }
    protected void m_7856_() {}
    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    public void m_7861_() {}
    public void m_7379_() { f_96541_.m_91152_(null); }
    public boolean m_7043_() { return true; }
    public boolean m_6913_() { return true; }
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { for (AbstractWidget w : widgets) w.m_88315_(g, mouseX, mouseY, partialTick); }
    /**
     * A flat fill replaces Minecraft's gradient or, without a level, its dirt background.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }
    /**
     * Only Escape is handled; Minecraft also moves focus with Tab and arrows.
     */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) { m_7379_(); return true; }
        return false;
    }
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) if (w.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }
    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }
}
