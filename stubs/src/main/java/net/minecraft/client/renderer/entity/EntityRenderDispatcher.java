// Stand-in for Minecraft's EntityRenderDispatcher (the real game can't be had here): holds the camera turn.
package net.minecraft.client.renderer.entity;
import org.joml.Quaternionf;
public class EntityRenderDispatcher {
    public final Quaternionf cameraOrientation = new Quaternionf();
    public Quaternionf m_253208_() { return cameraOrientation; }
}
