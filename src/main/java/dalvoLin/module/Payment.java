/*
 * Drives one store purchase through the server: PaymentBegin requests a record key and a mon
 * value, which PaymentEnd, PaymentFail and PaymentConsume then send back. The response arrives
 * through a handler, so those calls need the begin response, or Net_SetPayment, to have filled the
 * fields first.
 */
package dalvoLin.module;

import com.android.vending.billing.util.Purchase;
import com.quabevex.net.gfNet.ResponseHandler;
import com.quabevex.net.json.Json;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.system.GLog;

import dalvoLin.NetManager;

public class Payment {
	private int recKey;
	private String mon;
	private int give;
	private int take;
	private NetManager netMgr = NetManager.getInstance();
	
	public Payment(int Give, int take){
		this.give = Give;
		this.take= take;
	}
	
	public void PaymentBegin(){
		GLog.err("PaymentBegin", this);
		netMgr.Req_PaymentBegin(give, take, new ResponseHandler() {
			@Override
			public void responseReceived(Json response) {
				// Fields are set and the net step marked complete only on success; otherwise
				// recKey and mon keep their previous values.
				if(((JsonObject) response).getBoolean("success")) {
					JsonObject result = (JsonObject) getResult(response, 0);
					recKey = result.getInt("recKey");
					mon = result.getString("mon");
					netMgr.setNetComplete();
				}
			}
		});
	}
	
	public void Net_SetPayment(int recKey, String mon){
		this.recKey = recKey;
		this.mon = mon;
	}
	
	public void PaymentEnd(Purchase purchase){
		GLog.err("PaymentEnd", this);
		netMgr.Req_PaymentEnd(recKey, mon, purchase);
	}
	
	public void PaymentFail(String errMsg, Purchase purchase){
		netMgr.Req_PaymentFail(recKey, mon, errMsg, purchase);
	}
	
	public void PaymentConsume(){
		netMgr.Req_PaymentConsume(recKey, mon);
	}
	
	public String getRecStr(){
		return mon+"|"+recKey;
	}
	
	/**
	 * Reads response.results[index].results.result, casting each level to the expected JSON type.
	 */
	private Json getResult(Json response, int index){
		Json results = ((JsonObject) ((JsonArray) ((JsonObject) response).get("results")).get(index)).get("results");
		return ((JsonObject)results).get("result");
	}
}
