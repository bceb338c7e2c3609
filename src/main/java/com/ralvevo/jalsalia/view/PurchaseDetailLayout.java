/*
 * Animates a given view over this RelativeLayout by drawing it again on top of the children. It
 * grows at a source view, travels along a curve toward a target view while shrinking, then shrinks
 * to nothing, and the listener is told when it ends. prepareAnimation must run first, once the
 * views are laid out, because it reads their sizes and window positions. startAnimation stamps the
 * start time. Each dispatchDraw then draws one frame and invalidates again until the run
 * completes, after which the phase state is reset.
 */
package com.ralvevo.jalsalia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ralvevo.jalsalia.common.AppInitializer2;
import com.ralvevo.jalsalia.common.BaseApplication;

/**
 *  用于处理动画等
 */
@SuppressLint("HandlerLeak")
public class PurchaseDetailLayout extends RelativeLayout {

	
    private CartAnimationlistener cartAnimationListener;
	
    private View targetView;
    
    private View sourceView;
    
    private View animatedView;
    
    /**判断 是否开启动画*/
    private boolean animating = false;
    
    private int bagWidth;
    
    private int bagHeight;
    
    private float startX;
    private float startY;
    /**注意到最后我们取的值和屏幕坐标进行比较*/
    private float deltaX;
    private float deltaY;
    
    float offsetX;
    float offsetY;
    
    private long startTime;
    
    private float progress;
    
    private Bitmap cacheBitmap;
    
    /**
     * The three phases end at these fractions of the 2200 ms run; the run is reported done at 0.9,
     * about 1980 ms.
     */
    float stage1Limit = 0.3f;
    float stage2Limit = 0.6f;
    float stage3Limit = 0.9f;
    
    float phase1Progress;
    float phase2Progress;
    float phase3Progress;

    float currentX;
    float currentY;
    float currentScale;

    /**贝塞尔曲线中间控制点*/
    float controlX;
    float controlY;
    
    public PurchaseDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PurchaseDetailLayout(Context context) {
	    this(context, null);
	}

	public void setCartAnimationListener(CartAnimationlistener cartAnimationListener){
		this.cartAnimationListener = cartAnimationListener;
	}

	public void prepareAnimation(View sourceView,View targetView,View animatedView,float offsetX,float offsetY){
		this.sourceView = sourceView;
		this.targetView = targetView;
		this.animatedView = animatedView;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		computeAnimationPath();
	}

    private void computeAnimationPath(){
    	int[] targetXY = new int[2];
    	targetView.getLocationInWindow(targetXY);
    	
    	int[] sourceXY = new int[2];
    	sourceView.getLocationInWindow(sourceXY);
    	
    	bagWidth = animatedView.getWidth();
    	bagHeight = animatedView.getHeight();
    	
    	targetXY[1] = targetXY[1] - AppInitializer2.statusBarHeight; // height of status bar
    	// Both points move up by AppInitializer2.statusBarHeight, and the source y also gets both
    	// caller offsets added.
    	sourceXY[1] = sourceXY[1] - AppInitializer2.statusBarHeight + (int)offsetX + (int)offsetY;
    	
    	/**设置出发点，源视图的中心*/
    	startX = sourceXY[0] + sourceView.getWidth()/2 - bagWidth/2;
    	// startX and startY are the bag's top-left, which puts its centre on the source's centre;
    	// a source at x 100 that is 200 px wide, with a 50 px bag, gives 175.
    	startY = sourceXY[1] + sourceView.getHeight()/2 - bagHeight/2;
    	
    	/**设置控制点*/
    	controlX = 100f*BaseApplication.screenDensity;
    	// The control point sits 100 right of and 200 above the start, each times
    	// BaseApplication.screenDensity, so the path bows upward.
    	controlY = -200f*BaseApplication.screenDensity;
    	
    	/**设置结束点 , 也是计算2点之间的距离*/
    	deltaX = targetXY[0] + targetView.getWidth()/2 - (startX + bagWidth/2);
    	// The deltas run from the bag's centre to the target's centre, so start plus delta is
    	// where the curve ends.
    	deltaY = targetXY[1] + targetView.getHeight()/2 - (startY + bagHeight/2);
    }
    
    /**开始动画*/
    public void startAnimation(){
    	startTime = AnimationUtils.currentAnimationTimeMillis();
    	animating = true;
    	if(animatedView!=null){
			animatedView.setDrawingCacheEnabled(true);
			animatedView.buildDrawingCache();
	    	cacheBitmap = animatedView.getDrawingCache();
    	}
    		
    	invalidate();
    }
    
