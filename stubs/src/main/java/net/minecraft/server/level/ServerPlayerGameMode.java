// Stand-in for Minecraft's ServerPlayerGameMode (the real game can't be had here).
package net.minecraft.server.level;
import net.minecraft.world.level.GameType;
public class ServerPlayerGameMode {
    private GameType gameMode = GameType.SURVIVAL;
    public GameType m_9290_() { return gameMode; }
    public boolean m_143473_(GameType type) {
        if (type == gameMode) return false;
        gameMode = type;
        return true;
    }
}
