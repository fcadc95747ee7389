// Stand-in for Minecraft's Style (the real game can't be had here).
package net.minecraft.network.chat;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;
public class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private Style(ChatFormatting color, Set<ChatFormatting> formats) { this.color = color; this.formats = formats; }
    /**
     * Gives the ChatFormatting itself, where the game's getColor returns a TextColor.
     */
    public ChatFormatting m_131135_() { return color; }
    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        if (f.m_126664_()) { Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class); s.addAll(formats); s.add(f); return new Style(color, s); }
        return new Style(f, formats);
    }
}
