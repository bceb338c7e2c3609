// Stand-in for the X5 web engine's chrome client interface (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
