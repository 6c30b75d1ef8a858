package com.quabevex.ui.popup;

import com.quabevex.lang.XPool;
import com.quabevex.system.GLog;
import com.quabevex.ui.UIManager;
import com.quabevex.ui.comp.XLayer;
import com.quabevex.ui.comp.XLayerPool;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 팝업을 생성하고 관리하는 클래스<br>
 * 
 */
public final class PopupManager extends XPool {
	
	// 싱글톤 인스턴스
	private static PopupManager INSTANCE;
	
	// 현재 Open된 팝업 리스트
	private ArrayList<Object> popupList = new ArrayList<Object>();
	// 팝업별 이벤트리스너 리스트
	private ArrayList<Object> popupListenerList = new ArrayList<Object>();
	/**
	 * Resolves popup codes to layers; openPopup logs and returns when the resolved layer is null.
	 */
	private XLayerPool xlPool = XLayerPool.getInstance();
	
	// 현재 활성화된 XLayer
	private XLayer curPopup;
	// 현재 활성화된 팝업에 등록된 이벤트 리스너
	private PopupListener curPopupListener;
	
	/**
	 * Set only by init(). Every method that opens, closes or repaints needs init() to have run
	 * first.
	 */
	private UIManager uiMgr;
	
	/**
	 * Zero-length array that only gives toArray its element type. destroy() nulls it, so
	 * closeAllPopup must run before that.
	 */
	private XLayer[] castLayer = new XLayer[0];

	/**
	 * 팝업을 화면에 오픈한다.<br>
	 * 현재 열려있는 팝업이 있다면 닫고 Open한다.<br>
	 * @param popupCode : 팝업 코드
	 * @param listener : 팝업이 발생한 이벤트를 수신하고 처리할 리스너 객체
	 */
	public void openPopup(int popupCode, PopupListener listener) {
		openPopup(xlPool.getXLayer(popupCode), listener, true, 0);
	}
	
	public void openPopup(XLayer popup, PopupListener listener) {
		openPopup(popup, listener, true, 0);
	}
	
	/**
	 * 팝업을 화면에 오픈한다.<br>
	 * 현재 열려있는 팝업이 있다면 닫고 Open한다.<br>
	 * @param popupCode : 팝업 코드
	 * @param listener : 팝업이 발생한 이벤트를 수신하고 처리할 리스너 객체
	 * @param closeTime : 일정 시간이 지나면 팝업을 자동적으로 닫는다.
	 */
	public void openPopup(int popupCode, PopupListener listener, long closeTime) {
		openPopup(xlPool.getXLayer(popupCode), listener, true, closeTime);
	}
	
	/**
	 * 팝업을 화면에 오픈한다.<br>
	 * 현재 열려있는 팝업이 있다면 닫고 Open한다.<br>
	 * @param popup : 팝업 레이어
	 * @param listener : 팝업이 발생한 이벤트를 수신하고 처리할 리스너 객체
	 * @param closeTime : 일정 시간이 지나면 팝업을 자동적으로 닫는다.
	 */
	public void openPopup(XLayer popup, PopupListener listener, long closeTime) {
		openPopup(popup, listener, true, closeTime);
	}
	
	/**
	 * 기존 열려진 팝업이 있는 경우 닫지 않고 중첩하여 팝업을 Open한다.<br>
	 * 팝업 중첩으로 인하여 닫았을 때 이전 팝업으로 자동 전환된다.<br>
	 * @param popupCode : 팝업 코드
	 * @param listener : 팝업이 발생한 이벤트를 수신하고 처리할 리스너 객체
	 */
	public void openOverlayedPopup(int popupCode, PopupListener listener) {
		openPopup(xlPool.getXLayer(popupCode), listener, false, 0);
	}
	
	/**
	 * 기존 열려진 팝업이 있는 경우 닫지 않고 중첩하여 팝업을 Open한다.<br>
	 * 팝업 중첩으로 인하여 닫았을 때 이전 팝업으로 자동 전환된다.<br>
	 * @param popup : 팝업 레이어
	 * @param listener : 팝업이 발생한 이벤트를 수신하고 처리할 리스너 객체
	 */
	public void openOverlayedPopup(XLayer popup, PopupListener listener) {
		openPopup(popup, listener, false, 0);
	}
	
