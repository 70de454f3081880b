// Stand-in for the SDK EventBus event com.talrevo.base.ywall.ybean.YWallMsg: one code, read as code and as type.
package com.talrevo.base.ywall.ybean;

public class YWallMsg {

    private final int code;

    public YWallMsg(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }
}
