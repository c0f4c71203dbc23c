package com.weldavio.meeting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.weldavio.meeting.R

/**
 * An on/off switch: a rounded track (onColor when on, offColor when off) with a round thumb that
 * sits left when off and openW further right when on. A click toggles it and reports the new
 * state, true meaning on.
 */
class OnOffView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val backWith: Float
    private val iconSize: Float
    private val paddingSize: Float
    private val openW: Float
    private val onColor: Int
    private val offColor: Int

    private var isOn: Boolean
    private var checkBoxCall: CheckBoxCall? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        val density = resources.displayMetrics.density
        val ta = context.obtainStyledAttributes(attrs, R.styleable.OnOffView)
        backWith = ta.getDimension(R.styleable.OnOffView_backWith, 44 * density)
        iconSize = ta.getDimension(R.styleable.OnOffView_iconSize, 20 * density)
        paddingSize = ta.getDimension(R.styleable.OnOffView_paddingSize, 2 * density)
        // By default the thumb travels from one end of the track to the other.
        openW = ta.getDimension(R.styleable.OnOffView_openW, backWith - iconSize - 2 * paddingSize)
        onColor = ta.getColor(R.styleable.OnOffView_onColor, context.getColor(R.color.color_theme))
        offColor = ta.getColor(R.styleable.OnOffView_offColor, Color.LTGRAY)
        isOn = ta.getBoolean(R.styleable.OnOffView_defOff, false)
        ta.recycle()
        setOnClickListener {
            isOn = !isOn
            invalidate()
            checkBoxCall?.check(isOn)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = backWith.toInt() + paddingLeft + paddingRight
        val h = (iconSize + 2 * paddingSize).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val trackH = iconSize + 2 * paddingSize
        val left = paddingLeft + (width - paddingLeft - paddingRight - backWith) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - trackH) / 2
        rect.set(left, top, left + backWith, top + trackH)
        paint.color = if (isOn) onColor else offColor
        canvas.drawRoundRect(rect, trackH / 2, trackH / 2, paint)
        paint.color = Color.WHITE
        val cx = left + paddingSize + iconSize / 2 + if (isOn) openW else 0f
        canvas.drawCircle(cx, top + trackH / 2, iconSize / 2, paint)
    }

    /**
     * Sets the state (true = on) without calling the CheckBoxCall.
     */
    fun setDefOff(isOn: Boolean) {
        this.isOn = isOn
        invalidate()
    }

    fun setCheckBoxCall(checkBoxCall: CheckBoxCall) {
        this.checkBoxCall = checkBoxCall
    }

    interface CheckBoxCall {
        fun check(isOn: Boolean)
    }
}
