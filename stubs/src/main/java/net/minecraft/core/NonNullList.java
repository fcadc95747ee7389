// Stand-in for Minecraft's NonNullList (the real game can't be had here).
package net.minecraft.core;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E fill;
    protected NonNullList(List<E> list, E fill) { this.list = list; this.fill = fill; }
    /**
     * Backed by an ArrayList, so add and remove work here; the game's list is fixed-size and
     * throws there.
     */
    public static <E> NonNullList<E> m_122780_(int size, E fill) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(fill))), fill); }
    public E get(int i) { return list.get(i); }
    public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    public E remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }
    public void clear() { Collections.fill(list, fill); }
}
