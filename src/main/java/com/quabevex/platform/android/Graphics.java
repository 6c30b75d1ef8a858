/*
 * Wraps an Android Canvas behind integer-coordinate drawing calls, with one static Paint shared by
 * every instance for text, fills and bitmaps. Font, color and alpha set through any instance
 * change what all instances draw, and the static width helpers measure with whatever typeface and
 * size were last set. Methods that take a color build a fresh Paint per call so the shared Paint
 * is left alone, while overloads taking a Paint use the caller's. Instances from the no-argument
 * constructor have no Canvas, so only the Paint setters and measuring calls apply to them.
 */
package com.quabevex.platform.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quabevex.ui.text.GniFont;

/**
 * 안드로이드 Graphics 객체 래핑.
 */
public class Graphics {

	/**
	 * Shared by all instances and by stringWidth/charWidth; each constructor sets anti-aliasing on
	 * it again.
	 */
	public static final Paint paint = new Paint();
	private Canvas canvas;

	public Graphics() {
		paint.setAntiAlias(true);
	}
	
	public Graphics(Canvas canvas){
		this.canvas = canvas;
		 paint.setAntiAlias(true);
	}

	/**
	 * clipRect takes right and bottom edges, so width and height are added to the origin: (10, 20,
	 * 30, 40) clips to x 10..40, y 20..60. The clip intersects the current one, so wrap it in
	 * save/restore to undo it.
	 */
	public void setClip(int x, int y, int width, int height) {
		/* set clipping area */
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void setAlpha(int a) {
		/* set paint alpha */
		paint.setAlpha(a);
	}

	/**
	 * Sets typeface and size on the shared Paint, so later drawString calls and stringWidth
	 * results on every instance change with it.
	 */
	public void setFont(GniFont font) {
		paint.setTypeface(font.getTypeface());
		paint.setTextSize(font.getSize());
	}

	public void setColor(int c) {
		paint.setColor(c);
	}

	/**
	 * y is the text baseline, not its top edge.
	 */
	public void drawString(String s, int x, int y) {
		canvas.drawText(s, x, y, paint);
	}
	
	public void drawString(String s, int x, int y, Paint pt) {
		canvas.drawText(s, x, y, pt);
	}
	
	/**
	 * Takes two corners, unlike fillRect which takes width and height; the temporary Paint keeps
	 * the default fill style.
	 */
	public void drawRect(int x1, int y1, int x2, int y2, int color) {
		Paint pt = new Paint();
		pt.setColor(color);
		drawRect(x1, y1, x2, y2, pt);
	}

	public void drawRect(int x1, int y1, int x2, int y2,  Paint pt) {
		canvas.drawRect(x1, y1, x2, y2, pt);
	}
	
	/**
	 * The one radius is used for both the x and y rounding of each corner.
	 */
	public void drawRoundRect(int x1, int y1, int x2, float y2, float round, int color){
		Paint pt = new Paint();
		pt.setColor(color);
		canvas.drawRoundRect(new RectF(x1, y1, x2, y2), round, round, pt);
	}

	public void drawRoundRect(int x1, int y1, int x2, float y2, float round,  Paint pt ){
		canvas.drawRoundRect(new RectF(x1, y1, x2, y2), round, round, pt);
	}
	/**
	 * Outlines the corner rectangle with a 2-pixel stroke from a temporary Paint.
	 */
	public void drawRectLine(int x1, int y1, int x2, int y2, int color) {
		Paint pt = new Paint();
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(color);
		pt.setStrokeWidth(2.0f);
		canvas.drawRect(x1, y1, x2, y2, pt);
	}
	
	public void drawLine(int x, int y, int dx, int dy, Paint pt){
		canvas.drawLine(x, y, dx, dy, pt);
	}

	/**
	 * Recycled bitmaps are skipped silently; the shared Paint's alpha applies to the draw.
	 */
	public void drawImage(Bitmap img, int dx1, int dy1) {
		if (!img.isRecycled()) {
			canvas.drawBitmap(img, dx1, dy1, paint);
		}
	}

	/**
	 * dx2 and dy2 are the destination width and height, not a corner: (10, 10, 50, 30) stretches
	 * the whole bitmap over x 10..60, y 10..40.
	 */
	public void drawImage(Bitmap img, int dx1, int dy1, int dx2, int dy2) {
		if (!img.isRecycled()) {
			Rect destRect = new Rect(dx1, dy1, (dx1 + dx2), (dy1 + dy2));
			Rect sourceRect = new Rect(0, 0, img.getWidth(), img.getHeight());
			canvas.drawBitmap(img, sourceRect, destRect, paint);
		}
	}

	/**
	 * Unlike the overload above, all eight values here are corner coordinates, for destination and
	 * source alike.
	 */
	public void drawImage(Bitmap img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2) {
		if (!img.isRecycled()) {
			Rect destRect = new Rect(dx1, dy1, dx2, dy2);
			Rect sourceRect = new Rect(sx1, sy1, sx2, sy2);
			canvas.drawBitmap(img, sourceRect, destRect, paint);
		}
	}
	
	public void drawColor(int a, int r, int g, int b){
		canvas.drawARGB(a, r, g, b);
	}

	public void drawColor(int color){
		canvas.drawColor(color);
	}
	/**
	 * Fills using the shared Paint's current color and alpha, with width and height added to the
	 * origin.
	 */
	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}	
	
	/**
	 * The parameter hides the static paint, so the caller's Paint is used.
	 */
	public void drawCircle(float cx, float cy, float radius, Paint paint){
		canvas.drawCircle(cx, cy, radius, paint);
	}

	public void dispose() {
	}

	/**
	 * Pair each save with restore to undo clip, scale, rotate and translate done in between.
	 */
	public void save(){
		canvas.save();
	}
	public void restore(){
		canvas.restore();
	}

	public float getTextSize() {
		return paint.getTextSize();
	}
	
	/**
	 * 단일 Char 의 width를 리턴한다.
	 * @param c			사이즈를 구할 글자
	 * @return			글자의 너비
	 */
	public static int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}
	/**
	 * 문자열의 Width 를 리턴한다.
	 * @param str		길이를 구할 문자열
	 * @return			문자열의 텍스트 길이
	 */
	public static int stringWidth(String str) {
		// Sums per-character advance widths from the shared Paint and truncates, so widths 5.6 and
		// 6.7 give 12; null returns -1.
		if (str != null) {
			float[] wid = new float[str.length()];
			paint.getTextWidths(str, wid);

			float width = 0;
			for (float w : wid) {
				width += w;
			}
			return (int) width;

		} else {
			// FIXME 즉, null 일경우 width를 제대로 얻을 수 없다.
			return -1;
		}
	}

	/**
	 * px, py is the pivot that stays fixed while scaling.
	 */
	public void scale(float sx, float sy, float px, float py){
		canvas.scale(sx, sy, px, py);
	}
	
	public void rotate(float degrees, float px, float py){
		canvas.rotate(degrees, px, py);
	}
	
	public void translate(float dx, float dy){
		canvas.translate(dx, dy);
	}
}
