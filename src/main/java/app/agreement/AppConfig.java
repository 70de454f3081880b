/*
 * Lazily creates one shared settings object. It keeps a push flag in MmkvUtil storage under a
 * fixed key, and holds a threshold, a limit, a scale and a label in memory. The in-memory values
 * start from field defaults.
 */
package app.agreement;

import com.xd.wifi.relieved.util.MmkvUtil;

//控制相关
public class AppConfig {

    public static volatile AppConfig instance;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the object
     * exists, and the second null check inside the lock stops two racing threads from each
     * creating one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public boolean isPersonPushEnabled() {
        // Reads through to storage on each call rather than caching, so a value set by
        // setPersonPushEnabled is seen here.
        return MmkvUtil.getBoolean(PERSON_PUSH_KEY);
    }

    public double getThreshold() {
        return threshold;
    }

    public int getLimit() {
        return limit;
    }

    public float getScale() {
        return scale;
    }

    public String getLabel() {
        // A label that was never set, or was set to null, reads back as "未知".
        return label == null ? "未知" : label;
    }

    public void setPersonPushEnabled(boolean enabled) {
        MmkvUtil.set(PERSON_PUSH_KEY, enabled);
    }

    private static final String PERSON_PUSH_KEY = "person_push";

    public float scale = 5.0f;
    public String label;
    public double threshold = 286.99;
    public int limit = 35;

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
