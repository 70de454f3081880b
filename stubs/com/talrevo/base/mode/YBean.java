// Stand-in for the SDK ad position bean com.talrevo.base.mode.YBean.
package com.talrevo.base.mode;

public class YBean {

    private String positionId;

    public String getPositionId() {
        return positionId;
    }
}
