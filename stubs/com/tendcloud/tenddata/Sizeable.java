// Stand-in for part of the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: a record that knows its written size.
package com.tendcloud.tenddata;

public interface Sizeable {
    int serializedSize();
}
