// Stand-in for the SDK callback com.talrevo.base.yok.YOkCallBack.
package com.talrevo.base.yok;

public abstract class YOkCallBack {
    public abstract void finish();
}
