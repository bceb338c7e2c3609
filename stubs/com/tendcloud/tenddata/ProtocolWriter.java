// Stand-in for part of the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: writes records as a field count and then
// each field: an int as 4 bytes, a long as 8, a text or bytes as their length (-1 for null) and then
// the UTF-8 bytes, a map as its size and then each key and value as text, a record as it writes itself.
package com.tendcloud.tenddata;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ProtocolWriter {
    private final DataOutputStream out;

    public ProtocolWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public void writeFieldCount(int count) throws IOException {
        out.writeInt(count);
    }

    public void write(int v) throws IOException {
        out.writeInt(v);
    }

    public void write(long v) throws IOException {
        out.writeLong(v);
    }

    public void write(String s) throws IOException {
        write(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    public void write(byte[] b) throws IOException {
        if (b == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(b.length);
        out.write(b);
    }

    public void write(Map<?, ?> map) throws IOException {
        if (map == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(map.size());
        for (Map.Entry<?, ?> e : map.entrySet()) {
            write(String.valueOf(e.getKey()));
            write(String.valueOf(e.getValue()));
        }
    }

    public void write(Writable w) throws IOException {
        if (w == null) {
            writeFieldCount(0);
            return;
        }
        w.write(this);
    }

    public static int sizeOf(int v) {
        return 4;
    }

    public static int sizeOf(String s) {
        return 4 + (s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length);
    }

    public static int sizeOf(long v) {
        return 8;
    }

    public static int sizeOf(Map<?, ?> map) {
        int size = 4;
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                size += sizeOf(String.valueOf(e.getKey())) + sizeOf(String.valueOf(e.getValue()));
            }
        }
        return size;
    }
}
