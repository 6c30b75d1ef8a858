/*
 * Keeps the game's item catalog, the player's inventory, equipment and skill slots, the shop list,
 * money and the purchasable extra slots in one shared instance reached through getInstance.
 * load_Items reads a locale-specific catalog file line by line. Info lines size the per-category
 * arrays, and item lines build Item objects that fill those arrays and, for weapons, armor and
 * gloves, the per-level groups. Server replies enter through the Net_ methods, which rebuild
 * inventory, equipment, shop, slot and money state, and Req_ calls on NetManager send changes
 * back. Many methods share the counters i, j and retry_Cnt, so a loop over one of them must not be
 * interleaved with another method that uses it.
 */
package dalvoLin.util;

import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import dalvoLin.NetManager;
import dalvoLin.OffenceContext;
import dalvoLin.module.Item;

public class ItemManager implements ObjectContext,OffenceContext
{
	private static ItemManager INSTANCE = null;
	/**
	 * Shared loop counters used by many methods as this.i and this.j. Any call made inside such a
	 * loop may overwrite them. addShopItem breaks right after its removeShopItem call, so the
	 * overwritten value is never read.
	 */
	public int i;
	public int j;

	/**
	 * Keys used in the catalog's info lines; each is joined into a CMD_INFO_..._Length prefix
	 * below.
	 */
	static final String strItemWeapon = "itemWeapon";
	static final String strItemArmor = "itemArmor";
	static final String strItemGlove = "itemGlove";
	static final String strItemSkill = "itemSkill";
	static final String strItemEtc = "itemEtc";
	static final String strItemCash = "itemCash";

	/**
	 * Middle codes compared against Item.itemMidCode. addShopItem exempts SKILL_ALLGROUND, CASH
	 * and SPECIAL from its one-per-group rule.
	 */
	public static final int ITEMMIDDLE_WEAPON_MELEE = 1;
	public static final int ITEMMIDDLE_WEAPON_MISSILE = 2;
	public static final int ITEMMIDDLE_ARMOR_MELEE = 3;
	public static final int ITEMMIDDLE_ARMOR_MISSILE = 4;
	public static final int ITEMMIDDLE_GLOVE_MELEE = 5;
	public static final int ITEMMIDDLE_GLOVE_MISSILE = 6;
	public static final int ITEMMIDDLE_SKILL_LINEFIRE = 7;
	public static final int ITEMMIDDLE_SKILL_LINEICE = 8;
	public static final int ITEMMIDDLE_SKILL_HEAL = 9;
	public static final int ITEMMIDDLE_SKILL_ALLGROUND = 10;
	public static final int ITEMMIDDLE_CASH = 11;
	public static final int ITEMMIDDLE_SPECIAL = 12;
	/**
	 * Category numbers read from field 0 of each catalog item line. ITEM_open and the ByItemLv
	 * lookups switch on the same values.
	 */
	public static final int ITEM_WEAPON = 1;
	public static final int ITEM_ARMOR = 2;
	public static final int ITEM_GLOVE = 3;
	public static final int ITEM_SKILL = 4;
	public static final int ITEM_CASH = 5;
	public static final int ITEM_ETC = 6;
	
	static final int INFO = 1;
	static final String CMD_INFO = "@1@=>";
	static final String CMD_INFO_itemWeapon_Length = CMD_INFO + strItemWeapon + ".Length" +"=>";
	static final String CMD_INFO_itemGlove_Length = CMD_INFO + strItemGlove + ".Length" +"=>";
	static final String CMD_INFO_itemArmor_Length = CMD_INFO + strItemArmor + ".Length" +"=>";
	static final String CMD_INFO_itemSkill_Length = CMD_INFO + strItemSkill + ".Length" +"=>"; 
	static final String CMD_INFO_itemEtc_Length = CMD_INFO + strItemEtc + ".Length"  +"=>";
	static final String CMD_INFO_itemCash_Length = CMD_INFO + strItemCash + ".Length"  +"=>";
	
	static final int ITEM = 2;
	/**
	 * Item lines carry this marker followed by 19 fields separated by '#'.
	 */
	static final String CMD_ITEM = "@2@=>";

	/**
	 * Declared sizes from the info lines. ITEM_open adds one each time it has to grow a full
	 * array, so these track the array lengths.
	 */
	public int itemWeapon_Length;
	public int itemGlove_Length;
	public int itemArmor_Length;
	public int itemSkill_Length;
	public int itemEtc_Length;
	public int itemCash_Length;
	
	/**
	 * Four equipment slots. Indexes 0 and 1 are always usable; 2 and 3 are usable only when
	 * isUseableCashEquipSlot[0] or [1] is set.
	 */
	public Item currentEquipItem[]= new Item[4];
	/**
	 * Two skill slots. Index 0 is always usable; index 1 only when isUseableCashSkillSlot is set.
	 */
	private Item currentEquipSkillItem[] = new Item[2];
	
	/**
	 * The 42-slot inventory is kept packed from index 0: addInventoryItem inserts at the front and
	 * removeInventoryItem closes gaps. removeInventoryItem shifts shopItemIsNew along with
	 * invenItem, so its flags follow inventory indexes there.
	 */
	public Item invenItem[] = new Item[42];
	public Item shopItem[] = new Item[42];
	public boolean shopItemIsNew[] = new boolean[42];
	private int userPoint =0;
	private int userCoin =0;
	public int[] coolTotalSkill = new int[2];

	/**
	 * Retry counter for equipItem, equipSkill, removeShopItem and addShopItem. Recursive retries
	 * after an ArrayIndexOutOfBoundsException stop once it passes 5, and each completed attempt
	 * resets it to 0.
	 */
	int retry_Cnt = 0;
	
	/**
	 * Catalog arrays, one per category, sized by info lines and filled or grown by ITEM_open.
	 * getItem and getTmpItem search them by itemNo.
	 */
	public Item[] weapon=null;
	public Item[] armor=null;
	public Item[] glove=null;
	public Item[] etc=null;
	public Item[] skill=null;
	public Item[] cash=null;	
	
	/**
	 * Weapons, armor and gloves grouped by itemLv 0 to 8. Each group starts with one null slot and
	 * grows one slot at a time in addToLvItemGroup. getPresentItem draws from these groups.
	 */
	public Item[][] itemGroupByLevel = new Item[9][1];
	/**
	 * Counts consecutive failed random draws in getPresentItem; once it passes 30, the fallback
	 * item is taken.
	 */
	public int checkPresentErrorCnt = 0;
	
	/**
	 * Purchased slot state filled by Net_SlotSetting. The flags say which extra slot is open, and
	 * the counts hold the value from calcSlotTime, or -1 for an unlimited slot.
	 */
	public boolean[] isUseableCashEquipSlot = new boolean[2];
	public boolean isUseableCashSkillSlot = false;
	public boolean[] isUseableMonsterCashSlot = new boolean[3];
	public int[] countUseableCashEquipSlot = new int[2];
	public int countUseableCashSkillSlot = 0;
	public int[] countUseableMonsterCashSlot = new int[3];
	public boolean[] isSkillSet = new boolean[2];
	/**
	 * Set when addShopItem puts a new item in the shop; no method in this class clears it.
	 */
	public boolean isNewItemAdded = false;
	/**
	 * False while an inventory request is pending after setInventoryItems, and true once
	 * Net_setInventoryItem has rebuilt the inventory.
	 */
	public boolean isSetinven = false;
	
	/**
	 * Creates the image helper with this manager; setSkillImage and setItemImage depend on it.
	 */
	public ItemManager(){oim= OffImageManager.getInstance(this);}

