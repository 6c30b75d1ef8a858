package com.quabevex.ui.text;

import android.graphics.Paint;

import com.quabevex.platform.android.Graphics;
import com.quabevex.system.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * 문자열 관련 유틸리티 클래스
 *
 */
public class TextFilter {

	// 수량 단위 ([0]원 [1]만 [2]억 [3]조 ...)
	public static String[] MONEY = {
		"원", "만", "억", "조", "경"
	};
	
	/**
	 * 문자열을 주어진 폭에 맞게 wrap한다.
	 * @param source 소스 문자열
	 * @param maxWidth 최대 폭
	 */
	public static String[] getLineWrap(String source, int maxWidth) {
		// Greedy per-character wrap with no newline handling. The result always has at least one
		// line; an empty source gives one empty string. A first character wider than maxWidth
		// yields an empty first line.
		ArrayList<String> lines = new ArrayList<String>();
		int x = 0, lineStart = 0;
		char ch;		
		int step;
		for(int i=0; i<source.length(); i++) {
			ch = source.charAt(i);
			step = Graphics.charWidth(ch);
			if (x + step<= maxWidth) {
				x += step;
			} else {
				lines.add(source.substring(lineStart, i));
				lineStart = i;
				x = step;
			}
		}
		lines.add(source.substring(lineStart, source.length()));
		
		String[] retStr = new String[lines.size()];
		lines.toArray(retStr);
		
		return retStr;
	}
	
	public static String[] getLineWrap(String source, int maxWidth, GniFont font){
		ArrayList<String> lineBuffer = new ArrayList<String>();
		int	lineStartChar 		= 0;
		int nextLineXOffset 	= 0;
		
		String ch;
		int step;
		
		Paint paint = new Paint();
		paint.setTypeface(font.getTypeface());
		paint.setTextSize(font.getSize());
		
		for (int i = 0; i < source.length(); i++) {
			ch = String.valueOf(source.charAt(i));
			
			// Widths are measured one character at a time and truncated to int, so pair spacing is
			// ignored.
			float[] widths = new float[1];
			paint.getTextWidths(ch, widths);
			
			step = (int)widths[0];
			
			int indexOfLRChar = source.charAt(i);
			
			// A newline ends the line and is left out of both lines, since the next line starts at
			// i + 1.
			if(indexOfLRChar == '\n'){
				lineBuffer.add(source.substring(lineStartChar, i));
				lineStartChar = i + 1;
				nextLineXOffset = step;
			}else if(nextLineXOffset + step <= maxWidth) {
				nextLineXOffset += step;
			} else {
				lineBuffer.add(source.substring(lineStartChar, i));
				lineStartChar = i;
				nextLineXOffset = step;
			}
		}
		lineBuffer.add(source.substring(lineStartChar, source.length()));
		
		String[] retStr = new String[lineBuffer.size()];
		lineBuffer.toArray(retStr);
		
		return retStr;
	}

	/**
	 * 뒷부분에 '..'을 붙인 사이즈 처리(문자열 잘라내기 처리)
	 * @param str : Converting String
	 * @param MAX_WIDTH : 최대 문자열 폭
	 */
	public static String getEllipsis(String str, int MAX_WIDTH) {
		int strWidth = Graphics.stringWidth(str);
		
		if (strWidth > MAX_WIDTH) {
			int max = MAX_WIDTH;
			
			// Strings up to twice the limit are trimmed from the end; longer ones are built up
			// from the start. The width of "?" is counted in place of the appended "..".
			if (strWidth <= max*2) {
				strWidth += Graphics.stringWidth("?");
				int i=str.length()-1;
				char ch;
				int step;
				while (i >= 0 && strWidth > MAX_WIDTH) {
					ch = str.charAt(i);
					step = Graphics.charWidth(ch);
					strWidth -= step;
					i--;
				}
				str = str.substring(0, i+1) + "..";
			} else {
				strWidth = Graphics.stringWidth("?");
				int i=0;
				char ch; 
				int step;
				while (i < str.length() && strWidth <= MAX_WIDTH) {
					ch = str.charAt(i);
					step = Graphics.charWidth(ch);
					strWidth += step;
					i++;
				}
				// i - 1 drops the character that pushed the width past the limit.
				str = str.substring(0, i-1) + "..";
			}
		}
		
		return str;
	}

