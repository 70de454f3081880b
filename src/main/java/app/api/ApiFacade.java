/*
 * Static pass-through layer: configuration, session key, test mode and position lookups go to the
 * LuckStateStore singleton, while the calls that take a Context are forwarded to WidgetHelper.
 * Nothing is held here, and each call fetches the singleton again, so callers see whatever the
 * store currently holds. getApiValue turns a numeric key into a boxed value, so the caller must
 * know which type each key yields and cast it.
 */
package app.api;

import android.content.Context;

import app.api.position.LuckStateStore;
import app.widget.WidgetHelper;

import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YConfigs;

/**
 * 静态调用入口：读取配置存储中的值，并转发小组件相关操作。
 */
public class ApiFacade {

    /**
     * Hands the configuration to the store, which getApiValue reads from afterwards.
     */
    public static void setConfigs(YConfigs configs) {
        LuckStateStore.getInstance().setConfigs(configs);
    }

    public static void setSessionKey(String key) {
        LuckStateStore.getInstance().setSessionKey(key);
    }

    public static void initialize(Context context) {
        WidgetHelper.tryCreateWidget(context);
    }

    public static void startService(Context context) {
        WidgetHelper.writeErrorLog(context);
    }

    /**
     * Returns WidgetHelper's result unchanged, with shouldReport passed through as given.
     */
    public static boolean checkFlag(Context context, boolean shouldReport) {
        return WidgetHelper.showWallpaperAd(context, shouldReport);
    }

    /**
     * Maps a key from 0 to 55 to a value boxed as Object. Any other key, such as -1 or 56, yields
     * null, so a caller that unboxes the result must handle that case.
     */
    public static Object getApiValue(int key) {
        LuckStateStore store = LuckStateStore.getInstance();
        switch (key) {
            case 0:
                return store.configForKey0();
            case 1:
                return store.isTestServer();
            case 2:
                return store.configForKey2();
            case 3:
                // Key 3 turns the store's numeric value into a boolean: 1 gives true, and any
                // other value, for example 0 or 2, gives false.
                return store.configForKey3() == 1;
            case 4:
                return store.configForKey4();
            case 5:
                return store.configForKey5();
            case 6:
                return store.configForKey6();
            case 7:
                return store.configForKey7();
            case 8:
                return store.configForKey8();
            case 9:
                return store.configForKey9();
            case 10:
                return store.configForKey10();
            case 11:
                return store.configForKey11();
            case 12:
                return store.configForKey12();
            case 13:
                return store.configForKey13();
            case 14:
                return store.configForKey14();
            case 15:
                return store.configForKey15();
            case 16:
                return store.configForKey16();
            case 17:
                return store.configForKey17();
            case 18:
                return store.configForKey18();
            case 19:
                return store.configForKey19();
            case 20:
                return store.configForKey20();
            case 21:
                return store.configForKey21();
            case 22:
                return store.configForKey22();
            case 23:
                return store.configForKey23();
            case 24:
                return store.configForKey24();
            case 25:
                return store.configForKey25();
            case 26:
                return store.configForKey26();
            case 27:
                return store.configForKey27();
            case 28:
                return store.configForKey28();
            case 29:
                return store.configForKey29();
            case 30:
                return store.configForKey30();
            case 31:
                return store.configForKey31();
            case 32:
                return store.configForKey32();
            case 33:
                return store.configForKey33();
            case 34:
                return store.configForKey34();
            case 35:
                return store.configForKey35();
            case 36:
                return store.configForKey36();
            case 37:
                return store.configForKey37();
            case 38:
                return store.configForKey38();
            case 39:
                return store.configForKey39();
            case 40:
                return store.configForKey40();
            case 41:
                return store.configForKey41();
            case 42:
                return store.configForKey42();
            case 43:
                return store.configForKey43();
            case 44:
                return store.configForKey44();
            case 45:
                return store.configForKey45();
            case 46:
                return store.configForKey46();
            case 47:
                return store.configForKey47();
            case 48:
                return store.configForKey48();
            case 49:
                return store.configForKey49();
            case 50:
                return store.configForKey50();
            case 51:
                // True only when key 3's value equals 1 and the key-51 flag is set. Because &&
                // short-circuits, configForKey51 is not called when the first test fails.
                return store.configForKey3() == 1 && store.configForKey51();
            case 52:
                // Key 52 is the only key answered by WidgetHelper instead of the store.
                return WidgetHelper.hasExternalFile();
            case 53:
                return store.configForKey53();
            case 54:
                // Key 54 reads the same store method as key 32, so both keys return the same
                // value.
                return store.configForKey32();
            case 55:
                return store.configForKey55();
            default:
                return null;
        }
    }

    public static YBean findPosition(String positionId) {
        return LuckStateStore.getInstance().findPosition(positionId);
    }

    public static void setTestMode(boolean testMode) {
        LuckStateStore.getInstance().setTestMode(testMode);
    }

    /**
     * Forwards to showWallpaperAdIfDue, whereas checkFlag calls showWallpaperAd with an explicit
     * report flag.
     */
    public static void setupContext(Context context) {
        WidgetHelper.showWallpaperAdIfDue(context);
    }
}
