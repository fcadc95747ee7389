// Stand-in for Minecraft's LocalPlayer (the real game can't be had here).
package net.minecraft.client.player;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
public class LocalPlayer extends Player {
    /** The game mode the server last told the client. */
    public GameType gameMode = GameType.SURVIVAL;
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, new BlockPos(0, 0, 0), 0.0F, profile); }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    /** Plays a sound to this player only, through the client's sound manager. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), volume, pitch));
    }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
}
