// Stand-in for the X5 web engine's value callback (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