	/**
	 * Returns true after the whole catalog is read. On any failure it shows the network error
	 * popup and rethrows. The finally block closes the reader in both cases.
	 */
	public boolean load_Items() throws Exception
	{
		LineNumberReader lnr = null;
		try
		{
			int cmdMode;
			
			String strUrl = "";
			// The language code picks which catalog file to fetch. Korean and the default file are
			// read as UTF-8; Japanese and Chinese use the charset named UNICODE, which Java
			// resolves to UTF-16.
			if(Locale.getDefault().getLanguage().startsWith("ko")){
				strUrl = SERVER_URL + "android/item_info_ko.moi";
				URL url= new URL(strUrl);
				lnr = new LineNumberReader(new InputStreamReader(url.openStream(),"UTF-8"));
			}else if(Locale.getDefault().getLanguage().startsWith("ja")){
				strUrl = SERVER_URL + "android/item_info_ja.moi";
				URL url= new URL(strUrl);
				lnr = new LineNumberReader(new InputStreamReader(url.openStream(),"UNICODE"));
			}else if(Locale.getDefault().getLanguage().startsWith("zh")){
				strUrl = SERVER_URL + "android/item_info_zh.moi";
				URL url= new URL(strUrl);
				lnr = new LineNumberReader(new InputStreamReader(url.openStream(),"UNICODE"));
			}else{
				strUrl = SERVER_URL + "android/item_info.moi";
				URL url= new URL(strUrl);
				lnr = new LineNumberReader(new InputStreamReader(url.openStream(),"UTF-8"));
			}
			
			GLog.info(">>>>>>>>>>>>>>>>>>>>>> load_Items  >>>>>>>>>>>>>>>>>>>>> "+Locale.getDefault().getLanguage()+" >>>>>>>>>>>>>>>>>>>>",this);
			GLog.info(">>>>>>>>>>>>>>>>>>>>>> load_Items  >>>>>>>>>>>>>>>>>>>>> " + strUrl + "() >>>>>>>>>>>>>>>>>>>>",this);
			while(true)
			{
				String line = lnr.readLine();
				if (line == null)
				{
				    break;
				}
				String log = lnr.getLineNumber() + ": " + line;
				GLog.info(log,this);
				// A line with neither marker gets -1 and falls through the switch, so it is
				// skipped.
				cmdMode = getCmdMode(line); 
				switch(cmdMode)
				{
					case INFO:INFO_open(line); break;
					case ITEM:ITEM_open(line); break;
				}				   
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			PopupManager.getInstance().openPopup(POP_NET_ERR,null);
			throw e;
		}finally
		{
			if(lnr != null) lnr.close();
		}
		return true;
	}
	/**
	 * Checks the info marker first, so a line holding both markers is treated as an info line.
	 */
	private int getCmdMode(String str)
	{
		int i=-1;
		
		if(str.indexOf(CMD_INFO) >-1)i = INFO;
		else
		if(str.indexOf(CMD_ITEM) >-1)i = ITEM;
		
		return i;
	}
	/**
	 * Tests each known prefix in turn and parses the text after the prefix length as the count,
	 * which assumes the prefix starts the line. A non-number throws NumberFormatException, which
	 * reaches load_Items. A match replaces the category array with an empty one of that size, so
	 * an info line that comes after item lines of the same category discards those items.
	 */
	private void INFO_open(String str)
	{
		String tempStr;
		if (str.indexOf(CMD_INFO_itemWeapon_Length) >-1)
		{
			tempStr = str.substring(CMD_INFO_itemWeapon_Length.length());
			this.itemWeapon_Length = Integer.parseInt(tempStr);
			weapon = new Item[itemWeapon_Length]; 
		}else
		if (str.indexOf(CMD_INFO_itemGlove_Length) >-1)
		{
			tempStr = str.substring(CMD_INFO_itemGlove_Length.length());
			itemGlove_Length = Integer.parseInt(tempStr);
			glove= new Item[itemGlove_Length];
		}else
		if (str.indexOf(CMD_INFO_itemArmor_Length) >-1)
		{
			tempStr = str.substring(CMD_INFO_itemArmor_Length.length());
			itemArmor_Length = Integer.parseInt(tempStr);
			armor= new Item[itemArmor_Length];
		}else
		if (str.indexOf(CMD_INFO_itemSkill_Length) >-1)
		{
			tempStr = str.substring(CMD_INFO_itemSkill_Length.length());
			itemSkill_Length = Integer.parseInt(tempStr);
			skill= new Item[itemSkill_Length];
		}else
		if (str.indexOf(CMD_INFO_itemEtc_Length) >-1)
		{
			tempStr = str.substring(CMD_INFO_itemEtc_Length.length());
			itemEtc_Length = Integer.parseInt(tempStr);
			etc= new Item[itemEtc_Length];
		}else
		if (str.indexOf(CMD_INFO_itemCash_Length) >-1)
		{
			tempStr = str.substring(CMD_INFO_itemCash_Length.length());
			itemCash_Length = Integer.parseInt(tempStr);
			cash= new Item[itemCash_Length];
		}
	}
	
	/**
	 * Parses one item line. Lines whose field count is not 19 are ignored. Any exception, such as
	 * a non-numeric category, is printed and swallowed, so loading goes on with the next line.
	 */
	private void ITEM_open(String str)
	{
		int i;
		
		int pos =str.indexOf(CMD_ITEM);

		try
		{
			if (pos >-1)
			{
				str = str.substring(CMD_ITEM.length());
	
				String temp[] = HSUtil.Split(str,"#");
	
				if (temp.length == 19)
				{
					Item addItem = new Item(temp[0],temp[1],temp[2],temp[3],temp[4],temp[5],temp[6],temp[7],temp[8],   temp[9],temp[10],temp[11],temp[12],temp[13],temp[14],  temp[15],temp[16],temp[17],temp[18]);
					boolean isAdd = false;
					// Field 0 picks the category. The item takes the first slot that is null or
					// holds itemNo -1. When none is left, the array is copied into one that is a
					// slot longer and the length counter rises. For example, a weapon array sized
					// 2 by its info line holds the first two weapons and becomes length 3 for the
					// third. Only weapons, armor and gloves are also added to the level groups.
					switch(Integer.parseInt(temp[0].trim()))
					{
						case ITEM_WEAPON:
							// A category with no info line still has a null array, so it starts
							// here with a single slot.
							if(weapon==null || weapon.length==0)weapon = new Item[1];
							for(i=0;i<weapon.length; i++)
							{
								if(weapon[i]==null || weapon[i].itemNo == -1)
								{
									weapon[i] = addItem;
									isAdd=true;
									break;
								}
							}
							if(isAdd == false)
							{
								Item[] tmpItemGroup= weapon;
								weapon = new Item[weapon.length+1];
								System.arraycopy(tmpItemGroup, 0, weapon, 0, tmpItemGroup.length);
								weapon[weapon.length-1]= addItem;
								itemWeapon_Length = itemWeapon_Length+1;
								GLog.info(">>>>>>>>>>> 아이템 추가(동적배열) > Weapon > " + weapon.length + "> len > " + itemWeapon_Length,this);
							}
							addToLvItemGroup(addItem.itemLv, addItem);
						break;
						
						case ITEM_ARMOR:
							if(armor==null || armor.length==0)armor = new Item[1];
							for(i=0;i<armor.length; i++)
							{
								if(armor[i]==null || armor[i].itemNo == -1)
								{
									armor[i] = addItem;
									isAdd=true;
									break;
								}
							}
							if(isAdd == false)
							{
								Item[] tmpItemGroup= armor;
								armor = new Item[armor.length+1];
								System.arraycopy(tmpItemGroup, 0, armor, 0, tmpItemGroup.length);
								armor[armor.length-1]= addItem;
								itemArmor_Length = itemArmor_Length+1;
								GLog.info(">>>>>>>>>>> 아이템 추가(동적배열) > armor > " + armor.length + "> len > " + itemArmor_Length,this);
							}
							addToLvItemGroup(addItem.itemLv, addItem);
						break;
						
						case ITEM_GLOVE:
							if(glove==null || glove.length==0)glove = new Item[1];
							for(i=0;i<glove.length; i++)
							{
								if(glove[i]==null || glove[i].itemNo == -1)
								{
									glove[i] = addItem;
									isAdd=true;
									break;
								}
							}
							if(isAdd == false)
							{
								Item[] tmpItemGroup= glove;
								glove = new Item[glove.length+1];
								System.arraycopy(tmpItemGroup, 0, glove, 0, tmpItemGroup.length);
								glove[glove.length-1]= addItem;
								itemGlove_Length = itemGlove_Length+1;
								GLog.info(">>>>>>>>>>> 아이템 추가(동적배열) > glove > " + glove.length + "> len > " + itemGlove_Length,this);
							}
							addToLvItemGroup(addItem.itemLv, addItem);
						break;
						
						case ITEM_SKILL:
							if(skill==null || skill.length==0)skill = new Item[1];
							for(i=0;i<skill.length; i++)
							{
								if(skill[i]==null || skill[i].itemNo == -1)
								{
									skill[i] = addItem;
									isAdd=true;
									break;
								}
							}
							if(isAdd == false)
							{
								Item[] tmpItemGroup= skill;
								skill = new Item[skill.length+1];
								System.arraycopy(tmpItemGroup, 0, skill, 0, tmpItemGroup.length);
								skill[skill.length-1]= addItem;
								itemSkill_Length = itemSkill_Length+1;
								GLog.info(">>>>>>>>>>> 아이템 추가(동적배열) > skill > " + skill.length + "> len > " + itemSkill_Length,this);
							}
						break;
						
						case ITEM_CASH:
							if(cash==null || cash.length==0)cash = new Item[1];
							for(i=0;i<cash.length; i++)
							{
								if(cash[i]==null || cash[i].itemNo == -1)
								{
									cash[i] = addItem;
									isAdd=true;
									break;
								}
							}
							if(isAdd == false)
							{
								Item[] tmpItemGroup= cash;
								cash = new Item[cash.length+1];
								System.arraycopy(tmpItemGroup, 0, cash, 0, tmpItemGroup.length);
								cash[cash.length-1]= addItem;
								itemCash_Length = itemCash_Length+1;
								GLog.info(">>>>>>>>>>> 아이템 추가(동적배열) > cash > " + cash.length + "> len > " + itemCash_Length,this);
							}
						break;
						
						case ITEM_ETC:
							if(etc==null || etc.length==0)etc = new Item[1];
							for(i=0;i<etc.length; i++)
							{
								if(etc[i]==null || etc[i].itemNo == -1)
								{
									etc[i] = addItem;
									isAdd=true;
									break;
								}
							}
							if(isAdd == false)
							{
								Item[] tmpItemGroup= etc;
								etc = new Item[etc.length+1];
								System.arraycopy(tmpItemGroup, 0, etc, 0, tmpItemGroup.length);
								etc[etc.length-1]= addItem;
								itemEtc_Length = itemEtc_Length+1;
								GLog.info(">>>>>>>>>>> 아이템 추가(동적배열) > etc > " + etc.length + "> len > " + itemEtc_Length,this);
							}
						break;
					}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the shop list with a pair of values chosen by the furthest cleared stage. Stages
	 * are checked from highest to lowest, so the first match wins. For example, with
	 * isClearStage[1][9] cleared but not [2][0], the request is (3,2). Any exception is ignored.
	 */
	public void setShopItems()
	{
		try
		{
			if(StageManager.isClearStage[3][0]) NetManager.getInstance().Req_ShopItemListSelt(6,5);
			else if(StageManager.isClearStage[2][9]) NetManager.getInstance().Req_ShopItemListSelt(5,4);
			else if(StageManager.isClearStage[2][0]) NetManager.getInstance().Req_ShopItemListSelt(4,3);
			else if(StageManager.isClearStage[1][9]) NetManager.getInstance().Req_ShopItemListSelt(3,2);
			else if(StageManager.isClearStage[1][0]) NetManager.getInstance().Req_ShopItemListSelt(2,1);
			else if(StageManager.isClearStage[0][9]) NetManager.getInstance().Req_ShopItemListSelt(1,1);
			else NetManager.getInstance().Req_ShopItemListSelt(0,1);
		}catch(Exception e){}
	}
	
	/**
	 * Empties the shop list in place without disposing the items, unlike destroy.
	 */
	public void shopItemClear()
	{
		for(this.i = 0; this.i < this.shopItem.length; this.i = this.i + 1)
		{
			this.shopItem[this.i] = null;
		}
	}
	
	/**
	 * Each entry's code loses its first seven characters before parsing, so "I_BBOW_12" gives item
	 * 12 to addShopItem. A code with no number in that position throws NumberFormatException out
	 * of this method.
	 */
	public void Net_addShopItems(JsonArray jsonshopItem){
		int itemCode;
		for(int i=0;i<jsonshopItem.size();i++)
		{
			itemCode = Integer.parseInt(((JsonObject)jsonshopItem.get(i)).getString("code").substring(7));
			addShopItem(itemCode);
		}
	}

	/**
	 * Puts an item the server reports as equipped back into that slot. It acts only when
	 * resetEquipInfo is true; otherwise it returns false and the caller files the item in the
	 * inventory. Positions 1 to 4 map to currentEquipItem[0..3], and 3 and 4 need the bought
	 * equipment slots. Positions 5 and 6 map to the skill slots, and 6 needs the bought skill
	 * slot. An occupied, locked or out-of-range position also returns false.
	 */
	public boolean Net_equipItems(Item item, int slot, boolean resetEquipInfo){
				
		if(resetEquipInfo){
			if(slot<5){
				if(slot>0 && currentEquipItem[slot-1]==null){
					if(slot<3 || isUseableCashEquipSlot[slot-3]){
						currentEquipItem[slot-1]= item;
						GLog.info("=======아이템 장착(Equip)  => 슬롯 " + slot + "  // 아이템 : "+item.name,this);
						retry_Cnt =0;
						return true;	
					}
				}
				
			}else if(slot>4){
				if(slot-5 < getCurrentEquipedSkillCnt() && getCurrentEquipedSkill(slot-5)==null){
					if(slot<6 || isUseableCashSkillSlot){
						setCurrentEquipedSkill(slot-5, item,"ItemManager>Net_equipItems(0)");
						GLog.info("=======스킬 아이템 장착(Equip)  => 슬롯 " + slot + "  // 아이템 : "+item.name,this);
						retry_Cnt =0;
						return true;	
					}
				}
				
			}
		}
		return false;
	}
	
	/**
	 * Places the skill in the first empty skill slot that is open: index 0 always, index 1 only
	 * with the bought skill slot. It returns false when nothing fits or item is null. If an
	 * ArrayIndexOutOfBoundsException is caught, the whole attempt repeats recursively, at most six
	 * attempts in total, counted by retry_Cnt.
	 */
	public boolean equipSkill(Item item)
	{
		boolean result = false;
		if (item!=null){
			if(retry_Cnt>5){
				retry_Cnt =0;
			}else{
				try
				{
					int scannLimit = getCurrentEquipedSkillCnt();
					for(this.i = 0; this.i < scannLimit; this.i++)
					{
						if(getCurrentEquipedSkill(this.i) == null)
						{
							if(i < 1 || isUseableCashSkillSlot)
							{
								setCurrentEquipedSkill(this.i,item,"ItemManager>equipSkill(0)");
								GLog.info("=======스킬 아이템 장착(Equip)  => 슬롯 " + this.i + "  // 아이템 : "+item.name,this);
								result = true;
								retry_Cnt =0;
								break;
							}
						}
						// Reaching the last index without a break means no slot took the item. The
						// placement check runs first, so a free and open last slot is still used
						// before this point.
						if (i == scannLimit-1)
						{
							GLog.info("장착 실패 > currentEquipSkillItem.length > " + getCurrentEquipedSkillCnt(),this);
							GLog.info("=======스킬 아이템 장착 실패(Failed)  :: 장착 가능한 공간이 부족합니다.",this);
							retry_Cnt =0;
							break;
						}
					}
					retry_Cnt =0;
				}catch(ArrayIndexOutOfBoundsException e){
					GLog.info("<==== Excep Retry ===> public boolean equipSkill(Item item)",this);
					retry_Cnt++;
					e.printStackTrace();
					result = equipSkill(item);
				}
			}
		}
		return result;
	}

	/**
	 * Clears the skill slot without disposing the item.
	 */
	public void deEquipSkill(int slotNum)
	{
		setCurrentEquipedSkill(slotNum, null,"ItemManager>deEquipSkill(0)");
	}

	/**
	 * Runs the same search as equipSkill over the four equipment slots. Indexes 0 and 1 are always
	 * open; 2 and 3 need isUseableCashEquipSlot[0] and [1]. For example, with slots 0 and 1 full
	 * and only the first bought slot open, the item lands in index 2.
	 */
	public boolean equipItem(Item item)
	{
		boolean result = false;
		if (item != null){
			if(retry_Cnt>5){
				retry_Cnt =0;
			}else{
				try
				{
					int scannLimit = currentEquipItem.length;
					for(this.i = 0; this.i < scannLimit; this.i = this.i + 1)
					{
						if(currentEquipItem[this.i] == null)
						{
							if(i < 2 || isUseableCashEquipSlot[i - 2])
							{
								currentEquipItem[this.i] = item;
								GLog.info("=======아이템 장착(Equip)  => 슬롯 " + this.i + "  // 아이템 : "+item.name,this);
								result = true;
								retry_Cnt =0;
								break;
							}
						}
						if (i == scannLimit-1)
						{
							GLog.info("=======아이템 장착 실패(Failed)  :: 장착 가능한 공간이 부족합니다.",this);
							retry_Cnt =0;
							break;
						}
					}
				}catch(ArrayIndexOutOfBoundsException e){
					GLog.info("<==== Excep Retry ===> public boolean equipItem(Item item)",this);
					e.printStackTrace();
					retry_Cnt++;
					result = equipItem(item);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns false when the slot was already empty and true when it cleared an item; the item is
	 * not disposed.
	 */
	public boolean deEquipItem(int slotNum)
	{
		boolean result;
		
		if (currentEquipItem[slotNum] == null){ 
			result = false;
		}
		else
		{
			currentEquipItem[slotNum] = null;
			result = true;
		}
		return result;
	}	
	
	/**
	 * Empties the inventory and, when asked, both the equipment and the skill slots, all without
	 * disposing the items.
	 */
	public void clearInventoryItem(boolean cleanEquipedItem)
	{
		for(this.i = 0; this.i < invenItem.length; this.i = this.i + 1)
		{
			invenItem[this.i] = null;
		}
		if (cleanEquipedItem)
		{
			for (this.i = 0; this.i < currentEquipItem.length; this.i = this.i + 1)
			{
				currentEquipItem[this.i] = null;
			}
			for (this.i = 0; this.i < getCurrentEquipedSkillCnt(); this.i = this.i + 1)
			{
				setCurrentEquipedSkill(this.i, null,"ItemManager>clearInventoryItem(0)");
			}
		}
	}
	
	/**
	 * Unlike deEquipSkill, disposes each equipped skill before clearing its slot.
	 */
	public void disposeCurrentEquipedSkill()
	{
		if (this.currentEquipSkillItem != null)
		{
			for (this.i = 0; this.i < this.currentEquipSkillItem.length; this.i = this.i + 1)
			{
				if(this.currentEquipSkillItem[this.i] != null)
				{
					this.currentEquipSkillItem[this.i].dispose();
					this.currentEquipSkillItem[this.i] = null;
				}
			}
		}
	}
	
	/**
	 * Returns 0 once destroy has dropped the skill array, so loops bounded by this count then do
	 * nothing.
	 */
	public int getCurrentEquipedSkillCnt()
	{
		int cnt = 0;
		if (this.currentEquipSkillItem != null)
		{
			if(this.currentEquipSkillItem.length > 0)
			{
				cnt = this.currentEquipSkillItem.length;
			}
		}
		return cnt;
	}
	
	/**
	 * Single write point for skill slots; it logs the caller's label. idx must be 0 or 1.
	 */
	public void setCurrentEquipedSkill(int idx, Item skill,String calledMethod)
	{
		if(skill != null){GLog.info("     ##### EQUIP SKILL !!!! > "+ skill.name + "," + skill.itemNo +" // Call by : " + calledMethod,this);}
		else GLog.info("     ##### EQUIP SKILL !!!! > skill is null !! // Call by : " + calledMethod,this);
		this.currentEquipSkillItem[idx] = skill;
	}
	
	public Item getCurrentEquipedSkill(int idx)
	{
		return this.currentEquipSkillItem[idx];
	}
	
	/**
	 * Returns the live array, so writes through it bypass the logging in setCurrentEquipedSkill.
	 */
	public Item[] getCurrentEquipedSkillArr()
	{
		return this.currentEquipSkillItem;
	}
	
	/**
	 * Puts the item in the first empty inventory slot and returns that index. Returns -1 when the
	 * item is null or all 42 slots are full.
	 */
	public int addInventoryItemAsc(Item item)
	{
		int result = -1;
		if (item !=null)
		{
			j = this.invenItem.length;
			for(this.i = 0; this.i < this.j; this.i = this.i + 1)
			{
				if(this.invenItem[this.i] == null)
				{
					this.invenItem[this.i] = item;
					result = this.i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Inserts at index 0 and returns 0, or returns -1 when the item is null or the last slot (41)
	 * holds a real item. With items packed from the front, [A, B, empty...] becomes [item, A, B,
	 * ...]. The loop copies from the back, starting at index 40, so no item is overwritten before
	 * it has been moved.
	 */
	public int addInventoryItem(Item item)
	{
		int scanIndex;
		int result = -1;
		if(item != null)
		{
			if(invenItem[41]==null || invenItem[41].itemNo <= -1)
			{
				j = this.invenItem.length;
				
				// shift every item one slot back to make room at the front
				for(scanIndex = (j - 1)-1; scanIndex >= 0; scanIndex = scanIndex - 1)
				{
					if((this.invenItem[scanIndex] != null) && (this.invenItem[scanIndex].itemNo != -1))
					{
						this.invenItem[scanIndex+1] = this.invenItem[scanIndex];
					}
				}

				this.invenItem[0] = item;
				result = 0;
			}
		}
		return result;
	}
	
	/**
	 * Empties the slot at index, then walks forward and moves each following item into the hole.
	 * So [A, B, C] with index 0 becomes [B, C, empty]. The shopItemIsNew flags move with the
	 * items.
	 */
	public void removeInventoryItem(int index)
	{
		this.invenItem[index] = null;
		
		for(this.i = index; this.i < this.invenItem.length; this.i = this.i + 1)
		{
			if(this.invenItem[this.i] ==null)
			{
				if(this.i == this.invenItem.length-1){break;}
				
				if(this.invenItem[this.i+1] !=null)
				{
					this.invenItem[this.i] = this.invenItem[this.i+1];
					this.invenItem[this.i+1] = null;
					shopItemIsNew[this.i] = shopItemIsNew[this.i+1]; 
					shopItemIsNew[this.i+1] = false; 
				}
			}
		}
	}
	
	/**
	 * Rebuilds inventory, equipment, coin and point from the server list; a null list leaves
	 * everything as it is. Entries coded COIN or RUBY set the money, and entries whose customType
	 * ends in SLOT are skipped. Every other entry becomes a new Item built from the catalog entry
	 * found by the number after the code's seven-character prefix.
	 */
	public void Net_setInventoryItem(JsonArray jsonInvenitem, boolean resetEquipInfo)
	{
		int i;
		String tmpItemCode;
		Item tmpItem;
		if(jsonInvenitem!= null){
			clearInventoryItem(resetEquipInfo);
			ArrayList<Item> removeItemList = new ArrayList<Item>();
			
			for (i=0; i < jsonInvenitem.size(); i++)
			{
				JsonObject jsonInvenData = (JsonObject)jsonInvenitem.get(i);
				tmpItemCode = jsonInvenData.getString("code");
					
				if(jsonInvenData.getString("code").equals("COIN")) this.userCoin = jsonInvenData.getInt("amount");
				else if(jsonInvenData.getString("code").equals("RUBY")) this.userPoint = jsonInvenData.getInt("amount");
				else if(!jsonInvenData.getString("customType").endsWith("SLOT"))
				{
					tmpItem = new Item(getItem(Integer.parseInt(tmpItemCode.substring(7))));
					
					tmpItem.recKey = jsonInvenData.getInt("recKey");
					// Type 1 entries carry a use count in amount, and a negative count is queued
					// to be settled after the loop. Other types keep whatever count the new Item
					// started with.
					if(jsonInvenData.getInt("type")== 1)
					{
						tmpItem.setUseAbleCnt(jsonInvenData.getInt("amount"),"");
						if(tmpItem.getUseAbleCnt() < 0 )removeItemList.add(tmpItem);  
					}
									
					// A usable item with a nonzero position goes back to that slot through
					// Net_equipItems, and falls back to the inventory when that fails. With
					// position 0 it goes straight to the inventory. An exhausted type 1 item still
					// marked as equipped is reported to the server as unequipped.
					if(tmpItem.getUseAbleCnt()>0)
					{
						if(jsonInvenData.getInt("position")!= 0){
							if(!Net_equipItems(tmpItem, jsonInvenData.getInt("position"),resetEquipInfo))addInventoryItem(tmpItem);
						}else addInventoryItem(tmpItem);
					}
					else
					{ // useableCnt is 0 or -1
						if(jsonInvenData.getInt("type")==1 && jsonInvenData.getInt("position")!=0) deEquipItem(jsonInvenData);
					}
				}
			}
			
			//count가 -1 아이템이 있다면 현재 아이템 개수만큼 차감한다.
			for(i=0; i<removeItemList.size();i++)
			{
				tmpItem = removeItemList.get(i);
				if(tmpItem.getUseAbleCnt() < 0)
				{
					NetManager.getInstance().Req_changeItemState(tmpItem.recKey,0, -tmpItem.getUseAbleCnt());
					tmpItem.setUseAbleCnt(0, "");
				}
			}
			
			isSetinven = true;
		}
	}
	
	/**
	 * Sends state 0 for the entry's recKey.
	 */
	public void deEquipItem(JsonObject jObjItem){
		NetManager.getInstance().Req_changeItemState(jObjItem.getInt("recKey"),0);
	}

	/**
	 * Takes off equipped items 503 to 507 and skills 416 to 419 whose use count is 1 or less, then
	 * reports each one to the server. A negative count sends its magnitude and is reset to 0; any
	 * other count sends state 0 alone.
	 */
	public void deEquipZeroCountItem(){
		
		int i;
		Item item;
		ArrayList<Item> deEquipList= new ArrayList<Item>();
		for(i=0; i<currentEquipItem.length;i++)
		{
			item= currentEquipItem[i];
			if(item!= null)
			{
				if(item.itemNo >=503 && item.itemNo <=507)
				{
					if(item.getUseAbleCnt()<=1)
					{
						GLog.info("ZERO > deEquip : " + item.name + "/" +item.getUseAbleCnt(),this);
						deEquipList.add(item);
						currentEquipItem[i]=null;
					}else GLog.info("ZERO > Not0 : " + item.name + "/" +item.getUseAbleCnt(),this);
				}
			}
		}
		
		for(i=0; i<getCurrentEquipedSkillCnt();i++)
		{
			item= getCurrentEquipedSkill(i);
			if(item!=null)
			{
				if (item.itemNo >=416 && item.itemNo <420)
				{
					if(item.getUseAbleCnt()<=1)
					{
						GLog.info("ZERO > deEquipSKILL : " + item.name + "/" +item.getUseAbleCnt(),this);
						deEquipList.add(item);
						setCurrentEquipedSkill(i, null,"ItemMgr>deEquipZeroCountItem");
					}else GLog.info("ZERO > Not0SKILL : " + item.name + "/" +item.getUseAbleCnt(),this);
				}
			}
		}
		
		if(deEquipList.size()>0){
			//deEquip 처리
			for(i=0; i<deEquipList.size();i++)
			{
				Item tempItem= deEquipList.get(i);
				if(tempItem!=null)
				{
					if(tempItem.getUseAbleCnt()<0){
						NetManager.getInstance().Req_changeItemState(tempItem.recKey,0, -tempItem.getUseAbleCnt());				
						tempItem.setUseAbleCnt(0,"ItemMgr>deEquipZeroCountItem>forDeEquipList");
					}else NetManager.getInstance().Req_changeItemState(tempItem.recKey,0);
				}
			}
			deEquipList.clear();
		}
	}
	
	/**
	 * Marks the inventory as stale and asks the server for it; Net_setInventoryItem sets
	 * isSetinven back to true.
	 */
	public void setInventoryItems()
	{
		isSetinven = false;
		NetManager.getInstance().Req_InvenItemListSelt();
	}
	
	/**
	 * Converts the item number into its server code through getItemCode before requesting it. A
	 * number with no case there sends an empty string.
	 */
	public void addNewItem(int itemCode){
		NetManager.getInstance().Req_getNewItem(getItemCode(itemCode));
	}

	/**
	 * Returns the shared catalog object for the number, searching weapon, armor, glove, etc, cash
	 * and then skill; the first match wins. Negative and unknown numbers give null.
	 */
	public Item getItem(int itemCode)
	{
		Item item = null;
		
		if (itemCode >= 0){
			int i;
			if(weapon!=null){
				for (i=0; i<weapon.length;i++){
					if(weapon[i] != null){
						if(weapon[i].itemNo == itemCode){
							item = weapon[i];
							return item;
						}
					}
				}					
			}
			
			if(armor!=null){
				for (i=0; i<armor.length;i++){
					if(armor[i] != null){
						if (armor[i].itemNo == itemCode){
							item = armor[i];
							return item;
						}
					}
				}					
			}
			
			if(glove!=null){
				for (i=0; i<glove.length;i++){
					if(glove[i] != null){
						if (glove[i].itemNo == itemCode){
							item = glove[i];
							return item;
						}
					}
				}	
			}
			
			if(etc!=null){
				for (i=0; i<etc.length;i++){
					if(etc[i] != null){
						if (etc[i].itemNo == itemCode){
							item = etc[i];
							return item;
						}
					}
				}	
			}
			if(cash!=null){
				for (i=0; i<cash.length;i++){
					if(cash[i] != null){
						if (cash[i].itemNo == itemCode){
							item = cash[i];
							return item;
						}
					}
				}	
			}
			if(skill!=null){
				for (i=0; i<skill.length;i++){
					if(skill[i] != null){
						if (skill[i].itemNo == itemCode){
							item = skill[i];
							return item;
						}
					}
				}
			}
		}
		return item;
	}
	
	
	/**
	 * The category uses the ITEM_ numbers 1 to 6. Returns the itemNo of the first catalog item in
	 * that category with the given level. Returns 0 when none matches or the category is unknown,
	 * which is also the value returned for a match on item 0.
	 */
	public int getItemCodeByItemLv(int category,int itemLv)
	{
		int itemNo = 0;
		Item[] tmpItemG= null;
		switch(category){
			case 1: tmpItemG = weapon;break;
			case 2: tmpItemG = armor;break;
			case 3: tmpItemG = glove;break;
			case 4: tmpItemG = skill;break;
			case 5: tmpItemG = cash;break;
			case 6: tmpItemG = etc;break;
		}
		
		if (tmpItemG != null){
			for (this.i=0; this.i < tmpItemG.length; this.i++){
				if(tmpItemG[this.i].itemLv == itemLv){
					itemNo = tmpItemG[this.i].itemNo;
					return itemNo;
				}
			}					
		}
			
		return itemNo;
	}
	
	/**
	 * Works like getItemCodeByItemLv but returns the Item itself, skips cash items, and returns
	 * null when nothing matches.
	 */
	public Item getItemByItemLv(int category,int itemLv)
	{
		Item item = null;
		Item[] tmpItemG= null;
		switch(category){
			case 1: tmpItemG = weapon;break;
			case 2: tmpItemG = armor;break;
			case 3: tmpItemG = glove;break;
			case 4: tmpItemG = skill;break;
			case 5: tmpItemG = cash;break;
			case 6: tmpItemG = etc;break;
		}
		
		if (tmpItemG != null){
			for (this.i=0; this.i < tmpItemG.length; this.i++){
				if(tmpItemG[this.i].itemLv == itemLv && !tmpItemG[this.i].isCashItem){
					return tmpItemG[this.i];
				}
			}					
		}
		return item;
	}
	
	/**
	 * Picks a random entry from the level's group. A null or itemNo -1 draw increments
	 * checkPresentErrorCnt and tries again recursively. After more than 30 misses in a row, it
	 * resets the counter and returns the group's first entry, or else the first entry of level 0,
	 * or null. For example, a level whose group is still the single null starting slot misses 31
	 * times before falling back.
	 */
	public Item getPresentItem(int itemLv)
	{
		
		Item item = null;
		GLog.info(">>>>>>>>>>>>> GET PRESENT ITEM // LV : " + itemLv + "  //  ErrorCnt > " + checkPresentErrorCnt,this);
		if(itemGroupByLevel !=null)
		{
			if(itemGroupByLevel[itemLv]!=null)
			{
				if(itemGroupByLevel[itemLv].length != 0)
				{
					if(this.checkPresentErrorCnt > 30)
					{
						this.checkPresentErrorCnt = 0;
						if(itemGroupByLevel[itemLv][0]!=null)
						{
							item = itemGroupByLevel[itemLv][0];
						}
						else
						{
							if(itemGroupByLevel!=null){if(itemGroupByLevel[0]!=null)if(itemGroupByLevel[0][0]!=null)item = itemGroupByLevel[0][0];}
						}
					}else
					{
						int rndMax = itemGroupByLevel[itemLv].length;
						Random generator = new Random();
						int index = generator.nextInt(rndMax);
						
						if(itemGroupByLevel[itemLv][index]!=null && itemGroupByLevel[itemLv][index].itemNo != -1)
						{
							this.checkPresentErrorCnt = 0;
							item = itemGroupByLevel[itemLv][index];
						}
						else
						{
							this.checkPresentErrorCnt++;
							item = getPresentItem(itemLv);
						}
					}
				}
			}
		}
		return item;
	}
	
	/**
	 * Buys the given extra equipment slot if it is not open yet. For slot 0, unlimited sends
	 * "I_CIST_600_1" and timed sends "I_CIST_500_1". The zero-based slot becomes the one-based
	 * suffix that Net_SlotSetting later reads back.
	 */
	public void buyEquipSlot(int slot, boolean isUnlimit)
	{
		if(!isUseableCashEquipSlot[slot])
		{
			if(isUnlimit)NetManager.getInstance().Req_PurchaseItem(getItemCode(600) + "_" + (slot+1));
			else NetManager.getInstance().Req_PurchaseItem(getItemCode(500) + "_" + (slot+1));
		}
	}
	
	/**
	 * Buys only the first closed equipment slot and leaves later ones alone; uses the shared field
	 * i as its counter.
	 */
	public void buyEquipSlot(boolean isUnlimit)
	{
		for (i=0; i<isUseableCashEquipSlot.length; i++)
		{
			if(!isUseableCashEquipSlot[i])
			{
				if(isUnlimit)NetManager.getInstance().Req_PurchaseItem(getItemCode(600) + "_" + (i+1));
				else NetManager.getInstance().Req_PurchaseItem(getItemCode(500) + "_" + (i+1));
				break;
			}
		}
	}
	
	/**
	 * Same as buyEquipSlot, but for the three monster slots, with codes 602 and 502.
	 */
	public void buyMonsterSlot(int slot, boolean unUnlimit)
	{
		if(!isUseableMonsterCashSlot[slot])
		{
			if(unUnlimit) NetManager.getInstance().Req_PurchaseItem(getItemCode(602) + "_" + (slot+1));
			else NetManager.getInstance().Req_PurchaseItem(getItemCode(502) + "_" + (slot+1));
		}
	}
	
	/**
	 * Buys only the first closed monster slot.
	 */
	public void buyMonsterSlot(boolean unUnlimit)
	{
		for (i=0; i<isUseableMonsterCashSlot.length; i++)
		{
			if(!isUseableMonsterCashSlot[i])
			{
				if(unUnlimit)NetManager.getInstance().Req_PurchaseItem(getItemCode(602) + "_" + (i+1));
				else NetManager.getInstance().Req_PurchaseItem(getItemCode(502) + "_" + (i+1));
				break;
			}
		}
	}
	
	/**
	 * There is a single bought skill slot, so the suffix is always 1.
	 */
	public void buySkillSlot(boolean isUnlimit)
	{
		if(!isUseableCashSkillSlot)
		{
			if(isUnlimit)NetManager.getInstance().Req_PurchaseItem(getItemCode(601) + "_" + "1");
			else NetManager.getInstance().Req_PurchaseItem(getItemCode(501) + "_" + "1");
		}
	}
	
	/**
	 * Opens a timed slot. An index outside the array or an already open slot is left unchanged, so
	 * when the list names one slot twice, the first entry wins.
	 */
	private void setOpenEquipSlot(int slot,int time){
		if(slot>=0 && slot<isUseableCashEquipSlot.length && !isUseableCashEquipSlot[slot])
		{
			isUseableCashEquipSlot[slot] = true;
			countUseableCashEquipSlot[slot] = time;
		}
	}
	
	private void setOpenMonsterSlot(int slot,int time){
		if(slot>=0 && slot<isUseableMonsterCashSlot.length && !isUseableMonsterCashSlot[slot])
		{
			isUseableMonsterCashSlot[slot] = true;
			countUseableMonsterCashSlot[slot] = time;
		}
	}
	
	private void setOpenSkillSlot(int time){
		if(!isUseableCashSkillSlot)
		{
			isUseableCashSkillSlot = true;
			countUseableCashSkillSlot= time;
		}
	}

	/**
	 * Same guard as setOpenEquipSlot, but the count -1 marks the slot as unlimited.
	 */
	private void setOpenUnlimitedEquipSlot(int slot){
		if(slot>=0 && slot<isUseableCashEquipSlot.length && !isUseableCashEquipSlot[slot])
		{
			isUseableCashEquipSlot[slot] = true;
			countUseableCashEquipSlot[slot] = -1;
		}
	}
	
	private void setOpenUnlimitedMonsterSlot(int slot){
		if(slot>=0 && slot<isUseableMonsterCashSlot.length && !isUseableMonsterCashSlot[slot])
		{
			isUseableMonsterCashSlot[slot] = true;
			countUseableMonsterCashSlot[slot] = -1;
		}
	}
	
	private void setOpenUnlimitedSkillSlot(){
		if(!isUseableCashSkillSlot)
		{
			isUseableCashSkillSlot= true;
			countUseableCashSkillSlot= -1;
		}
	}
	
	/**
	 * Closes every bought slot, then reopens those named in the list. An entry whose result from
	 * calcSlotTime is positive opens a timed slot with code 500, 501 or 502. Otherwise only the
	 * 600, 601 and 602 codes open anything, as unlimited slots. The count arrays are not reset, so
	 * a closed slot keeps its last count.
	 */
	public void Net_SlotSetting(JsonArray jsonItemSlot, String cTime){
		int i;
		String code;
		JsonObject slotData;
		int diffTime;
		for (i=0;i<isUseableCashEquipSlot.length;i++){isUseableCashEquipSlot[i] = false;}
		for (i=0;i<isUseableMonsterCashSlot.length;i++){isUseableMonsterCashSlot[i] = false;}
		isUseableCashSkillSlot = false;
		
		for(i=0;i<jsonItemSlot.size();i++){
			slotData = ((JsonObject)jsonItemSlot.get(i));
			
			code = slotData.getString("code");
			diffTime = calcSlotTime(cTime,slotData.getString("dateEnd"));
			// slot codes look like "I_CIST_500_1"; the number after the last '_' is the slot
			if(diffTime > 0){
				// For "I_CIST_500_2", substring(11) is "2", so the slot index is 1.
				if(code.startsWith("I_CIST_500")) setOpenEquipSlot(Integer.parseInt(code.substring(11))-1,diffTime);
				else if(code.startsWith("I_CSST_501")) setOpenSkillSlot(diffTime);
				else if(code.startsWith("I_CMST_502")) setOpenMonsterSlot(Integer.parseInt(code.substring(11))-1,diffTime);
			}else{
				if(code.startsWith("I_CIST_600")) setOpenUnlimitedEquipSlot(Integer.parseInt(code.substring(11))-1);
				else if(code.startsWith("I_CSST_601")) setOpenUnlimitedSkillSlot();
				else if(code.startsWith("I_CMST_602")) setOpenUnlimitedMonsterSlot(Integer.parseInt(code.substring(11))-1);
			}
		}
	}
	
	/**
	 * Divides the SGUtil.compareTime result by 60000 and truncates it to int. Net_SlotSetting
	 * treats a positive result as time left.
	 */
	private int calcSlotTime(String cTime, String endTime){
		long diffTime;
		diffTime = SGUtil.compareTime(cTime, endTime)/60000;
		GLog.info("calcSlotTime :: "+ diffTime,this);
		return (int) diffTime;
	}
	
	OffImageManager oim;
	
	/**
	 * Throws a RuntimeException when the image helper reports failure, so the caller sees the load
	 * fail.
	 */
	public void setSkillImage() throws Exception {	
		if(oim.setSkillItemImage())GLog.info("setSkillImage Complete",this);
		else throw new RuntimeException();
	}
	
	public void setItemImage() throws Exception {	
		if(oim.setItemImage())GLog.info("setItemImage Complete",this);
		else throw new RuntimeException();
	}
	
	
	/**
	 * Clears only the first shop slot whose itemNo matches. The remaining slots are not compacted,
	 * so a hole is left for addShopItem to fill.
	 */
	public void removeShopItem(Item item)
	{
		if(retry_Cnt>5){
			retry_Cnt =0;
		}else{
		
			try
			{
				j = this.shopItem.length;
				for(this.i = 0; this.i < this.j; this.i = this.i + 1)
				{
					if(this.shopItem[this.i] != null && this.shopItem[this.i].itemNo == item.itemNo)
					{
						this.shopItem[this.i] = null;
						retry_Cnt =0;
						break;
					}
				}
				retry_Cnt =0;
			}catch(ArrayIndexOutOfBoundsException e){
				GLog.info("<==== Excep Retry ===> private void removeShopItem(Item item)",this);
				retry_Cnt++;
				e.printStackTrace();
				removeShopItem(item);
			}
		}
	}
	
	/**
	 * Adds a catalog item to the shop. An itemNo already listed is rejected. For a non-cash item,
	 * a listed item of the same category and middle code, outside the exempt middle codes, blocks
	 * the new one when its itemNo is higher and is removed when it is lower. The item then takes
	 * the first empty slot, or is dropped when all 42 are full.
	 */
	private void addShopItem(int itemNum)
	{
		if(retry_Cnt>5){
			retry_Cnt =0;
		}else{
			// getTmpItem returns the catalog object itself, so the use count set below also
			// changes the catalog entry.
			Item tmpItem = getTmpItem(itemNum);
			if(tmpItem != null)
			{	
				if(tmpItem.isCashItem){
					if(tmpItem.itemNo <=505 && tmpItem.itemNo >=503)tmpItem.setUseAbleCnt(5, "");  //캐쉬아이템
					else tmpItem.setUseAbleCnt(10, "");   //캐쉬 스킬아이템
				}
				j = shopItem.length;
				for(this.i = 0; this.i < j; this.i = this.i + 1)
				{
					if(shopItem[this.i] != null)
					{
						if(shopItem[this.i].itemNo == itemNum)
						{
							GLog.info("이미 같은 아이템이 존재합니다 > 추가 아이템 : " + tmpItem.name,this);
							retry_Cnt =0;
							return;
						}
					}
				}
				j = shopItem.length;
				for(this.i = 0; this.i < j; this.i = this.i + 1)
				{
					if(shopItem[this.i] != null)
					{
						// For example, with itemNo 5 already listed, itemNo 4 from the same group
						// is rejected. If itemNo 4 is listed instead, it is removed to make room
						// for 5.
						if(shopItem[this.i].itemCategory == tmpItem.itemCategory
						&& shopItem[this.i].itemMidCode == tmpItem.itemMidCode 
						&& shopItem[this.i].itemMidCode != ITEMMIDDLE_SKILL_ALLGROUND
						&& shopItem[this.i].itemMidCode != ITEMMIDDLE_CASH 
						&& shopItem[this.i].itemMidCode != ITEMMIDDLE_SPECIAL
						&& !tmpItem.isCashItem)
						{
							if(shopItem[this.i].itemNo > tmpItem.itemNo){
								GLog.info("샵에 이미 더 높거나 같은 레벨의 아이템이 존재 합니다. ( 샵 : "+ shopItem[this.i].name +") // 추가 아이템 : "+ tmpItem.name + ")" ,this);
								retry_Cnt =0;
								return;
							}else if(shopItem[this.i].itemNo < tmpItem.itemNo 
									&& shopItem[this.i].itemCategory == tmpItem.itemCategory
									&& shopItem[this.i].itemMidCode == tmpItem.itemMidCode
									&& !tmpItem.isCashItem){
								
								GLog.info("낮은 레벨의 아이템 발견. 삭제 후 신규 아이템을 추가 합니다. ( 샵 : "+ shopItem[this.i].name +") // 추가 아이템 : "+ tmpItem.name + ")",this);
								removeShopItem(shopItem[this.i]);
								break;
							}
						}
					}
				}
				j = shopItem.length;
				for(this.i = 0; this.i < j; this.i = this.i + 1)
				{
					if(shopItem[this.i] == null)
					{
						shopItem[this.i] = tmpItem;
						GLog.info(this.i+"슬롯에 샵아이템 신규 추가 > 아이템  :"+tmpItem.name,this);
						isNewItemAdded = true;
						retry_Cnt =0;
						break;
					}
				}
				retry_Cnt =0;
			}else retry_Cnt =0;
		}
	}
	
	/**
	 * Same as removeShopItem(Item), but matches a bare item number.
	 */
	private void removeShopItem(int itemNum)
	{
		if(retry_Cnt>5){
			retry_Cnt =0;
		}else{
		
			try
			{
				j = this.shopItem.length;
				for(this.i = 0; this.i < this.j; this.i = this.i + 1)
				{
					if(this.shopItem[this.i] != null && this.shopItem[this.i].itemNo == itemNum)
					{
						this.shopItem[this.i] = null;
						retry_Cnt =0;
						break;
					}
				}
				retry_Cnt =0;
			}catch(ArrayIndexOutOfBoundsException e){
				GLog.info("<==== Excep Retry ===> private void removeShopItem(Item item)",this);
				retry_Cnt++;
				e.printStackTrace();
				removeShopItem(itemNum);
			}
		}
	}
	
	/**
	 * Searches weapon, glove, armor, skill, cash and etc, in that order, and returns the catalog
	 * object itself, or null when nothing matches. Unlike getItem, it reads the first five arrays
	 * without a null check, so the catalog must be loaded first.
	 */
	public Item getTmpItem(int itemNum)
	{
		int j;
		int i;
		j = this.weapon.length;
		for(i=0; i<j;i++)
		{
			if(this.weapon[i] != null){
				if (this.weapon[i].itemNo == itemNum)return this.weapon[i];
			}
		}
		
		j = this.glove.length;
		for(i=0; i<j;i++)
		{
			if(this.glove[i] != null){
				if (this.glove[i].itemNo == itemNum)return this.glove[i];
			}
		}
		
		j = this.armor.length;
		for(i=0; i<j;i++)
		{
			if(this.armor[i] != null){
				if (this.armor[i].itemNo == itemNum)return this.armor[i];
			}
		}
		
		j = this.skill.length;
		for(i=0; i<j;i++)
		{
			if(this.skill[i] != null){
				if (this.skill[i].itemNo == itemNum)return this.skill[i];
			}
		}
		
		j = this.cash.length;
		for(i=0; i<j;i++)
		{
			if(this.cash[i] != null){
				if (this.cash[i].itemNo == itemNum)return this.cash[i];
			}
		}
		if (this.etc != null){
			j = this.etc.length;
			for(i=0; i<j;i++)
			{
				if(this.etc[i] != null){
					if (this.etc[i].itemNo == itemNum)return this.etc[i];
				}
			}
		}else return null;
		return null;
	}

	/**
	 * Sends one request per nonzero amount: point goes to Req_GetRuby and coin to
	 * Req_CashFreeCharge.
	 */
	public void getGameMoney(int point,int coin)
	{
		if(point!=0)NetManager.getInstance().Req_GetRuby(point);
		if(coin!=0)NetManager.getInstance().Req_CashFreeCharge(coin);
	}
	
	public void setGameMoney()
	{
		NetManager.getInstance().Req_updateMoneyData();
	}

	/**
	 * Expects two entries, one of them coded COIN. The first entry's code decides which one is
	 * coin and which is point. An empty list changes nothing.
	 */
	public void Net_setGameMoney(JsonArray jArrMoneyData)
	{
		if(jArrMoneyData.size()!= 0)
		{
			if(((JsonObject)jArrMoneyData.get(0)).getString("code").equals("COIN")) 
			{
				userCoin = ((JsonObject)jArrMoneyData.get(0)).getInt("amount");
				userPoint = ((JsonObject)jArrMoneyData.get(1)).getInt("amount");
			}else
			{
				userCoin = ((JsonObject)jArrMoneyData.get(1)).getInt("amount");
				userPoint = ((JsonObject)jArrMoneyData.get(0)).getInt("amount");
			}
		}
	}
	
	public int getUserPoint(){return userPoint;}
	public int getUserCoin(){return userCoin;}

	/**
	 * Uses up one charge of each equipped consumable, items 503 to 507 and skills 416 to 419.
	 * Returns true when any of them had exactly one charge left. It first requests a fresh
	 * inventory, which clears isSetinven. The recKeys of charged items go out in one Req_UseItem
	 * call. Items with no charge left are reported as unequipped instead, and negative counts send
	 * their magnitude. For example, a skill at 2 drops to 1, and the method returns false unless
	 * another item was at 1.
	 */
	public boolean item_useableCount_Minus()
	{
		boolean bContinue=false;
		setInventoryItems();
		
		//캐쉬 스킬아이템 count -
		int i;
		ArrayList<Integer> itemList = new ArrayList<Integer>();
		ArrayList<Item> deEquipList = new ArrayList<Item>();
		
		for(i=0; i<this.currentEquipItem.length;i++)
		{
			Item item= this.currentEquipItem[i];
			if(item!= null)
			{
				if(item.itemNo >=503 && item.itemNo <=507)
				{
					if(item.getUseAbleCnt()> 0){
						
						if(item.getUseAbleCnt()==1)bContinue=true;
						
						itemList.add(this.currentEquipItem[i].recKey);
						item.setUseAbleCnt(item.getUseAbleCnt()-1,"ItemMgr>item_useableCount_Minus>0");
						GLog.info("item_useableCount_Minus : " + item.itemNo + "/" + item.name + " , " + (item.getUseAbleCnt()+1) + " To " + item.getUseAbleCnt(),this);
					}
					else deEquipList.add(this.currentEquipItem[i]);
				}
			}
		}
		
		for(i=0; i<this.getCurrentEquipedSkillCnt();i++)
		{
			Item item=this.getCurrentEquipedSkill(i);
			if (item != null &&  item.itemNo >=416 && item.itemNo <420)
			{
				if(item.getUseAbleCnt()>0){
					if(item.getUseAbleCnt()==1)bContinue=true;
					
					itemList.add(this.getCurrentEquipedSkill(i).recKey);
					item.setUseAbleCnt(item.getUseAbleCnt()-1,"ItemMgr>item_useableCount_Minus>1");
					GLog.info("item_useableCount_Minus : " + item.itemNo + "/" + item.name + ", " + (item.getUseAbleCnt()+1) + " To " + item.getUseAbleCnt(),this);
				}
				else deEquipList.add(this.getCurrentEquipedSkill(i));
			} 
		}
	
		if(itemList.size()>0)NetManager.getInstance().Req_UseItem(itemList);
		
		if(deEquipList.size()>0){
			//deEquip 처리
			for(i=0; i<deEquipList.size();i++)
			{
				Item tempItem= deEquipList.get(i);
				if(tempItem.getUseAbleCnt()<0){
					NetManager.getInstance().Req_changeItemState(tempItem.recKey,0, -tempItem.getUseAbleCnt());				
					tempItem.setUseAbleCnt(0,"ItemMgr>item_useableCount_Minus>2");
				}else NetManager.getInstance().Req_changeItemState(tempItem.recKey,0);
			}
			deEquipList.clear();
		}
		return bContinue;
	}
	
	/**
	 * Creates the manager on the first call and returns the same object afterwards; destroy does
	 * not clear INSTANCE.
	 */
	public static ItemManager getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new ItemManager();
		}
		return INSTANCE;
	}
	
	@Override
	public String toString()
	{
		return "ItemManager";
	}
	
	/**
	 * Disposes and nulls every item held in equipment, skills, inventory, shop and catalog, then
	 * drops the arrays. Afterwards getCurrentEquipedSkillCnt returns 0, and most other methods
	 * meet null arrays. The level groups are not emptied, so they still point at the disposed
	 * catalog items.
	 */
	public void destroy()
	{
		if(this.currentEquipItem != null)
		{
			for(this.i = 0; this.i < this.currentEquipItem.length; this.i = this.i + 1)
			{
				if(this.currentEquipItem[this.i] != null)
				{
					this.currentEquipItem[this.i].dispose();
					this.currentEquipItem[this.i] = null;
				}
			}
		}
		this.disposeCurrentEquipedSkill();
		if(this.invenItem != null)
		{
			for(this.i = 0; this.i < this.invenItem.length; this.i = this.i + 1)
			{
				if(this.invenItem[this.i] != null)
				{
					this.invenItem[this.i].dispose();
					this.invenItem[this.i] = null;
				}
			}
		}
		if(this.shopItem != null)
		{
			
			for(this.i = 0; this.i < this.shopItem.length; this.i = this.i + 1)
			{
				if(this.shopItem[this.i] != null)
				{
					this.shopItem[this.i].dispose();
					this.shopItem[this.i] = null;
				}
			}
		}
		if(this.weapon != null)
		{
			for(this.i = 0; this.i < this.weapon.length; this.i = this.i + 1)
			{
				if(this.weapon[this.i] != null)
				{
					this.weapon[this.i].dispose();
					this.weapon[this.i] = null;
				}
			}
		}
		if(this.armor != null)
		{
			for(this.i = 0; this.i < this.armor.length; this.i = this.i + 1)
			{
				if(this.armor[this.i] != null)
				{
					this.armor[this.i].dispose();
					this.armor[this.i] = null;
				}
			}
		}
		if(this.glove != null)
		{
			for(this.i = 0; this.i < this.glove.length; this.i = this.i + 1)
			{
				if(this.glove[this.i] != null)
				{
					this.glove[this.i].dispose();
					this.glove[this.i] = null;
				}
			}
		}
		if(this.etc != null)
		{
			for(this.i = 0; this.i < this.etc.length; this.i = this.i + 1)
			{
				if(this.etc[this.i] != null)
				{
					this.etc[this.i].dispose();
					this.etc[this.i] = null;
				}
			}
				
		}
		if(this.skill != null)
		{
			for(this.i = 0; this.i < this.skill.length; this.i = this.i + 1)
			{
				if(this.skill[this.i] != null)
				{
					this.skill[this.i].dispose();
					this.skill[this.i] = null;
				}
			}
		}
		if(this.cash != null)
		{
			for(this.i = 0; this.i < this.cash.length; this.i = this.i + 1)
			{
				if(this.cash[this.i] != null)
				{
					this.cash[this.i].dispose();
					this.cash[this.i] = null;
				}
			}	
				
		}
		this.currentEquipItem = null;
		this.currentEquipSkillItem = null;
		this.invenItem = null;
		this.shopItem = null;
		this.weapon = null;
		this.armor = null;
		this.glove = null;
		this.etc = null;
		this.skill = null;
		this.cash = null;
		this.isUseableCashEquipSlot = null;
		this.isUseableMonsterCashSlot = null;
		this.isSkillSet = null;
	}
	
	/**
	 * Levels outside 0 to 8 are ignored. The item takes the first slot that is null or holds
	 * itemNo -1. When none is left, the group is copied into an array one longer and the item goes
	 * last, so a group's length goes 1, 1, 2, 3 as items arrive.
	 */
	public void addToLvItemGroup(int itemLv, Item item)
	{
		if(itemLv>8 || itemLv<0)return;
		for(this.i = 0; this.i < this.itemGroupByLevel[itemLv].length; this.i = this.i + 1)
		{
			if(itemGroupByLevel[itemLv][this.i] == null || itemGroupByLevel[itemLv][this.i].itemNo == -1)
			{
				itemGroupByLevel[itemLv][this.i] = item;
				return;
			}
		}
		Item[] tmpItemG= this.itemGroupByLevel[itemLv];
		itemGroupByLevel[itemLv] = new Item[this.itemGroupByLevel[itemLv].length+1];
		System.arraycopy(tmpItemG, 0, itemGroupByLevel[itemLv], 0, tmpItemG.length);
		itemGroupByLevel[itemLv][this.itemGroupByLevel[itemLv].length-1] = item;
	}
	
	/**
	 * Maps an item number to its server code, a prefix followed by the number, so 103 becomes
	 * "I_SGLO_103". Numbers without a case, such as 18 or 300, give an empty string. Codes 500 to
	 * 502 share prefixes with 600 to 602, and Net_SlotSetting tells them apart by the number.
	 */
	public String getItemCode(int itemCode)
	{
		String tmpString = "";
		switch(itemCode)
		{
			case 0:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 1:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 2:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 3:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 4:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 5:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 6:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 7:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 8:
				tmpString = "I_AXES_" +itemCode;
				break;
			
			case 9:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 10:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 11:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 12:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 13:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 14:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 15:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 16:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 17:
				tmpString = "I_BBOW_" +itemCode;
				break;
			
			case 100:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 101:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 102:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 103:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 104:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 105:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 106:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 107:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 108:
				tmpString = "I_SGLO_" +itemCode;
				break;
			
			case 109:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 110:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 111:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 112:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 113:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 114:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 115:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 116:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 117:
				tmpString = "I_BGLO_" +itemCode;
				break;
			
			case 200:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 201:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 202:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 203:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 204:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 205:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 206:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 207:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 208:
				tmpString = "I_SARM_" +itemCode;
				break;
			
			case 209:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 210:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 211:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 212:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 213:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 214:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 215:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 216:
				tmpString = "I_BARM_" +itemCode;
				break;
			
			case 217:
				tmpString = "I_BARM_" +itemCode;
				break;

			case 400:
				tmpString = "S_WDTO_" +itemCode;
				break;
			case 401:
				tmpString = "S_FWAV_" +itemCode;
				break;
			case 402:
				tmpString = "S_FWAV_" +itemCode;
				break;
			case 403:
				tmpString = "S_FWAV_" +itemCode;
				break;
			case 404:
				tmpString = "S_FWAV_" +itemCode;
				break;
			case 405:
				tmpString = "S_FWAV_" +itemCode;
				break;
			case 406:
				tmpString = "S_IWAV_" +itemCode;
				break;
			case 407:
				tmpString = "S_IWAV_" +itemCode;
				break;
			case 408:
				tmpString = "S_IWAV_" +itemCode;
				break;
			case 409:
				tmpString = "S_IWAV_" +itemCode;
				break;
			case 410:
				tmpString = "S_IWAV_" +itemCode;
				break;
			case 411:
				tmpString = "S_HEAL_" +itemCode;
				break;
			case 412:
				tmpString = "S_HEAL_" +itemCode;
				break;
			case 413:
				tmpString = "S_HEAL_" +itemCode;
				break;
			case 414:
				tmpString = "S_HEAL_" +itemCode;
				break;
			case 415:
				tmpString = "S_HEAL_" +itemCode;
				break;
				
			case 416:
				tmpString = "S_CBRE_" +itemCode;
				break;
			case 417:
				tmpString = "S_CNEP_" +itemCode;
				break;
			case 418:
				tmpString = "S_CCUP_" +itemCode;
				break;
			case 419:
				tmpString = "S_CSTS_" +itemCode;
				break;
				
			case 500:
				tmpString = "I_CIST_" +itemCode;
				break;
			case 501:
				tmpString = "I_CSST_" +itemCode;
				break;
			case 502:
				tmpString = "I_CMST_" +itemCode;
				break;
				
			case 503:
				tmpString = "I_CDDS_" +itemCode;
				break;
			case 504:
				tmpString = "I_CDDB_" +itemCode;
				break;
			case 505:
				tmpString = "I_CDDD_" +itemCode;
				break;
			case 506:
				tmpString = "I_CDGL_" +itemCode;
				break;
			case 507:
				tmpString = "I_CDSH_" +itemCode;
				break;
			case 508:
				tmpString = "I_CDIB_" +itemCode;
				break;
			case 509:
				tmpString = "I_CASR_" +itemCode;
				break;
			case 510:
				tmpString = "I_CKER_" +itemCode;
				break;
			case 511:
				tmpString = "I_CHEB_" +itemCode;
				break;
				
			case 600:
				tmpString = "I_CIST_" +itemCode;
				break;
			case 601:
				tmpString = "I_CSST_" +itemCode;
				break;
			case 602:
				tmpString = "I_CMST_" +itemCode;
				break;
		}
		return tmpString;
	}
}
