// Stand-in for Minecraft's EntityDataSerializers (the real game can't be had here).
package net.minecraft.network.syncher;
import net.minecraft.network.FriendlyByteBuf;
public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
        public void m_6856_(FriendlyByteBuf buf, Boolean v) { buf.writeBoolean(v); }
        public Boolean m_6709_(FriendlyByteBuf buf) { return buf.readBoolean(); }
    };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {
        public void m_6856_(FriendlyByteBuf buf, Float v) { buf.writeInt(Float.floatToIntBits(v)); }
        public Float m_6709_(FriendlyByteBuf buf) { return Float.intBitsToFloat(buf.readInt()); }
    };
}
