// Stand-in for Minecraft's MutableComponent (the real game can't be had here).
package net.minecraft.network.chat;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;
    public MutableComponent(ComponentContents contents) { this.contents = contents; }
    public ComponentContents m_214077_() { return contents; }
    public Style m_7383_() { return style; }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; }
    public String getString() {
        StringBuilder b = new StringBuilder(contents.asString());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }
    /**
     * Returns the plain text; the game's toString gives a debug form with contents, style and
     * siblings.
     */
    public String toString() { return getString(); }
}
