/*
 * Shows a horoscope screen for one star sign stored in MMKV, fetches that sign's fortune over
 * Retrofit, and fills ratings, a health bar and text rows from it. initView and initData come from
 * the base fragment, and setupViews runs once per view. setupViews wires the settings button and
 * the five-tab radio group, then calls loadStarSign. loadStarSign maps the stored position to the
 * request's sign number and calls getAstroFortune, which saves the reply in astroFortune and draws
 * the first tab. Each tab method reads astroFortune, and every view lookup goes through a per-view
 * cache that onDestroyView clears.
 */
package app.util.noop

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope

import com.talrevo.base.ybuts.LogUtils
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.net.ASTRO_FORTUNE_URL
import com.xd.wifi.relieved.net.RetrofitClientJZ
import com.xd.wifi.relieved.ui.base.FXLBaseFragment
import com.xd.wifi.relieved.ui.start.AstroFortuneBean
import com.xd.wifi.relieved.ui.start.QHStarSelectActivityHLWC
import com.xd.wifi.relieved.ui.start.StarTools
import com.xd.wifi.relieved.util.MmkvUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil

import app.ui.UiUtils

import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

/**
 * setLayoutResId, initView and initData are hooks overridden from FXLBaseFragment. Setup can also
 * start from onHiddenChanged, so every setup path has to be safe to reach from either place.
 */
class ConstellationFragment : FXLBaseFragment() {

    /**
     * Set by setupViews and cleared by onDestroyView, so it tracks the current view hierarchy, not
     * the whole life of the fragment.
     */
    var initialized = false
    /**
     * Last fortune whose msg was "ok". It is null until the first successful request. While it is
     * null, every tab shows zero ratings, a health figure of 0.0% and hidden detail rows.
     */
    private var astroFortune: AstroFortuneBean? = null
    /**
     * Marker drawn under the checked tab, and null until setupViews loads it. A tab drawn before
     * that gets no marker, because null is passed as the bottom drawable.
     */
    var selectedIcon: Drawable? = null

    /**
     * Sign number sent as astroid. It starts at 1, which is also what the default position 3 maps
     * to. loadStarSign overwrites it before every request.
     */
    private var starIndex = 1

    // 缓存已查找过的视图
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up a view under this fragment's root once and then serves it from viewCache, so the
     * many repeated lookups in the tab methods cost only a map read. The cast to T is unchecked.
     * Asking for an id with the wrong view type fails with ClassCastException at the caller, where
     * the real type is known, not inside this method.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById(id: Int): T {
        // The map is created on first use and kept in the field, so every later call shares the
        // same cache.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A null entry, whether never looked up or found missing before, falls through to a fresh
        // search of the root. Only real views are served straight from the map.
        var view = cache[id]
        if (view == null) {
            val root = getView() ?: return null as T
            view = root.findViewById(id)
            cache[id] = view
        }
        return view as T
    }

