// Stand-in for part of the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: a text message body.
package com.tendcloud.tenddata;

import java.io.IOException;

public class TextValue implements Writable {
    public String value = "";

    @Override
    public void write(ProtocolWriter oprot) throws IOException {
        oprot.writeFieldCount(1);
        oprot.write(value);
    }
}
