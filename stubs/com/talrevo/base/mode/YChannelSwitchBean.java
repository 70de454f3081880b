// Stand-in for the SDK channel switch bean com.talrevo.base.mode.YChannelSwitchBean.
package com.talrevo.base.mode;

public class YChannelSwitchBean {
    public Integer protocolStatus;
    public Integer channelSwitchStatus;
    public Integer installStatus;
    public Integer hasTagApp;
    public Integer hasTagDesktop;
    public Integer noTagApp;
    public Integer noTagDesktop;
    public Integer hasTagIcon;
    public Integer hasTagInstall;
    public Integer noTagIcon;
    public Integer noTagInstall;
    public Integer hasTagDeviceMag;
    public Integer noTagDeviceMag;
    public Integer payChannel;
    public Integer hasTagWallpaper;
    public Integer noTagWallpaper;
}
