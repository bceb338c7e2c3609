/*
 * Serializes one event record through ProtocolWriter: a field-count header, then key, value, type,
 * timestamp and extras, always in that order.
 */
package com.tendcloud.tenddata;

import java.io.IOException;
import java.util.Map;

public class EventRecord implements Writable, Sizeable {
  public String key = "";
  public String value = "";
  public int type = 0;
  public Map extras;
  public long timestamp;
  
  @Override
  public void write(ProtocolWriter oprot) throws IOException {
    oprot.writeFieldCount(FIELD_COUNT);
    oprot.write(key);
    oprot.write(value);
    oprot.write(type);
    oprot.write(timestamp);
    oprot.write(extras);
  }
  
  @Override
  public int serializedSize(){
    // Adds up the sizes of the same header and fields that write emits, so the two methods must
    // list the same fields.
    return ProtocolWriter.sizeOf(FIELD_COUNT) +
        ProtocolWriter.sizeOf(key) +
        ProtocolWriter.sizeOf(value) +
        ProtocolWriter.sizeOf(type) +
        ProtocolWriter.sizeOf(timestamp) +
        ProtocolWriter.sizeOf(extras);
  }
  
  private static final int FIELD_COUNT = 5;
}
