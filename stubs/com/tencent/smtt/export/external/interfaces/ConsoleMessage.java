// Stand-in for the X5 web engine's console message (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();
}
