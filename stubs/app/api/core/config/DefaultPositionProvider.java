// Stand-in for the SDK default positions app.api.core.config.DefaultPositionProvider (a Kotlin object
// in the SDK): the stand-in ships no default positions.
package app.api.core.config;

import com.talrevo.base.mode.YBean;

import java.util.List;

public final class DefaultPositionProvider {

    public static final DefaultPositionProvider INSTANCE = new DefaultPositionProvider();

    public List<YBean> getDefaultPositions() {
        return null;
    }
}
