/*
 * Draws a button on a TouchArea, showing the rollover image while the last recorded action is
 * ACTION_DOWN and the default image otherwise. eventType changes only on a hit, so an up event
 * outside the area keeps the pressed look until a later hit. After dispose recycles the bitmaps,
 * Graphics.drawImage skips them.
 */
package com.quabevex.platform.android.input;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.quabevex.platform.android.Graphics;

/***
 * TouchArea 클래스를 이용해 버튼 이미지을 그려준다. 
 * 터치 이벤트 시 이미지 효과가 나타나도록 구성.
 */
public class TouchButton extends TouchArea {

	Bitmap defaultImg;
	Bitmap rolloverImg;
	
	/**
	 * Width and height become the far corner of the hit area.
	 */
	public TouchButton(String name, int x1, int y1, int width, int height, Bitmap defaultImg, Bitmap rolloverImg) {
		super(name, x1, y1, x1+width, y1+height);
		this.defaultImg = defaultImg;
		this.rolloverImg = rolloverImg;
	}
	
	/**
	 * Images are taken only from an array of exactly two non-null bitmaps; otherwise both stay
	 * null and the image drawButton draws nothing.
	 */
	public TouchButton(String name, int x1, int y1, int width, int height, Bitmap[] btnImg) {
		super(name, x1, y1, x1+width, y1+height);
		if(btnImg!=null&&btnImg.length==2&&btnImg[0]!=null&&btnImg[1]!=null) {
			this.defaultImg = btnImg[0];
			this.rolloverImg = btnImg[1];
		}
	}

	/**
	 * The hit area takes the default image's size, so defaultImg must not be null.
	 */
	public TouchButton(String name, int x1, int y1, Bitmap defaultImg, Bitmap rolloverImg) {
		super(name, x1, y1, x1+defaultImg.getWidth(), y1+defaultImg.getHeight());
		this.defaultImg = defaultImg;
		this.rolloverImg = rolloverImg;
	}
	

	public void drawButton(Graphics g){
		if(eventType == MotionEvent.ACTION_DOWN){
			if(rolloverImg != null ){
				g.drawImage(rolloverImg, dx, dy);
			}
		} else {
			if(defaultImg != null ){
				g.drawImage(defaultImg, dx, dy);
			}
		}
	}
	
	/**
	 * Draws over the hit area from x1, y1 rather than the draw point.
	 */
	public void drawButton(Graphics g, int defColor, int overColor){
		if(eventType == MotionEvent.ACTION_DOWN){
			g.drawRect(x1, y1, x4, y4, overColor);
		} else {
			g.drawRect(x1, y1, x4, y4, defColor);
		}
	}
	
	/**
	 * Moves only where images and outlines start; the hit area and far corner stay put.
	 */
	public void setDrawPoint(int x, int y){
		this.dx = x;
		this.dy = y;
	}
	
	/**
	 * Recycling frees the bitmaps for every holder, so images shared with other objects become
	 * unusable there too.
	 */
	public void dispose(){
		if(defaultImg!=null){
			defaultImg.recycle();
		}
		if(rolloverImg != null){
			rolloverImg.recycle();
		}
	}
	
	
}
