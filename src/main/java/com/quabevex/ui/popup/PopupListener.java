package com.quabevex.ui.popup;

/**
 * Popup 컴포넌트에서 발생되는 이벤트를 처리하기 위한 리스너
 * @param opt 발생한 이벤트를 구별하기 위한 값
 * @param obj 팝업 리스너가 부착된 대상이 되는 컴포넌트 객체
 */
public interface PopupListener {

	/**
	 * 컴포넌트가 이벤트를 발생시켰을 때 호출
	 */
	public void popupActionPerformed(int opt, Object obj);
}
