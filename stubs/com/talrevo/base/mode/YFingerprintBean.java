// Stand-in for the SDK fingerprint bean com.talrevo.base.mode.YFingerprintBean.
package com.talrevo.base.mode;

public class YFingerprintBean {
}
