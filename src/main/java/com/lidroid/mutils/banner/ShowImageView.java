/*
 * Shows a bitmap in an ImageView and lets the user drag it with one finger, pinch-zoom it with two
 * fingers and double-tap to switch fit modes; the image moves by changing the view's own frame.
 * The current scale is kept in mark, where 10 is the bitmap's pixel size. setImageBitmap must run
 * first because it records the bitmap size that every frame calculation divides by. onTouchEvent
 * routes each event to drag or zoom, and zoom steps through Big and Small. The fields touch,
 * setFrame, mark and mark2 are static, so all instances share them.
 */
package com.lidroid.mutils.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lidroid.mutils.utils.Log;

/**
 * 
 * title：手势缩放图片
 * 手势对图片进行拖动，放大缩小,适应高宽
 * 
 * 使用方法
 * 1.	创建 ShowImageView ImageShow = new ShowImageView(context, screenW, screenH); 传递屏幕高宽
 * 2.	初始化 ImageShow.setImageBitmap(bitmap); //同时也会重置
 * 3.	重置 ImageShow.setFrameFitView(); 默认的适应屏幕
	setFrameFitView()适应屏幕
	setFrameBig()放大，不然居中显示，双击可还原
	setFrameFitWidth()适应宽度
	setFrameFitHight()适应高度
	setFrameSmall()缩小，不然居中显示
	setFrameOriginal()原始大小
 * 4.	注意 setFrameSmall缩小，长宽都将小于屏幕高宽
 *
 */
public class ShowImageView extends ImageView {
	// 触碰类型
	enum Touch {
		drag, zoom
	}
	/**
	 * Finger distance at the last accepted zoom step; a new step needs a change of at least 20
	 * from it.
	 */
	private float beforeLenght;   // 两触点距离
	/**
	 * Zoom anchor in unscaled bitmap pixels; Big and Small split each step's size change around
	 * it.
	 */
	private int markW;            // 中间点x 
	private int markH;            // 中间点y
	private int width;            // 图片宽度
	private int width_10;         // 图片宽度 十分之一
	private int height;           // 图片高度
	private int height_10;        // 图片高度 十分之一
	private static Touch touch = Touch.drag;
	private int down_x;           // 按下点 x
	private int down_y;           // 按下点 y
	private int left;             
	private int top;
	private int right;
	private int bottom;
	private static boolean setFrame = false;  // 是否已setFrame
	/**
	 * Value of mark right after the last setImageBitmap, so a double tap can tell whether the user
	 * has zoomed since.
	 */
	public static double mark2;               // 标记
	public static double mark;                // 标记10表示原图大小，标记1表示缩小等级最小
	private long exitTime = 0;                // 双击事件 执行时间
	/**
	 * True right after a fit; then mark can be fractional, so the next Big or Small first snaps
	 * mark to a whole step.
	 */
	private boolean Fit = false;
	private int screenW; // 屏幕宽度
	private int screenH; // 屏幕高度
	

	public ShowImageView(Context context) {
		super(context);

	}
	/**
	 * screenW and screenH are the bounds that fitting and clamping work against; the one-argument
	 * constructor leaves them zero.
	 */
	public ShowImageView(Context context, int screenW, int screenH) {
		super(context);
		this.screenW = screenW;
		this.screenH = screenH;
	}


	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		width = bm.getWidth(); // 图片宽
		height = bm.getHeight(); // 图片高
		Log.e("setImageBitmap width = " + width + " height = " + height+ " screenW = " + screenW + " screenH = " + screenH);
		width_10 = width / 10;
		height_10 = height / 10;
		
