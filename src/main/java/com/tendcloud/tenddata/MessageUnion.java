/*
 * Writes a tagged union: a field-count header, then the fieldId tag, then only the one value
 * object that the tag selects.
 */
package com.tendcloud.tenddata;

import java.io.IOException;

public class MessageUnion implements Writable {
  public int fieldId = -1;
  public TextValue textValue;
  public BinaryValue binaryValue;
  public ListValue listValue;
  
  @Override
  public void write(ProtocolWriter oprot) throws IOException {
    oprot.writeFieldCount(FIELD_COUNT);
    oprot.write(fieldId);

    // Tags 1 to 3 select text, binary or list; any other tag, including the default -1, throws
    // after the header and tag are already written.
    switch (fieldId) {
      case 1:
        oprot.write(textValue);
        return;
      case 2:
        oprot.write(binaryValue);
        return;
      case 3:
        oprot.write(listValue);
        return;
      default:
        throw new IOException("unknown TMessageType");
    }
  }
  
  private static final int FIELD_COUNT = 2;
}
