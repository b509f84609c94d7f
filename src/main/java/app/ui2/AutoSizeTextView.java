/*
 * Shrinks a TextView's font at draw time so its text fits the measured width, keeping the size
 * between a minimum and a maximum. Constructors set these limits and a margin from dp defaults or
 * styled attributes through initAttributes. onMeasure stores the available width minus the margin.
 * onDraw sums per-character widths, scales the size down in proportion and applies it in pixels
 * before drawing, so it relies on mMaxWidth from an earlier measure pass.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.toast.DensityUtils;
import app.util.LogUtils;

/**
 * 一个自适应字体大小的TextView
 *
 * @ClassName:AutoSizeTextView
 */
@SuppressLint("AppCompatCustomView")
public
class AutoSizeTextView extends TextView {

    /**
     * Pixel values; these starting figures are replaced by initAttributes in every constructor.
     */
    public float mMinTextSize = 4;
    public float mMaxTextSize = 10;
    public int mMaxWidth;
    public float mMargin = 6;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is taken off the spec size: with a 300 px spec and a 6 px margin, the text
        // may use 294 px.
        mMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - mMargin);
    }

    /**
     * Returns 0 for null or empty text. Each character width is rounded up before summing, so the
     * total is never below the paint's fractional sum.
     */
    public int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {

        // Defaults are converted from dp so the limits scale with screen density.
        mMinTextSize = DensityUtils.dpToPx(context, 8);
        mMaxTextSize = DensityUtils.dpToPx(context, 14);
        mMargin = DensityUtils.dpToPx(context, 6);

        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, new int[]{
                    R.attr.ja3, R.attr.swo, R.attr.kzk});
            // Indices follow the order of the attr array above: index 2 gives the minimum, 1 the
            // maximum and 0 the margin.
            mMinTextSize = a.getDimension(2, mMinTextSize);
            mMaxTextSize = a.getDimension(1, mMaxTextSize);
            mMargin = a.getDimension(0, mMargin);
            // Recycling returns the TypedArray to the framework's pool, so it must not be read
            // after this.
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 保存当前的文本大小
        float textSize = this.getTextSize();
        float textW = measureTextWidth(this.getPaint(), this.getText().toString());
        // 如果缩小前的文本长度大于控件宽度、减小文本尺寸
        if (textW > mMaxWidth) {
            // Scales the current size by available over measured width: size 40 with text 400 px
            // wide and 294 px available gives 294 / (400 / 40) = 29.4.
            textSize = mMaxWidth / (textW / textSize);
        }

        // 限制在最小与最大尺寸之间
        if (textSize < mMinTextSize) {
            textSize = mMinTextSize;
        }
        // The minimum is applied first, so with inverted limits the maximum wins: min 20 and max
        // 10 turn 5 into 20 and then 10.
        if (textSize > mMaxTextSize) {
            textSize = mMaxTextSize;
        }

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 146),
                HexDecryptUtils.decrypt(new byte[]{}, 225) + textSize);
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                Base64DecryptUtils.decrypt(new byte[]{}, 14) + mMaxTextSize);
        // 设置文本尺寸
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The size is set in pixels to match the pixel limits before the superclass draws the
        // text.
        super.onDraw(canvas);
    }

    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }
}