		touch = Touch.drag; // 重置触摸模式为拖动
		setFrame = true; // 判断是否setframe了
		this.setFrameFitView();  // 初始设为适应屏幕
		// Saves the fit scale so onTouchEvent can compare it on a double tap.
		mark2 = mark;
	}

	public void setFrame2(int ll, int lt, int l2, int l3) {
		super.setFrame(ll, lt, l2, l3);
	}
	
	//放大，不然居中显示
	public void setFrameBig(){
		markW = width / 2;      // 中点x
		markH = height / 2;
		Big();
		// Big changes only the frame, so up() pulls the image back to the screen edges and
		// animates the shift.
		up();
	}
	
	//缩小，不然居中显示
	public void setFrameSmall(){
		markW = width / 2;      // 中点x
		markH = height / 2;
		Small();
		up();
	}
	
	//原始大小
	public void setFrameOriginal(){
		this.left = 0;
		this.top = 0;
		this.right = width;
		this.bottom = height;
		mark = 10;
		super.setFrame(this.left, this.top, this.right, this.bottom);
	}
	
	//适应宽度
	public void setFrameFitWidth(){
		Fit = true;
		left  = 0;
		right  = screenW;
		top  = 0;
		// Scales the height by the same ratio as the width, for example screenW 1080 and a 540 by
		// 960 bitmap give bottom 1920 and mark 20.0.
		bottom =  height * screenW/width;
		
		mark = screenW*10.0/width;
		Log.e("mark = " + mark);
		
		// A shorter image is centred vertically; a taller one stays at the top.
		if( bottom < screenH ){
			top = (screenH - bottom)/2;
			bottom = top+ bottom;
		}
		super.setFrame(left, top, right, bottom);
	}
	
	//适应高度
	public void setFrameFitHight(){
		Fit = true;
		left  = 0;
		right  = width * screenH / height;
		top  = 0;
		bottom = screenH;
		
		mark = screenH*10.0/height;	
		Log.e("mark = " + mark);
		
		if( right<screenW ){
			left = (screenW - right)/2;
			right = left + right;
		}
		super.setFrame(left, top, right, bottom);
	}
	
	//适应屏幕
	public void setFrameFitView(){
		Fit = true;
		//比较屏幕宽高比和图片宽高比
		if( screenH * width >  screenW * height){
			setFrameFitWidth();
		}else{
			setFrameFitHight();
		}
	}
	//适应屏幕
	public void setFrameFitView2(){
		Fit = true;
		//比较屏幕宽高比和图片宽高比
		if( screenH * width >  screenW * height){
			setFrameFitHight();
		}else{
			setFrameFitWidth();
		}
	}
	
	// 放大 如果当前放大小于10 可设定的大小 imageView大小全是初始+10
	private boolean Big(){
		// Snaps to a whole step: mark 25.3 becomes 30 and mark 7.5 becomes 8, and the new frame is
		// centred on the old one.
		if( Fit == true ){                        // fit适可后第一次放大，因为变换了（right-left）不相等
			Fit = false;
			int mark1 = (int)mark;
			if(mark1>=10){
				mark = (mark1/10)*10+10;          //canvant放大尺寸
			}else{
				mark = mark1+1;
			}
			
			int newWidth = (int)(width*mark/10);  //imageView大小
			int newHeight = (int)(height*mark/10);
			
			int sizeW = (newWidth-(right-left))/2;  //左上角偏移
			int sizeH = (newHeight-(bottom-top))/2;
			
			left = left-sizeW;     //左上角画标
			top = top-sizeH;
			
			right = left+newWidth; //对角标
			bottom = top+newHeight;
			
			super.setFrame(left, top, right, bottom);
		}else{
			// Caps the level at 600, which is 60 times the bitmap size.
			if( mark == 600 )   //最大像素
				return false;
			// At 10 or more each step adds one full bitmap size, with markW going left and the
			// rest going right, so the anchor stays under the fingers.
			if( mark >= 10 ){   //当前大于10 可设定
				left = left - markW;
				top = top - markH;
				
				right = right + width - markW;
				bottom = bottom + height - markH;
				
				super.setFrame(left, top, right, bottom);
				mark = mark + 10;
			}else{
				// Below 10 each step adds one tenth of the bitmap, split around the anchor in the
				// same way.
				int minusWidth = markW/10;
				int minusHeight = markH/10;
				
				left = left - minusWidth;
				top = top - minusHeight;
				
				right = right + width_10 - minusWidth;
				bottom = bottom + height_10 - minusHeight;
				
				super.setFrame(left, top, right, bottom);
				mark = mark + 1;
			}		
		}
		return true;
	}
	
	// 缩小 如果小于屏幕大小， 重置为适应屏幕
	private boolean Small(){		
		// Does nothing once the image already fits inside the screen in both directions.
		if( right-left <= screenW  &&  bottom-top <= screenH ){
			return false;
		}
		if(Fit==true){
			Fit = false;
			int mark1 = (int)mark;
			// Snapping rounds down here: mark 25.3 becomes 20 and mark 7.5 becomes 7.
			if(mark1>10){
				mark = (mark1/10)*10;          //canvant放大尺寸
			}else{
				mark = mark1;
			}
			
			int newWidth = (int)(width*mark/10);  //imageView大小
			int newHeight = (int)(height*mark/10);
			
			int sizeW = (right-left-newWidth)/2;  //左上角偏移
			int sizeH = (bottom-top-newHeight)/2;
			
			left = left+sizeW;     //左上角画标
			top = top+sizeH;
			
			right = left+newWidth; //对角标
			bottom = top+newHeight;
		}else{
			if( mark == 1 )   
				return false;
			if( mark > 10 ){
				left = left + markW;
				top = top + markH;
				
				right = right - width + markW;
				bottom = bottom - height + markH;
				
				mark = mark - 10;
			}else{
				int minusWidth = markW/10;
				int minusHeight = markH/10;
				
				left = left + minusWidth;
				top = top + minusHeight;
				
				right = right - width_10 + minusWidth;
				bottom = bottom - height_10 + minusHeight;
				
				mark = mark - 1;
			}
		}
		// If the result would fit entirely on the screen, the image goes back to a fitted layout
		// instead of shrinking further.
		if((right-left<screenW)&&(bottom - top<screenH)){
			setFrameFitView();//重置状态
			return false;
		}
		super.setFrame(left, top, right, bottom);	
		return true;
	}
	

	// 手指触摸事件 event
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			touch = Touch.drag;
			// Reads the edges from the current layout, because drag and zoom work from these
			// fields.
			left = super.getLeft();
			top = super.getTop();
			right = super.getRight();
			bottom = super.getBottom();
			setFrame = false;
			
			// 双击切换适应宽度/适应高度
			if (System.currentTimeMillis() - exitTime > 500) {
				exitTime = System.currentTimeMillis();
			} else { // 500 毫秒内双击 执行
				if( mark2 == mark  ){
					setFrameFitView2();
				}else{
					setFrameFitView();
				}
			}
			Log.e("l = " + left + " t = " + top + " r = " + right + " b = " + bottom);
			break;

		case MotionEvent.ACTION_POINTER_DOWN: // 当屏幕上已经有触点（手指），再有一个手指压下屏幕
			touch = Touch.zoom;
			break;
		}
		// On ACTION_DOWN touch was just set to drag, so the drag start point is recorded; a second
		// finger switches to zoom until the next ACTION_DOWN.
		if (touch == Touch.drag) {
			drag(event);
		} else if (touch == Touch.zoom) {
			zoom(event);
		}

		return true;
	}

	public void drag(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			// Raw screen coordinates are used because the view itself moves, which would shift
			// view-relative coordinates.
			down_x = (int) event.getRawX(); // 触摸点绝对位置(屏幕)
			down_y = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:

			// 移动所有区
			super.layout(left + (int) event.getRawX() - down_x,
					top + (int) event.getRawY() - down_y, right
							+ (int) event.getRawX() - down_x, bottom
							+ (int) event.getRawY() - down_y);
			break;
		}
	}

	public void zoom(MotionEvent event) {
		if (event.getPointerCount() != 2)
			return;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 当屏幕上已经有触点（手指）按下
		case MotionEvent.ACTION_POINTER_DOWN: // 当屏幕上已经有触点（手指），再有一个手指压下屏幕

			beforeLenght = this.spacing(event); // 两触点距离
			// Converts the finger midpoint to unscaled pixels: a midpoint x of 200 at mark 20
			// gives 5*400/20 = 100.
			markW = (int) (5 * (event.getX(0) + event.getX(1)) / mark);
			markH = (int) (5 * (event.getY(0) + event.getY(1)) / mark);
			break;

		case MotionEvent.ACTION_MOVE: // 当触点在移动

			// Ignores moves whose finger spread is wider or taller than the screen.
			if (Math.abs(event.getX(1) - event.getX(0)) > screenW
					|| Math.abs(event.getY(1) - event.getY(0)) > screenH
					) {
				return;
			}
			float afterLenght = this.spacing(event); // 结束距离
			if (afterLenght < 10) { // 距离间隔太近 返回
				return;
			}

			float gapLenght = afterLenght - beforeLenght;
			if (Math.abs(gapLenght) < 20) { // 防止抖动
				return;
			} else if (gapLenght > 0) { // 两触点距离变大 放大

				if( !Big() )
					return;
				// Resets the baseline, so each further step needs another 20 of finger movement.
				beforeLenght = afterLenght;                  //每次长的更大
				Log.e("mark = " + mark);
			} else {

				 //缩小
				if( !Small() )
					return;
				beforeLenght = afterLenght;
				Log.e("mark = " + mark);
			}
			break;
		}
	}

	/**
	 * 多点触控 测量两点之间的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Snaps the view back to the screen: a view wider than the screen must leave no gap at either
	 * side, and a narrower one must stay fully on screen; height follows the same rule. disX and
	 * disY hold the old position minus the new one, and the TranslateAnimation starts from that
	 * offset so the view appears to slide into place.
	 */
	public void up(){
		int disY = 0;
		int disX = 0;
		if(getWidth()>=screenW){
			if(getLeft()>0){
				disX = getLeft();
				this.layout(0, getTop(),getWidth(),getBottom());
			}else if(getRight()<screenW){
				disX = getWidth() - screenW + getLeft();
				this.layout(screenW-getWidth(),getTop(), screenW, getBottom());
			}
		}else{
			if(getLeft()<0){
				disX = getLeft();
				this.layout(0, getTop(),getWidth(),getBottom());
			}else if(getRight()>screenW){
				disX = getWidth() - screenW + getLeft();
				this.layout(screenW-getWidth(),getTop(), screenW, getBottom());
			}
		}
		if(getHeight()>=screenH){
			if(getTop()>0){              //上边距大于0，移动上边距到0
				int top = getTop();
				this.layout(getLeft(), 0, getRight(), 0+getHeight());
				disY = top-getTop();
			}else if(getBottom()<screenH){  //底边小于屏幕底边，移动底边
				disY = getHeight() - screenH + getTop();
				this.layout(getLeft(), screenH-getHeight(), getRight(), screenH);
			}
		}else{
			if(getTop()<0){               //上边距小于0，移动上边距到0
				int top = getTop();
				this.layout(getLeft(), 0, getRight(), 0+getHeight());
				disY = top-getTop();
			}else if(getBottom()>screenH){
				disY = getHeight() - screenH + getTop();
				this.layout(getLeft(), screenH-getHeight(), getRight(), screenH);
			}
		}
		Log.e( "disX = "+disX+" disY = "+disY  );
		Log.e("setImageBitmap width = " + width + " height = " + height+ " screenW = " + screenW + " screenH = " + screenH);
		if( disX != 0 || disY != 0 ){
			TranslateAnimation animation = new TranslateAnimation(disX,0,disY,0);
			animation.setDuration(500);
			startAnimation(animation);
		}
	}

	
}
