// Stand-in for the SDK scene bean com.talrevo.base.mode.YSceneBean.
package com.talrevo.base.mode;

public class YSceneBean {
    public String tab;
    public String onoff;
    public String valueStr;
}
