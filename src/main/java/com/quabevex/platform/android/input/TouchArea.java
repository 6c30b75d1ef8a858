/*
 * Marks a rectangular hit region from its top-left (x1, y1) and bottom-right (x4, y4) corners,
 * with x2..y3 holding the other two corners. A hit stores the event's action in eventType so
 * subclasses can draw a pressed state; a miss leaves eventType unchanged. Drawing starts at (dx,
 * dy) but still ends at (x4, y4), so moving the draw point moves neither the far corner nor the
 * hit area.
 */
package com.quabevex.platform.android.input;

import android.util.Log;
import android.view.MotionEvent;

import com.quabevex.platform.android.Graphics;
import com.quabevex.ui.text.TextRender;

public class TouchArea {

	int x1;
	int y1;
	int x2;
	int y2;
	int x3;
	int y3;
	int x4;
	int y4;

	int dx;
	int dy;
	/**
	 * Starts as ACTION_UP and changes only when a checkTouchEvent call hits.
	 */
	int eventType = MotionEvent.ACTION_UP;

	String btnName;

	public TouchArea(String btnName, int x1, int y1, int x4, int y4) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x4;
		this.y2 = y1;
		this.x3 = x1;
		this.y3 = y4;
		this.x4 = x4;
		this.y4 = y4;
		this.dx = x1;
		this.dy = y1;
		this.btnName = btnName;
	}

	public void drawArea(Graphics g, int color){
		g.drawRect(dx, dy, x4, y4, color);
	}
	
	public void drawAreaLine(Graphics g, int color){
		g.drawRectLine(dx, dy, x4, y4, color);
	}
	
	public void drawAreaLine(Graphics g, int color, String string){
		g.drawRectLine(dx, dy, x4, y4, color);
		TextRender.render(g, string, dx, dy);
	}
	
	/**
	 * Bounds are strict, so edge points miss: for area 0,0 to 100,50, (0, 10) misses and (50, 10)
	 * hits.
	 */
	public boolean checkTouchEvent(float x, float y, int eventType) {
		boolean res = false;
		if (x1 < x && x < x4 && y1 < y && y < y4) {
			this.eventType = eventType;
			res = true;
			Log.d("TouchArea", "checkTouchEvent > TRUE > " + eventType + "//" + btnName);
		} else {
			res = false;
		}
		return res;
	}

	public boolean checkTouchEvent(MotionEvent touchEvent) {
		float x = touchEvent.getX();
		float y = touchEvent.getY();
		return checkTouchEvent(x, y, touchEvent.getAction());
	}

	/**
	 * Widens the area by dist on each side: with dist 10, area 0,0 to 100,50 accepts x from -9 to
	 * 109; a negative dist shrinks it.
	 */
	public boolean checkTouchEvent(MotionEvent touchEvent, int dist) {
		float x = touchEvent.getX();
		float y = touchEvent.getY();
		boolean res = false;

		// the touch area is widened by dist on every side
		if (x1 - dist < x && x < x4 + dist && y1 - dist < y && y < y4 + dist) {
			eventType = touchEvent.getAction();
			res = true;
			Log.d("TouchArea", "checkTouchEvent > TRUE > " + eventType + "//" + btnName);
		} else {
			res = false;
		}
		return res;
	}
	
	
	
	

}
