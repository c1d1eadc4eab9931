// Stand-in for the game's packet buffer (net.minecraft.network.RegistryFriendlyByteBuf).
package net.minecraft.network;

import java.nio.charset.*;
import java.util.*;
import net.minecraft.core.*;

public class RegistryFriendlyByteBuf {
    private final RegistryAccess registryAccess;
    private byte[] bytes = new byte[64];
    private int readerIndex, writerIndex;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public int readableBytes() { return writerIndex - readerIndex; }

    public RegistryFriendlyByteBuf writeByte(int b) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return bytes[readerIndex++];
    }
    public RegistryFriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public RegistryFriendlyByteBuf writeVarInt(int v) {
        while ((v & -128) != 0) { writeByte(v & 127 | 128); v >>>= 7; }
        return writeByte(v);
    }
    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift++ * 7;
            if (shift > 5) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }
    public RegistryFriendlyByteBuf writeUtf(String s, int maxLength) {
        // The game reports these oversize strings with Netty's EncoderException; this stub throws
        // IllegalArgumentException instead.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] utf = s.getBytes(StandardCharsets.UTF_8);
        if (utf.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + utf.length + " bytes encoded, max " + maxLength * 3 + ")");
        writeVarInt(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }
    public String readUtf(int maxLength) {
        int length = readVarInt();
        // Where the game throws Netty's DecoderException, this stub throws IllegalStateException,
        // or IndexOutOfBoundsException for a short buffer.
        if (length > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        if (length < 0 || length > readableBytes()) throw new IndexOutOfBoundsException("Not enough bytes for a string of " + length);
        String s = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }
}
