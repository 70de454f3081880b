package com.xd.wifi.relieved.view

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.xd.wifi.relieved.R

/**
 * 带一个可拖动游标的渐变颜色条，可以根据游标所在位渐进地映射到颜色条上颜色值。
 */
class GradientColorSeekBar : View {

    private val trackRect = RectF()
    private val paint = Paint()

    private var cornerRadius = 0f
    private var progress = 0f // 横坐标
    var listener: ColorChangeListener? = null

    /**
     * Set only by buildGradient. interpolateColor builds it for the current colors when no
     * gradient is cached, before the first draw or after colorArray is replaced.
     */
    private lateinit var positions: FloatArray // 位置，渐变在进行瓜分
    private var gradient: LinearGradient? = null

    // rainbow
    var colorArray = intArrayOf(
        Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
        Color.BLUE,
        Color.MAGENTA,
        Color.RED
    )
        set(value) {
            // Dropping the cached gradient makes the next draw rebuild it, and positions, for the
            // new colors.
            field = value
            gradient = null
            invalidate()
        }
    private var touchX = 0f
    private var trackHeight = 20 //渐变色条高度
    private var thumbColor = Color.BLACK //游标的颜色
    private var thumbSize = 50 //游标的大小

    private val linearGradient: LinearGradient
        get() {
            if (gradient == null) {
                buildGradient()
            }
            return gradient!!
        }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through whichit can access the current theme, resources, etc.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.isAntiAlias = true
        paint.isDither = true

        // Attributes are read by index: 0 track height, 1 corner radius, 2 thumb color, 3 thumb
        // size.
        val array = context.obtainStyledAttributes(attrs, R.styleable.GradientColorSeekBar)
        thumbColor = array.getColor(R.styleable.GradientColorSeekBar_thumbColor, Color.BLACK)
        thumbSize = array.getDimensionPixelSize(R.styleable.GradientColorSeekBar_thumbSize, 50)
        trackHeight = array.getDimensionPixelSize(R.styleable.GradientColorSeekBar_barHeight, 20)
        cornerRadius = array.getDimension(R.styleable.GradientColorSeekBar_cornerRadius, 0f)
        array.recycle()
    }

    /**
     * 计算当前progress对应的渐变颜色值
     */
    private fun interpolateColor(): Int {
        var fraction = 0f
        var startColor = 0
        var endColor = 0
        if (progress == 0f) {
            //第一个
            return colorArray.first()
        } else if (progress >= 1) {
            //最后一个
            return colorArray.last()
        }

        if (gradient == null) {
            // Only positions are kept: the draw builds the gradient at the measured size.
            buildGradient()
            gradient = null
        }
        // Scans from the end for the last stop not above progress. Since progress is below 1 here
        // and the last stop is 1, i + 1 stays in range. With 7 colors (stops 1/6 apart), progress
        // 0.25 picks stops 1 and 2 with fraction 0.5. A negative progress matches no stop and yields
        // 0.
        var i = positions.size - 1
        while (i >= 0) {
            if (progress >= positions[i]) {
                startColor = colorArray[i]
                endColor = colorArray[i + 1]
                fraction =
                    (progress - positions[i]) /
                            (positions[i + 1] - positions[i])
                break
            }
            i--
        }
        return ArgbEvaluator().evaluate(fraction, startColor, endColor) as Int
    }

    /**
     * 画游标
     * @param canvas
     */
    private fun drawThumb(canvas: Canvas) {
        paint.reset()
        paint.color = thumbColor

        val cy = (height / 2).toFloat()
        // Keeps the circle inside the view: progress 0 centers it at thumbSize/2 and progress 1 at
        // width - thumbSize/2.
        val cx = (thumbSize / 2) + progress * (width - thumbSize)
        val radius = (thumbSize / 2).toFloat()

        canvas.drawCircle(cx, cy, radius, paint)
    }

    /**
     * 构建线性渐变
     */
    private fun buildGradient() {
        // 平均分配颜色所在的渐变位置
        positions = FloatArray(colorArray.size)
        for (i in colorArray.indices) {
            // Evenly spaced stops i/(n-1), so 7 colors give 0, 1/6, ..., 1.
            positions[i] = i * (1.0f / (colorArray.size - 1))
        }
        // Spans the measured size at build time and stays cached until colorArray is replaced.
        gradient = LinearGradient(
            0f, 0f, measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            colorArray, positions,
            Shader.TileMode.CLAMP
        )
    }

    private fun notifyColorChanged() {
        val selectedColor = interpolateColor() //当前选中的颜色
        // Builds lowercase RRGGBB with no alpha or '#', zero-padding each channel, so red 10 gives
        // "0a".
        val buffer = StringBuffer()
        var temp = Integer.toHexString(Color.red(selectedColor))
        buffer.append(if (temp.length < 2) "0$temp" else temp)
        temp = Integer.toHexString(Color.green(selectedColor))
        buffer.append(if (temp.length < 2) "0$temp" else temp)
        temp = Integer.toHexString(Color.blue(selectedColor))
        buffer.append(if (temp.length < 2) "0$temp" else temp)


        // 通知侦听器所选颜色
        if (listener != null) {
            listener!!.onColorSelected(this, buffer.toString())
        }
        invalidate()
    }

    /**
     * 获取当前选择的颜色值
     * @return
     */
    fun getSelectColor(): Int {
        return interpolateColor()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.shader = linearGradient
        // The track runs between the thumb's extreme centers and is centered vertically with
        // height trackHeight.
        trackRect[(thumbSize / 2).toFloat(), (height / 2 - trackHeight / 2).toFloat(), width.toFloat() - thumbSize / 2] =
            (height / 2 + trackHeight / 2).toFloat()
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint)
        drawThumb(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Under an AT_MOST height bound the measured height becomes thumbSize.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            super.onMeasure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    thumbSize,
                    MeasureSpec.getMode(heightMeasureSpec)
                )
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event!!.rawX
                //手动点击了，及时的更新颜色
                val oldProgress = progress
                // A tap centers the thumb on the touched x, within the track, and later moves add
                // rawX deltas from here.
                progress = ((event.x - thumbSize / 2) / (width - thumbSize)).coerceIn(0f, 1f)
                if (oldProgress != progress) {
                    notifyColorChanged()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                //增量的进度
                val oldProgress = progress
                // Incremental: the movement since the last event, divided by the thumb's travel
                // width, then clamped to between 0 and 1.
                progress += (event!!.rawX - touchX) / (width - thumbSize)
                //限制在0到1之间
                if (progress < 0) {
                    progress = 0f
                }
                if (progress > 1) {
                    progress = 1f
                }

                if (oldProgress != progress) {
                    notifyColorChanged()
                }
                touchX = event.rawX
            }
        }
        // Consuming every event, including DOWN, keeps MOVE events coming.
        return true
    }

    /**
     * 选择颜色改变的回调通知接口
     */
    interface ColorChangeListener {
        /**
         * 当颜色选择完成的回调
         * @param seekBar 拖动的seekbar
         * @param color 当前所选择的颜色值
         */
        fun onColorSelected(seekBar: View, color: String)
    }

    /**
     * 自定义颜色选择监听器
     * @param listener 监听器
     */
    fun setOnselectColorListener(listener: ColorChangeListener) {
        this.listener = listener
    }

    /**
     * 设置颜色选择器选中的位置
     * @param progress
     */
    fun setProgress(progress: Float) {
        // Expects a fraction from 0 to 1. It is not clamped here, and listeners are notified even
        // if the value is unchanged.
        this.progress = progress
        notifyColorChanged()
    }
}
