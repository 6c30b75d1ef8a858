/*
 * GFNetCLS gives the GFNet interface a short-lived socket per packet. connectPrivate stores the
 * application server address. Each Requester then opens a socket to that address, sends one
 * packet, reads one reply and closes the socket. A session key arrives in the sequence field of a
 * 'D' reply and is kept in sesskey. nextSeq returns that key, so it is stamped on later packets
 * built there, such as heartbeats, events and requests. A 'Q' reply or closePrivate clears the key
 * and stops the session.
 */
package com.quabevex.net.gfNet;

import com.quabevex.net.json.Json;
import com.quabevex.util.XTool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * @brief 요청마다 새 소켓을 열어 패킷을 보내고 응답을 받는 GFNet 구현
 */
public class GFNetCLS extends GFNet {
	/**
	 * This hides GFNet's constant, and the getCheckTime override returns it, so Checker sends
	 * heartbeats every 60 s instead of every 10 s.
	 */
	protected final static int CHECKTM = 60000;
	private volatile long sesskey = 0L;
	private String conhost = null;
	private String conport = null;
	protected static String reqclsname = XTool.getClassPreetyName(Requester.class);

	private Json conns = null;

	/**
	 * The key is returned without being incremented, so every packet built here carries the same
	 * value: 0 before a 'D' reply, then the session key.
	 */
	protected synchronized long nextSeq() {
		return sesskey;
	}
	protected int getCheckTime() {
		return CHECKTM;
	}
	protected Json connectPrivate(String host, int port, Json reqjsn) throws GFNetException {
		synchronized (this) {
			this.conhost = host;
			this.conport = "" + port;

			ResponseHandler hdr = new ResponseHandler() {
				public void responseReceived(Json response) {
					conns = response;
				}
			};

			// run() is called, not start(), so the Requester works on the caller's thread. The
			// handler has therefore set conns before it is read. On failure, conns holds errRes.
			Requester conn = new Requester(reqjsn, hdr, 'C');
			conn.run();

			Json res = conns;
			return res;
		}
	}

	protected void sendInternal(GFPacket data) throws GFNetException {
		sendPrivate(data);
	}

	/**
	 * Packets are dropped while brunning is false. With a null handler, the reply is discarded.
	 */
	protected void sendPrivate(GFPacket pkt) throws GFNetException {
		if (brunning) {
			request(pkt, null);
		}
	}

	protected void closePrivate() {
		synchronized (this) {
			try {
				GFPacket clsreq = new GFPacket('Q', sesskey, 0L, null, NETCHARSET, isEnc, isDebug);
				// brunning is forced true because sendPrivate refuses to send otherwise. The
				// one-second sleep gives the Requester thread time to deliver 'Q' before the flag
				// is cleared.
				brunning = true;
				sendInternal(clsreq);
				Thread.sleep(1000);
			} catch (Exception e) {
				// just release;
			}
			brunning = false;
			sesskey = 0L;
		} // synchronized (this)
	}

	public void request(GFPacket pkt, ResponseHandler handler) throws GFNetException {
		if (!brunning)
			throw new GFNetException("socket not connected.");

		Requester requester = new Requester(pkt, handler);
		requester.start();
	}

	public void request(Json req, ResponseHandler handler, char pi) throws GFNetException {
		if (!brunning)
			throw new GFNetException("socket not connected.");

		Requester requester = new Requester(req, handler, pi);
		requester.start();
	}

	public void request(Json req, ResponseHandler handler) throws GFNetException {
		request(req, handler, 'R');
	}
	private class Requester extends Thread {
		Json req = null;
		GFPacket reqpkt = null;
		char pi = 'R';
		ResponseHandler handler;
		public Requester(GFPacket pkt, ResponseHandler handler) {
			this.handler = handler;
			this.reqpkt = pkt;
		}
		public Requester(Json req, ResponseHandler handler, char pi) {
			this.handler = handler;
			this.req = req;
			this.pi = pi;
		}
		public String toString() {
			return reqclsname;
		}
		
		public void run() {
			Socket sock = null;
			InputStream is = null;
			OutputStream os = null;

			try {
				// 1. 접속 정보
				GFConnector connector = new GFConnector(Thread.currentThread(), conhost, Integer.parseInt(conport));
				connector.start();
				// This is the same timed connect as in GFNet. A connector that finishes early
				// interrupts this sleep. After the timeout, setOwner(null) makes a late socket
				// close itself.
				try {
					Thread.sleep(timeout);
					synchronized (connector) {
						connector.setOwner(null);
					}
				} catch (InterruptedException e) {
					// just release;
				}
				if (!connector.isConnected())
					throw new Exception("connect failed.");

				sock = connector.getSocket();
				sock.setSoTimeout((int)getTimeout());

				is = sock.getInputStream();
				os = sock.getOutputStream();

				// 요청 패킷을 보낸다
				GFPacket pkt;
				try {
					if (reqpkt != null) {
						pkt = reqpkt;
					} else {
						pkt = new GFPacket(pi, sesskey, 0L, req, NETCHARSET, isEnc, isDebug);
					}
					pkt.send(os);
					// 응답 패킷을 기다린다
					pkt = GFPacket.receive(is, timeout, this, isEnc, isDebug);
					if (pkt.getPkind() == 'D') {
						sesskey = pkt.getPser();
						System.out.println("session key received.");
					} else if (pkt.getPkind() == 'Q') {
						brunning = false;
						sesskey = 0L;

						evtHdr.connectionClosed();

					}
				} catch (GFNetException e) {
					throw e;
				} catch (Exception e) {
					throw new GFNetException("request failed.", e);
				}
				// Handler exceptions are swallowed here so that the handler does not receive
				// errRes as well.
				if (handler != null) {
					try {
						handler.responseReceived(pkt.getJsn());
					} catch (Exception e) {
						// just release
					}
				}

			} catch (Exception e) {
				// Any failure, including a connect timeout, passes the shared errRes to the
				// handler.
				if (handler != null)
					handler.responseReceived(errRes);				
			} finally  {
				try {
					is.close();
				} catch (Exception e1) {
				}
				try {
					os.close();
				} catch (Exception e1) {
				}
				try {
					sock.close();
				} catch (Exception e1) {
				}
			}
		}
	}

}
