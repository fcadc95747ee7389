// Stand-in for Minecraft's KeyMapping (the real game can't be had here): a name bound to one mouse button or key.
package net.minecraft.client;
public class KeyMapping {
    public final String name;
    public boolean mouse;
    public int code;
    public KeyMapping(String name, boolean mouse, int code) { this.name = name; this.mouse = mouse; this.code = code; }
    public boolean m_90830_(int button) { return mouse && code == button; }
    public boolean m_90832_(int key, int scanCode) { return !mouse && code == key; }
}
