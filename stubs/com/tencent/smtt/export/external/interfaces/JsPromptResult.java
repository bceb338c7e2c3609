// Stand-in for the X5 web engine's prompt result (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult {
    void confirm(String result);

    void confirm();
}
