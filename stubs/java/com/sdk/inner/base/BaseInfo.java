/*
 * Stand-in for the plugin's inner SDK (outside code): the shared device, channel and attribution ids.
 */
package com.sdk.inner.base;

public class BaseInfo {
    public String platformChannel;
    public String gChannnel;
    public String UUID;
    public String oaId;
    public String ttiid;
    public String ttdid;
    public String ttssid;
}
