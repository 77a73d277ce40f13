// Stand-in for the Tencent X5 com.tencent.smtt.sdk.WebChromeClient; the stand-in WebView calls it from the platform client.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {}
}
