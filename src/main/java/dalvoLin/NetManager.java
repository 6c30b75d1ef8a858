/*
 * Sends game requests to a remote server and applies the replies to the game's singleton managers
 * for items, stages, units, missions, mail, events and ranking. Each Req_ method builds JSON
 * parameters from the session's app ID and user key. It then calls one of two Req_Send overloads:
 * a single call with a service number, or a batch of bodies built by makeBody, which comes back as
 * one response whose parts getResult reads by position. Each Req_Send raises a shared wait counter
 * and sets the state to WAIT, and most reply handlers call setNetComplete; the state turns SUCCESS
 * only when the counter falls back to zero, so handlers start any follow-up request before
 * completing. Send errors, parse errors and most replies with a false success flag go to
 * exceptionOccurred, which sets ERROR and tells the current UI layer.
 */
package dalvoLin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.vending.billing.util.Purchase;
import com.quabevex.net.GFNetHome;
import com.quabevex.net.gfNet.GFNetEventHandler;
import com.quabevex.net.gfNet.GFNetException;
import com.quabevex.net.gfNet.ResponseHandler;
import com.quabevex.net.json.Json;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.platform.Platform;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;
import com.quabevex.ui.UIManager;
import com.quabevex.util.XTool;

import java.util.ArrayList;
import java.util.Random;

import dalvoLin.module.Mission;
import dalvoLin.module.MissionData;
import dalvoLin.popup.MailBoxPopup;
import dalvoLin.popup.MailReadPopup;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.EventManager;
import dalvoLin.util.ItemManager;
import dalvoLin.util.MissionManager;
import dalvoLin.util.RankingManager;
import dalvoLin.util.StageManager;

/**
 * Registered as the connection's event handler in Req_Connection, so connection closes, pushed
 * events, incoming requests and errors reach the overrides near the end of the class.
 */
public class NetManager implements GFNetEventHandler, OffenceContext {
	
	/**
	 * The one shared manager, created lazily by getInstance and dropped by destroy.
	 */
	private static NetManager INSTANCE = null;
	/**
	 * Number of requests sent through Req_Send whose reply handlers have not yet called
	 * setNetComplete; only init resets it to zero.
	 */
	private int waitCount = 0;
	/**
	 * State codes stored in curState and read by callers through getNetState, isError and
	 * isClosed; isError counts both ERROR and CLOSED.
	 */
	public static final int SUCCESS = 1;
	public static final int WAIT = 0;
	public static final int ERROR = -2;
	public static final int CLOSED = -3;
	public static final int UPGRADE_FAILED = 2;
	/**
	 * Starts at -1, which matches none of the codes, until a connection or request first sets it.
	 */
	private int curState = -1;

	private GFNetHome gfNetHome = null;
	/**
	 * Computed once so toString, which the log calls pass as their tag, returns the same string
	 * without recomputing it.
	 */
	private String toString = XTool.getClassPreetyName(getClass());
	/**
	 * Resource path reported by the library after connecting; empty until Req_Connection gets that
	 * far.
	 */
	private String rsPath = "";
	/**
	 * Handed to GFNetHome in init, and sent to the server by login and payment end only when
	 * longer than eight characters.
	 */
	private String phoneNum = "";
	

	

