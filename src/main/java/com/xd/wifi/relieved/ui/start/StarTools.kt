/*
 * Holds the fixed table of twelve HLStarBean entries that both the sign list and the fortune page
 * read by stored position.
 */
package com.xd.wifi.relieved.ui.start

import com.xd.wifi.relieved.R

/**
 * The twelve signs in stored-position order (position p is entry p - 1): Aquarius first, so that
 * ConstellationFragment's ((p + 9) % 12) + 1 gives the fortune API's number (1 = Aries).
 */
object StarTools {
    /**
     * Builds a new list on each call and never returns null despite the nullable type. Example:
     * stored position 3 reads entry 2, and ((3 + 9) % 12) + 1 = 1.
     */
    fun getList(): List<HLStarBean>? {
        // Each range starts the day after the previous one ends, wrapping from the last entry back
        // to the first, so the order must not change.
        return listOf(
            HLStarBean(R.drawable.ic_star_shuiping, "水瓶座", "1月20日-2月18日", "01.20-02.18"),
            HLStarBean(R.drawable.ic_star_shuangyu, "双鱼座", "2月19日-3月20日", "02.19-03.20"),
            HLStarBean(R.drawable.ic_star_baiyang, "白羊座", "3月21日-4月19日", "03.21-04.19"),
            HLStarBean(R.drawable.ic_star_jinniu, "金牛座", "4月20日-5月20日", "04.20-05.20"),
            HLStarBean(R.drawable.ic_star_shuangzi, "双子座", "5月21日-6月21日", "05.21-06.21"),
            HLStarBean(R.drawable.ic_star_juxie, "巨蟹座", "6月22日-7月22日", "06.22-07.22"),
            HLStarBean(R.drawable.ic_star_shizi, "狮子座", "7月23日-8月22日", "07.23-08.22"),
            HLStarBean(R.drawable.ic_star_chunv, "处女座", "8月23日-9月22日", "08.23-09.22"),
            HLStarBean(R.drawable.ic_star_tiancheng, "天秤座", "9月23日-10月23日", "09.23-10.23"),
            HLStarBean(R.drawable.ic_star_tianxie, "天蝎座", "10月24日-11月22日", "10.24-11.22"),
            HLStarBean(R.drawable.ic_star_sheshou, "射手座", "11月23日-12月21日", "11.23-12.21"),
            HLStarBean(R.drawable.ic_star_mojie, "摩羯座", "12月22日-1月19日", "12.22-01.19")
        )
    }
}
