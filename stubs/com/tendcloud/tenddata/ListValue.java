// Stand-in for part of the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: a message body of several messages.
package com.tendcloud.tenddata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListValue implements Writable {
    public List<MessageUnion> values = new ArrayList<MessageUnion>();

    @Override
    public void write(ProtocolWriter oprot) throws IOException {
        oprot.writeFieldCount(values.size());
        for (MessageUnion m : values) {
            oprot.write(m);
        }
    }
}
