/*
 * Plain holder of an animation code, a draw position and the using and drawing flags.
 */
package dalvoLin.module;

public class ExtAnimation {
	public int animationCode=0;
	public int x, y, locY;	//Позиция рисования
	public boolean using = false, drawing = false;
	
}
