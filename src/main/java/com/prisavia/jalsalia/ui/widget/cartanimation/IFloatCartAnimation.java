package com.prisavia.jalsalia.ui.widget.cartanimation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Contract between the overlay layout and an animation that draws one frame per call to
 * isDrawingAnimation().
 */
public interface IFloatCartAnimation {
    /**
     * 设置动画帧的 轨迹 偏移项
     * @param x 相对Window 的X轴 
     * @param y 相对Window 的Y轴 
     * @param xDelta 位移项（结束位置与当前位置的差值）
     * @param yDelta
     */
    public void setCoordDelta(float x, float y,float xDelta,float yDelta);
    /**
     * 执行动画
     */
    public void start();
    /**
     * 绘制动画
     * 注意每一次绘制都会调用一次
     * @param canvas 绘制使用
     * @return 动画是否结束
     */
    public boolean isDrawingAnimation(Canvas canvas);
    /**
     * 停止动画显示
     */
    public void stopAllShow();
    /**
     * 释放资源
     */
    public void close();
    /**
     * This must be set before start(). The implementations invalidate this view to request each
     * frame.
     */
    public void setAnimationLayout(View animationLayout);
}
