/*
 * Single-method callback handed the Json of a response.
 */
package com.quabevex.net.gfNet;

import com.quabevex.net.json.Json;

public interface ResponseHandler {
	void responseReceived(Json res) ;
}