    /**
     * Handles the return from the sign picker that setupViews starts with the same request code
     * 999. The result code and data are not read. The new sign is picked up by rereading MMKV, so
     * whatever position is stored at that moment is redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            // Repeats the attach that initData does on fl_a_container, then reloads the header and
            // the fortune for the stored sign.
            UiUtils.attachView(requireActivity(), findViewById<FrameLayout>(R.id.fl_a_container)) { }
            loadStarSign()
        }
    }

    /**
     * Only the shown direction does any work. Hiding the fragment neither cancels the request nor
     * undoes setup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Setup runs the first time the view is shown, and the initialized flag stops any later
        // show of the same view from running it again.
        if(!hidden){
            setupViews()
        }
    }

    // 每个视图只初始化一次
    fun setupViews() {
        // Called from both initView and onHiddenChanged. The flag stops the listeners and the
        // first load from being set up twice for one view; onDestroyView clears it for the next.
        if (initialized) return
        initialized = true
        // Adjusts the top bar for the status bar. It is part of the one-time setup, so it runs
        // once per view.
        StatusBarUtil.setPaddingSmart(requireActivity(), findViewById<RelativeLayout>(R.id.rl_constellation_top))
        val selectedDrawable = resources.getDrawable(R.drawable.ic_constellation_new_select, null)
        this.selectedIcon = selectedDrawable
        // setCompoundDrawables draws with the bounds the drawable already has, unlike the
        // intrinsic-bounds variant. Without these bounds the marker under the checked tab would
        // have zero size.
        selectedDrawable?.setBounds(0, 0, selectedDrawable.minimumWidth, selectedDrawable.minimumHeight)


        // The first load is part of setup. onActivityResult repeats the same call after a new sign
        // is picked.
        loadStarSign()

        // The settings button opens the sign picker through RxUtils.doubleClick. Its result comes
        // back to onActivityResult under code 999.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_star_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(
                    Intent(
                        requireContext(),
                        QHStarSelectActivityHLWC::class.java
                    ), 999
                )
            }
        })
        // Each checked tab id goes to one of the five select methods, and any other id is ignored.
        // Those methods set isChecked themselves, so a call from code, such as the one after a
        // fetch, can fire this listener again for the same tab. That second run only redraws the
        // same state.
        findViewById<RadioGroup>(R.id.constellation_radio_group)
            .onCheckedChange { _, checkedId ->
                when (checkedId) {
                    // Tabs one and two show today and tomorrow. Tabs three, four and five keep
                    // today's ratings and switch only the detail rows, to week, month and year.
                    R.id.constellation_radio_one -> {
                        selectOne()
                    }

                    R.id.constellation_radio_two -> {
                        selectTwo()
                    }
                    R.id.constellation_radio_three -> {
                        selectThree()
                    }
                    R.id.constellation_radio_four -> {
                        selectFour()
                    }
                    R.id.constellation_radio_five -> {
                        selectFive()
                    }
                }
            }

    }

    /**
     * Reads the saved position (1 to 12, with 0 taken as 3), turns it into starIndex, shows that
     * entry's icon, name and time from StarTools, then requests the fortune. If the list is null
     * or does not hold exactly 12 entries, nothing is drawn and no request is made.
     */
    fun loadStarSign() {
        val list = StarTools.getList()
        if (list != null && list.size == 12) {
            // 0 is treated as nothing chosen yet and replaced by 3, which maps to starIndex 1.
            var position = MmkvUtil.getInt("star_position")
            if (position == 0) {
                position = 3
            }
            // 将选择的位置转换为接口使用的星座编号
            when (position) {
                // Positions 1 and 2 wrap to 11 and 12, and positions 3 to 12 become position minus
                // 2. For example, position 5 sends astroid 3 and shows list[4]. A position outside
                // 1 to 12 matches no branch, so starIndex keeps its earlier value.
                1 -> {
                    starIndex = 11
                }

                2 -> {
                    starIndex = 12
                }

                3 -> {
                    starIndex = 1
                }

                4 -> {
                    starIndex = 2
                }

                5 -> {
                    starIndex = 3
                }

                6 -> {
                    starIndex = 4
                }

                7 -> {
                    starIndex = 5
                }

                8 -> {
                    starIndex = 6
                }

                9 -> {
                    starIndex = 7
                }

                10 -> {
                    starIndex = 8
                }

                11 -> {
                    starIndex = 9
                }

                12 -> {
                    starIndex = 10
                }
            }
            // Logs the position read, under the tag loadStar.
            Log.e("loadStar", "$position == ")
            // Position must be 1 to 12 here, and the chosen entry must have iconId, name and time
            // set, since each is force-unwrapped with !!.
            findViewById<ImageView>(R.id.star_sign_icon)
                .setImageResource(list[position - 1].iconId!!)
            // The header is filled from the same list entry as the icon, so icon, name and time
            // always describe one sign.
            findViewById<TextView>(R.id.star_sign_name).text = list[position - 1].name!!
            findViewById<TextView>(R.id.star_sign_time).text = list[position - 1].time!!
            // The request runs only inside the size check and after the header is filled, so it
            // uses the starIndex set just above.
            getAstroFortune()
        }
    }

