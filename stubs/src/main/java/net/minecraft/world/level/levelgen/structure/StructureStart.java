// Stand-in for Minecraft's StructureStart: a structure placed at one box (the real game can't be had here).
package net.minecraft.world.level.levelgen.structure;
public class StructureStart {
    private final Structure structure;
    private final BoundingBox box;
    public StructureStart(Structure structure, BoundingBox box) { this.structure = structure; this.box = box; }
    public boolean m_73603_() { return box != null; }
    public BoundingBox m_73601_() { return box; }
}
