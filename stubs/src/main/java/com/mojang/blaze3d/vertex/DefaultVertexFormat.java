// Stand-in for Minecraft's DefaultVertexFormat (the real game can't be had here).
package com.mojang.blaze3d.vertex;
public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("Position", "Color");
}
