// Stand-in for Minecraft's TranslatableContents (the real game can't be had here).
package net.minecraft.network.chat.contents;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;
    public TranslatableContents(String key, Object[] args) { this.key = key; this.args = args; }
    public String m_237508_() { return key; }
    public String asString() {
        String format = Language.m_128107_().m_118919_(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) { out.append(c); continue; }
            int j = i + 1, index = -1;
            while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
            if (j > i + 1 && j + 1 < format.length() && format.charAt(j) == '$' && format.charAt(j + 1) == 's') {
                index = Integer.parseInt(format.substring(i + 1, j)) - 1; i = j + 1;
            } else if (format.charAt(i + 1) == 's') { index = next++; i++; }
            else if (format.charAt(i + 1) == '%') { out.append('%'); i++; continue; }
            else { out.append(c); continue; }
            // A bad index or a null argument prints nothing here; the game shows the raw template
            // for a bad index and null for a null argument.
            Object a = index >= 0 && index < args.length ? args[index] : null;
            out.append(a instanceof Component comp ? comp.getString() : a == null ? "" : String.valueOf(a));
        }
        return out.toString();
    }
}
