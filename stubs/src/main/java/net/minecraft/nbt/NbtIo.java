// Stand-in for Minecraft's NbtIo (the real game can't be had here).
package net.minecraft.nbt;
import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
public class NbtIo {
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            out.writeByte(10); out.writeUTF(""); tag.write(out);
        }
    }
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound tag");
            in.readUTF();
            return (CompoundTag) read(10, in, 0);
        }
    }
    static Tag read(int id, DataInput in, int depth) throws IOException {
        // Every node is depth-checked here, and the limit fails with an IOException; the game
        // checks only list and compound nodes and throws a RuntimeException.
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (id) {
            case 1: return ByteTag.m_128266_(in.readByte());
            case 2: return ShortTag.m_129258_(in.readShort());
            case 3: return IntTag.m_128679_(in.readInt());
            case 4: return LongTag.m_128882_(in.readLong());
            case 5: return FloatTag.m_128566_(in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new ByteArrayTag(a); }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                ListTag l = new ListTag(); int type = in.readByte(), n = in.readInt();
                for (int i = 0; i < n; i++) l.add(read(type, in, depth + 1));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag(); int type;
                while ((type = in.readByte()) != 0) { String key = in.readUTF(); c.m_128365_(key, read(type, in, depth + 1)); }
                return c;
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
