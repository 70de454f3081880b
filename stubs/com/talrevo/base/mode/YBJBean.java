// Stand-in for the SDK channel reply bean com.talrevo.base.mode.YBJBean.
package com.talrevo.base.mode;

public class YBJBean {
    public Integer totalSwitch;
    public String aid;
    public String aidReportChannel;
}