	/**
	 * 기존 열려진 팝업이 있는 경우 닫지 않고 중첩하여 팝업을 Open한다.<br>
	 * 팝업 중첩으로 인하여 닫았을 때 이전 팝업으로 자동 전환된다.<br>
	 * @param poupCode : 팝업 코드
	 * @param listener : 팝업이 발생한 이벤트를 수신하고 처리할 리스너 객체
	 * @param closeTime : 일정 시간이 지나면 팝업을 자동적으로 닫는다.
	 */
	public void openOverlayedPopup(int poupCode, PopupListener listener, long closeTime) {
		openPopup(xlPool.getXLayer(poupCode), listener, false, closeTime);
	}
	
	/**
	 * 기존 열려진 팝업이 있는 경우 닫지 않고 중첩하여 팝업을 Open한다.<br>
	 * 팝업 중첩으로 인하여 닫았을 때 이전 팝업으로 자동 전환된다.<br>
	 * @param popup : 팝업 레이어
	 * @param listener : 팝업이 발생한 이벤트를 수신하고 처리할 리스너 객체
	 * @param closeTime : 일정 시간이 지나면 팝업을 자동적으로 닫는다.
	 */
	public void openOverlayedPopup(XLayer popup, PopupListener listener, long closeTime) {
		openPopup(popup, listener, false, closeTime);
 	}
	
