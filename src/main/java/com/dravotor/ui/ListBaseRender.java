/*
 * Draws list frames and scroll bars from three-piece images, with the end pieces at natural size
 * and the middle stretched, plus repeated lines and two centered page labels, all at positions the
 * caller gives.
 */
package com.dravotor.ui;

import android.graphics.Bitmap;

import com.quabevex.platform.android.Graphics;
import com.quabevex.ui.text.TextRender;

public class ListBaseRender
{
	public static void render_hListBase(Graphics g, Bitmap[] baseImg, int[] xp, int yp, int mid_w, int h)
	{
		g.drawImage(baseImg[0], xp[0], yp);
		// Only the middle piece is scaled, so the ends keep their shape.
		g.drawImage(baseImg[1], xp[1], yp, mid_w, h);
		g.drawImage(baseImg[2], xp[2], yp);
	}
	public static void render_vListBase(Graphics g, Bitmap[] baseImg, int xp, int[] yp, int w, int mid_h)
	{
		g.drawImage(baseImg[0], xp, yp[0]);
		g.drawImage(baseImg[1], xp, yp[1], w, mid_h);
		g.drawImage(baseImg[2], xp, yp[2]);
	}
	
	public static void render_vListScroll(Graphics g, Bitmap[] scrollImg, int xp, int[] yp, int w, int mid_h, Bitmap scrollLine, int slx, int sly)
	{
		// The track is drawn first so the thumb image lands on top of it.
		render_vListBase(g, scrollImg, xp, yp, w, mid_h);
		g.drawImage(scrollLine, slx, sly);
	}
	
	public static void render_vListLine(Graphics g, Bitmap lineImg, int[] xp, int yp, int w, int h, int cnt)
	{
		for(int i = 0; i < cnt; i++)
		{
			g.drawImage(lineImg, xp[i], yp, w, h);
		}
	}
	public static void render_hListLine(Graphics g, Bitmap lineImg, int xp, int yp, int hd, int w, int h, int cnt)
	{
		for(int i = 0; i < cnt; i++)
		{
			// Copies step down by hd, so yp 100, hd 20 and cnt 3 draw at 100, 120 and 140.
			g.drawImage(lineImg, xp, yp+(i*hd), w, h);
		}
	}
	
	public static void renderScrollPage(Graphics g, String[] page, int[] xp, int[] yp)
	{
		TextRender.renderCenter(g, page[0], xp[0], yp[0]);
		TextRender.renderCenter(g, page[1], xp[1], yp[1]);
	}
}