	/**
	 * 문자열 인코딩
	 */
	public static String encode(String str, String CHARACTER_SET) {
		
		String result = null;
		try {
			// Bytes in CHARACTER_SET are read back with the platform default charset. decode does
			// the reverse.
			result = new String(str.getBytes(CHARACTER_SET));
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 문자열 디코딩
	 */
	public static String decode(String encodedStr, String CHARACTER_SET) {

		String result = null;
		try {
			result = new String(encodedStr.getBytes(), CHARACTER_SET);
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Replace a string in a series of string
	 * @param src Input string that includes the string to be replaced
	 * @param regex The string to be replaced
	 * @param replaceStr The replacement string
	 * @return The result string
	 */
	public static String replace(String src, String regex, String replaceStr) {
		int i = 0;
		StringBuffer stringbuffer = new StringBuffer(src.length());

		// regex is matched as plain text, left to right, without overlap. Example: replace("aaa",
		// "aa", "b") gives "ba".
		for(int j = src.indexOf(regex, i);; j = src.indexOf(regex, i)) {

			if(j == -1)
				break;
			stringbuffer.append(src.substring(i, j));
			stringbuffer.append(replaceStr);
			i = j + regex.length();
		}

		if(i < src.length())
			stringbuffer.append(src.substring(i));
		return stringbuffer.toString();
	}
	
	/**
	 * 10000 으로 금액 표시 분리
	 * @param targetMoney : 변환할 돈
	 * @return 돈단위 문자열
	 */
	public static String getMoneyStr(long targetMoney) {
		String moneyStr = "";
		if(targetMoney == 0) moneyStr = targetMoney + MONEY[0];
		else {
			// Splits into groups of four digits, low group first, and skips zero groups. Example:
			// 123450000 gives "1억2345만"; 10000 gives "1만원", because a zero lowest group still
			// leaves the "원" unit.
			for(int i = 0; targetMoney != 0; i++) {
				long result = targetMoney % 10000;
				String unit = MONEY[i];
				if(result != 0) moneyStr = result + unit + moneyStr;
				else if(i < 1) moneyStr = unit;
				targetMoney /= 10000;
			}
		}
		return moneyStr;
	}
	
	/**
	 * 호스트의 맥 주소를 문자열로 반환
	 * @param macByte 맥 주소 데이터
	 * @return 문자열 맥 주소
	 */
	public static String getHostMacStr(byte[] macByte) {
		
		if (macByte == null || macByte.length != 6) {
			GLog.info("<<ERR>> Wrong Format", "TextFilter");
			return null;
		}

		StringBuffer sBuf = new StringBuffer();
		for (int i = 0; i < macByte.length; i++) {
			if (i > 0) sBuf.append("-");
			// Each byte becomes two uppercase hex digits, joined by "-". Example: 0x0A gives "0A".
			sBuf.append(Integer.toString((macByte[i] & 0xf0) >> 4 , 16).toUpperCase());
			sBuf.append(Integer.toString((macByte[i] & 0x0f) , 16).toUpperCase());
		}

		return sBuf.toString(); 
	}
	
	/**
	 * 호스트의 맥 주소를 바이트 데이터로 바꾼다. 구분자로 "-", ":", "," 를 사용한다.
	 * 
	 * @param macStr 맥 주소 문자열
	 * @return 맥 데이터
	 */
	public static byte[] getHostMacBytes(String macStr) {
		
		if (macStr == null) {
			GLog.info("<<ERR>> Wrong Format", "TextFilter");
			return null;
		}
		
		byte[] macAddr = null;
		macAddr = new byte[6];
		
		int idx = 0;
		if (macAddr != null) {
			StringTokenizer tknzr = new StringTokenizer(macStr, "-:,");
			while (tknzr.hasMoreTokens()) {
				// Each token is parsed as hex. More than six tokens throws
				// ArrayIndexOutOfBoundsException, a non-hex token throws NumberFormatException,
				// and fewer than six gives null.
				macAddr[idx++] = (byte)Integer.parseInt(tknzr.nextToken(),16);
			}
		}
		
		if (idx != 6) macAddr = null;
		
		return macAddr;
	}

	private TextFilter() {}
}
