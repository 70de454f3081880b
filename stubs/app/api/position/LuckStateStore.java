// Stand-in for the SDK configuration store app.api.position.LuckStateStore: a plain holder of the
// configuration that RemoteConfigApplier writes. configForKeyN() hands out the held values in the order
// the fields are declared below (keys 0 and 2: configs and session key; 3: totalSwitch; 4..50: the
// fields from protocolStatus to defaultOnOff; 51: isDebugEnabled; 53, 55: doValue, elseValue).
package app.api.position;

import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YConfigs;
import com.talrevo.base.mode.YPriceBean;

/**
 * Keeps the configuration in two places: the singleton's own fields hold configs, the session key
 * and the test mode, while configForKey3 to configForKey55 read the public fields of the shared
 * static AppConfig.store, so a writer must set those fields on that one object for the getters to
 * see them. AppConfig.isTestServer reads back through the singleton, and findPosition hands the
 * lookup to PositionRepository.INSTANCE. Each value stays as last set, and the Integer fields stay
 * null until written.
 */
public class LuckStateStore {

    private static final LuckStateStore INSTANCE = new LuckStateStore();

    private YConfigs configs;
    private String sessionKey;
    private boolean testMode;

    public static LuckStateStore getInstance() {
        return INSTANCE;
    }