	/**
	 * 팝업 오픈 및 화면에 보이기<br>
	 * <br>
	 * @param popup : 팝업할 레이어
	 * @param listener : 팝업된 UI 내의 버튼상태를 감지하여 처리할 팝업리스너
	 * @param isPrevClose : 이전 팝업의 종료여부
	 * 			false일 경우, 기존 팝업리스트에 추가
	 * @param closeTime : 0보다 크면, 해당 시간 후에 팝업 종료
	 */
	private synchronized void openPopup(final XLayer popup,
			 PopupListener listener,
			 final boolean isPrevClose,
			 long closeTime) {
		
		// In replace mode every open layer is removed and both lists are cleared before the null
		// check. A null popup therefore still closes what was open.
		if(isPopupOpened() && isPrevClose) {
			uiMgr.removeLayer(popupList.toArray(new XLayer[0]), false);
			
			closeAllPopupHelp();
		} 
		if(popup == null) {
			GLog.err("Popup Is Null!!", this);
			return;
		}
		openPopupHelp(popup, listener);
		// 팝업 생성 후 닫기
		final XLayer timerPopup = popup;
		// A closeTime of zero or less means no auto-close. The task runs on the Timer's own thread
		// and reaches the lists only through synchronized closePopup.
		if(closeTime > 0) {
			final Timer closeTimer = new Timer();
			closeTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					closeTimer.cancel();
					closePopup(timerPopup);
				}
			}, closeTime);
		}
	}
	
	private synchronized void openPopupHelp(XLayer popup, PopupListener listener) {
		
		// Must come before setCurrentPopup, which finds the listener by the popup's index in
		// popupList.
		addPopup(popup, listener);
		setCurrentPopup(popup);
		
		uiMgr.addLayer(curPopup);
		
		GLog.sys(curPopup + " Open Complete!!", this);
		
		uiMgr.repaint();
	}
	
	/**
	 * 열려진 팝업 중 임시 팝업코드를 가지고 있는 팝업을 닫는다. 
	 * @param tempPopupCode 열려진 임시 팝업코드
	 */
	public synchronized void closePopup(int tempPopupCode){
		XLayer tempPopup = xlPool.getXLayer(tempPopupCode);
		
		// Only a layer that is currently open is closed; otherwise the code is logged and nothing
		// changes.
		if(tempPopup != null && popupList.contains(tempPopup)){
			closePopup(tempPopup);
		}else{
			GLog.err("[Fail]: Close Popup Code - " + tempPopupCode, this);
		}
	}
	
	/**
	 * 현재 팝업을 닫는다.
	 */
	public synchronized void closePopup() {
		closePopup(curPopup);
	}
	
	/**
	 * 주어진 팝업을 닫는다.
	 * @param popup 닫고자하는 팝업
	 */
	public synchronized void closePopup(final XLayer popup) {
		
		if(popup == null) {
			GLog.warn("Current Popup Is Null!!", this);
			return;
		}
		uiMgr.removeLayer(popup, true);	

		removePopup(popup);
		
		// 팝업 레이어가 있다면 포커스 처리
		if(!popupList.isEmpty()) {
			
			// popupList works as a stack. After a close, the most recently added remaining popup
			// becomes current and takes focus.
			setCurrentPopup((XLayer) popupList.get(popupList.size() - 1));
	
			uiMgr.requestFocusLayer(curPopup);
		} else {
			curPopup = null;
			curPopupListener = null;
		}
		
		GLog.sys(popup + " Close Complete!!", this);
		
		uiMgr.repaint();
	}
	
	/**
	 * 열려있는 모든 팝업을 닫아준다.
	 */
	public synchronized void closeAllPopup() {
		uiMgr.removeLayer(popupList.toArray(castLayer), true);
		closeAllPopupHelp();
	}
	
	/**
	 * Clears bookkeeping only. Callers remove the layers from uiMgr before calling this.
	 */
	private void closeAllPopupHelp() {
		popupList.clear();
		popupListenerList.clear();
		
		GLog.sys("All Popup Close Complete!!", this);
		
		curPopup = null;
		curPopupListener = null;
		
		uiMgr.repaint();
	}
	
	/**
	 * 현재 활성화 되어있는 팝업을 리턴
	 * @return 현재 열려진 팝업
	 */
	public XLayer getCurPopup() {
		return curPopup;
	}
	
	/**
	 * 현재 팝업에 발생한 이벤트를 처리할 리스너 리턴
	 * @return 현재 팝업 리스너
	 */
	public PopupListener getPopupListener() {
		return curPopupListener;
	}
	
	/**
	 * 팝업이 Open되어 있는지 여부
	 * @return 팝업이 Open여부
	 */
	public boolean isPopupOpened() {
		return curPopup == null ? false : true;
	}
	
	/**
	 * 팝업과 팝업리스너를 추가한다.
	 * @param popup 팝업추가
	 * @param listener 팝업에 연관된 팝업리스너
	 */
	private void addPopup(XLayer popup, PopupListener listener) {
		// popupList and popupListenerList are parallel: a popup and its listener always share an
		// index.
		popupList.add(popup);
		popupListenerList.add(listener);
	}
	
	
	/**
	 * 팝업 제거
	 * 팝업이 리스트에 있는 경우에만 리스너를 삭제한다.
	 * @param popup 제거할 팝업
	 */
	private void removePopup(XLayer popup) {
		// The listener goes first, by index, because removing the popup would lose that index.
		// Both removals hit the first occurrence if a layer was added twice.
		if(popupList.indexOf(popup) != -1) popupListenerList.remove(popupList.indexOf(popup));
		popupList.remove(popup);
	}
	
	/**
	 * 팝업을 현재 팝업으로 설정하고 해당 팝업으로 이벤트를 처리할 리스너를 설정한다.
	 * @param popup 현재 팝업
	 */
	private void setCurrentPopup(XLayer popup) {
		curPopup = popup;
		// The popup must already be in popupList; otherwise indexOf is -1 and get throws.
		curPopupListener = (PopupListener) popupListenerList.get(popupList.indexOf(popup));
	}
	
	/**
	 * 화면 사이즈 변화시 처리 
	 * @param width 폭
	 * @param height 높이
	 */
	public void setResolution(int width, int height) {
		
	}
	
	public void init() {
		uiMgr = UIManager.getInstance();
		
	}
	
	@Override
	public boolean destroy() {
		// Runs while uiMgr is still set, so open layers leave the screen before the fields are
		// nulled.
		closeAllPopup();
		
		castLayer = null;
		curPopup = null;
		curPopupListener = null;
		
		popupList.clear();
		popupList = null;
		popupListenerList.clear();
		popupListenerList = null;
		
		xlPool = null;
		
		uiMgr = null;
		
		// The next getInstance() builds a fresh manager, which needs init() again.
		INSTANCE = null;
		
		return true;
	}
	
	private PopupManager() {
		super("PopupMgr");
	}
	
	public static PopupManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new PopupManager();
		return INSTANCE;
	}
}
