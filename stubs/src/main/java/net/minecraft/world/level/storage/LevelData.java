// Stand-in for Minecraft's LevelData: time, weather, difficulty and spawn shared by a server's levels (the real game can't be had here).
package net.minecraft.world.level.storage;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
public class LevelData {
    public long gameTime, dayTime;
    public boolean raining, thundering, hardcore;
    public int clearWeatherTime, rainTime, thunderTime;
    public Difficulty difficulty = Difficulty.NORMAL;
    public BlockPos spawn = new BlockPos(0, -60, 0);
    public Difficulty m_5472_() { return difficulty; }
    public boolean m_5466_() { return hardcore; }
}
