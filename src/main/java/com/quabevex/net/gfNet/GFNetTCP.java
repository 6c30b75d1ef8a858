/*
 * Carries GFPacket traffic over one TCP socket. connectPrivate opens it, swaps a CONN packet for
 * the peer's reply Json, then starts a GFReceiver thread that reads packets and passes each to
 * packetRcvProc under the instance lock. sendPrivate writes serialized packets while brunning is
 * set. closePrivate clears that flag and closes the streams, which ends the receiver's loop, then
 * joins that thread.
 */
package com.quabevex.net.gfNet;

import com.quabevex.net.json.Json;
import com.quabevex.system.GLog;
import com.quabevex.util.XTool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class GFNetTCP extends GFNet {
	
	private static String rcvrclsname = XTool.getClassPreetyName(GFReceiver.class);
	
	private Socket sock = null;
	private InputStream sis = null;
	private OutputStream sos = null;
	
	private Thread receiver = null;

	@Override
	protected void sendPrivate(GFPacket data) throws GFNetException {
		if(brunning) {
			byte[] senddata = data.serialize();
			// Locking sos keeps concurrent senders from interleaving the bytes of two packets on
			// the stream.
			synchronized(sos) {
				try {
					sos.write(senddata) ;
				} catch(Exception ex) {
					if(isRunning()) {
						// Once reconcnt exceeds 5 the send failure is thrown instead of
						// reconnecting again. After a reconnect the packet is sent again.
						if(reconcnt > 5) throw new GFNetException("send failed.", ex) ;
						reconnect() ;
						sendPrivate(data) ;
					}
				}
			}
		}
	}

	@Override
	protected Json connectPrivate(String host, int port, Json reqjsn) throws GFNetException {
		synchronized(this) {
			if(sock != null) closePrivate() ;
			
			try {
				GFConnector connector = new GFConnector(Thread.currentThread(), host, port) ;
				connector.start();

				try{
					// The connect runs on the GFConnector thread while this thread sleeps for the
					// timeout unless interrupted; setOwner(null) under the connector's lock
					// detaches it before isConnected is read.
					Thread.sleep(timeout);
					synchronized (connector) {
						connector.setOwner(null) ;
					}
				} catch(InterruptedException ix) {}
				
				if(connector.isConnected()) {
					sock = connector.getSocket() ;
				} else {
					throw new Exception("connect failed.") ;
				}
					
				// Reads from sis then fail after the same timeout, which GFPacket.receive reports
				// as GFNetTimeoutException.
				sock.setSoTimeout ((int)getTimeout());
				sis = sock.getInputStream() ;
				sos = sock.getOutputStream() ;
				
				GFPacket pkt = new GFPacket(GFPacket.GFN_PKT_CONN, nextSeq(), 0L, reqjsn, "UTF-8",isEnc, isDebug) ;
				pkt.send(sos);
				// The reply is read here before the receiver starts, so that thread cannot consume
				// it.
				pkt = GFPacket.receive(sis, timeout, this, isEnc, isDebug) ;

				receiver = new GFReceiver(this);
				receiver.start() ;
	
				return pkt.getJsn() ;
			} catch(Exception e) {
				// Closing first drops any half-opened socket and streams before the failure is
				// reported.
				closePrivate() ;
				throw new GFNetException("cannot connect to " + getSvraddr() + ":" + getSvrport(), e) ;
			}
		} 
	}

	@Override
	protected void closePrivate() {
		synchronized(this) {
			brunning = false ;
			try {sis.close();}catch(Exception e){}
			try {sos.close();}catch(Exception e){}
			try {sock.close();}catch(Exception e){}
			sis = null ;
			sos = null ;
			sock = null ;
		}
		// The join waits outside the lock: a receiver that has just read a packet takes it to
		// handle that packet.
		if(receiver != null) {
			try {receiver.join();}catch(Exception e){}
		}
	}
	
	/**
	 * Reads packets until brunning is cleared; timeouts just loop again, and other errors
	 * reconnect until reconcnt exceeds 5 or reconnect fails, when the handler is told and the
	 * thread ends.
	 */
	private class GFReceiver extends Thread {
		GFNetTCP owner ;
		public GFReceiver(GFNetTCP owner) {
			this.owner = owner ;
		}
		public String toString(){
			return rcvrclsname;
		}
		public void run() {
			while(brunning) {
				try {
					GFPacket pkt = GFPacket.receive(sis, timeout, this, isEnc, isDebug);
					synchronized(owner) {
						packetRcvProc(pkt) ;
					}
				} catch(GFNetTimeoutException e) {
				} catch(Exception ex) {
					if(brunning) {
						if(reconcnt > 5) {
							GLog.except("Socket Exception", ex, this);
							evtHdr.exceptionOccurred(ex);
							break;
						} else {
							try {
								reconnect() ;
							} catch (GFNetException e) {
								evtHdr.exceptionOccurred(ex);
								break;
							}
						}
					} else break ;
				}
			}
		}
	}
}
