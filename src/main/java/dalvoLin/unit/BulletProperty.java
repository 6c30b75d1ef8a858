/*
 * Holds the fixed stats of each bullet kind, keyed by codes 100 to 108, which Bullet's
 * constructors copy into each new projectile. getProperty builds a fresh instance on every call
 * and fills in the name, speed, frame timing and image size for the code. The damage value comes
 * from the caller.
 */
package dalvoLin.unit;

import com.quabevex.media.image.ImageManager;

import dalvoLin.OffenceContext;
import dalvoLin.util.ObjectContext;

public class BulletProperty implements ObjectContext, OffenceContext {

	/**
	 * Shared by all instances; each constructor call reassigns it from ImageManager.getInstance().
	 */
	static ImageManager imageManager;
	String name;
	int uType;
	int uCode;
	int locY;
	int posX;
	int posY;
	int att;
	int mov;

	int imgHeight;
	int imgWidth;

	int unitState;
	int movCoolTime;
	int imageMovTotalCnt;
	int uIndex;
	int movCoolCnt;
	/**
	 * Only code 103 sets a path here; Bullet reads it to load the impact sound.
	 */
	String sndFilePath = "";

	// 생성자
	public BulletProperty() {
		imageManager = ImageManager.getInstance();
	}

	// 속성
	public static BulletProperty getProperty(int uCode, int att) {

		// An unrecognised uCode matches no case and returns an object with default fields: a null
		// name and zero speed, code and size.
		BulletProperty prop = new BulletProperty();
		switch (uCode) {
		// Water_DragonFire
		case 100:
			prop.name = "b_DragonFire";
			prop.uType = 7;
			prop.uCode = 100;
			prop.att = att;
			prop.mov = 18;
			prop.movCoolTime = 3;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 59;
			prop.imgHeight = 68;
			break;

		// Archer_shot
		case 101:
			prop.name = "b_ArcherArrow";
			prop.uType = 7;
			prop.uCode = 101;
			prop.att = att;
			prop.mov = 17;
			prop.movCoolTime = 1;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 81;
			prop.imgHeight = 112;
			break;

		// Wizard_Magic
		case 102:
			prop.name = "b_WIZARDARROW";
			prop.uType = 7;
			prop.uCode = 102;
			prop.att = att;
			prop.mov = 20;
			prop.movCoolTime = 3;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 56;
			prop.imgHeight = 78;
			break;
		case 103:
			prop.name = "b_GOBLINEBOMB";
			prop.uType = 7;
			prop.uCode = 103;
			prop.att = att;
			// With mov 0, the bomb's motion comes only from the velocities set in Bullet.
			prop.mov = 0;
			prop.movCoolTime = 2;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 85;
			prop.imgHeight = 86;
			prop.sndFilePath = "resource/sound/Monster_06_2.ogg";
			break;
		case 104:
			prop.name = "b_ARCHERARROW2";
			prop.uType = 7;
			prop.uCode = 104;
			prop.att = att;
			prop.mov = 20;
			prop.movCoolTime = 3;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 39;
			prop.imgHeight = 74;
			break;
		case 105:
			prop.name = "b_WIZARDARROW2";
			prop.uType = 7;
			prop.uCode = 105;
			prop.att = att;
			prop.mov = 20;
			prop.movCoolTime = 3;
			prop.imageMovTotalCnt = 1;
			prop.imgWidth = 70;
			prop.imgHeight = 99;
			break;
		case 106:
			prop.name = "b_CATAPULT";
			prop.uType = 7;
			prop.uCode = 106;
			prop.att = att;
			prop.mov = 25;
			prop.movCoolTime = 3;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 113;
			prop.imgHeight = 88;
			break;
		case 107:
			prop.name = "b_HEARTGIRL";
			prop.uType = 7;
			prop.uCode = 107;
			prop.att = att;
			prop.mov = 15;
			prop.movCoolTime = 2;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 122;
			prop.imgHeight = 86;
			break;
		case 108:
			prop.name = "b_DIABLO";
			prop.uType = 7;
			prop.uCode = 108;
			prop.att = att;
			// With mov 0, code 108 stays where it was placed and hits at most once.
			prop.mov = 0;
			prop.movCoolTime = 3;
			prop.imageMovTotalCnt = 2;
			prop.imgWidth = 200;
			prop.imgHeight = 96;
			break;
		}

		return prop;

	}
}
