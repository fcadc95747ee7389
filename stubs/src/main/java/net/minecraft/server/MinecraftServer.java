// Stand-in for Minecraft's MinecraftServer: the world folder, its three levels, players, time (the real game can't be had here).
package net.minecraft.server;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.LevelResource;
public class MinecraftServer {
    private final Path worldPath;
    private final LevelData levelData = new LevelData();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Holder<Biome> plains;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private int tickCount;
    private volatile boolean running = true;
    public MinecraftServer(Path worldPath, boolean hardcore) {
        this.worldPath = worldPath;
        readLevelDat();
        levelData.hardcore = hardcore;
        plains = Holder.m_205709_(Registry.m_122965_(registryAccess.m_175515_(Registries.f_256952_), new ResourceLocation("plains"), new Biome(0.8F)));
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, worldPath));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, worldPath.resolve("DIM-1")));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, worldPath.resolve("DIM1")));
        playerList = new PlayerList(this);
    }
    public LevelData levelData() { return levelData; }
    public Holder<Biome> plains() { return plains; }
    public RegistryAccess m_206579_() { return registryAccess; }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList m_6846_() { return playerList; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.m_78187_()).normalize(); }
    public boolean m_7035_() { return levelData.hardcore; }
    public int m_129921_() { return tickCount; }
    /**
     * The wait flag is ignored; Minecraft's halt also joins the server thread when it is true.
     */
    public void m_7570_(boolean wait) { running = false; }
    public boolean isRunning() { return running; }
    /**
     * Only suppressLog is used here; Minecraft also passes flush and forced on to each level's
     * save.
     */
    public boolean m_129885_(boolean suppressLog, boolean flush, boolean forced) {
        for (ServerLevel level : levels.values()) {
            if (!suppressLog) System.out.println("Saving chunks for level " + level.m_46472_().m_135782_());
            level.save();
        }
        writeLevelDat();
        return true;
    }
    public void tick() {
        tickCount++;
        LevelData d = levelData;
        // Day time always advances here, while Minecraft advances it only under the daylight-cycle
        // game rule.
        d.gameTime++; d.dayTime++;
        if (d.clearWeatherTime > 0) { d.clearWeatherTime--; d.thunderTime = d.thundering ? 0 : 1; d.rainTime = d.raining ? 0 : 1; d.raining = d.thundering = false; }
        else {
            // When a timer reaches zero the weather flips and the timer stays at zero, so the
            // weather never changes again; Minecraft instead draws a new random duration.
            if (d.rainTime > 0 && --d.rainTime == 0) d.raining = !d.raining;
            if (d.thunderTime > 0 && --d.thunderTime == 0) d.thundering = !d.thundering;
        }
        for (ServerLevel level : levels.values()) level.tick();
    }
    public void stopServer() {
        playerList.m_11302_();
        m_129885_(false, true, true);
        for (ServerLevel level : levels.values()) level.close();
    }
    private File levelDat() { return worldPath.resolve("level.dat").toFile(); }
    private void readLevelDat() {
        if (!levelDat().isFile()) return;
        try {
            CompoundTag t = NbtIo.m_128937_(levelDat()).m_128469_("Data");
            levelData.gameTime = t.m_128454_("Time"); levelData.dayTime = t.m_128454_("DayTime");
            levelData.raining = t.m_128471_("raining"); levelData.thundering = t.m_128471_("thundering");
            levelData.rainTime = t.m_128451_("rainTime"); levelData.thunderTime = t.m_128451_("thunderTime"); levelData.clearWeatherTime = t.m_128451_("clearWeatherTime");
            levelData.difficulty = Difficulty.values()[Math.floorMod(t.m_128451_("Difficulty"), Difficulty.values().length)];
            levelData.spawn = new BlockPos(t.m_128451_("SpawnX"), t.m_128451_("SpawnY"), t.m_128451_("SpawnZ"));
        } catch (IOException e) { System.err.println("Failed to read level.dat: " + e); }
    }
    private void writeLevelDat() {
        CompoundTag t = new CompoundTag();
        t.m_128356_("Time", levelData.gameTime); t.m_128356_("DayTime", levelData.dayTime);
        t.m_128379_("raining", levelData.raining); t.m_128379_("thundering", levelData.thundering);
        t.m_128405_("rainTime", levelData.rainTime); t.m_128405_("thunderTime", levelData.thunderTime); t.m_128405_("clearWeatherTime", levelData.clearWeatherTime);
        t.m_128379_("hardcore", levelData.hardcore); t.m_128405_("Difficulty", levelData.difficulty.ordinal());
        t.m_128405_("SpawnX", levelData.spawn.m_123341_()); t.m_128405_("SpawnY", levelData.spawn.m_123342_()); t.m_128405_("SpawnZ", levelData.spawn.m_123343_());
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", t);
        try { worldPath.toFile().mkdirs(); NbtIo.m_128944_(root, levelDat()); } catch (IOException e) { System.err.println("Failed to write level.dat: " + e); }
    }
}
