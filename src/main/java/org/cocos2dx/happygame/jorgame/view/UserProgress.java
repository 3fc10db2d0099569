/*
 * Draws a loading bar as a custom view: a background bitmap centred horizontally low on the
 * screen, a status line with a percentage, and a fill bitmap cropped to width posx. setMax fixes
 * the step size, and setProgress updates posx and the text, then asks for a redraw. Positions come
 * from the full display size read once in the constructor, not from the view's own bounds.
 */
package org.cocos2dx.happygame.jorgame.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.evdevio.uc.R;

//加载条
public class UserProgress extends View{
	private long total;
	/**
	 * One percent of total, in the same units as download; setProgress raises it to 1 when total
	 * is below 100.
	 */
	private long presize;
	/**
	 * Visible width in pixels of the fill bitmap.
	 */
	int posx = 0;
	int screenHeight;
	int screenWidth;
	private Bitmap bar ;
	private Bitmap pbk ;
	private String text="";
	public UserProgress(Context context,AttributeSet attrs) {
		super(context,attrs);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
        screenWidth = wm.getDefaultDisplay().getWidth();  
        screenHeight = wm.getDefaultDisplay().getHeight(); 
		bar = BitmapFactory.decodeResource(context.getResources(), R.drawable.pbar);
		pbk = BitmapFactory.decodeResource(context.getResources(), R.drawable.pbk);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bitmap.createBitmap rejects a width of 0, so a zero posx is raised to 1 before cropping.
		if(posx<=0){
			posx++;
		}
		 
		Paint mPaint = new Paint();
		
		float textSize = getTextSizeForSP(20);
		Log.i("info","text size unit sp = "+textSize);
		mPaint.setTextSize(textSize);
		mPaint.setColor(Color.WHITE);
		Rect rect = new Rect();
		mPaint.getTextBounds(text,0,text.length(),rect);                    
		// Uses integer division: the background's top is at (screenHeight - pbkHeight)/6*5, and
		// the text baseline sits half a text height above it.
		canvas.drawText(text,(screenWidth-pbk.getWidth())/2+30,(screenHeight-pbk.getHeight())/6*5-(rect.height()/2),mPaint);
		
        canvas.drawBitmap(pbk,(screenWidth-pbk.getWidth())/2,((screenHeight-pbk.getHeight())/6*5),null);
        
        // The crop width is capped at the bar's own width. The y offset below works out to the
        // background's top plus half the height difference, which centres bar vertically inside
        // pbk.
        Bitmap bitmap=Bitmap.createBitmap(bar,0,0,posx<=bar.getWidth()?posx:bar.getWidth(),bar.getHeight());
        //getHeight获取的是像素值 不是dpi
        canvas.drawBitmap(bitmap,(screenWidth-bar.getWidth())/2,((screenHeight-pbk.getHeight())/6*5)+ pbk.getHeight()-(pbk.getHeight()-bar.getHeight())/2-bar.getHeight(),null);
	}
	
	public void setMax(long max){
		
		total = max;
		presize=total/100;
	}
	
	public void setProgress(long download,String text){
		if(presize<=0){
			presize = 1;
		}
		Log.i("info","$$$$$$$$$$$$ presize="+presize);
		// Example: setMax(1000) gives presize 10. Download 255 then shows 255/10+1 = 26/100, and a
		// = 5, so posx is half the bar width. The fill tracks progress within the current percent,
		// while the number shows the percent, capped at 100.
		int presize2=(int)(download/presize+1);
		if(presize2>100){
			presize2=100;
		}
		long a = download%presize;
		posx = (int)((a/(double)presize)*bar.getWidth());
		//原始 UI设计
		this.text = text + "..."+presize2+ "/100";
		invalidate();
	}
	public void setProgress(String text){
		posx=0;
		// Empties the bar and shows 1/100 without changing total or presize.
		this.text = text + "..."+"       " + 1 + "/100";
		invalidate();
	}
	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px
	 */
	private float getTextSizeForSP(float spValue) {
	    Context c = getContext();
	    Resources r;
	 
	    // With no context, the system resources' display metrics drive the sp-to-pixel conversion.
	    if (c == null)
	        r = Resources.getSystem();
	    else
	        r = c.getResources();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, r.getDisplayMetrics());
	}
}
