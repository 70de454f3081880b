/*
 * Receives key entries from AppKeyFetcher; only jishuInfro must be overridden, and the other
 * methods default to doing nothing.
 */
package lib.config.keys;

public abstract class AppKeyCallback {
    public  void error(){

    }
    public  void zijieInfro(String ak, String sk){

    }
    public abstract void jishuInfro(String appKey);
    public  void baiduInfro(String ak, String sk){

    }
    public  void callshowInfro(String appKey){

    }
}
