/*
 * Holds a notice's image path, an array of touch buttons, an array of action strings, and a draw
 * position set through setpos and read back through getX and getY.
 */
package dalvoLin.module;

import com.quabevex.platform.android.input.TouchButton;

public class Notice {

	private String imgPath;
	private TouchButton[] btnList;
	private String[] actionList;
	private int ox;
	private int oy;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public TouchButton[] getBtnList() {
		return btnList;
	}

	public void setBtnList(TouchButton[] btnList) {
		this.btnList = btnList;
	}
	
	public String[] getActionList() {
		return actionList;
	}

	public void setActionList(String[] actionList) {
		this.actionList = actionList;
	}

	public void setpos(int ox, int oy) {
		this.ox = ox;
		this.oy = oy;
	}

	public int getX() {
		return this.ox;
	}

	public int getY() {
		return this.oy;
	}

}
