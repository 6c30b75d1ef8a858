/*
 * Holds one item's stats, shop data and image handles, built either from typed values or from text
 * fields parsed to integers. The typed constructor goes through update_Item, which later calls can
 * reuse to overwrite every catalog field at once. The use count is kept private behind a setter
 * that logs each change with the caller's label. Bitmaps are attached afterwards through setImages
 * and released through ImageManager by removeImage or dispose.
 */
package dalvoLin.module;

import android.graphics.Bitmap;

import com.quabevex.media.image.ImageManager;
import com.quabevex.system.GLog;

/**
 * 아이템 정보를 저장하는 모듈
 *
 */


public class Item {
	public int itemCategory;
	public int itemNo = -1;
	private int useable_count = 12345;
	public int recKey = -1;
	public String name;
	public int movValue;
	public int attValue;
	public int defValue;
	public int hpValue;
	public int attSpeedValue;
	public int attRangeValue;
	public int coolTimeValue;
	public int itemApplyType;
	public String txtItemInfo;
	public String txtItemType;
	public int price;
	public int itemMidCode;
	public int itemLv;
	public Bitmap itemIcon;
	public Bitmap itemImage;
	public boolean isCashItem = false;
	public String itemImgName;
	public String imgExtention;
	public int equipCnt = 0;
	public boolean isEquip = false;
	public boolean isNewItem = false;
	
	/**
	 * Delegates to update_Item so both paths assign the same nineteen catalog fields; use count,
	 * recKey, images and equip state keep their defaults.
	 */
	public Item(int itemCategory, int itemNo, String name, int movValue,
			int attValue, int defValue, int hpValue, int attSpeedValue,
			int attRangeValue, int coolTimeValue, int itemApplyType,
			String txtItemType, String txtItemInfo, int price, int itemMidCode, boolean isCashItem,
			String itemImgName,String imgExtention, int itemLv) {
		super();
		update_Item(itemCategory, itemNo, name, movValue, attValue, defValue,
				hpValue, attSpeedValue, attRangeValue, coolTimeValue, itemApplyType,
				txtItemType,txtItemInfo, price, itemMidCode, isCashItem, itemImgName, imgExtention, itemLv);
	}
	
	/**
	 * Each numeric text is trimmed before Integer.parseInt, so " 12 " becomes 12, but an empty or
	 * non-numeric value throws NumberFormatException and no item is built. Name, text and
	 * image-name fields are stored as given.
	 */
	public Item(String itemCategory, String itemNo, String name,
			String movValue, String attValue, String defValue, String hpValue,
			String attSpeedValue, String attRangeValue, String coolTimeValue, String itemApplyType,
			String txtItemType , String txtItemInfo, String price,String itemMidCode, 
			String isCash, String itemImgName,String imgExtention, String itemLv) {
		super();
		this.itemCategory = Integer.parseInt(itemCategory.trim());
		this.itemNo = Integer.parseInt(itemNo.trim());
		this.name = name;
		this.movValue = Integer.parseInt(movValue.trim());
		this.attValue = Integer.parseInt(attValue.trim());
		this.defValue = Integer.parseInt(defValue.trim());
		this.hpValue = Integer.parseInt(hpValue.trim());
		this.attSpeedValue = Integer.parseInt(attSpeedValue.trim());
		this.attRangeValue = Integer.parseInt(attRangeValue.trim());
		this.coolTimeValue = Integer.parseInt(coolTimeValue.trim());
		this.itemApplyType = Integer.parseInt(itemApplyType.trim());
		this.txtItemInfo = txtItemInfo;
		this.txtItemType = txtItemType;
		this.price = Integer.parseInt(price.trim());
		this.itemMidCode = Integer.parseInt(itemMidCode.trim());
		// Case-insensitive match on "true": "TRUE" or "True" give true, while anything else, such
		// as "yes" or "1", gives false.
		this.isCashItem = isCash.toLowerCase().equals("true") || isCash.equals("True") || isCash.equals("TRUE");
		this.itemImgName = itemImgName;
		this.imgExtention = imgExtention;
		this.itemLv = Integer.parseInt(itemLv.trim());
	}
	
