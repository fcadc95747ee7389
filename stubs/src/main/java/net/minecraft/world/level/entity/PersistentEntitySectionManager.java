// Stand-in for Minecraft's PersistentEntitySectionManager: holds the level's entity storage (the real game can't be had here).
package net.minecraft.world.level.entity;
public class PersistentEntitySectionManager<T> {
    private final EntityPersistentStorage<T> permanentStorage;
    public PersistentEntitySectionManager(EntityPersistentStorage<T> permanentStorage) { this.permanentStorage = permanentStorage; }
    public EntityPersistentStorage<T> storage() { return permanentStorage; }
}
