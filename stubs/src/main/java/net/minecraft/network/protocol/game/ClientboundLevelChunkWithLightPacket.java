// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket (the real game can't be had here).
package net.minecraft.network.protocol.game;
import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;
public class ClientboundLevelChunkWithLightPacket implements Packet<Object> {
    private final LevelChunk chunk;
    /**
     * Ignores the light arguments, which the game's packet turns into light data.
     */
    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, BitSet skyChanged, BitSet blockChanged) { this.chunk = chunk; }
    public int m_195717_() { return chunk.m_7697_().f_45578_; }
    public int m_195718_() { return chunk.m_7697_().f_45579_; }
    public LevelChunk chunk() { return chunk; }
}
