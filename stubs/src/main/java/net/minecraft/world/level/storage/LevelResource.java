// Stand-in for Minecraft's LevelResource (the real game can't be had here).
package net.minecraft.world.level.storage;
public class LevelResource {
    public static final LevelResource f_78176_ = new LevelResource("playerdata");
    public static final LevelResource f_78182_ = new LevelResource(".");
    private final String id;
    private LevelResource(String id) { this.id = id; }
    public String m_78187_() { return id; }
}
