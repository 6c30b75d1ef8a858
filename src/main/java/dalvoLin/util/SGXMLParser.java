/*
 * Turns an XML document of event notices into a list of Notice objects, each with a position, a
 * background image path, touch areas and their action strings. startParsing walks the pull
 * parser's events once. An event tag opens a Notice, and each child tag records a touch area and
 * sets which tag the next text belongs to. The closing event tag copies the collected areas and
 * actions into the Notice.
 */
package dalvoLin.util;

import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;

import java.util.ArrayList;

import dalvoLin.module.Notice;

import org.xmlpull.v1.XmlPullParser;

/*
 * 이벤트 공지 사항 처리
 * 각 이벤트별 이미지와 버튼, 링크 정보를 파싱
 * 파서를 얻지 못하면 notilist는 null임.
 */
public class SGXMLParser extends XMLParser{
	ArrayList<Notice> notilist;
	/**
	 * Zero means the current text belongs to no tracked tag; any closing tag resets it to zero.
	 */
	int tag = 0;	//start tag
	boolean openEvent = false;
	
	final int TAG_BACKGROUND = 1;
	final int TAG_BUTTON = 2;
	final int TAG_LINK = 3;
	final int TAG_TODAY = 4;
	
	public SGXMLParser(String addr){
		super(addr);
	}
	
	@Override
	public void startParsing(){
		XmlPullParser parser = getXMLParser("utf-8");
		
		if(parser != null)
			notilist = new ArrayList<Notice>();
		else
		{
			notilist = null;
			GLog.warn("Paser Object is null", this);
			return;
		}
		try {
			int parserEvent = parser.getEventType();
			
			ArrayList<TouchButton> btnlist = new ArrayList<TouchButton>();
			ArrayList<String> actionlist = new ArrayList<String>();
			Notice noti = null;
			while(parserEvent != XmlPullParser.END_DOCUMENT){
				switch(parserEvent){
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if(name.equalsIgnoreCase("event")){
						openEvent = true;
						noti = new Notice();
						noti.setpos(Integer.parseInt(parser.getAttributeValue(null, "x")), Integer.parseInt(parser.getAttributeValue(null, "y")));
					}
					else if(openEvent){
						if(name.equalsIgnoreCase("background")){
							tag = TAG_BACKGROUND;
						}
						else if(name.equalsIgnoreCase("button")){
							tag = TAG_BUTTON;
							// A missing x, y, w or h attribute makes parseInt fail, which ends
							// parsing through the catch below.
							btnlist.add(new TouchButton("button", Integer.parseInt(parser.getAttributeValue(null, "x")), Integer.parseInt(parser.getAttributeValue(null, "y")), Integer.parseInt(parser.getAttributeValue(null, "w")), Integer.parseInt(parser.getAttributeValue(null, "h")), null, null));
						}
						else if(name.equalsIgnoreCase("link")){
							tag = TAG_LINK;
							btnlist.add(new TouchButton("link", Integer.parseInt(parser.getAttributeValue(null, "x")), Integer.parseInt(parser.getAttributeValue(null, "y")), Integer.parseInt(parser.getAttributeValue(null, "w")), Integer.parseInt(parser.getAttributeValue(null, "h")), null, null));
						}
						else if(name.equalsIgnoreCase("today")){
							tag = TAG_TODAY;
							btnlist.add(new TouchButton("today", Integer.parseInt(parser.getAttributeValue(null, "x")), Integer.parseInt(parser.getAttributeValue(null, "y")), Integer.parseInt(parser.getAttributeValue(null, "w")), Integer.parseInt(parser.getAttributeValue(null, "h")), null, null));
						}						
					}
					break;
				case XmlPullParser.END_TAG:
					if(parser.getName().equalsIgnoreCase("event")){
						// Areas and actions line up by index only if every button, link and today
						// tag carries text, because an empty tag adds an area but no action.
						noti.setBtnList(btnlist.toArray(new TouchButton[0]));
						noti.setActionList(actionlist.toArray(new String[0]));
						notilist.add(noti);
						// 다음 이벤트는 자신의 버튼과 액션만 갖도록 비움
						btnlist.clear();
						actionlist.clear();
					}
					// Resetting on every closing tag keeps whitespace between elements from being
					// stored as an action or image path.
					tag = 0;
					break;
				case XmlPullParser.TEXT:
					switch(tag){
					case TAG_BACKGROUND:
						noti.setImgPath(parser.getText().trim());
						break;
					case TAG_BUTTON:
						GLog.info("Button h : "+parser.getText().trim(), this);
						actionlist.add(parser.getText().trim());
						break;
					case TAG_LINK:
						GLog.info("Link h : "+parser.getText().trim(), this);
						actionlist.add(parser.getText().trim());
						break;
					case TAG_TODAY:
						GLog.info("Today h : "+parser.getText().trim(), this);
						actionlist.add(parser.getText().trim());
						break;
					}
					break;
				}
				parserEvent = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.err(e.getMessage(), this);
		}
		// This runs after success and after a caught exception, and notilist then keeps the
		// notices completed before the failure. It is skipped when no parser was obtained.
		closeStream();
	}
}
