/*
 * Keeps the YBean positions in a static in-memory list. The list is filled on demand from the MMKV
 * key position_detail_list, stored as Gson JSON, or from DefaultPositionProvider when nothing is
 * stored. getPositions is the single read path, and findPositionById searches its result.
 * savePositions writes both storage and cache.
 */
package app.api.position;

import android.text.TextUtils;

import app.api.core.config.DefaultPositionProvider;

import com.google.gson.Gson;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.yuts.YMmkvUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责位置数据的缓存与读写。
 */
public final class PositionRepository {

    public final static PositionRepository INSTANCE = new PositionRepository();

    /**
     * Static and mutable, and shared by every caller. An empty list counts as not loaded and
     * triggers a reload.
     */
    public static List<YBean> cachedPositions = new ArrayList<>();

    public YBean findPositionById(String positionId) {
        Intrinsics.checkNotNullParameter(positionId, "positionId");
        YBean target = null;
        for (YBean item : getPositions()) {
            // The match is case-sensitive (ignoreCase is false). The first matching position wins,
            // and null is returned when none matches.
            if (StringsKt.equals(item.getPositionId(), positionId, false)) {
                target = item;
                break;
            }
        }
        return target;
    }

    public List<YBean> getPositions() {
        List<YBean> positions;
        List<YBean> cached = INSTANCE.cachedPositions;
        if (cached == null || cached.size() == 0) {
            if (!TextUtils.isEmpty(YMmkvUtils.getString("position_detail_list"))) {
                String data = YMmkvUtils.getString("position_detail_list");
                Intrinsics.checkNotNullExpressionValue(data, "YMmkvUtils.getString(YCo\u2026nts.POSITION_DETAIL_LIST)");
                PositionListType listType = new PositionListType();
                // Invalid JSON makes Gson throw. A stored value that parses to null fails the next
                // check with a NullPointerException.
                positions = (List<YBean>) new Gson().fromJson(data, listType.getType());
                Intrinsics.checkNotNullExpressionValue(positions, "gson.fromJson<List<YBean>>(data, listType)");
                INSTANCE.cachedPositions = positions;
            } else {
                // If the defaults are also empty, the cache stays empty and the next call reads
                // storage again.
                positions = loadDefaultPositions();
            }
        } else {
            positions = INSTANCE.cachedPositions;
        }
        return positions;
    }

    public void savePositions(List<YBean> yList) {
        Intrinsics.checkNotNullParameter(yList, "yList");
        // An empty list is ignored, so saved positions cannot be cleared through this method.
        if (yList.size() > 0) {
            YMmkvUtils.set("position_detail_list", new Gson().toJson(yList));
            INSTANCE.cachedPositions = yList;
        }
    }

    public List<YBean> loadDefaultPositions() {
        List<YBean> positions = DefaultPositionProvider.INSTANCE.getDefaultPositions();
        if (positions == null) {
            positions = new ArrayList<>();
        }
        INSTANCE.cachedPositions = positions;
        return positions;
    }
}
