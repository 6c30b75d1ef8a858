package dalvoLin.util;

import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupManager;

import java.util.ArrayList;

import dalvoLin.NetManager;
import dalvoLin.OffenceContext;
import dalvoLin.OffenceManager;
import dalvoLin.popup.NoticePopup;

/**
 * Lazily created singleton that holds the event list and the last type 5 event used by Net_Update.
 */
public class EventManager implements OffenceContext {
	private static EventManager INSTANCE = null;

	boolean isEvent;
	ArrayList<JsonObject> events = new ArrayList<JsonObject>();
	JsonObject reviewObj = null;

	public static EventManager getInstance()
	{
		// The instance is created on first call with no locking.
		if(INSTANCE == null) {
			INSTANCE = new EventManager();
		}
		return INSTANCE;
	}

	/**
	 * 서버로부터 이벤트 리스트를 가져오는 함수
	 */
	public void getEventList() {
		NetManager.getInstance().Req_getEventList();
	}
	
	/**
	 * 응답받은 JSON 이벤트들을 이벤트 리스트에 추가하는 함수
	 * @param arr Sever에서 들어온 이벤트 list
	 */
	public void Net_EventList(JsonArray arr) {
		// Appends without clearing, so receiving the same list twice keeps duplicate entries.
		for(int i = 0 ; i < arr.size(); i++){
			events.add((JsonObject) arr.get(i));
		}
	}
	
	/**
	 * 이벤트 타입에 따라 이벤트 url의 데이터를 처리하는 함수
	 * @param arr Sever에서 들어온 이벤트 list
	 */
	public void Net_ExeEvent(JsonArray arr) {
		for(int i = 0 ; i < arr.size(); i++){
			
			JsonObject obj = (JsonObject) arr.get(i);
			GLog.info("event : "+ obj, this);
			// The EVENT_ATTEND code is checked before type, so an attendance event is never
			// handled by the type branches.
			if(obj.getString("code").equals("EVENT_ATTEND")){
				Net_attendUpdt(obj);
			} 
			else if(obj.getInt("type") == 5) {
				if(obj.getString("url")!=null) {
					SGXMLParser parser = new SGXMLParser(obj.getString("url"));
					parser.startParsing();
					OffenceManager.getInstance().notiList.addAll(parser.notilist);
					isEvent = obj.getString("isEvent").equals("1");
					reviewObj = obj; //내부 버퍼
				}
			} else {
				// Types other than 0, 1 and 5 are ignored.
				if(obj.getInt("type") == 0){
					if(obj.getString("url")!=null) {
						SGXMLParser parser = new SGXMLParser(obj.getString("url"));
						parser.startParsing();
						OffenceManager.getInstance().notiList.addAll(parser.notilist);
					}
				} else if(obj.getInt("type") == 1){
					if(obj.getString("url")!=null) {
						// The wait state is set before parsing, and only the first parsed notice
						// is shown in the popup.
						NetManager.getInstance().setNetWait();
						SGXMLParser parser = new SGXMLParser(obj.getString("url"));
						parser.startParsing();
						NoticePopup noticePopup = new NoticePopup(POP_NOTICE, "notiPop");
						noticePopup.Setnotice(parser.notilist.get(0));
						PopupManager.getInstance().openOverlayedPopup(noticePopup, null);
					}
				}
			}
		}
	}
	
	/**
	 * 이벤트 진행 여부를 알려주는 함수
	 * 외부에서 사용할 때는 다음과 같이 사용한다.
	 *
	 * EventManager.getInstance().isEvent() // isEvent 주의
	 * 
	 * @return isEvent 서버에서 받은 isEvent 값이 "1"이면 true
	 */
	public boolean isEvent()
	{
		return isEvent;
	}
	
	/**
	 * 저장된 이벤트 정보로 서버에 이벤트 갱신을 요청하는 함수
	 * 
	 * 외부에서 사용할 때는 다음과 같이 사용한다.
	 *	
	 * 	EventManager.getInstance().Net_Update() // Net 주의
	 * 
	 */
	public void Net_Update() {
		// Needs a type 5 event handled first, since reviewObj starts as null. Fields are read as
		// strings, so each must hold a numeric string or parsing throws.
		int type = Integer.parseInt(reviewObj.getString("type"));
		int maxCnt = Integer.parseInt(reviewObj.getString("maxCnt"));
		String code = reviewObj.getString("code");
		long eventRecKey = Long.parseLong(reviewObj.getString("eventRecKey"));
		NetManager.getInstance().Req_EventUpdate(type, maxCnt, code, eventRecKey);
	}
	
	/**
	 * 출석 이벤트 대상이면 서버에 출석 갱신을 요청하고, 오늘 첫 출석 여부를 설정하는 함수
	 * 
	 * @param obj 출석 이벤트 정보
	 */
	public void Net_attendUpdt(JsonObject obj) {
		if(obj.getBoolean("isEvent")){
			NetManager.getInstance().Req_EventAttendUpdate(obj.getInt("type"), obj.getInt("maxCnt"), obj.getLong("recKey"), obj.getLong("eventRecKey"));
			OffenceManager.getInstance().isFirst_today = true;
		} else {
			OffenceManager.getInstance().isFirst_today = false;
		}
	}
	

	public void Net_attendSet(int eventCnt)
	{
		// Stores one less than the count received, for example 3 becomes 2.
		OffenceManager.getInstance().todayCnt = eventCnt-1;
	}
	
	/**
	 * 	Event추상 클래스
	 * 
	 *	Abstract Class and super class <br> 
	 * 	각종 Event에 대한 클래스는 이 클래스를 상속하고 exeEvent를 구현한다.
	 * 
	 */
	public abstract class Event {
		protected boolean isTarget = false;// 이벤트 대상 여부
		protected long recKey;
		public Event()
		{}
		
		/**
		 * 이벤트의 처리될 내용을 구현하는 메소드.
		 */
		public abstract void exeEvent();
		
		/**
		 * 이벤트 대상인지 아닌지 알려주는 메소드
		 * @return 이벤트 대상 여부
		 */
		public boolean isTarget()
		{
			return isTarget;
		}
		
		public void setEvent(boolean isEvent, long recKey)
		{
			isTarget = isEvent;
			this.recKey = recKey;
		}
	}


}
