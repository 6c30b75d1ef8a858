package com.quabevex.ui.text;

import android.graphics.Bitmap;

import com.quabevex.platform.android.Graphics;

/**
 * 텍스트 출력과 관련된 클래스
 *
 */
public class TextRender{
	
	/** 글씨 출력을 위한 정렬 방식 : 왼쪽  */
	public static final double LEFT = 0.0;
	
	/** 글씨 출력을 위한 정렬 방식 : 가운데 */
	public static final double CENTER = 0.5;
	
	/** 글씨 출력을 위한 정렬 방식 : 오른쪽 */
	public static final double RIGHT = 1.0;

	/**
	 * 주어진 글자를 출력한다.
	 * @param g Graphics
	 * @param str
	 * @param x
	 * @param y
	 */
	public static void render(Graphics g, String str, int x, int y){
		g.drawString(str, x , y);
	}
	
	/**
	 * 주어진 글자를 출력한다.
	 * @param g Graphics
	 * @param str
	 * @param x
	 * @param y
	 * @param align 글씨 정렬 방식 (CENTER, LEFT, RIGHT)
	 */
	public static void render(Graphics g, String str, int x, int y, double align){
		// align is the fraction of the width shifted left of x. Example: CENTER, width 80, x 100
		// draws at 60.
		g.drawString(str, (int)(x - TextRender.getStrWidth(str) * align), y);
	}
	
	/**
	 * 그림자 효과 글씨를 출력한다.
	 * @param g Graphics
	 * @param str
	 * @param x
	 * @param y
	 * @param align
	 * @param shadowColor
	 * @param fontColor
	 */
	public static void renderWithShadow(Graphics g, String str, int x, int y, double align, int shadowColor, int fontColor){
		// The shadow is drawn twice, offset by 2 and then 1 pixel, before the text on top. g is
		// left set to fontColor.
		g.setColor(shadowColor);
		TextRender.render(g, str, x + 2, y + 2, align);
		TextRender.render(g, str, x + 1, y + 1, align);
		g.setColor(fontColor);
		TextRender.render(g, str, x, y, align);
	}
	
	/**
	 * 주어진 글자를 왼쪽 정렬로 출력한다.
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 */
	public static void renderLeft(Graphics g, String str, int x, int y){
		g.drawString(str, x , y);
	}
	
	/**
	 * 주어진 글자를 중앙 정렬로 출력한다.
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 */
	public static void renderCenter(Graphics g, String str, int x, int y){
		g.drawString(str, (int)(x - TextRender.getStrWidth(str) * CENTER), y);
	}
	
	
	/**
	 * 주어진 글자를 오른쪽 정렬로 출력한다.
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 */
	public static void renderRight(Graphics g, String str, int x, int y){
		g.drawString(str, (int)(x - TextRender.getStrWidth(str) * RIGHT), y);
	}
	
	/**
	 * 특정 영역안의 글자에 효과를 줘서 하이라이트처리 하면서 출력
	 * @param g 출력될 Graphics 변수
	 * @param text 출력할 문자열
	 * @param x 정렬 기준 x좌표
	 * @param y 문자열의 y좌표
	 * @param align 문자열 정렬 방식
	 * @param color 강조(Effect) 영역 FontColor
	 * @param effectOffset 강조(Effect) 시작위치
	 * @param effectLength 강조(Effect) 영역
	 */
	public static void renderHighlightedTxt(Graphics g, String text,
											int x, int y, double align, 
							int color, int effectOffset, int effectLength) {
		// Distance
		x -= TextRender.getStrWidth(text) * align;		
			
		// effectOffset + effectLength must lie within text, else StringIndexOutOfBoundsException.
		String text_part1 = text.substring(0, effectOffset);
		String text_part2 = text.substring(effectOffset, effectOffset + effectLength);
		String text_part3 = text.substring(effectOffset + effectLength, text.length());
		
		int gap1 = TextRender.getStrWidth(text_part1);
		int gap2 = x + gap1 + TextRender.getStrWidth(text_part2);
			
		// Parts one and three use the colour already set on g. color applies only to part two and
		// stays set on g afterwards.
		g.drawString(text_part1, x, y);
		g.drawString(text_part3, gap2, y);
		
		g.setColor(color);
		g.drawString(text_part2, x + gap1, y);
	}
	
	
	
	/**
	 * 문자열의 글자 폭을 구함 
	 * @param str 글자 폭을 구할 문자열
	 * @return 문자열의 글자 폭
	 */
	public static int getStrWidth(String str){
		return Graphics.stringWidth(str);		
	}
	
	/**
	 * The widths of all strings plus the image's width form one block, aligned the way render
	 * does. img must not be null.
	 */
	public static int getTextPosition(String[] str, int targetX, Bitmap img, double align){
		int tWidth = 0;
		
		for(int i=0;i<str.length;i++){
			tWidth += getStrWidth(str[i]);
		}
		tWidth += img.getWidth();
		
		return (int)(targetX - tWidth * align);
	}
	
	private TextRender() {}
	
	public static void main(String[] args) {
		String msg = "가나다라마바사아자차카타파하";
		int startPos = 9;
		int stopPos = Math.min(15, msg.length());
		
		String normalStr1 = msg.substring(0, startPos);
		String effectedStr  = msg.substring(startPos, stopPos);
		String normalStr2 = msg.substring(stopPos, msg.length());
		
		System.out.println(normalStr1 + " (" + normalStr1.length() + ")");
		System.out.println(effectedStr + " (" + effectedStr.length() + ")");
		System.out.println(normalStr2 + " (" + normalStr2.length() + ")");
	}
}
