// Stand-in for Minecraft's ListTag (the real game can't be had here).
package net.minecraft.nbt;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
public class ListTag extends AbstractList<Tag> implements Tag {
    final List<Tag> list = new ArrayList<>();
    byte type;
    public byte m_7060_() { return 9; }
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type); out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
    public ListTag m_6426_() { ListTag c = new ListTag(); c.type = type; for (Tag t : list) c.list.add(t.m_6426_()); return c; }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    private void check(Tag t) {
        if (!list.isEmpty() && t.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        type = t.m_7060_();
    }
    /**
     * With a single element, a tag of another type is accepted and retypes the list; the game's
     * set throws UnsupportedOperationException for a mismatched type.
     */
    public Tag set(int i, Tag t) { if (list.size() > 1) check(t); else type = t.m_7060_(); return list.set(i, t); }
    public void add(int i, Tag t) { check(t); list.add(i, t); }
    public Tag remove(int i) { return list.remove(i); }
    private Tag at(int i) { return i >= 0 && i < list.size() ? list.get(i) : null; }
    public CompoundTag m_128728_(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public double m_128772_(int i) { return at(i) instanceof NumericTag n ? n.value.doubleValue() : 0; }
    public float m_128775_(int i) { return at(i) instanceof NumericTag n ? n.value.floatValue() : 0; }
    public String m_128778_(int i) { Tag t = at(i); return t == null ? "" : t.m_7916_(); }
    public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    public int hashCode() { return list.hashCode(); }
}
