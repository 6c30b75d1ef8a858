/*
 * Callbacks for incoming events and requests, where requestReceived returns a Json, plus
 * connection close and exceptions.
 */
package com.quabevex.net.gfNet;

import com.quabevex.net.json.Json;

public interface GFNetEventHandler {
	
	public void eventReceived(Json jsn) throws GFNetException;
	
	public Json requestReceived(Json jsn) throws GFNetException;
	
	public void connectionClosed() throws GFNetException;
	
	public void exceptionOccurred(Exception ex);
}
