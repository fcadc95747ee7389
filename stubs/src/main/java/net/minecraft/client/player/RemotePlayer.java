// Stand-in for Minecraft's RemotePlayer, the client's copy of another player (the real game can't be had here).
package net.minecraft.client.player;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
public class RemotePlayer extends Player {
    /** The game mode the server last told the client for this player. */
    public GameType gameMode = GameType.SURVIVAL;
    public RemotePlayer(ClientLevel level, GameProfile profile) { super(level, new BlockPos(0, 0, 0), 0.0F, profile); }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
}
