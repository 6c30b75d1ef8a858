package com.quabevex.ui.text;

import android.graphics.Typeface;

import com.quabevex.platform.android.Global;

/**
 * 폰트 클래스
 * 
 */
public class GniFont {
	
	/** plain font style */
	public static final int PLAIN 	= 0;
	/** bold font style */
	public static final int BOLD  	= 1;
	/** italic font style */
	public static final int ITALIC 	= 2;
	
	// graphics 폰트와 style 의 매칭
	private static final int[] toTypeface = new int[]{
		PLAIN, BOLD, ITALIC
	};
	
	// 스타일 타입
	private Typeface typeface;
	// 폰트 사이즈
	private int size;
	
	/**
	 * name is an asset path loaded through Global.gameContext, which must be set first. style
	 * indexes toTypeface and must be 0 to 2, else ArrayIndexOutOfBoundsException. Its values match
	 * Typeface.NORMAL, BOLD and ITALIC.
	 */
	public GniFont(String name, int style, int size){
		this.typeface = Typeface.create(Typeface.createFromAsset(Global.gameContext.getAssets(), name), toTypeface[style]);
		this.size = size;
	}
	
	/**
	 * Get the typeface object 
	 * @return The typeface object
	 */
	public Typeface getTypeface() {
		return typeface;
	}
	
	/**
	 * Set the typeface object
	 * @param typeface The typeface object
	 */
	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
	
	/**
	 * Get the font size
	 * @return The font size
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * Set the font size
	 * @param size The font size
	 */
	public void setSize(int size) {
		this.size = size;
	}
}
