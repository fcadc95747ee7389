// Stand-in for Minecraft's SynchedEntityData (the real game can't be had here).
package net.minecraft.network.syncher;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = -1;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c); break; }
        LAST_ID.put(clazz, ++id);
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        return new EntityDataAccessor<>(id);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        values.put(key.m_135015_(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Data value id not found: " + key.m_135015_() + " in " + entity);
        return (T) values.get(key.m_135015_());
    }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        // Unlike Minecraft, a changed value is only stored here: the entry is not marked dirty and
        // the entity is not told of the update.
        if (!java.util.Objects.equals(m_135370_(key), value)) { values.put(key.m_135015_(), value); }
    }
}
