// Stand-in for the game's NBT files (net.minecraft.nbt.NbtIo).
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public final class NbtIo {
    private NbtIo() {}

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) { return read(in, accounter); }
    }
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) { write(tag, out); }
    }
    public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(in, (byte) 10, 0, accounter);
    }
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        writePayload(tag, out);
    }

    private static Tag readPayload(DataInput in, byte type, int depth, NbtAccounter accounter) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        // A flat 8 bytes per payload, plus 2 per string character, is charged here, not the game's
        // per-type sizes, so a quota trips at other sizes.
        accounter.accountBytes(8);
        switch (type) {
            case 0: return EndTag.INSTANCE;
            case 1: return ByteTag.valueOf(in.readByte());
            case 2: return ShortTag.valueOf(in.readShort());
            case 3: return IntTag.valueOf(in.readInt());
            case 4: return LongTag.valueOf(in.readLong());
            case 5: return FloatTag.valueOf(in.readFloat());
            case 6: return DoubleTag.valueOf(in.readDouble());
            case 8: String s = in.readUTF(); accounter.accountBytes(2L * s.length()); return StringTag.valueOf(s);
            case 9:
                byte elementType = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(in, elementType, depth + 1, accounter));
                return list;
            case 10:
                CompoundTag compound = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) { String key = in.readUTF(); compound.put(key, readPayload(in, t, depth + 1, accounter)); }
                return compound;
            // Types 7, 11 and 12, the byte, int and long arrays the game reads, throw an
            // IOException here.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof ByteTag t) out.writeByte(t.value());
        else if (tag instanceof ShortTag t) out.writeShort(t.value());
        else if (tag instanceof IntTag t) out.writeInt(t.value());
        else if (tag instanceof LongTag t) out.writeLong(t.value());
        else if (tag instanceof FloatTag t) out.writeFloat(t.value());
        else if (tag instanceof DoubleTag t) out.writeDouble(t.value());
        else if (tag instanceof StringTag t) out.writeUTF(t.value());
        else if (tag instanceof ListTag list) {
            byte type = list.isEmpty() ? 0 : list.get(0).getId();
            for (Tag e : list) if (e.getId() != type) throw new IOException("Mixed NBT list: " + list);
            out.writeByte(type);
            out.writeInt(list.size());
            for (Tag e : list) writePayload(e, out);
        } else if (tag instanceof CompoundTag compound) {
            for (String key : compound.keySet()) {
                Tag e = compound.get(key);
                out.writeByte(e.getId());
                out.writeUTF(key);
                writePayload(e, out);
            }
            out.writeByte(0);
        } else if (!(tag instanceof EndTag)) throw new IOException("Unsupported NBT tag " + tag);
    }
}
