// Stand-in for Minecraft's EntityDataSerializers (the real game can't be had here).
package net.minecraft.network.syncher;
public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
}
