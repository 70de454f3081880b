// Stand-in for the SDK server reply bean com.talrevo.base.yapi.YApiResult.
package com.talrevo.base.yapi;

public class YApiResult<T> {
    public int code;
    public String msg;
    public T data;
}
