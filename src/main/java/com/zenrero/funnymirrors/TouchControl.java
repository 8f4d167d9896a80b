package com.zenrero.funnymirrors;

import android.view.MotionEvent;
import android.view.View;

/**
 * width and height must be set to the view size before the first touch; left at 0 the division
 * yields infinity.
 */
public class TouchControl implements View.OnTouchListener {
	MainActivity activity;
	public int width;
	public int height;
	public TouchControl(MainActivity activity) {
		this.activity=activity;	

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // Uses the pointer that caused this event. Example: x = 540 on a 1080-wide view gives X =
	    // 0.
	    int pointerIndex = event.getActionIndex();
	       switch (event.getActionMasked()) {
	        case MotionEvent.ACTION_DOWN:
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	// screen coordinates to the -1..1 range, y pointing up
	        	float X = (2*event.getX(pointerIndex)/width-1);  
		    	float Y = (1-2*event.getY(pointerIndex)/height);
		    	// a press already counts as the tap that touch acts on
		    	activity.play.touch(MotionEvent.ACTION_UP,X,Y);
		    	break;
	        default:
	        	break;
	        }

		return true;
	}
	
}