    public void setConfigs(YConfigs configs) {
        this.configs = configs;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestServer() {
        return testMode;
    }

    public YBean findPosition(String positionId) {
        return PositionRepository.INSTANCE.findPositionById(positionId);
    }

    /** 0 while no total switch was received. */
    public int configForKey3() {
        return AppConfig.store.totalSwitch == null ? 0 : AppConfig.store.totalSwitch;
    }

    public boolean configForKey51() {
        return AppConfig.store.isDebugEnabled;
    }

    public Object configForKey0() {
        return configs;
    }

    public Object configForKey2() {
        return sessionKey;
    }

    public Object configForKey4() {
        return AppConfig.store.protocolStatus;
    }

    public Object configForKey5() {
        return AppConfig.store.channelSwitchStatus;
    }

    public Object configForKey6() {
        return AppConfig.store.installStatus;
    }

    public Object configForKey7() {
        return AppConfig.store.hasTagApp;
    }

    public Object configForKey8() {
        return AppConfig.store.hasTagDesktop;
    }

    public Object configForKey9() {
        return AppConfig.store.noTagApp;
    }

    public Object configForKey10() {
        return AppConfig.store.noTagDesktop;
    }

    public Object configForKey11() {
        return AppConfig.store.hasTagIcon;
    }

    public Object configForKey12() {
        return AppConfig.store.hasTagInstall;
    }

    public Object configForKey13() {
        return AppConfig.store.noTagIcon;
    }

    public Object configForKey14() {
        return AppConfig.store.noTagInstall;
    }

    public Object configForKey15() {
        return AppConfig.store.hasTagDeviceMag;
    }

    public Object configForKey16() {
        return AppConfig.store.noTagDeviceMag;
    }

    public Object configForKey17() {
        return AppConfig.store.payChannel;
    }

    public Object configForKey18() {
        return AppConfig.store.hasTagWallpaper;
    }

    public Object configForKey19() {
        return AppConfig.store.noTagWallpaper;
    }

    public Object configForKey20() {
        return AppConfig.store.registPopIntervalTime;
    }

    public Object configForKey21() {
        return AppConfig.store.registerPopFirstTimeSeconds;
    }

    public Object configForKey22() {
        return AppConfig.store.installApp;
    }

    public Object configForKey23() {
        return AppConfig.store.jhsbyqpz;
    }

    public Object configForKey24() {
        return AppConfig.store.keyBehaviorPrice;
    }

    public Object configForKey25() {
        return AppConfig.store.ttArpuPrice;
    }

    public Object configForKey26() {
        return AppConfig.store.abstractOnOff;
    }

    public Object configForKey27() {
        return AppConfig.store.abstractPart0;
    }

    public Object configForKey28() {
        return AppConfig.store.abstractPart1;
    }

    public Object configForKey29() {
        return AppConfig.store.abstractPart2;
    }

    public Object configForKey30() {
        return AppConfig.store.assertOnOff;
    }

    public Object configForKey31() {
        return AppConfig.store.assertPart0;
    }

    public Object configForKey32() {
        return AppConfig.store.assertPart1;
    }

    public Object configForKey33() {
        return AppConfig.store.assertPart2;
    }

    public Object configForKey34() {
        return AppConfig.store.breakOnOff;
    }

    public Object configForKey35() {
        return AppConfig.store.breakPart0;
    }

    public Object configForKey36() {
        return AppConfig.store.breakSub0;
    }

    public Object configForKey37() {
        return AppConfig.store.breakSub1;
    }

    public Object configForKey38() {
        return AppConfig.store.caseOnOff;
    }

    public Object configForKey39() {
        return AppConfig.store.casePart0;
    }

    public Object configForKey40() {
        return AppConfig.store.caseSub0;
    }

    public Object configForKey41() {
        return AppConfig.store.caseSub1;
    }

    public Object configForKey42() {
        return AppConfig.store.catchOnOff;
    }

    public Object configForKey43() {
        return AppConfig.store.catchPart0;
    }

    public Object configForKey44() {
        return AppConfig.store.catchSub0;
    }

    public Object configForKey45() {
        return AppConfig.store.catchSub1;
    }

    public Object configForKey46() {
        return AppConfig.store.classOnOff;
    }

    public Object configForKey47() {
        return AppConfig.store.classValue;
    }

    public Object configForKey48() {
        return AppConfig.store.constValue;
    }

    public Object configForKey49() {
        return AppConfig.store.continueValue;
    }

    public Object configForKey50() {
        return AppConfig.store.defaultOnOff;
    }

    public Object configForKey53() {
        return AppConfig.store.doValue;
    }

    public Object configForKey55() {
        return AppConfig.store.elseValue;
    }

    public static class AppConfig {

        public static AppConfig store = new AppConfig();

        public static AppConfig instance() {
            return store;
        }

        public boolean isTestServer() {
            return LuckStateStore.getInstance().isTestServer();
        }

        public boolean isDebugEnabled;

        public Integer totalSwitch;
        public Integer protocolStatus;
        public Integer channelSwitchStatus;
        public Integer installStatus;
        public Integer hasTagApp;
        public Integer hasTagDesktop;
        public Integer noTagApp;
        public Integer noTagDesktop;
        public Integer hasTagIcon;
        public Integer hasTagInstall;
        public Integer noTagIcon;
        public Integer noTagInstall;
        public Integer hasTagDeviceMag;
        public Integer noTagDeviceMag;
        public Integer payChannel;
        public Integer hasTagWallpaper;
        public Integer noTagWallpaper;

        public int registPopIntervalTime;
        public int registerPopFirstTimeSeconds;
        public String installApp;
        public String jhsbyqpz;
        public YPriceBean keyBehaviorPrice;
        public YPriceBean ttArpuPrice;

        public int abstractOnOff;
        public int abstractPart0;
        public String abstractPart1;
        public String abstractPart2;
        public int assertOnOff;
        public int assertPart0;
        public String assertPart1;
        public int assertPart2;
        public int breakOnOff;
        public int breakPart0;
        public String breakSub0;
        public String breakSub1;
        public int caseOnOff;
        public int casePart0;
        public String caseSub0;
        public String caseSub1;
        public int catchOnOff;
        public int catchPart0;
        public String catchSub0;
        public String catchSub1;
        public int classOnOff;
        public int classValue;
        public int constValue;
        public int continueValue;
        public int defaultOnOff;
        public int doValue;
        public int elseValue;
        public int enumValue;
    }
}
