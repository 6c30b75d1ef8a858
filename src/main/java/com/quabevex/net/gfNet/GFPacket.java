/*
 * Frames a Json message for the wire and parses it back. The frame is one kind character, two
 * 16-digit upper-case hex serials (pser, the packet's own, and rser, a referenced one), a 5-digit
 * hex body length, then the body. The body is the Json text, or with encryption a Json object
 * whose encStr holds the text encrypted with pser passed to Encryptor. The constructor builds the
 * body, serialize writes the frame, and deserialize, buildBody and receive rebuild a packet from
 * bytes or a stream.
 */
package com.quabevex.net.gfNet;

import com.quabevex.net.json.Json;
import com.quabevex.net.json.JsonObject;
import com.quabevex.net.json.JsonParser;
import com.quabevex.system.GLog;
import com.quabevex.util.Encryptor;
import com.quabevex.util.XTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class GFPacket implements Comparable {

	public static final char GFN_PKT_CONN = 'C' ;
	public static final char GFN_PKT_ACCEPT = 'D' ;
	public static final char GFN_PKT_RESENDRQ = 'T' ;
	public static final char GFN_PKT_EVENT = 'E' ;
	public static final char GFN_PKT_REQUEST = 'R' ;
	public static final char GFN_PKT_RESPONSE = 'S' ;
	public static final char GFN_PKT_CLOSE = 'Q' ;
	public static final char GFN_PKT_CHECK = 'H' ;

	private static final int GFN_HDR_SERNO = 16 ;
	private static final int GFN_HDR_BODY = 5 ;
	// kind (1) + two serial numbers + body length
	private static final int GFN_HDR_SIZE = 38 ;

	private static String clsname = XTool.getClassPreetyName(GFPacket.class);
	/**
	 * Shared by all packets: each constructor call overwrites it, and every decode uses the latest
	 * value.
	 */
	private static String charset = "UTF-8" ;
	
	private char pkind ;
	private long pser ;
	private long rser ;
	private Json jsn = null ;
	private int blen = 0 ;
	private byte[] body = null ;
				
	protected GFPacket() {}
	
	public GFPacket(char pkind, long pser, long rser, Json jsn, String ncharset, boolean isEnc, boolean isDebug) throws GFNetException {
		this.pkind = pkind ;
		this.pser =  pser ;
		this.rser =  rser ;
		this.jsn = jsn ;
		charset = ncharset ;
		
		try {
			String jsonstr = null ;

			if(jsn != null) {
				jsonstr = jsn.toJsonString() ;
			}
				
			// In debug mode the plain body is built first so the log shows it unencrypted; the
			// encrypted path below then replaces body and blen.
			if(isDebug) {
				if(jsonstr != null) {
					body = jsonstr.getBytes(ncharset) ;
					blen = body.length;
				} else {
					blen = 0 ;
					body = null ;
				}
				try {
					GLog.net("sending...[" + new String(this.serialize(), ncharset) + "]", this) ;
				} catch (UnsupportedEncodingException e) {
					;
				}
			}
			// With no Json, body stays null and blen 0, so only the 38-byte header is sent.
			if(jsn == null) return ;
			if(!isEnc) {
				body = jsonstr.getBytes(ncharset) ;
				blen = body.length;
				return ;
			}
			// The same pser is passed to decrypt in buildBody, so a packet decrypts only with the
			// serial it was sent under.
			String s = Encryptor.encrypt(jsonstr.getBytes(ncharset), pser) ;
			JsonObject njsn = new JsonObject() ;
			njsn.put("encStr", s);
			body = njsn.toJsonString().getBytes(ncharset) ;
			blen = body.length;
		} catch (UnsupportedEncodingException e) {
			throw new GFNetException("unsupported charset: "+ ncharset, e);
		}
		if(isDebug) {
			try {
				GLog.net("send encrypted...[" + new String(this.serialize(), ncharset) + "]", this) ;
			} catch (UnsupportedEncodingException e) {
				;
			}
		}
	}

	public byte[] serialize() throws GFNetException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
			baos.write((int)pkind) ;
			// Example: kind E, pser 26, rser 0 and a 13-byte body give E, 000000000000001A,
			// sixteen zeros, 0000D, then the 13 bytes: 51 in all.
			baos.write(StrUtils.toHexBytes(pser, GFN_HDR_SERNO)) ;
			baos.write(StrUtils.toHexBytes(rser, GFN_HDR_SERNO)) ;
			// Five hex digits fit lengths up to FFFFF, 1048575 bytes.
			baos.write(StrUtils.toHexBytes(blen, GFN_HDR_BODY)) ;
			if(blen > 0 && body != null) baos.write(body) ;
			byte[] res = baos.toByteArray() ;
			return res ;
		} catch(Exception e) {
			throw new GFNetException("write failed.", e);
		}
	}
	
	private static void buildBody(GFPacket pkt, byte[] body, int offset, int len, boolean isEnc, boolean isDebug) throws GFNetException {
		try {
			String bodyStr = new String(body, offset, len, charset) ;
			pkt.jsn = JsonParser.parse(bodyStr);

			// A Json object without encStr is kept as parsed; a non-object body makes the cast
			// fail, reported as a JSON parse failure.
			if(isEnc) {
				String s = ((JsonObject)pkt.jsn).getString("encStr"); 
				if(s != null) {
					if(isDebug) {
						try {
							pkt.body = bodyStr.getBytes() ;
							pkt.blen = pkt.body.length ;
							GLog.net("recv encrypted...[" + new String(pkt.serialize(), charset) + "]", pkt) ;
						} catch (UnsupportedEncodingException e) {
						}
					}
					pkt.body = Encryptor.decrypt(s, pkt.pser) ;
					pkt.blen = pkt.body.length ;
					pkt.jsn = JsonParser.parse(new String(pkt.body, charset)) ;
				}
			} else {
				pkt.body = bodyStr.getBytes(charset) ;
				pkt.blen = pkt.body.length ;
			}
			if(isDebug) {
				try {
					GLog.net("recving...[" + new String(pkt.serialize(), charset) + "]", pkt) ;
				} catch (UnsupportedEncodingException e1) {
				}
			}
		} catch(Exception e) {
			throw new GFNetException("JSON parse failed.", e);
		}
	}

	public static GFPacket deserialize(byte[] inp, boolean isEnc, boolean isDebug) throws GFNetException {
		return deserialize(inp, false, isEnc, isDebug) ;
	}
	
	/**
	 * nobody lets a header-only array with blen above zero pass without its body; otherwise a body
	 * shorter than blen throws. Bad hex in the header raises NumberFormatException, and an array
	 * under 38 bytes an index exception, neither wrapped in GFNetException.
	 */
	public static GFPacket deserialize(byte[] inp, boolean nobody, boolean isEnc, boolean isDebug) throws GFNetException {
		GFPacket res = new GFPacket() ;
	
		int offset = 0 ;
		res.pkind = (char)inp[offset] ;
		offset += 1 ;
		res.pser = Long.parseLong(new String(inp, offset, GFN_HDR_SERNO), 16) ;
		offset += GFN_HDR_SERNO ;
		res.rser = Long.parseLong(new String(inp, offset, GFN_HDR_SERNO), 16) ;
		offset += GFN_HDR_SERNO ;
		
		res.blen = Integer.parseInt(new String(inp, offset, GFN_HDR_BODY), 16) ;
		offset += GFN_HDR_BODY ;

		if(res.blen > 0 && inp.length >= res.blen + GFN_HDR_SIZE) {
			buildBody(res, inp, offset, res.blen, isEnc, isDebug) ;
		} else {
			if(!nobody && res.blen > 0) 
				throw new GFNetException("received data truncated.") ;
			else if(res.blen == 0) {
				if(isDebug) {
					try {
						GLog.net("recving...[" + new String(res.serialize(), charset) + "]", res) ;
					} catch (UnsupportedEncodingException e1) {
					}
				}
			}
		}
		
		return res ;
	}
	
	public void send(OutputStream os) throws GFNetException {
		try {
			os.write(serialize()) ;
		} catch(GFNetException e) {
			throw e ;
		} catch (Exception e) {
			throw new GFNetException("send packet failed.", e) ;
		}
	}
	
	public static GFPacket receive(InputStream is, long timeout, Object owner, boolean isEnc, boolean isDebug) throws GFNetException {
		long sttm = System.currentTimeMillis() ;
		try {
			byte[] header = new byte[GFN_HDR_SIZE] ;
			int ir = StrUtils.readStream(is, header, GFN_HDR_SIZE);
			if(ir < 0) throw new IOException("read failed.") ;
			// Only the header is parsed here, so nobody is true; the body is read next and decoded
			// with the caller's isEnc.
			GFPacket res = deserialize(header, true, true, isDebug) ;
			
			if(res.blen > 0) {
				byte[] body = new byte[res.blen] ;
				if(StrUtils.readStream(is, body, res.blen) < 0) throw new IOException("read failed.") ;
				res.body = body ;
				buildBody(res, body, 0, res.blen, isEnc, isDebug) ;
			}
			
			return res ;
		} catch(GFNetException e) {
			throw e ;
		} catch (Exception e) {
			// A failure counts as a timeout only if at least timeout ms passed since the call
			// began; e.g. with timeout 3000, a socket read timing out at 3000 ms gives
			// GFNetTimeoutException, while a reset at 10 ms gives a plain GFNetException.
			long curtm = System.currentTimeMillis() ;
			if(curtm - sttm >= timeout) throw new GFNetTimeoutException("recv timeout.", e) ;
			throw new GFNetException("receive packet failed.", e) ;
		}
	}

	public char getPkind() {
		return pkind;
	}

	public long getPser() {
		return pser;
	}

	public long getRser() {
		return rser;
	}
	
	public Json getJsn() {
		return jsn;
	}
	
	public byte[] getBody() {
		return body;
	}

	public int compareTo(Object o) {
		GFPacket obj = (GFPacket)o ;
		// Orders by pser, which GFNetUDP's rcvbuf relies on for sorting and for spotting a
		// repeated serial.
		return (int)(this.getPser() - obj.getPser());
	}
	
	public String toString(){
		return clsname;
	}

}
