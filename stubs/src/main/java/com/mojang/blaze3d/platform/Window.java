// Stand-in for Minecraft's Window (the real game can't be had here): no real window, only its GUI size.
package com.mojang.blaze3d.platform;
public class Window {
    public int guiWidth = 854, guiHeight = 480;
    public long m_85439_() { return 0L; }
}
