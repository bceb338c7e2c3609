/*
 * Draws one line of text with a single paint and sizes itself to that text. Text, size and colour
 * come from android-namespace XML attributes in the constructor. setText and setTextSize change
 * them later and redraw, but ask for a new layout only when the size may change.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ralvevo.jalsalia.util.CommonUtils;

/**
 * 时钟倒计时textview
 */
public class TimeTickTextView extends View
{

	/**
	 * 最小尺寸
	 */
	private final int minSize = 12;

	/**
	 * 文字内容
	 */
	private String text;

	/**
	 * 上次文字内容的长度
	 */
	private int lastTextLength = 0;

	/**
	 * 文字大小
	 */
	private int textSize;

	/**
	 * 文字颜色
	 */
	private int textColor;

	/**
	 * 文字画笔
	 */
	private TextPaint textPaint;

	public TimeTickTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// textSize is read as a plain integer with a default of 15 and passed through
		// CommonUtils.dip2px; textColor defaults to white.
		this.textSize = CommonUtils.dip2px(context, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textSize", 15));
		this.textColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textColor", Color.WHITE);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
	}

	/**
	 * 设置文字大小
	 * 
	 * @param textSize
	 */
	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
		textPaint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	/**
	 * 设置文字内容
	 * 
	 * @param text
	 */
	public void setText(String text)
	{

		// text must not be null, because its length is read below.
		this.text = text;
		// 如果长度不一致,需重新计算
		if (lastTextLength != this.text.length())
		{
			requestLayout();
			lastTextLength = this.text.length();
		}
		invalidate();
	}

	/**
	 * 绘制控件大小
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int widthmode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthsize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightmode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightsize = MeasureSpec.getSize(heightMeasureSpec);
		int width, height;
		if (widthmode != MeasureSpec.EXACTLY)
		{
			width = getPaddingLeft() + getPaddingRight();
			if (text != null && text.length() > 0)
			{
				for (int i = 0; i < text.length(); i++)
				{
					// Width is the padding plus each character's width cut to an int; 8 px of
					// padding and five characters of 8.6 px each give 8 + 5 × 8 = 48.
					width += (int) textPaint.measureText(text, i, i + 1);
				}
			}
			// AT_MOST caps the width at the offered size; UNSPECIFIED keeps at least minSize, 12
			// px.
			if (widthmode == MeasureSpec.AT_MOST)
			{
				width = Math.min(width, widthsize);
			}
			else
			{
				width = Math.max(minSize, width);
			}
		}
		else
		{
			width = widthsize;
		}
		if (heightmode != MeasureSpec.EXACTLY)
		{
			height = getPaddingTop() + getPaddingBottom();
			if (text != null)
			{
				Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
				// ascent is negative, so descent minus ascent is the full line height; ascent
				// -14.2 and descent 3.7 give ceil(17.9) = 18.
				height += (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			}
			if (heightmode == MeasureSpec.AT_MOST)
			{
				height = Math.min(height, heightsize);
			}
			else
			{
				height = Math.max(minSize, height);
			}
		}
		else
		{
			height = heightsize;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * 真实绘制文字内容
	 */
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 由于使用了自定义的字体画笔
		if (text != null)
		{
			// The baseline sits one ascent below the top padding, and the left padding is applied.
			canvas.drawText(text, getPaddingLeft(), getPaddingTop() - textPaint.getFontMetrics().ascent, textPaint);
		}
	}

}
