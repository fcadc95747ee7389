// Stand-in for Minecraft's ClientboundBlockUpdatePacket: one changed block, sent to the players watching its chunk (the real game can't be had here).
package net.minecraft.network.protocol.game;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;
public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) implements Packet<Object> {}
