// Stand-in for the SDK remote configuration bean com.talrevo.base.mode.YLuckRelevantEntry.
package com.talrevo.base.mode;

import java.util.List;

public class YLuckRelevantEntry {
    public List<YSceneBean> scene;
    public Integer registPopIntervalTime;
    /** Minutes. */
    public Integer registerPopFirstTime;
    public List<YBean> appLuck;
    public YChannelSwitchBean channelSwitch;
    public AppConfigBean appConfig;

    public static class AppConfigBean {
        public String installApp;
        public String keyBehaviors;
        public String ttArpu;
        public String jhsbyqpz;
    }
}
