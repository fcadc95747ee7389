// Stand-in for Minecraft's DeathScreen (the real game can't be had here).
package net.minecraft.client.gui.screens;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
public class DeathScreen extends Screen {
    private final Component causeOfDeath;
    private final boolean f_95908_;
    private final List<Button> f_169295_ = new ArrayList<>();
    private Button f_262755_;
    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        super(Component.m_237115_(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
        this.f_95908_ = hardcore;
    }
    @Override
    protected void m_7856_() {
        f_169295_.clear();
        // Buttons are active at once; Minecraft keeps them inactive for the first 20 ticks.
        f_169295_.add(m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20,
                Component.m_237115_(f_95908_ ? "deathScreen.spectate" : "deathScreen.respawn"), b -> respawn())));
        f_262755_ = m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ / 4 + 96, 200, 20,
                Component.m_237115_("deathScreen.titleScreen"), b -> exitToTitleScreen()));
        f_169295_.add(f_262755_);
    }
    private void respawn() { f_96541_.respawnHook.run(); f_96541_.m_91152_(null); }
    /**
     * Leaves at once; outside hardcore, Minecraft first asks for confirmation.
     */
    private void exitToTitleScreen() { f_96541_.exitToTitleHook.run(); f_96541_.m_91152_(null); }
    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return false; }
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x60500000);
        String title = f_96539_.getString();
        g.m_280488_(f_96547_, title, (f_96543_ - f_96547_.m_92895_(title)) / 2, 30, 0xFFFFFFFF);
        if (causeOfDeath != null) g.m_280430_(f_96547_, causeOfDeath, (f_96543_ - f_96547_.m_92852_(causeOfDeath)) / 2, 85, 0xFFFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
