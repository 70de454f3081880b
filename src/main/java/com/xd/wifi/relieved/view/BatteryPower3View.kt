/*
 * Draws a battery-style progress bar: a bitmap background, then, inside an inset rectangle, a
 * gradient-filled segment whose width follows progress, and a translucent track covering the rest
 * of that rectangle. onMeasure stores the measured size, and onDraw builds the rectangle and both
 * paths from it on every frame. Setting progress clamps the value and invalidates the view, which
 * leads to a redraw at the new width.
 */
package com.xd.wifi.relieved.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.xd.wifi.relieved.R

class BatteryPower3View : View {

    /**
     * Copied from the measured size in onMeasure; onDraw reads them to place progressRect.
     */
    private var viewHeight = 0f
    private var viewWidth = 0f
    /**
     * Width of one progress unit, a hundredth of progressWidth, recomputed on each draw.
     */
    private var percentWidth: Float = 0f

    private lateinit var progressRect: RectF
    private var progressWidth = 0f
    private var progressHeight = 0f

    private val fillPaint = Paint()
    private val trackPaint = Paint()
    private val batteryBitmap: Bitmap

    /**
     * The setter maps values below 10 to 10 and values 91 to 99 to 90, and keeps all others,
     * including 100 and above, before requesting a redraw; for example 5 draws as 10 and 95 as 90.
     */
    var progress = 50
        set(value) {
            field = if (value < 10) {
                10
            } else if (value in 91..99) {
                90
            } else {
                value
            }
            invalidate()
        }
    /**
     * Both are set in px from dp in the constructor; cornerRadius also serves as the right inset
     * of progressRect.
     */
    private var cornerRadius = 0f
    private var padding = 0f

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // onDraw draws this bitmap at its own size from the top-left corner, without scaling it to
        // the view.
        batteryBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_battery_power2)

        // init
        cornerRadius = dpToPx(context, 12f)
        padding = dpToPx(context, 4f)

        // 初始化画笔
        fillPaint.color = Color.parseColor("#FF00ff")
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        trackPaint.color = Color.parseColor("#44FFFFFF")
        trackPaint.style = Paint.Style.FILL
        trackPaint.isAntiAlias = true
    }

    // 是把dp值转成px值
    fun dpToPx(context: Context, dp: Float): Float {
        // Adds 0.5 to the converted value, and the float is not rounded afterwards, so callers get
        // the px value plus half a pixel.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        ) + 0.5f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景
        canvas.drawBitmap(batteryBitmap, 0f, 0f, fillPaint)

        // Inset by padding on the left, top and bottom, but by cornerRadius on the right; the fill
        // gradient below runs vertically over the same top and bottom.
        progressRect = RectF(
            padding,
            padding,
            viewWidth - cornerRadius,
            viewHeight - padding
        )

        // 设置填充渐变色
        fillPaint.shader = LinearGradient(
            padding,
            padding,
            padding,
            viewHeight - padding,
            Color.parseColor("#FDFEFF"),
            Color.parseColor("#E4FFF4"),
            Shader.TileMode.MIRROR
        )

        // 用于在 x 和 y 方向上计算步长的常量
        progressWidth = progressRect.right - progressRect.left
        progressHeight = progressRect.bottom - progressRect.top
        // If progressWidth is 200, each unit is 2px, so progress 50 puts the fill's right edge
        // 100px from the rect's left.
        percentWidth = progressWidth / 100

        // The radii are clamped to between 0 and half the rect's width and height so that opposite
        // corner curves cannot overlap; dw and dh are the straight lengths left between them.
        var rx = cornerRadius
        var ry = cornerRadius
        if (rx < 0) {
            rx = 0f
        }
        if (ry < 0) {
            ry = 0f
        }
        if (rx > progressWidth / 2) {
            rx = progressWidth / 2
        }
        if (ry > progressHeight / 2) {
            ry = progressHeight / 2
        }
        val dw = progressWidth - 2 * rx
        val dh = progressHeight - 2 * ry
        // 绘制进度
        val backgroundPath = Path()
        // The fill path starts just after the top-left curve, runs down the left side and then
        // along the bottom.
        backgroundPath.moveTo(progressRect.left + rx, progressRect.top)
        backgroundPath.rQuadTo(-rx, 0f, -rx, ry)     //左上角圆弧
        backgroundPath.rLineTo(0f, dh)        //左边线
        backgroundPath.rQuadTo(0f, ry, rx, ry)     //左下角圆弧
        // At 100 the fill closes as a full rounded rectangle; otherwise its right edge is square
        // at left + progress * percentWidth, e.g. progress 50 with 2px units and rx 12 gives an
        // 88px bottom segment after the 12px corner.
        if (progress == 100) {
            backgroundPath.rLineTo(dw, 0f)        //下边线
            backgroundPath.rQuadTo(rx, 0f, rx, -ry)      //右下角圆弧
            backgroundPath.rLineTo(0f, -dh)       //右边线
            backgroundPath.rQuadTo(0f, -ry, -rx, -ry)    //右上角圆弧
            backgroundPath.rLineTo(-dw, 0f)       //上边线
        } else if (progress != 100) {
            backgroundPath.rLineTo(progress * percentWidth - rx, 0f) //下边线
            backgroundPath.rLineTo(0f, -progressHeight) //右边线
            backgroundPath.rLineTo(-(progress * percentWidth - rx), 0f) //上边线
        }
        backgroundPath.close()
        canvas.drawPath(backgroundPath, fillPaint)

        // draw track
        val trackPath = Path()
        // The track starts at the fill's right edge and spans the remaining (100 - progress) units
        // to progressRect.right with rounded right corners, using cornerRadius directly rather
        // than the clamped rx.
        trackPath.moveTo(progressRect.left + progress * percentWidth, progressRect.top)
        trackPath.rLineTo(0f, progressHeight)
        trackPath.rLineTo((100 - progress) * percentWidth - cornerRadius, 0f)
        trackPath.rQuadTo(cornerRadius, 0f, cornerRadius, -cornerRadius)     //右下角圆弧
        trackPath.rLineTo(0f, -(progressHeight - 2 * cornerRadius))        //右边线
        trackPath.rQuadTo(0f, -cornerRadius, -cornerRadius, -cornerRadius)   //右上角圆弧
        trackPath.rLineTo(-((100 - progress) * percentWidth - cornerRadius), 0f)
        trackPath.close()
        canvas.drawPath(trackPath, trackPaint)
    }

    /**
     * Keeps the default measurement and only records its result for onDraw.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = measuredHeight.toFloat()
        viewWidth = measuredWidth.toFloat()
    }
}
