/*
 * Holds one mailbox message that shows either text lines or a picture, together with its title,
 * read flag and record key. Text is split on '|' into the lines returned by getMessage. Image mail
 * gets its bitmap from a URL through ImageManager or directly from the caller.
 */
package dalvoLin.module;

import android.graphics.Bitmap;

import com.quabevex.media.image.ImageManager;
import com.quabevex.system.GLog;

import java.net.URL;
import java.util.StringTokenizer;

public class Mail {
	private int recKey = -1;
	private String[] content;
	private String title;
	private Bitmap contentImg = null;
	private boolean isReaded = false;
	private boolean isImage = false;

	public Mail(String Title, String Content){
		this.title = Title;
		this.isImage = false;
		setMessage(Content);
	}

	/**
	 * Any failure while loading the network image falls back to ImageManager's empty image; no
	 * text lines are set, so getMessage returns null for this mail.
	 */
	public Mail(String Title, URL ImagePath){
		this.title = Title;
		this.isImage = true;
		try {
			setContentImg(ImageManager.getInstance().getNetImg(ImagePath));
		} catch (Exception e) {
			e.printStackTrace();
			setContentImg(ImageManager.getInstance().getEmptyImg());
		}
	}
	
	public Mail(String Title, Bitmap Image){
		this.title = Title;
		this.isImage = true;
		// Sets fallback text next to the image, split into the two lines "Sorry." and "Can't find
		// Image!".
		setMessage("Sorry.|Can't find Image!");
		setContentImg(Image);
	}

	/**
	 * 
	 * 메시지를 설정한다.
	 * 
	 * @param str
	 */
	public void setMessage(String str) {
		this.content = getMultiLineMessage(str);
	}

	public void setTitle(String str) {
		this.title = str;
	}
	
	public void read(){
		this.isReaded = true;
	}
	
	public String[] getMessage() {
		return this.content;
	}

	public String getTitle() {
		return this.title;
	}

	public boolean getisReaded() {
		return isReaded;
	}

	/**
	 * 문자열을 '|' 단위로 잘라 String 배열로 만들어서 반환 해 줍니다.
	 * 
	 * @param msg
	 * @return
	 */
	protected String[] getMultiLineMessage(String msg) {
		GLog.info("getMultiLineMessage > Str > " + msg,this);
		StringTokenizer strTknizer = new StringTokenizer(msg, "|");
		String[] strMessage = new String[strTknizer.countTokens()];
		for (int i = 0; i < strMessage.length; i++) {
			strMessage[i] = strTknizer.nextToken();
			GLog.info("getMultiLineMessage > Str TOK > " + strMessage[i],this);
		}
		return strMessage;
	}

	public boolean isImage() {
		return isImage;
	}

	public void setisImage(boolean isImage) {
		this.isImage = isImage;
	}

	public Bitmap getContentImg() {
		return contentImg;
	}

	public void setContentImg(Bitmap contentImg) {
		this.contentImg = contentImg;
	}

	public int getRecKey() {
		return recKey;
	}

	public void setRecKey(int recKey) {
		this.recKey = recKey;
	}
	


}
