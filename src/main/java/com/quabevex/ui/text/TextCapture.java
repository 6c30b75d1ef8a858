package com.quabevex.ui.text;

import com.quabevex.platform.android.Graphics;

/**
 * 주어진 Graphics에 텍스트를 캡처하기 위한 인터페이스
 */
public interface TextCapture {

	/**
	 * Implementations draw their text into the given Graphics.
	 */
	public void capture(Graphics g);
}
