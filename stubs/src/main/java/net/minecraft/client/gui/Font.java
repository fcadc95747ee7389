// Stand-in for Minecraft's Font (the real game can't be had here): fixed 6 px per character, 9 px lines.
package net.minecraft.client.gui;
import net.minecraft.network.chat.FormattedText;
public class Font {
    public final int f_92710_ = 9;
    public int m_92895_(String text) { return 6 * text.length(); }
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }
}
