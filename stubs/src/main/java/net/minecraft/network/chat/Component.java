// Stand-in for Minecraft's Component (the real game can't be had here).
package net.minecraft.network.chat;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
public interface Component extends FormattedText {
    ComponentContents m_214077_();
    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }
    /**
     * Returns literal contents here, while the game's version uses its shared empty contents.
     */
    static MutableComponent m_237119_() { return m_237113_(""); }
    static MutableComponent m_237115_(String key) { return m_237110_(key); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }
}
