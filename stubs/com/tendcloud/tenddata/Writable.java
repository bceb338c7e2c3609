// Stand-in for part of the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: a record that writes itself.
package com.tendcloud.tenddata;

import java.io.IOException;

public interface Writable {
    void write(ProtocolWriter oprot) throws IOException;
}
