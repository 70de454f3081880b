package com.xd.wifi.relieved.ui.start

/**
 * Answer of astro/fortune (read with Gson). msg "ok" means success. today and tomorrow carry
 * 0-5 ratings, health as a number and the lucky lines; week, month and year carry texts.
 */
class AstroFortuneBean {
    var status: Int? = null
    var msg: String? = null
    var result: Result? = null

    class Result {
        var today: Day? = null
        var tomorrow: Day? = null
        var week: Period? = null
        var month: Period? = null
        var year: Period? = null
    }

    class Day {
        var summary: String? = null
        var love: String? = null
        var money: String? = null
        var career: String? = null
        var health: Int? = null
        var star: String? = null
        var color: String? = null
        var number: String? = null
        var presummary: String? = null
    }

    class Period {
        var job: String? = null
        var love: String? = null
        var money: String? = null
        var career: String? = null
        var health: String? = null
    }
}