	/**
	 * Sample batch: a login update as body 0, then a daily ranking page as body 1 whose
	 * crossParams key "0:userId" is prefixed with body 0's id. The handler sets SUCCESS directly
	 * instead of calling setNetComplete, leaving the wait counter as Req_Send raised it.
	 */
	public void Req_Example_Multi() throws GFNetException{
		
		JsonArray reqarr = new JsonArray();
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		params.put("recKey",	gfNetHome.getRecKey());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("stayMon",	gfNetHome.getStayMon());
		
		reqarr.add(gfNetHome.makeBody(0, 0, "LoginUpdt", params));
		
		JsonObject params1 = new JsonObject();
		params1.put("pageNo", 1);
		params1.put("pageSize", 10);
		params1.put("appId", gfNetHome.getAppID());
		
		JsonObject crossParams = new JsonObject();
		crossParams.put("0:userId", "userId");
		params1.put("crossParams", crossParams);
		reqarr.add(gfNetHome.makeBody(1, 1, "DailyRankPageSelt", params1));
		
		Req_Send("Req_Example_Multi", reqarr, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
			
				setNetState(NetManager.SUCCESS);
				
			}
		});
	}
	
	/**
	 * Sample single request with service number 3; like the batch sample, it sets SUCCESS directly
	 * rather than through setNetComplete.
	 */
	public void Req_Example_Single() throws GFNetException{
		
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		
		
		
		Req_Send("GetApp", 3, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				
				setNetState(NetManager.SUCCESS);
			}
		});
	}
	

	/**
	 * The caller's listener gets the raw reply. Because Req_Send has raised the wait counter, the
	 * state returns to SUCCESS only if that listener calls setNetComplete.
	 */
	public void Req_ChangeUserId(String newId, ResponseHandler listener)
	{
		JsonObject params = new JsonObject();
		
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("appId",		gfNetHome.getAppID());
		params.put("userId", newId);
		
		Req_Send("GameUserIdUpdt", 0, params, listener);
	}
	
	/**
	 * Completes on any reply, without checking the success flag.
	 */
	public void Req_allDel()
	{
		JsonObject params = new JsonObject();
		
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("appId",		gfNetHome.getAppID());
		
		Req_Send("AllDel", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				setNetComplete();
			}
		});
	}
	
	/**
	 * Batches a ranking page with the user's own rank. getResult reads by position in the results
	 * array, so position 0 is the page and position 1 the own-rank body, whatever ids were given
	 * to makeBody.
	 */
	public void Req_GlobalRanking( int pageSize, int pageNum) throws GFNetException{
		JsonArray reqarr = new JsonArray();
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		params.put("pageNo",	pageNum);
		params.put("pageSize",	pageSize);
		params.put("nonZero",	1);
		
		reqarr.add(gfNetHome.makeBody(1, 1, "GlobalRankPageSelt", params));
		
		JsonObject params1 = new JsonObject();
		
		params1.put("appId",	gfNetHome.getAppID());
		params1.put("userKey",	gfNetHome.getUserKey());
		
		reqarr.add(gfNetHome.makeBody(2, 1, "GlobalUserRankSelt", params1));
		
		Req_Send("Req_GlobalRanking", reqarr, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					RankingManager.getInstance().setRankingData((JsonArray)getResult(response, 0));
					RankingManager.getInstance().setMyRank(((JsonObject) getResult(response, 1)).getInt("userRank"));
					setNetComplete();
				}else{
					exceptionOccurred(new GFNetException("RankingData Get Fail!!"));
				}
			}
		});
	}
	
	/**
	 * Fetches only the user's own rank and stores userRank without checking the success flag;
	 * Req_SetScore calls it after a score update.
	 */
	public void Req_SetUserRanking(){
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		
		Req_Send("GlobalUserRankSelt", 1, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				RankingManager.getInstance().setMyRank(((JsonObject) getResult(response, 0)).getInt("userRank"));
				setNetComplete();
			}
		});
	}
	

	/**
	 * Terms acceptance here and the language change below use the same UserGameUpdt call, each
	 * sending only its own field.
	 */
	public void Req_TermsUpdt(){
		JsonObject params = new JsonObject();
		
		params.put("appId", gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("terms", "T");
		
		Req_Send("UserGameUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				setNetComplete();
			}
		});
	}
	

	public void Req_LanguageUpde(String language){
		JsonObject params = new JsonObject();
	
		params.put("appId", gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("language", language);
		
		Req_Send("UserGameUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				setNetComplete();
			}
		});
	}
	
	
	
	/**
	 * Loads four sale lists in one batch and rebuilds the shop from them in body order. Example:
	 * itemLevel 3 and skillLevel 2 request lev 3 with type 0, then lev 9, lev 12 and lev 10.
	 */
	public void Req_ShopItemListSelt(int itemLevel, int skillLevel) throws GFNetException{
		JsonArray reqarr = new JsonArray();
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		params.put("type",		0);
		
		params.put("lev",		itemLevel);
		
		reqarr.add(gfNetHome.makeBody(0, 2, "ItemSaleListSelt", params));
		


		JsonObject params1 = new JsonObject();

		params1.put("appId",		gfNetHome.getAppID());
		params1.put("lev",		9);
		
		reqarr.add(gfNetHome.makeBody(1, 2, "ItemSaleListSelt", params1));
		
		JsonObject params2 = new JsonObject();

		params2.put("appId",		gfNetHome.getAppID());
		params2.put("lev",		skillLevel + 10);
		
		reqarr.add(gfNetHome.makeBody(2, 2, "ItemSaleListSelt", params2));
		
		JsonObject params3 = new JsonObject();

		params3.put("appId",		gfNetHome.getAppID());
		params3.put("lev",		10);
		
		reqarr.add(gfNetHome.makeBody(3, 2, "ItemSaleListSelt", params3));

			Req_Send("ShopItemListSelt", reqarr, new ResponseHandler() {
				
					@Override
					public void responseReceived(Json response) {
						
						if(isSuccess( (JsonObject)response) == true)
						{
							ItemManager itemMgr = ItemManager.getInstance();
							
							// Clearing first keeps the shop from holding entries from an earlier
							// load; the four adds then follow positions 0 to 3.
							itemMgr.shopItemClear();
							itemMgr.Net_addShopItems((JsonArray)getResult(response, 0));
							itemMgr.Net_addShopItems((JsonArray)getResult(response, 1));
							itemMgr.Net_addShopItems((JsonArray)getResult(response, 2));
							itemMgr.Net_addShopItems((JsonArray)getResult(response, 3));
							
							setNetComplete();
						}
						else
						{
							exceptionOccurred(new GFNetException("ShopItem Get Fail!!"));				
						}
					}
			});
	
	}
	
	/**
	 * The customSort value carries the column name wrapped in double quotes inside the string. The
	 * reply replaces the inventory with the equipment-reset flag true.
	 */
	public void Req_InvenItemListSelt(){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("customSort", "\"dateLastUpdt\"");
		
		Req_Send("ItemMyListSelt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				if(isSuccess( (JsonObject)response) == true)
				{
					ItemManager.getInstance().Net_setInventoryItem((JsonArray)getResult(response, 0), true);
					
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("ShopItem Get Fail!!"));
				}
			}
		});
	};
	
	/**
	 * Body 1 looks up the sale entry by code. Body 2 buys it, and its crossParams keys are
	 * prefixed "1:", body 1's id, so code and type are tied to that lookup. Any exception while
	 * building or sending goes to exceptionOccurred.
	 */
	public void Req_PurchaseItem(String ItemCode){
		try {
		JsonArray reqarr = new JsonArray();
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		
		params.put("code" ,	ItemCode);
		
		reqarr.add(gfNetHome.makeBody(1, 2, "ItemSaleListSelt", params));
		
		
		JsonObject params1 = new JsonObject();
		params1.put("appId",		gfNetHome.getAppID());
		params1.put("userKey",	gfNetHome.getUserKey());
		params1.put("lev",		0);
		params1.put("state",	1);
		
		JsonObject crossPrm = new JsonObject();
		crossPrm.put("1:code",	"code");
		crossPrm.put("1:type",	"type");	
		params1.put("crossParams", crossPrm);
		
		reqarr.add(gfNetHome.makeBody(2, 2, "ItemPurchase", params1));
		
		Req_Send("ItemBuy", reqarr, new ResponseHandler() {
			
				@Override
				public void responseReceived(Json response) {
					
					if(isSuccess( (JsonObject)response) == true)
					{
						// The inventory refresh is sent before this completion, so the counter
						// stays above zero until the refresh answers. Example: 1 after the
						// purchase is sent, 2 once the refresh starts, 1 here, and 0 with SUCCESS
						// when the refresh replies.
						Req_BuySellUpdate(true);
						setNetComplete();
					}
					else
					{
						// Failure reports the error and still calls setNetComplete, so the counter
						// drops back for this reply.
						exceptionOccurred(new GFNetException("Item Sell Failed!!"));
						setNetComplete();
					}
				}
		});
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * Same two-body pattern as a purchase: body 1 selects the owned item by recKey, and body 2
	 * sells it with "1:" crossParams keys for code and type.
	 */
	public void Req_SellItem(int recKey) throws GFNetException{
		JsonArray reqarr = new JsonArray();
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		
		params.put("recKey",	recKey);
		
		reqarr.add(gfNetHome.makeBody(1, 2, "ItemMyListSelt", params));
		
		
		JsonObject params1 = new JsonObject();
		params1.put("appId",		gfNetHome.getAppID());
		params1.put("userKey",	gfNetHome.getUserKey());
		params1.put("recKey",	recKey);
		params1.put("lev",		0);
		
		JsonObject crossPrm = new JsonObject();
		crossPrm.put("1:code",	"code");
		crossPrm.put("1:type",	"type");	
		params1.put("crossParams", crossPrm);
		
		reqarr.add(gfNetHome.makeBody(2, 2, "ItemSell", params1));
		
		Req_Send("ItemSell", reqarr, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					Req_BuySellUpdate(true);
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("Item Sell Failed!!"));
					setNetComplete();
				}
			}
		});
	}
	
	/**
	 * Reloads owned items sorted by end date, starts a slot refresh, and passes resetEquipInfo
	 * through to ItemManager.
	 */
	public void Req_BuySellUpdate(final boolean resetEquipInfo)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("customSort", "\"dateEnd\"");
		
		Req_Send("ItemMyListSelt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				if(isSuccess( (JsonObject)response) == true)
				{
					// Req_getSlotState sets the state to WAIT when it sends, so this check
					// normally passes. The handler then pauses 30 ms on the calling thread before
					// applying the inventory and does not wait for the slot reply beyond that.
					Req_getSlotState();
					if(getNetState() == WAIT)
					{
						try
						{
							Thread.sleep(30);
						}catch(Exception e){	}
					}
					ItemManager.getInstance().Net_setInventoryItem((JsonArray)getResult(response, 0), resetEquipInfo);
					setNetComplete();
				}else{
					
					exceptionOccurred(new GFNetException("BuySellUpdate Data Fail!!"));
				}
			}
		});
	}
	
	
	/**
	 * Each recKey gets a select body with id 2i+1 and an update body with id 2i+2 whose
	 * crossParams keys carry the select's id. Example: index 1 uses bodies 3 and 4 and keys
	 * "3:code", "3:type" and "3:lev". Each update sends amount -1.
	 */
	public void Req_UseItem(ArrayList<Integer> recKey){
		
		
		try {	
			JsonArray reqarr = new JsonArray();
			
			for(int i =  0 ; i< recKey.size() ; i++)
			{
				JsonObject params = new JsonObject();
				params.put("appId",		gfNetHome.getAppID());
				params.put("userKey",	gfNetHome.getUserKey());
				
				params.put("recKey",	recKey.get(i).intValue());
				
				reqarr.add(gfNetHome.makeBody(i*2+1, 2, "ItemMyListSelt", params));
				
				
				JsonObject params1 = new JsonObject();
				params1.put("appId",		gfNetHome.getAppID());
				params1.put("userKey",	gfNetHome.getUserKey());
				params1.put("recKey",	recKey.get(i).intValue());
				params1.put("amount",   -1);
				
				JsonObject crossPrm = new JsonObject();
				crossPrm.put(((i * 2+1)+ ":code"),	"code");
				crossPrm.put(((i * 2+1)+ ":type"),	"type");	
				crossPrm.put(((i * 2+1)+ ":lev"),	"lev");	
				params1.put("crossParams", crossPrm);
				
				reqarr.add(gfNetHome.makeBody(i*2+2, 2, "ItemMyUpdt", params1));
				
			}
			// An empty list builds no bodies, so nothing is sent and the wait counter is not
			// raised.
			if(reqarr.size() != 0)
			{
				Req_Send("ItemUse", reqarr, new ResponseHandler() {
					@Override
					public void responseReceived(Json response) {
						
						if(isSuccess( (JsonObject)response) == true)
						{
							setNetComplete();
						}
						else
						{
							exceptionOccurred(new GFNetException("Item Use Failed!!"));
						}
					}
				});
			}
		} catch (GFNetException e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * Lists owned items of custom type SLOT and hands them to ItemManager together with the
	 * dateTime field from the top level of the reply.
	 */
	public void Req_getSlotState(){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("customType", "SLOT");
		
		Req_Send("ItemMyListSelt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					ItemManager.getInstance().Net_SlotSetting((JsonArray)getResult(response, 0), ((JsonObject) response).getString("dateTime"));
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("Update Slot Data Fail!!"));				
				}
			}
		});
	};
	
	/**
	 * Refreshes game money from the server; most handlers that change money below call it before
	 * completing.
	 */
	public void Req_updateMoneyData(){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		
		Req_Send("ItemMyMoenyList", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					ItemManager.getInstance().Net_setGameMoney( (JsonArray) getResult(response, 0));
					
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("Update MonyeData Fail!!"));				
				}
			}
		});
	};
	
	/**
	 * Adds amount to the RUBY entry. Success starts a money refresh before completing, so the
	 * counter stays above zero until that refresh answers.
	 */
	public void Req_GetRuby(int amount)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("code",		"RUBY");
		params.put("amount",	amount);
		
		Req_Send("ItemMyUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					Req_updateMoneyData();
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("Money Get Fail!!"));
				}
			}
		});
	}
	
	/**
	 * The amount is negated before sending, so a request of 100 sends -100 against COIN.
	 */
	public void Req_UseGold(int amount)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("code",		"COIN");
		params.put("amount",	-amount);
		
		Req_Send("ItemMyUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					Req_updateMoneyData();
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("Money Get Fail!!"));
				}
			}
		});
	}
	
	/**
	 * The free and billed charges below send the same COIN parameters to different functions, and
	 * both refresh money on success.
	 */
	public void Req_CashFreeCharge(int amount)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("amount",  amount);
		params.put("code",		"COIN");
		
		Req_Send("CashPointFreeCharge", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
			
						if(isSuccess( (JsonObject)response) == true)
						{
							Req_updateMoneyData();
							setNetComplete();
						}
						else
						{
							exceptionOccurred(new GFNetException("Cash Charge Fail!!"));
						}
					}
		});
	}
	
	public void Req_CashBillCharge(int amount)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("amount",  amount);
		params.put("code",	  "COIN");
		
		Req_Send("CashPointBillCharge", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
						if(isSuccess( (JsonObject)response) == true)
						{
							Req_updateMoneyData();
							setNetComplete();
						}
						else
						{
							exceptionOccurred(new GFNetException("Cash Charge Fail!!"));
						}
					}
		});
	}
	
	
	/**
	 * Opens a payment record with paymentType 0. The caller's listener must call setNetComplete to
	 * bring the counter back down.
	 */
	public void Req_PaymentBegin(int payAmount, int chargeAmount, ResponseHandler listener)
	{
		JsonObject params = new JsonObject();
		params.put("appId", 		gfNetHome.getAppID());
		params.put("userKey",		gfNetHome.getUserKey());
		params.put("svcaId",		gfNetHome.getSvcaId());
		params.put("payAmount",		payAmount);
		params.put("chargeAmount",	chargeAmount);
		params.put("paymentType",	0);
		params.put("code",			"COIN");
		params.put("store",	"PlayStore");
		
		Req_Send("PaymentBegin", 2, params, listener);
	}
	
	/**
	 * Closes a payment with state 2 and copies the purchase record into the generic attr fields.
	 * mobileNo is included only when phoneNum has more than eight characters.
	 */
	public void Req_PaymentEnd(long recKey, String mon, Purchase purchase)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		if(this.phoneNum.length() > 8){
			params.put("mobileNo",		this.phoneNum);
		}
		params.put("recKey",	recKey);
		params.put("mon",		mon);
		params.put("state",     2);
		params.put("code",		"COIN");
		params.put("store",	"PlayStore");
		
		params.put("oderId",		purchase.getOrderId());
		params.put("attrNum01",		purchase.getPurchaseTime());
		params.put("attrNum02",		purchase.getPurchaseState());
		try {
			// attrNum03 takes the second dot-separated part of the order ID; for example "A.B.C"
			// gives "B". An ID without a dot throws, the trace is printed, and the field is left
			// out while the request still goes ahead.
			params.put("attrNum03",		purchase.getOrderId().split("\\.")[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("attrStr01",		purchase.getDeveloperPayload());
		params.put("attrStr02",		purchase.getToken());
		params.put("attrStr03",		purchase.getSignature());
		
		
		
		Req_Send("PaymentEnd", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				if(isSuccess( (JsonObject)response) == true)
				{
					// Success refreshes the inventory with the equipment reset before completing.
					Req_BuySellUpdate(true);
					setNetComplete();
				}else{
					exceptionOccurred(new Exception("PaymentEndFailed!"));
				}
			}
		});
	}

	
	/**
	 * Records a failed payment with state 1 and the error text. purchase may be null, and then
	 * only the record key, month, error and fixed fields are sent.
	 */
	public void Req_PaymentFail(long recKey, String mon, String errMsg,Purchase purchase) {
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("recKey",	recKey);
		params.put("mon",		mon);
		params.put("state",     1);
		params.put("code",		"COIN");
		params.put("errMsg",	errMsg);
		params.put("store",		"PlayStore");
		if(purchase != null){
			params.put("oderId",		purchase.getOrderId());
			params.put("attrNum01",		purchase.getPurchaseTime());
			params.put("attrNum02",		purchase.getPurchaseState());
			params.put("attrStr01",		purchase.getDeveloperPayload());
			params.put("attrStr02",		purchase.getToken());
			params.put("attrStr03",		purchase.getSignature());
		}
		
		
		Req_Send("PaymentEnd", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
			
				if(isSuccess( (JsonObject)response) == true)
				{
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new Exception("PaymentEndFailed!"));
				}
			}
		});
	}
	
	/**
	 * Marks the payment record as consumed and completes on any reply.
	 */
	public void Req_PaymentConsume(long recKey, String mon)
	{
		JsonObject params = new JsonObject();
		
		params.put("appId",			gfNetHome.getAppID());
		params.put("userKey",		gfNetHome.getUserKey());
		params.put("recKey",		recKey);
		params.put("mon",			mon);
		params.put("isConsume",		"T");
		
		Req_Send("PaymentConsume", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				setNetComplete();
			}
		});
	}
	/**
	 * Looks up one payment log row by recKey and mon. Unless the row's state is already 2, the
	 * value Req_PaymentEnd writes, it resends Req_PaymentEnd with the same purchase. This lookup
	 * sends no app ID or user key and reads the first returned row.
	 */
	public void Req_PaymentRetry(final long recKey, final String mon, final Purchase purchase)
	{	
		JsonObject params = new JsonObject();
		
		params.put("recKey",	recKey);
		params.put("mon",		mon);
		
		Req_Send("PaymentLogOneRow", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
			
				JsonArray resultarr = (JsonArray) getResult(response, 0);
				
				JsonObject obj = (JsonObject) resultarr.get(0);
				
				if(obj.getInt("state") != 2)
				{
					// The resend starts before this completion, so the state stays WAIT until the
					// PaymentEnd reply arrives.
					Req_PaymentEnd(recKey,mon,purchase);
				}
				
				setNetComplete();
			}
		});
	}
	
	/**
	 * Grants an item by code through ItemGain; this method does not refresh the inventory
	 * afterwards.
	 */
	public void Req_getNewItem(String ItemCode)
	{
		GLog.info("Req_getNewItem...ItemCode is " + ItemCode , this);
		
		JsonObject params = new JsonObject();
		params.put("appId", gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("code", ItemCode);
		
		
		
		Req_Send("ItemGain", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("getItemData MonyeData Fail!!"));				
				}
			}
		});
	}
	
	/**
	 * Both overloads move an owned item to a position; the second also sends an amount change,
	 * which may be negative.
	 */
	public void Req_changeItemState(int recKey, int position)
	{
		JsonObject params = new JsonObject();
		params.put("appId", gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("recKey", recKey);
		params.put("position", position);
		
		Req_Send("ItemMyUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("getItemData MonyeData Fail!!"));				
				}
			}
		});
	};

	public void Req_changeItemState(int recKey, int position ,int amountModify)
	{
		System.out.println("modift amount !! > " + amountModify +" // recKey > " + recKey);
		
		JsonObject params = new JsonObject();
		params.put("appId", gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("recKey", recKey);
		params.put("position", position);
		params.put("amount", amountModify);
		
		Req_Send("ItemMyUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("getItemData MonyeData Fail!!"));				
				}
			}
		});
	};
	
	/**
	 * Cost grows with level: payAmount is -(level*10+50) and amount is level+1, so level 3 pays
	 * -80 and sends amount 4.
	 */
	public void Req_RelayRace(int level){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("type",		"777");
		params.put("code",		"COIN");
		
		params.put("payAmount", -(level * 10 + 50));
		
		params.put("relayCode",	"chaosrelay");
		params.put("amount",	level+1);
		
		Req_Send("ItemRelayRace", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("RelayItem use Failed!!!"));
				}
			}
		});
	}
	

	/**
	 * Resets local stage data, then sends four separate StageSelt requests for idx 0 to 3. The
	 * counter climbs to 4 and only the fourth reply brings it back to zero, so SUCCESS means all
	 * four results have been merged.
	 */
	public void Req_initStageData(){
		
		StageManager.getInstance().Net_resetStageData();
		
		for(int i = 0 ; i < 4 ; i++)
		{
			JsonObject params = new JsonObject();
			
			params.put("appId",		gfNetHome.getAppID());
			params.put("userKey", gfNetHome.getUserKey());
			params.put("idx", i);
			
			
			Req_Send("StageSelt", 2, params, new ResponseHandler() {
				@Override
				public void responseReceived(Json response) {
					
					if(isSuccess( (JsonObject)response) == true)
					{
						StageManager.getInstance().Net_setStageClearData(getResult(response, 0));
						setNetComplete();
					}
					else
					{
						exceptionOccurred(new GFNetException("StageClearData Get Fail!!"));
					}
				}
			});			
		}
	}
	
	/**
	 * Body 1 records the clear with state 1 and the star count as grade; body 2 reloads every
	 * stage sorted by idx, level and code. The handler reads position 1, the reload, and then
	 * updates the star and stage-clear achievements from that fresh data.
	 */
	public void Req_StageClear(String mapCode,int level, int star) throws GFNetException{
		JsonArray reqarr = new JsonArray();
		JsonObject params = new JsonObject();
		
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		
		params.put("code",		mapCode);
		params.put("lev",		level);
		
		params.put("state",		1);
		params.put("grade",		star);
		
		reqarr.add(gfNetHome.makeBody(1, 2, "StageUpdt", params));
		
		
		JsonObject params1 = new JsonObject();

		params1.put("appId",			gfNetHome.getAppID());
		params1.put("userKey", 		gfNetHome.getUserKey());
		params1.put("customSort",   "IDX, LEV, CODE");
		
		reqarr.add(gfNetHome.makeBody(2, 2, "StageSelt", params1));
		
			Req_Send("StageClearUpdt", reqarr, new ResponseHandler() {
					@Override
					public void responseReceived(Json response) {
						if(isSuccess( (JsonObject)response) == true)
						{
							StageManager.getInstance().Net_setStageClearData(getResult(response, 1));
							MissionManager.getInstance().Ach_setStarPoint();
							MissionManager.getInstance().Ach_ClearStage();
							setNetComplete();
						}
						else
						{
							exceptionOccurred(new GFNetException("StageClearData Update Fail!!"));
						}
					}
			});
	}
	
	
	/**
	 * Loads owned units as two lists, customType "0" at position 0 and "CASH" at position 1, into
	 * the waiting lists. With rebatch true the current selection is cleared and rebuilt from both
	 * lists, in that order.
	 */
	public void Req_CharSelt(final boolean rebatch){
		try {
			JsonArray reqarr = new JsonArray();
			JsonObject params = new JsonObject();
			
			params.put("appId",		gfNetHome.getAppID());
			params.put("userKey",	gfNetHome.getUserKey());
			params.put("customSort","idx");
			params.put("customType","0"); 
			
			
			reqarr.add(gfNetHome.makeBody(1, 2, "CharSelt", params));
			
			JsonObject params1 = new JsonObject();
			
			params1.put("appId",		gfNetHome.getAppID());
			params1.put("userKey",	gfNetHome.getUserKey());
			params1.put("customSort","idx");
			params1.put("customType","CASH");
			
			reqarr.add(gfNetHome.makeBody(2, 2, "CharSelt", params1));
			
			// Logs the current selection through the error log before sending.
			for(int i = 0 ; i < UnitManager.getInstance().currentSelectUnitCode.length ; i++)
			{
				GLog.err(i + " : " + UnitManager.getInstance().currentSelectUnitCode[i], this);
			}
			
			Req_Send("CharSelt", reqarr, new ResponseHandler() {
				
				@Override
				public void responseReceived(Json response) {
					
					UnitManager.getInstance().Net_setWaitListUnit((JsonArray)getResult(response, 0));
					UnitManager.getInstance().Net_setWaitListUnit_Cash((JsonArray)getResult(response, 1));
					if(rebatch){
						UnitManager.getInstance().selectUnitCodeInit();
						UnitManager.getInstance().Net_setSelectUnitList((JsonArray)getResult(response, 0));
						UnitManager.getInstance().Net_setSelectUnitList((JsonArray)getResult(response, 1));
					}
					
					setNetComplete();
				}
			});
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * Body 1 clears unit positions. If any code is non-empty, body 2 writes each one with state 2
	 * at its array index, and empty strings leave gaps: {"A","","B"} sends positions 0 and 2. The
	 * clear body is sent even when no unit is listed.
	 */
	public void Req_UnitPositionUpdt(String[] uCode)
	{
		try {
			JsonArray reqarr = new JsonArray();
			JsonObject params = new JsonObject();
			
			params.put("appId",		gfNetHome.getAppID());
			params.put("userKey",	gfNetHome.getUserKey());
			
			reqarr.add(gfNetHome.makeBody(1, 2, "CharClearState", params));
			
			
			JsonObject params1 = new JsonObject();
			
			params1.put("appId",		gfNetHome.getAppID());
			params1.put("userKey",	gfNetHome.getUserKey());
			JsonArray charList = new JsonArray();
			
			for(int i = 0 ; i < uCode.length ; i++)
			{
				if(!"".equals(uCode[i]))
				{
					JsonObject unit = new JsonObject();
					
					unit.put("code", uCode[i]);
					unit.put("position", i);
					unit.put("state", 2);
					
					charList.add(unit);
				}
			}
			
			if(charList.size() != 0)
			{
				params1.put("charList", charList);
				reqarr.add(gfNetHome.makeBody(2, 2, "CharListUpdt", params1));
			}
			
			Req_Send("UnitPositionUpdt", reqarr, new ResponseHandler() {
				
				@Override
				public void responseReceived(Json response) {
					setNetComplete();
				}
			});	
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * Buys a unit level through CharPurchase. Success reloads units with rebatch and refreshes
	 * money. Error code -23 goes to setNetUpgradeFail, which sets UPGRADE_FAILED for the caller to
	 * poll; any other failure goes to exceptionOccurred.
	 */
	public void Req_UnitUpgrade(String UnitCode, int lv)
	{
			JsonObject params = new JsonObject();
			params.put("appId",		gfNetHome.getAppID());
			params.put("userKey", gfNetHome.getUserKey());
			params.put("lev", lv);
			params.put("code", UnitCode);
			
			Req_Send("CharPurchase", 2, params, new ResponseHandler() {
				@Override
				public void responseReceived(Json response) {
					
					JsonObject jObj = (JsonObject) response;
					if(isSuccess(jObj) == true)
					{
						Req_CharSelt(true);
						Req_updateMoneyData();
						setNetComplete();
					}
					else
					{
						if(jObj.getInt("errCode") == -23){
							setNetUpgradeFail();
						}else{
							exceptionOccurred(new GFNetException("Unit Upgrade Fail!!"));	
						}
					}
				}
			});
	}
	
	/**
	 * Buys a cash unit at the fixed level 5, then reloads units without rebatching the selection
	 * and refreshes money.
	 */
	public void Req_BuyCashUnit(String UnitCode)
	{
		JsonObject params = new JsonObject();
		params.put("appId",	    gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("code", 		UnitCode);
		params.put("lev",		5);
		
		Req_Send("CharPurchase", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				if(isSuccess( (JsonObject)response) == true)
				{
					Req_CharSelt(false);
					Req_updateMoneyData();
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("StageClearData Update Fail!!"));
				}
			}
		});
	}
	
	/**
	 * Uses one cash unit by sending amount -1 for its code.
	 */
	public void Req_UseCashUnit(String UnitCode)
	{
		JsonObject params = new JsonObject();
		params.put("appId",	    gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("code", 		UnitCode);
		params.put("amount" ,	-1);
		
		Req_Send("CharUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				if(isSuccess( (JsonObject)response) == true)
				{
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("StageClearData Update Fail!!"));
				}
			}
		});
	}
	
	/**
	 * Batch form with body ids 0 to n-1, one per code. An empty list sends nothing and raises no
	 * wait. Success reloads the cash units.
	 */
	public void Req_UseCashUnit(ArrayList<String> UnitCode) throws GFNetException
	{
		JsonArray reqarr = new JsonArray();
		
		for(int i = 0 ; i < UnitCode.size() ; i++)
		{
			JsonObject params = new JsonObject();
			params.put("appId",	    gfNetHome.getAppID());
			params.put("userKey",	gfNetHome.getUserKey());
			params.put("code", 		UnitCode.get(i));
			params.put("amount" ,	-1);
			
			reqarr.add(gfNetHome.makeBody(i, 2, "CharUpdt", params));
		}
		if(reqarr.size() != 0)
		{
			Req_Send("CharUpdt", reqarr, new ResponseHandler() {
				@Override
				public void responseReceived(Json response) {
					if(isSuccess( (JsonObject)response) == true)
					{
						Req_UpdtCashUnit();
						setNetComplete();
					}
					else
					{
						exceptionOccurred(new GFNetException("StageClearData Update Fail!!"));
					}
				}
			});
		}
	}
	
	
	/**
	 * Reloads only the CASH units and applies that same list to both the selection and the cash
	 * waiting list, without checking the success flag.
	 */
	public void Req_UpdtCashUnit(){
		
		JsonObject params = new JsonObject();
		params.put("appId",	    gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("customSort","idx");
		params.put("customType","CASH"); 
		
		
		Req_Send("CharSelt", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				
				UnitManager.getInstance().Net_setSelectUnitList((JsonArray)getResult(response, 0));
				UnitManager.getInstance().Net_setWaitListUnit_Cash((JsonArray)getResult(response, 0));
				
				setNetComplete();
			}
		});
	}
	
	
	/**
	 * Loads missions of types 0 and 3, sorted by reward state, state descending, idx and code, and
	 * initialises MissionManager from them.
	 */
	public void Req_LoadMissionList(){
		
		JsonObject params = new JsonObject();
		params.put("appId",	    gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("typeIn",	"0,3");
		params.put("customSort",  "REWARD_STATE, STATE DESC, IDX, CODE");
		
		Req_Send("MissionSelt", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				if(isSuccess( (JsonObject)response) == true)
				{
					MissionManager.getInstance().Net_SetRecKeyandInit((JsonArray)getResult(response, 0));
					setNetComplete();
				}else{
					exceptionOccurred(new Exception("MissionSeltError!!!"));
				}
				
			}
		});
	}
	/**
	 * Same query as Req_LoadMissionList, but it only refreshes the record keys and skips the
	 * success check.
	 */
	public void Req_SetRecKeyforMission()
	{
		JsonObject params = new JsonObject();
		params.put("appId",	    gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("typeIn",	"0,3");
		params.put("customSort",  "REWARD_STATE, STATE DESC, IDX, CODE");
		
		Req_Send("MissionSelt", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				
				MissionManager.getInstance().Net_SetRecKey((JsonArray)getResult(response, 0));
				
				setNetComplete();
			}
		});
	}
	
	/**
	 * Sends each mission's progress since the last sync as current minus current_old. A level of
	 * -1 is sent as 0.
	 */
	public void Req_MissionUpdt(final ArrayList<MissionData> mislist)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		
		JsonArray missionlist = new JsonArray();
		
		for(int i = 0 ; i < mislist.size() ; i++)
		{
			JsonObject mission = new JsonObject();
			mission.put("code",			mislist.get(i).getCode());
			
			if(mislist.get(i).getMisLevel() != -1)
			{
				mission.put("lev",		mislist.get(i).getMisLevel());
			}else{
				mission.put("lev",		0);
			}
			
			mission.put("currentValue",	(mislist.get(i).getCurrent() - mislist.get(i).getCurrent_old()));
			
			missionlist.add(mission);
		}
		
		params.put("missionList", missionlist);
		
		Req_Send("MissionListUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
					if(isSuccess( (JsonObject)response) == true)
					{
						// On success, the sent delta is added to current_old, so the next sync
						// sends only newer progress. Example: current 7 and current_old 4 send 3,
						// and current_old becomes 7. The loop relies on missionlist and mislist
						// having the same order and size.
						for(int i = 0 ; i < missionlist.size() ; i++)
						{
							mislist.get(i).setCurrent_old(mislist.get(i).getCurrent_old() + ((JsonObject)missionlist.get(i)).getInt("currentValue"));
						}
					}
					// Record keys are refreshed whether or not the update succeeded.
					Req_SetRecKeyforMission();
					setNetComplete();
			}
		});
	}
	
	/**
	 * Claims a reward as one money entry, COIN when isCoin is true and RUBY otherwise, for the
	 * mission's present amount. Money is refreshed on any reply.
	 */
	public void Req_MissionReward(Mission mission)
	{
		JsonObject params = new JsonObject();
		
		params.put("appId",	   gfNetHome.getAppID());
		params.put("userKey",   gfNetHome.getUserKey());
		
		params.put("code",	    mission.getCode());
		params.put("lev",		mission.getLevel());
		
		JsonArray rewardcontents = new JsonArray();
		JsonObject money = new  JsonObject();
		
		money.put("code", (mission.isCoin()) ? "COIN" : "RUBY");
		money.put("type",   0);
		money.put("amount",mission.getPresent());
		money.put("lev", 0);
		rewardcontents.add(money);
		
		params.put("rewardContents", rewardcontents);
		
		Req_Send("MissionRewardUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				Req_updateMoneyData();
				setNetComplete();
			}
		});
	}
	
	/**
	 * Loads today's daily missions sorted by idx. If the list is empty, it asks MissionManager for
	 * new ones instead.
	 */
	public void Req_LoadDailyMission()
	{

		JsonObject params = new JsonObject();
		params.put("appId",	    gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		
		params.put("customSort", "IDX ASC");
		
		Req_Send("MissionDayilySelt", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				JsonArray Missions = (JsonArray)getResult(response, 0);
				
				if(Missions.size() != 0){
					
					MissionManager.getInstance().Net_SettingDailyMission(Missions);
					setNetComplete();
				}else{
					
					MissionManager.getInstance().getNewdailyMission();
					setNetComplete();
				}
			}
		});
	}
	
	/**
	 * Reads the easy, middle and hard pools at positions 0 to 2 and opens one mission from each
	 * through Req_MissionOpen. Exceptions while building are only printed and are not passed to
	 * exceptionOccurred.
	 */
	public void Req_GetNewDailyMission() {
		
		try {
			
			JsonArray 	reqarr = new JsonArray();
			JsonObject 	params = new JsonObject();
			
			params.put("appId",		gfNetHome.getAppID());
			params.put("customType","DAY_EASY");
			
			reqarr.add(gfNetHome.makeBody(1, 2, "MissionMgntSelt", params));
			
			JsonObject params1 = new JsonObject();
			params1.put("appId",	gfNetHome.getAppID());
			params1.put("customType","DAY_MID");
			reqarr.add(gfNetHome.makeBody(2, 2, "MissionMgntSelt", params1));
			
			JsonObject params2 = new JsonObject();
			params2.put("appId",	gfNetHome.getAppID());
			params2.put("customType","DAY_HARD");
			reqarr.add(gfNetHome.makeBody(3, 2, "MissionMgntSelt", params2));
			
			Req_Send("GetNewDailyMission", reqarr, new ResponseHandler() {
				
				@Override
				public void responseReceived(Json response) {
					
					if(isSuccess( (JsonObject)response) == true)
					{
						JsonArray arr = new JsonArray();
						
						// pick one random mission from each difficulty list
						Random rnd = new Random();
						for(int i = 0 ; i < 3 ; i++)
						{
							// nextInt(6) yields 0 to 5, so each pool must hold at least six
							// missions.
							JsonObject obj = (JsonObject)((JsonArray)getResult(response, i)).get(rnd.nextInt(6));
							arr.add(obj);
						}
						
						// Opening starts before this completion, and Req_MissionOpen in turn
						// reloads the daily list, so the state stays WAIT across the whole chain.
						Req_MissionOpen(arr);
						
						setNetComplete();
					}
					else
					{
						exceptionOccurred(new GFNetException("DailyMission Get Fail!!"));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers the picked missions, copying code and lev from the pool rows, with lev read as a
	 * string. Success reloads the daily list.
	 */
	public void Req_MissionOpen(JsonArray arr){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		
		JsonArray missionlist = new JsonArray();
		
		for(int i = 0 ; i < arr.size() ; i++)
		{
			JsonObject mission = new JsonObject();
			mission.put("code",			((JsonObject)arr.get(i)).getString("code"));
			mission.put("lev",		((JsonObject)arr.get(i)).getString("lev"));
			
			missionlist.add(mission);
		}
		
		params.put("missionList", missionlist);
		
		Req_Send("MissionListInit", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					Req_LoadDailyMission();
					setNetComplete();
				}else{
					exceptionOccurred(new Exception());
				}
			}
		});
	}
	
	/**
	 * Adds progress to one mission and refreshes the record keys on success.
	 */
	public void Req_MissionAdd(String Code, int level, int currentValue){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		
		params.put("code",			Code);
		params.put("lev",		level);
		params.put("currentValue",	currentValue);
		
		Req_Send("MissionUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					Req_SetRecKeyforMission();
					setNetComplete();
				}else{
					exceptionOccurred(new Exception());
				}
			}
		});
	}
	
	
	
	/**
	 * Passes the raw message list to the mailbox popup without checking the success flag.
	 */
	public void Req_GetMailList(final MailBoxPopup listener){
			
		JsonObject params= new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		
		Req_Send("MsgSelt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				listener.Net_getMaillist((JsonArray)getResult(response, 0));
				
				setNetComplete();
			}
		});
	}
	
	/**
	 * Reads one message and hands it to the read popup. If it carries an attachment code, a second
	 * request fetches the attachment list as the reward; otherwise an empty reward list is set.
	 */
	public void Req_ReadMail(int recKey , final MailReadPopup listener) {
		
		try {
			JsonArray reqarr = new JsonArray();
			JsonObject params = new JsonObject();
			
			params.put("appId",		gfNetHome.getAppID());
			params.put("userKey",	gfNetHome.getUserKey());
			params.put("recKey",	recKey);
			
			reqarr.add(gfNetHome.makeBody(1, 2, "MsgView", params));
			
			Req_Send("ReadMail", reqarr, new ResponseHandler() {
				@Override
				public void responseReceived(Json response) {
					
					listener.Net_setMail((JsonObject)getResult(response, 0));
					String attachmentCode = ((JsonObject)getResult(response, 0)).getString("attachmentCode");
					
					if(attachmentCode != null)
					{
						JsonObject params1 = new JsonObject();
						params1.put("appId",		gfNetHome.getAppID());
						params1.put("attachmentCode",	attachmentCode);
						
						// Sent before the outer completion below, so the counter waits for both
						// replies.
						Req_Send("MsgSeltAttachment", 2, params1, new ResponseHandler() {
							
							@Override
							public void responseReceived(Json response) {
								listener.setReward((JsonArray)getResult(response, 0));
								setNetComplete();
							}
						});
					}else{
						JsonArray Temp = new JsonArray();
						
						listener.setReward(Temp);
					}
					
					setNetComplete();
				}
			});
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * State 4 removes the message. When a popup is given, the list is reloaded before this
	 * completes.
	 */
	public void Req_RemoveMail(int recKey, final MailBoxPopup listener){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("recKey",	recKey);
		params.put("state",		4);
		
		Req_Send("MsgUpdt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(listener != null)
					Req_GetMailList(listener);
				
				setNetComplete();
			}
		});
	}
	/**
	 * Marks the message with state 2 and completes on any reply.
	 */
	public void Req_DontSeeMail(int recKey){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey",	gfNetHome.getUserKey());
		params.put("recKey",	recKey);
		params.put("state",		2);
		
		Req_Send("MsgUpdt", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				
				setNetComplete();
			}
		});
	}
	
	
	/**
	 * Sets the new-mail flag when any state-0 message exists; this method never clears the flag.
	 */
	public void Req_isNewMail(){
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("state", 0);
		
		Req_Send("MsgSelt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess((JsonObject)response) == true)
				{
					JsonArray jArr = (JsonArray)getResult(response, 0);
					
					if(jArr.size() > 0)
					{
						OffenceManager.getInstance().isNewMail = true;
					}
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("NewMail Get Fail!!"));
				}
			}
		});
	}
	
	/**
	 * Marks the message with state 3, then refreshes the inventory with the equipment reset.
	 */
	public void Req_MailReward(int recKey){


		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("recKey", recKey);
		params.put("state", 3);
		
		
		Req_Send("MsgUpdt", 2, params, new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				Req_BuySellUpdate(true);
				
				setNetComplete();
			}
		});
	}
	
	/**
	 * Adds to the notice list the record keys of type-0 messages whose state is not 4, the state
	 * Req_RemoveMail sends.
	 */
	public void Req_setNotice(){
		
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("type", 	  0);
		
		Req_Send("MsgSelt", 2, params, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				if(isSuccess(((JsonObject) response)) == true)
				{
					JsonArray result = (JsonArray)getResult(response,0);
					for(int i = 0 ; i < result.size() ; i++)
					{
						JsonObject obj = (JsonObject) result.get(i);
						
						if(obj.getInt("state") != 4)
						{
							OffenceManager.getInstance().notiMailList.add(obj.getInt("recKey"));
						}
					}
					
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("Notice Get Fail!!"));
				}
			}
		});
		
	}
	
	/**
	 * The local best score is raised before sending, so it changes even if the request fails.
	 * Success refreshes the user's rank.
	 */
	public void Req_SetScore(int score)
	{
		JsonObject params = new JsonObject();
		params.put("appId",		gfNetHome.getAppID());
		params.put("userKey", gfNetHome.getUserKey());
		params.put("score", score);
		if(OffenceManager.getInstance().gameScore < score)
			OffenceManager.getInstance().gameScore = score;
		
		Req_Send("UserPlayUpdt", 1, params, new ResponseHandler() {

			@Override
			public void responseReceived(Json response) {
				if(isSuccess((JsonObject)response) == true)
				{
					Req_SetUserRanking();
					setNetComplete();
				}
				else
				{
					exceptionOccurred(new GFNetException("Score Update Fail!!"));
				}
			
			}
		});
	}
	
		/**
		 * Sends the installed version code as appVer. If the package lookup throws, the trace is
		 * printed and pInfo stays null.
		 */
		public void Req_getEventList(){
			
			PackageInfo pInfo = null;
			try {
			pInfo = Global.gameContext.getPackageManager().getPackageInfo(Global.gameContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			}
			JsonObject params = new JsonObject();
			params.put("appId",		gfNetHome.getAppID());
			params.put("svcaId",    gfNetHome.getSvcaId());
			params.put("userKey",	gfNetHome.getUserKey());
			params.put("appVer",	pInfo.versionCode);
			
			Req_Send("EventCheckSelt",2,params, new ResponseHandler() {
				
				@Override
				public void responseReceived(Json response) {
					
					
					EventManager.getInstance().Net_EventList(((JsonArray)getResult(response,0)));
					
					setNetComplete();
				}
			});
		}
		
		/**
		 * Records one event update with its type, maximum count and event key, and completes on
		 * any reply.
		 */
		public void Req_EventUpdate(int type, int maxCnt , String code, long eventRecKey){
			
			JsonObject params = new JsonObject();
			params.put("appId", gfNetHome.getAppID());
			params.put("userKey", gfNetHome.getUserKey());
			params.put("type", type);
			params.put("maxCnt", maxCnt);
			params.put("eventRecKey", eventRecKey);
			params.put("code", code);
			
			Req_Send("EventUpdt", 2, params, new ResponseHandler() {
			
				@Override
				public void responseReceived(Json response) {
					
						setNetComplete();
				}
			});
		}
		
		/**
		 * Same query as Req_getEventList, but the result goes to EventManager's execute method
		 * instead of its list method.
		 */
		public void Req_EventGet(){
			
			PackageInfo pInfo = null;
			try {
			  pInfo = Global.gameContext.getPackageManager().getPackageInfo(Global.gameContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			  e.printStackTrace();
			}
			JsonObject params = new JsonObject();
			params.put("appId",		gfNetHome.getAppID());
			params.put("svcaId",    gfNetHome.getSvcaId());
			params.put("userKey",	gfNetHome.getUserKey());
			params.put("appVer",	pInfo.versionCode);
			
			Req_Send("EventCheckSelt",2,params, new ResponseHandler() {
					
				@Override
				public void responseReceived(Json response) {
					
					EventManager.getInstance().Net_ExeEvent(((JsonArray)getResult(response,0)));
					
					setNetComplete();
				}
			});
		}
		
		/**
		 * Records attendance under the code EVENT_ATTEND. recKey is sent only when it is non-zero,
		 * and the reply's eventCnt is passed to EventManager.
		 */
		public void Req_EventAttendUpdate(int type, int maxCnt, long recKey, long eventRecKey){
			JsonObject params = new JsonObject();
			
			params.put("appId", gfNetHome.getAppID());
			params.put("userKey", gfNetHome.getUserKey());
			params.put("type", type);
			params.put("maxCnt", maxCnt);
			params.put("eventRecKey", eventRecKey);
			params.put("code", "EVENT_ATTEND");
			if(recKey != 0)
				params.put("recKey", recKey);
			
			Req_Send("EventUpdt", 2, params, new ResponseHandler() {
				
				@Override
				public void responseReceived(Json response) {
					
					EventManager.getInstance().Net_attendSet(((JsonObject)getResult(response,0)).getInt("eventCnt"));
					setNetComplete();
				}
			});
		}
	

	  
	// Reads results[index].results.result from a server response
	private Json getResult(Json response, int index) {
		
		// A missing key, a wrong type or a short array is reported through exceptionOccurred and
		// yields null, which callers then cast and use.
		Json json = null;
		
		try {
			JsonArray jArr = (JsonArray) ((JsonObject) response).get("results");
			JsonObject resultObj = (JsonObject) jArr.get(index);
			JsonObject resultsObj = (JsonObject) resultObj.get("results");
			json = resultsObj.get("result");
			
		} catch (Exception e) {
			exceptionOccurred(e);
			json = null;
		}
		
		return json;
	}
	
	
	
	/**
	 * Single-call path for most requests. The wait is raised before sending so that the handler's
	 * setNetComplete balances it; send errors go to exceptionOccurred.
	 */
	public void Req_Send(String funcId, int svcId, JsonObject params, ResponseHandler handler){
		
		try {
			setNetWait();
			gfNetHome.GF_Send(funcId, svcId, params, handler);
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * Batch form: cmd names the batch, and each element of parmObj is a body from makeBody.
	 */
	public void Req_Send(String cmd, JsonArray parmObj, ResponseHandler handler){
		
		try {
			setNetWait();
			gfNetHome.GF_Send(cmd, parmObj, handler);
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * Logs in through the library directly rather than Req_Send, so the counter is not raised and
	 * the handler sets SUCCESS itself. Nick, the first-login flag and the best score come from the
	 * reply. isTerms stays true only if it was already true and the server also reports true.
	 */
	public void Req_Login() throws GFNetException{
		
		gfNetHome.GF_Login(new ResponseHandler() {
			
			@Override
			public void responseReceived(Json response) {
				
				if(isSuccess( (JsonObject)response) == true)
				{
					OffenceManager gameMgr = OffenceManager.getInstance();
					JsonObject resultObj = (JsonObject) getResult(response, 0);
					
					gameMgr.Nick = resultObj.getString("userId");
					gameMgr.isFirst = resultObj.getBoolean("isFirst");
					gameMgr.gameScore = resultObj.getInt("score");
					gameMgr.isTerms = gameMgr.isTerms & resultObj.getBoolean("terms");
					
					setNetState(NetManager.SUCCESS);
					
					// When the server has no phone number and a local one longer than eight
					// characters exists, it is sent through CustomerUpdt, which is counted and
					// completed like other requests.
					if(resultObj.getString("mobileNo") == null)
					{
						if(phoneNum != null && phoneNum.length() > 8){
							JsonObject params = new JsonObject();
							
							params.put("custKey", NetManager.this.gfNetHome.getCustKey());
							params.put("mobileNo",NetManager.this.phoneNum);
							
							Req_Send("CustomerUpdt", 2, params, new ResponseHandler() {
								@Override
								public void responseReceived(Json response) {
									
									setNetComplete();
								}
							});
						}
					}
				}
				else
				{
					exceptionOccurred(new GFNetException("Login Fail!!"));
				}
			}
		});
	}
	
	/**
	 * Sets WAIT directly without touching the counter, opens the connection with this object as
	 * its event handler, then reads the resource path.
	 */
	public void Req_Connection(){
		
		try {
			setNetState(NetManager.WAIT);
			gfNetHome.GF_Connection(SERVER_IP, SERVER_PORT, SERVER_TYPE, this, SERVER_TIMEOUT);
			rsPath = gfNetHome.getRsPath();
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	/**
	 * Reads the reply's top-level success flag; callers cast the reply to an object first.
	 */
	public boolean isSuccess(JsonObject jObj){
		return jObj.getBoolean("success");
	}
	
	public String getRSPath(){
		return rsPath;
	}
 
	
	/**
	 * Sets ERROR, passes the exception to the current UI layer's error handler and then prints it.
	 * The wait counter is left unchanged.
	 */
	@Override
	public void exceptionOccurred(Exception e){
		
		setNetState(NetManager.ERROR);
		GLog.net("exceptionOccurred",this);
		
		UIManager.getInstance().getCurrentLayer().Rev_NetError(e);

		e.printStackTrace();
	}

	/**
	 * A closed connection sets CLOSED, which isError also treats as an error, and reports it to
	 * the UI layer.
	 */
	@Override 
	public void connectionClosed() throws GFNetException{
		
		setNetState(NetManager.CLOSED);
		
		UIManager.getInstance().getCurrentLayer().Rev_NetError(new GFNetException("connectionClosed"));
		GLog.net("connectionClosed",this);
	}

	@Override
	public void eventReceived(Json data) throws GFNetException {
		GLog.net("event received: " + data.toJsonStringPretty(), this);
	}

	/**
	 * Incoming requests are only logged, and null is returned as the reply.
	 */
	@Override
	public Json requestReceived(Json data) throws GFNetException {
		GLog.net("request received: " + data.toJsonStringPretty(), this);
		return null;
	}
	
	/**
	 * Builds the session from the device ID, the host MAC string and the phone number held at this
	 * moment, so setPhoneNum must come first for the number to reach it. It also resets the wait
	 * counter. The request methods all use gfNetHome, so init must run before any of them.
	 */
	public void init(){
		
		try {
			gfNetHome = new GFNetHome(Platform.getInstance().getUniqueId(), "5000", "501", Platform.getInstance().getHostMacStr(), phoneNum, SERVER_IS_TEST);
			waitCount = 0;
		} catch (Exception e) {
			exceptionOccurred(e);
		}
	}
	
	public void setPhoneNum(String num){
		phoneNum = num;
	}
	
	/**
	 * Sets the state without touching the counter; login, connection and error paths use it.
	 */
	public void setNetState(int state){
		curState = state;
		GLog.net("Current Net State>> "+state,this);
	}
	/**
	 * Called for each counted request: the state becomes WAIT and one more reply is expected.
	 */
	public void setNetWait(){
		curState = WAIT;
		waitCount++;
		GLog.info("current NetState is " + 	(getNetState()), this);
		GLog.info("current WaitState is "+	(waitCount), this);
	}
	
	/**
	 * Decrements and sets SUCCESS only on reaching exactly zero. Example: with three requests out,
	 * two replies leave 1 and WAIT, and the third gives 0 and SUCCESS. A call with the count
	 * already at zero takes it to -1.
	 */
	public void setNetComplete(){
		
		if(--waitCount == 0) {
			curState = NetManager.SUCCESS;
		}
		GLog.info("current NetState is " + 	(getNetState()), this);
		GLog.info("current WaitState is "+	(waitCount), this);
	}
	/**
	 * Counts the reply as done, like setNetComplete, but sets UPGRADE_FAILED whatever count
	 * remains.
	 */
	private void setNetUpgradeFail(){
		
		waitCount--;
		curState = UPGRADE_FAILED;
		GLog.info("current NetState is " + 	(getNetState()), this);
		GLog.info("current WaitState is "+	(waitCount), this);
	}
	
	
	/**
	 * Appends the app ID, the user key and the service ID as query parameters to a fixed claim
	 * page address.
	 */
	public String getClaimUrl() {
		String Url = "http://203.0.113.10/gfcv2/api/game/androidclaim/openClaim.do?appTitle=Monster%20offence";
		Url += "&appID=" + gfNetHome.getAppID();
		Url += "&userKey=" + getUserKey();
		Url += "&dmcCode=" + gfNetHome.getSvcaId();
		
		return Url;
	}
	
	
	public String getUserKey(){
		return gfNetHome.getUserKey();
	}
	public int getNetState(){
		return curState;
	}
	public boolean isClosed(){
		return curState == CLOSED;
	}
	/**
	 * Both a reported error and a closed connection count as errors.
	 */
	public boolean isError(){
		return (curState == ERROR) || (curState == CLOSED);
	}
	
	@Override
	public String toString(){
		return toString;
	}
	

	/**
	 * Tears down the session and drops the singleton, so the next getInstance builds a fresh
	 * manager that needs init again.
	 */
	public void destroy() {
		
		if(gfNetHome != null)
			gfNetHome.destroy();
		
		gfNetHome = null;
		INSTANCE = null;
	}
	
	private NetManager(){}
	/**
	 * Creates the manager on first use and returns the same one until destroy runs.
	 */
	public static NetManager getInstance(){
		
		if(INSTANCE == null){
			INSTANCE = new NetManager();
		}
		return INSTANCE;
	}
	
	/**
	 * Runs the start order the class expects: init, connect, log in, then the two sample requests.
	 */
	public static void main(String [] args){
		
		NetManager netMgr = NetManager.getInstance();
		netMgr.init();
		
		try {
			netMgr.Req_Connection();
			netMgr.Req_Login();
		    netMgr.Req_Example_Single();
			netMgr.Req_Example_Multi();
		} catch (Exception e) {
			netMgr.exceptionOccurred(e);
		}
	}
}
