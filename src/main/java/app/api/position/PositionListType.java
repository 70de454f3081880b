package app.api.position;

import com.google.gson.reflect.TypeToken;
import com.talrevo.base.mode.YBean;

import java.util.List;

/**
 * Gson 反序列化时使用的 TypeToken。
 */
public final class PositionListType extends TypeToken<List<? extends YBean>> {
}
