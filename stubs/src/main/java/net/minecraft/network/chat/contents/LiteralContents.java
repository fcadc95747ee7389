// Stand-in for Minecraft's LiteralContents (the real game can't be had here).
package net.minecraft.network.chat.contents;
import net.minecraft.network.chat.ComponentContents;
public record LiteralContents(String text) implements ComponentContents {
    public String asString() { return text; }
}
