// Stand-in for Minecraft's ClientboundRemoveEntitiesPacket (the real game can't be had here).
package net.minecraft.network.protocol.game;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import net.minecraft.network.protocol.Packet;
public class ClientboundRemoveEntitiesPacket implements Packet<Object> {
    private final IntList ids;
    public ClientboundRemoveEntitiesPacket(int... ids) { this.ids = new IntArrayList(ids); }
    public IntList ids() { return ids; }
}