    fun getAstroFortune() {
        // Launched in the view's scope, on the main thread, so selectOne and the view updates run
        // on the UI thread and a request still running when the view goes is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The request body has two parameters: the app key and astroid. astroid is taken
                // from starIndex, which loadStarSign has just set.
                val params = hashMapOf<String, Any>()
                params["appkey"] = "YOUR_APP_KEY"
                params["astroid"] = starIndex
                // A new Retrofit client is built for ASTRO_FORTUNE_URL on every call. The reply's
                // msg field alone decides success.
                RetrofitClientJZ(ASTRO_FORTUNE_URL).service.getAstroFortune(params).let {
                    // Only the exact string "ok" counts as success. Any other msg is logged and
                    // ends the coroutine before any view is touched.
                    when (it.msg) {
                        "ok" -> {
                            // Stored before drawing, so the tab methods, including ones the user
                            // picks later, read this reply.
                            astroFortune = it
                        }

                        else -> {
                            LogUtils.e(it.msg)
                            return@launch
                        }
                    }
                }
                // Only reached when msg is "ok", so a new fortune always resets the view to the
                // first tab. On any other msg the earlier astroFortune stays and the views are not
                // redrawn. An exception thrown inside the try is logged and also leaves the views
                // as they were.
                selectOne()

            } catch (e: Exception) {
                // Any Exception is only logged, and the user sees no error. This includes the
                // CancellationException raised when the view's scope is cancelled, so a cancelled
                // request is logged here rather than passed on.
                LogUtils.e(e.toString())
            }

        }
    }


    /**
     * Draws the today tab. It checks tab one, makes it bold with selectedIcon under it, and resets
     * the other four. It then fills the four ratings, the health bar and its percent, the summary
     * text and the three label rows from result.today. The five detail rows come from result.week.
     */
    @SuppressLint("SetTextI18n")
    private fun selectOne() {
        findViewById<RadioButton>(R.id.constellation_radio_one).apply {
            isSelected = true
            // isSelected and isChecked are both set. The checked change is what the group's
            // listener sees.
            isChecked = true
        }

        // Every tab's typeface and drawable is set each time, so the look never depends on which
        // tab was checked before.
        findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, selectedIcon)
        findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)
        // A null anywhere in the chain gives 0, so missing data shows an empty rating instead of
        // failing.
        findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortune?.result?.today?.summary?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortune?.result?.today?.love?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortune?.result?.today?.money?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortune?.result?.today?.career?.toFloat() ?: 0f
        // The bar gets the raw health value, while the text beside it shows that value as a share
        // of 5.
        findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            astroFortune?.result?.today?.health ?: 0
        // Health 4 gives 4.0 / 5 * 100 = 80.0, shown as "80.0%", and a null health shows "0.0%".
        // The value is a Double, so its text always carries a decimal part.
        findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((astroFortune?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        //就业运
        astroFortune?.result?.week.let {
            // Inside run, this is the field's value. TextUtils.isEmpty treats null and an empty
            // string alike. A hidden row keeps its old text, because text is written only when the
            // row is shown.
            it?.job.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_employment_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_employment_luck).isGone = false
                    findViewById<TextView>(R.id.tv_employment_luck).text = this.toString()
                }
            }
            it?.love.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_love_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_love_luck).isGone = false
                    findViewById<TextView>(R.id.tv_love_luck).text = this.toString()
                }
            }
            it?.money.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone = false
                    findViewById<TextView>(R.id.tv_fortune_luck).text = this.toString()
                }
            }
            it?.career.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_work_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_work_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_work_fortune).text = this.toString()
                }
            }
            // Health is the last of the five detail rows, and each row is decided on its own, so
            // any mix of shown and hidden rows can result.
            it?.health.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_healthy_fortune).text = this.toString()
                }
            }
        }
        // Each label row is a fixed label, two tabs and then the value. A null value leaves just
        // the label and the tabs.
        this.findViewById<TextView>(R.id.ll_star_sign_5).text =
            "贵人星座\t\t" + (astroFortune?.result?.today?.star ?: "")
        this.findViewById<TextView>(R.id.ll_star_sign_6).text =
            "幸运颜色\t\t" + (astroFortune?.result?.today?.color ?: "")
        this.findViewById<TextView>(R.id.ll_star_sign_7).text =
            "幸运数字\t\t" + (astroFortune?.result?.today?.number ?: "")

        // The summary falls back to an empty string, so a missing summary clears the old text.
        this.findViewById<TextView>(R.id.star_sign_content).text =
            astroFortune?.result?.today?.presummary ?: ""
    }

    /**
     * Same drawing as selectOne, but tab two is marked, and the ratings, health, labels and
     * summary come from result.tomorrow. The detail rows still come from result.week.
     */
    @SuppressLint("SetTextI18n")
    private fun selectTwo() {
        findViewById<RadioButton>(R.id.constellation_radio_two).apply {
            isSelected = true
            isChecked = true
        }

        findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, selectedIcon)
        findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortune?.result?.tomorrow?.summary?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortune?.result?.tomorrow?.love?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortune?.result?.tomorrow?.money?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortune?.result?.tomorrow?.career?.toFloat() ?: 0f
        findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            astroFortune?.result?.tomorrow?.health ?: 0
        findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((astroFortune?.result?.tomorrow?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        //就业运
        astroFortune?.result?.week.let {
            it?.job.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_employment_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_employment_luck).isGone = false
                    findViewById<TextView>(R.id.tv_employment_luck).text = this.toString()
                }
            }
            it?.love.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_love_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_love_luck).isGone = false
                    findViewById<TextView>(R.id.tv_love_luck).text = this.toString()
                }
            }
            it?.money.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone = false
                    findViewById<TextView>(R.id.tv_fortune_luck).text = this.toString()
                }
            }
            it?.career.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_work_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_work_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_work_fortune).text = this.toString()
                }
            }
            it?.health.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_healthy_fortune).text = this.toString()
                }
            }
        }
        // Label rows and summary are rewritten from tomorrow, which replaces what selectOne last
        // wrote.
        this.findViewById<TextView>(R.id.ll_star_sign_5).text =
            "贵人星座\t\t" + (astroFortune?.result?.tomorrow?.star ?: "")
        this.findViewById<TextView>(R.id.ll_star_sign_6).text =
            "幸运颜色\t\t" + (astroFortune?.result?.tomorrow?.color ?: "")
        this.findViewById<TextView>(R.id.ll_star_sign_7).text =
            "幸运数字\t\t" + (astroFortune?.result?.tomorrow?.number ?: "")

        this.findViewById<TextView>(R.id.star_sign_content).text =
            astroFortune?.result?.tomorrow?.presummary ?: ""

    }

    /**
     * Marks tab three and redraws the ratings and health from today. The detail rows come from
     * week. It does not touch the three label rows or the summary, so those keep what selectOne or
     * selectTwo last wrote.
     */
    private fun selectThree() {
        findViewById<RadioButton>(R.id.constellation_radio_three).apply {
            isSelected = true
            isChecked = true
        }

        findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, selectedIcon)
        findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        // The ratings come from today, the same source as tab one, not from the week data.
        findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortune?.result?.today?.summary?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortune?.result?.today?.love?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortune?.result?.today?.money?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortune?.result?.today?.career?.toFloat() ?: 0f
        findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            astroFortune?.result?.today?.health ?: 0
        findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((astroFortune?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        //就业运
        astroFortune?.result?.week.let {
            it?.job.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_employment_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_employment_luck).isGone = false
                    findViewById<TextView>(R.id.tv_employment_luck).text = this.toString()
                }
            }
            it?.love.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_love_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_love_luck).isGone = false
                    findViewById<TextView>(R.id.tv_love_luck).text = this.toString()
                }
            }
            it?.money.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone = false
                    findViewById<TextView>(R.id.tv_fortune_luck).text = this.toString()
                }
            }
            it?.career.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_work_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_work_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_work_fortune).text = this.toString()
                }
            }
            it?.health.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_healthy_fortune).text = this.toString()
                }
            }
        }
    }

    /**
     * Marks tab four. The ratings and health come from today and the detail rows from month. The
     * label rows and summary keep what tab one or two last wrote.
     */
    private fun selectFour() {
        findViewById<RadioButton>(R.id.constellation_radio_four).apply {
            isSelected = true
            isChecked = true
        }

        findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, selectedIcon)
        findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortune?.result?.today?.summary?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortune?.result?.today?.love?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortune?.result?.today?.money?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortune?.result?.today?.career?.toFloat() ?: 0f
        findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            astroFortune?.result?.today?.health ?: 0
        findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((astroFortune?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        //就业运
        astroFortune?.result?.month.let {
            it?.job.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_employment_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_employment_luck).isGone = false
                    findViewById<TextView>(R.id.tv_employment_luck).text = this.toString()
                }
            }
            it?.love.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_love_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_love_luck).isGone = false
                    findViewById<TextView>(R.id.tv_love_luck).text = this.toString()
                }
            }
            it?.money.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone = false
                    findViewById<TextView>(R.id.tv_fortune_luck).text = this.toString()
                }
            }
            it?.career.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_work_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_work_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_work_fortune).text = this.toString()
                }
            }
            it?.health.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_healthy_fortune).text = this.toString()
                }
            }
        }

    }

    /**
     * Marks tab five. The ratings and health come from today and the detail rows from year. The
     * label rows and summary are left as the last tab that wrote them set them.
     */
    private fun selectFive() {
        findViewById<RadioButton>(R.id.constellation_radio_five).apply {
            isSelected = true
            isChecked = true
        }
        findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.BOLD)

        findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, selectedIcon)
        findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortune?.result?.today?.summary?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortune?.result?.today?.love?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortune?.result?.today?.money?.toFloat() ?: 0f
        findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortune?.result?.today?.career?.toFloat() ?: 0f
        findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            astroFortune?.result?.today?.health ?: 0
        findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((astroFortune?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        //就业运
        astroFortune?.result?.year.let {
            it?.job.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_employment_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_employment_luck).isGone = false
                    findViewById<TextView>(R.id.tv_employment_luck).text = this.toString()
                }
            }
            it?.love.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_love_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_love_luck).isGone = false
                    findViewById<TextView>(R.id.tv_love_luck).text = this.toString()
                }
            }
            it?.money.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_fortune_luck).isGone = false
                    findViewById<TextView>(R.id.tv_fortune_luck).text = this.toString()
                }
            }
            it?.career.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_work_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_work_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_work_fortune).text = this.toString()
                }
            }
            it?.health.run {
                if (TextUtils.isEmpty(this)) findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone =
                    true
                else {
                    findViewById<LinearLayout>(R.id.ll_healthy_fortune).isGone = false
                    findViewById<TextView>(R.id.tv_healthy_fortune).text = this.toString()
                }
            }
        }

    }

    /**
     * Every id looked up through findViewById is searched for in the views of this layout.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_constellation_new
    }

    /**
     * Attaches into fl_a_container through UiUtils with an empty callback. onActivityResult
     * repeats the same call after a sign is picked.
     */
    override fun initData() {
        UiUtils.attachView(requireActivity(), findViewById<FrameLayout>(R.id.fl_a_container)) { }
    }

    /**
     * Delegates to setupViews. onHiddenChanged can also call it, and the initialized flag lets
     * only the first call per view do the work.
     */
    override fun initView() {
        setupViews()
    }


    /**
     * Runs when the view hierarchy is torn down. The next view must start with an empty cache and
     * an unset flag.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Clearing the map makes the next view
        // search afresh, and the map itself stays allocated.
        viewCache?.clear()
        // Lets setupViews wire listeners and load again for the recreated view.
        initialized = false
    }

}