	/**
	 * Builds a name-only item: itemNo and recKey stay -1 and every stat stays 0.
	 */
	public Item(String name){
		this.name = name;
	}

	/**
	 * Copies the catalog fields only; the new item starts without images, with the default use
	 * count, with recKey -1, and with equip count and flags cleared.
	 */
	public Item(Item item) {
		super();
		this.itemCategory = item.itemCategory;
		this.itemNo = item.itemNo;
		this.name = item.name;
		this.movValue = item.movValue;
		this.attValue = item.attValue;
		this.defValue = item.defValue;
		this.hpValue = item.hpValue;
		this.attSpeedValue = item.attSpeedValue;
		this.attRangeValue = item.attRangeValue;
		this.coolTimeValue = item.coolTimeValue;
		this.itemApplyType = item.itemApplyType;
		this.txtItemInfo = item.txtItemInfo;
		this.txtItemType = item.txtItemType;
		this.price = item.price;
		this.itemMidCode = item.itemMidCode;
		this.isCashItem = item.isCashItem;
		this.itemImgName = item.itemImgName;
		this.imgExtention = item.imgExtention;
		this.itemLv = item.itemLv;
	}
	
	/**
	 * Logs the caller label, item name, old count and new count before storing, so each change can
	 * be traced in the log.
	 */
	public void setUseAbleCnt(int cnt, String calledObj){
		GLog.info("Set UseAbleCnt Item by "+ calledObj +" :: " + this.name + " / "+ useable_count +" To " + cnt, this);
		useable_count = cnt;
	}
	public int getUseAbleCnt(){
		return useable_count;
	}
	
	public void update_Item(int itemCategory, int itemNo, String name, int movValue,
			int attValue, int defValue, int hpValue, int attSpeedValue,
			int attRangeValue, int coolTimeValue, int itemApplyType,String txtItemType,
			String txtItemInfo, int price, int itemMidCode, boolean isCashItem,
			String itemImgName,String imgExtention, int itemLv){
		this.itemCategory = itemCategory;
		this.itemNo = itemNo;
		this.name = name;
		this.movValue = movValue;
		this.attValue = attValue;
		this.defValue = defValue;
		this.hpValue = hpValue;
		this.attSpeedValue = attSpeedValue;
		this.attRangeValue = attRangeValue;
		this.coolTimeValue = coolTimeValue;
		this.itemApplyType = itemApplyType;
		this.txtItemInfo = txtItemInfo;
		this.txtItemType = txtItemType;
		this.price = price;
		this.itemMidCode = itemMidCode;
		this.isCashItem = isCashItem;
		this.itemImgName = itemImgName;
		this.imgExtention = imgExtention;
		this.itemLv = itemLv;
	}
	
	public Bitmap getIcon() {
		return this.itemIcon;
	}
	
	public Bitmap getImage() {
		return this.itemImage;
	}
	
	/**
	 * Expects at least two entries: index 0 becomes the icon and index 1 the full image. The
	 * previous bitmaps are only unreferenced here; releasing them through ImageManager is what
	 * removeImage does.
	 */
	public void setImages(Bitmap[] img) {
		this.itemIcon = null;
		this.itemImage = null;
		this.itemIcon = img[0];
		this.itemImage = img[1];
	}
	
	/**
	 * Hands both bitmaps to ImageManager for removal before clearing the fields, so getIcon and
	 * getImage return null afterwards.
	 */
	public void removeImage() {
		ImageManager.getInstance().remove(this.itemIcon);
		ImageManager.getInstance().remove(this.itemImage);
		this.itemIcon = null;
		this.itemImage = null;
	}
	
	/**
	 * Only releases the images; the stats stay readable afterwards.
	 */
	public void dispose(){
		removeImage();
	}
}
