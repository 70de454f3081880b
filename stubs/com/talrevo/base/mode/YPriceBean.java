// Stand-in for the SDK price bean com.talrevo.base.mode.YPriceBean.
package com.talrevo.base.mode;

public class YPriceBean {
}
