// Stand-in for Minecraft's MouseHandler (the real game can't be had here).
package net.minecraft.client;
public class MouseHandler {
    public boolean grabbed = true;
    public boolean m_91600_() { return grabbed; }
}
