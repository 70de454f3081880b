// Stand-in for the SDK configuration bean com.talrevo.base.mode.YConfigs.
package com.talrevo.base.mode;

public class YConfigs {
}
