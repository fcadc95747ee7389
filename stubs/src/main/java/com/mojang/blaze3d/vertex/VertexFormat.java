// Stand-in for Minecraft's VertexFormat (the real game can't be had here).
package com.mojang.blaze3d.vertex;
import java.util.List;
public class VertexFormat {
    public final List<String> elements;
    public VertexFormat(String... elements) { this.elements = List.of(elements); }
    public enum Mode { QUADS }
}
