/*
 * Measures the display once, in the constructor, storing width, height, average dpi and diagonal
 * inches in static fields read by the getters. Being static, each new instance overwrites values
 * shared by all.
 */
package com.lanmerix.android.wc2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ecScreenPropty {

	static int screen_width;
	static int screen_height;
	static float screen_size;
	static int screen_ppi;
	private Activity mContext;

	public ecScreenPropty(Activity context) {

		/*
		 * 获取分辨率
		 */
		mContext = context;
		Display display = mContext.getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics( metric ); 
		int width = 0;
		int height = 0;
		
		// From API 19 getRealSize gives the full display, including areas used by system bars.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ){
			width = metric.widthPixels;
			height = metric.heightPixels; 
		}else{
			Point outSize = new Point();  
		    display.getRealSize(outSize);  
			width = outSize.x;  
			height = outSize.y;  
		}

		// Only portrait swaps the sides: 1080x1920 becomes 1920x1080.
		if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				int temp = width;
				width = height;
				height = temp;
			}
		}
		
		/*
		 * 获取屏幕尺寸
		 */
		float width_ppi = metric.xdpi; // X轴dpi
		float height_ppi = metric.ydpi; // y轴dpi
		screen_ppi = ( (int) width_ppi + (int) height_ppi ) / 2;
		
		double width_inch = (double)width / screen_ppi;
		double height_inch = (double)height / screen_ppi;
		
		double width_inch_square = Math.pow(width_inch, 2);
		double height_inch_square = Math.pow(height_inch, 2);
		
		screen_size = (float) Math.sqrt(width_inch_square + height_inch_square);
		// 1920x1080 at 400 dpi gives sqrt(4.8² + 2.7²) = 5.507, rounded to 5.5.
		screen_size = Math.round(screen_size * 10) / 10f;
		
		screen_width = width;
		screen_height = height;
	}

	public int getScreenWidth() {
		return screen_width;
	}

	public int getScreenHeight() {
		return screen_height;
	}

	public float getScreenSize() {
		return screen_size;
	}
	
	public int getScreenPPI() {
		return screen_ppi;
	}

}