    private void releaseDrawingCache(){
    	if(animatedView!=null){
    		animatedView.setDrawingCacheEnabled(false);
    		animatedView.destroyDrawingCache();
    		cacheBitmap =null;
    	}
    }
    
    /**在drawchild之后画*/
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	super.dispatchDraw(canvas);
    	// Runs after the children are drawn, so the moving view appears above them.
    	drawAnimationFrame(canvas);
    }
    
	private void drawAnimationFrame(Canvas canvas){
		if(animating){
			boolean done = advanceAnimation(canvas);
			if(done){
				animating = false;
				// advanceAnimation picks its phase from these markers, so leaving a 1 here would
				// skip phases on the next run.
				phase3Progress = 0f;
				phase2Progress = 0f;
				phase1Progress = 0f;
				if(cartAnimationListener!=null){
					cartAnimationListener.onAnimatinFinish();
				}
				releaseDrawingCache();
			}
			// Asks for another frame while running; after the last frame one more pass follows and
			// draws no bag.
			invalidate();
		}
	}

    /**
     *  @Title: advanceAnimation 
     *  @Description: 动画
     *  @return 动画是否结束
     */
    public boolean advanceAnimation(Canvas canvas){
    	
    	// Elapsed time over 2200 ms, clamped to 0..1; 660 ms gives 0.3.
    	progress = (AnimationUtils.currentAnimationTimeMillis() - startTime) / 2200f;
    	progress = Math.max(0,Math.min(progress,1));
    	/**布局RelativeLayout的左上角看成【0，0】坐标，所以贝瑟尔曲线的原始点开始于 startX，startY*/
    	/**第一个阶段*/
		if(phase1Progress != 1f){
			// Phase 1 grows the bag in place with easeOutCubic until progress 0.3; once
			// phase1Progress is exactly 1, the next frame enters phase 2.
			phase1Progress = progressBetween(0f, stage1Limit, progress);
			float scale = easeOutCubic(phase1Progress);
			drawScaledBag(canvas, startX, startY, scale, scale);
		}
		else if(phase2Progress == 1f){
			// Phase 3 begins only after phase 2 has reached 1; the scale falls toward 0 and is
			// exactly 0 when phase3Progress is 1.
			phase3Progress = progressBetween(stage2Limit,stage3Limit, progress);

	        currentScale = interpolate(currentScale, 0f, phase3Progress);

            drawScaledBag(canvas, currentX, currentY, currentScale, currentScale);
		}else{
			/**第二个阶段*/
			phase2Progress = progressBetween(stage1Limit, stage2Limit, progress);
		    // Follows the quadratic curve from the start to start plus delta while the scale goes
		    // from 1 to 0.6; at phase2Progress 0.5 the scale is 0.8.
		    currentX = quadraticBezier(phase2Progress, startX, startX + controlX, startX + deltaX);
		    currentY = quadraticBezier(phase2Progress, startY, startY + controlY, startY + deltaY);
		    currentScale = interpolate(1f, 0.6f, phase2Progress);
		    drawScaledBag(canvas, currentX, currentY, currentScale, currentScale);
		}
		
		if(phase3Progress == 1f){
			return true;
		}
		
		return false;
    }
    
    /**
     *  @Title: drawScaledBag 
     *  @Description: 动画图片和绘制和缩放
     *  @param canvas
     *  @param left
     *  @param top
     *  @param sx
     *  @param sy 
     * @return void    返回类型 
     */
    private void drawScaledBag(Canvas canvas,float left,float top,float sx,float sy){
		  canvas.save();
          canvas.translate(left, top);
		  // The translate puts the bag's top-left at (left, top), and the scale pivots on the
		  // bag's centre.
		  canvas.scale(sx, sy, bagWidth/2, bagHeight/2);
		  animatedView.draw(canvas);
          canvas.restore();
    }
    
    public float interpolate(float start, float end, float fraction) {
	       return start + fraction * (end - start);
	}

	public float progressBetween(float start,float end,float value){
	       // Start 0.3, end 0.6 and value 0.45 give 0.5; anything at or below start gives 0.
	       return value <= start ? 0f : (value >= end ? 1f : (value - start) / (end - start));
	}

	public float easeOutCubic(float t) {
	       t--;
	       // This is (t-1)^3 + 1 with t already decremented. It gives 0 at 0 and 1 at 1; for
	       // example, 0.5 gives 0.875.
	       return t * t * t + 1;
	}

	private long quadraticBezier(float t,float p0,float p1,float p2) {
       // The result is rounded; t 0.5 with p0 0, p1 100, p2 40 gives 0 + 50 + 10 = 60.
       return Math.round(Math.pow(1-t, 2d)*p0+(2*(1-t)*t*p1)+Math.pow(t, 2d)*p2);
    }
}
