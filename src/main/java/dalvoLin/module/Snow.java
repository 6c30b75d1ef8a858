/*
 * One snowflake of random size, column and speed, moved by run and culled by checkDispose.
 */
package dalvoLin.module;

import android.graphics.Bitmap;

import com.quabevex.platform.android.Graphics;

import java.util.Random;

public class Snow{
	Bitmap img;
	int w, h, speed;
	int x, y, ey;
	static Random rnd = new Random();
	
	public Snow(Bitmap img){
		this.img = img;
		initSnow();
	}
	
	
	public void render(Graphics g){
		if(img != null)
			g.drawImage(img, x, y, w, h);
		
	}
	
	public boolean checkDispose(){
		return (x < -100 || x > 1380 || y > ey );
	}

	public void run(int wind){
		x += rnd.nextInt(2) + wind;
		y += speed;
	}
	
	/**
	 * Scale runs from 0.50 to 1.49, so a 40-pixel image gives widths from 20 to 60; speed is 2 to
	 * 10 and x is 0 to 1200.
	 */
	private void initSnow(){
		double area = (rnd.nextInt(100) + 50) * 0.01;
		x = rnd.nextInt(1201);
		speed = rnd.nextInt(9) + 2;
		ey = 566;
		w = (int) Math.round(img.getWidth() * area);
		h = (int) Math.round(img.getHeight() * area);
	}
	
	public void dispose(){
		img = null;
	}
	
	/**
	 * Call only once every Snow is finished with, because the Random shared by all flakes is
	 * cleared.
	 */
	public static void destory(){
		rnd = null;
	}
}
