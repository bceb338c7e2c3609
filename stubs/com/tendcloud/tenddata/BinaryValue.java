// Stand-in for part of the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: a binary message body.
package com.tendcloud.tenddata;

import java.io.IOException;

public class BinaryValue implements Writable {
    public byte[] value = new byte[0];

    @Override
    public void write(ProtocolWriter oprot) throws IOException {
        oprot.writeFieldCount(1);
        oprot.write(value);
    }
}
