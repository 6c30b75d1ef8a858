/*
 * Carries GFPacket traffic over UDP and adds ordering and recovery on top, using each packet's
 * pser as its sequence number. The GFReceiver thread drops serials already handled, holds
 * out-of-order ones in rcvbuf, hands the in-order run to packetRcvProc, and sends a RESENDRQ
 * packet for the first missing one. Sent packets stay in sndbuf so resendRequest can answer the
 * peer. Connecting sends CONN and sleeps until connAccept interrupts it; closing sends CLOSE and
 * resets all sequence state.
 */
package com.quabevex.net.gfNet;

import com.quabevex.net.json.Json;
import com.quabevex.system.GLog;
import com.quabevex.util.XTool;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

public class GFNetUDP extends GFNet {

	/**
	 * Only the ten most recently sent packets can be resent; a request for an older one gets no
	 * reply.
	 */
	private static final int SNDBUFSZ = 10 ;
	
	private static String clsname = XTool.getClassPreetyName(GFNetUDP.class);
	private static String rcvrclsname = XTool.getClassPreetyName(GFReceiver.class);
	
	private DatagramSocket sock = null;
	private InetAddress address = null;
	private LinkedList sndbuf = new LinkedList() ;
	/**
	 * pser of the last packet handed over in order; anything at or below it is a duplicate.
	 */
	private long rcvseq = 0L ;
	/**
	 * Ordered by pser through GFPacket.compareTo, so first() is the lowest waiting serial and a
	 * second copy of a waiting serial is not added.
	 */
	private TreeSet rcvbuf = new TreeSet() ;
	private Thread receiver = null ;
	
	private boolean connected = false ;
	private int udpport = -1 ;
	private Json conres = null ;
	
	protected Thread requester = null ;

	private DatagramPacket createDatagram(GFPacket pkt) throws GFNetException {
		byte[] data = pkt.serialize() ;
		return new DatagramPacket(data, data.length, address, udpport) ;
	}

	private GFPacket createPacket(DatagramPacket pkt) throws GFNetException {
		return GFPacket.deserialize(pkt.getData(), isEnc, isDebug) ;
	}
	
	private void processPacket(GFPacket pkt) throws GFNetException {
		rcvseq = pkt.getPser() ;
		packetRcvProc(pkt) ;
	}

	protected void waitClose() {
		if(receiver != null) {
			try {receiver.join();}catch(InterruptedException e){}
		}
	}

	public String toString(){
		return clsname;
	}

	protected Json connectPrivate(String host, int port, Json reqjsn) throws GFNetException {
		
		if(sock != null) closePrivate() ;
		
		conres = null ;

		try {
			udpport = port ;
			sock = new DatagramSocket() ;
			sock.setSoTimeout(timeout); 
			sock.setReceiveBufferSize(1048575);
			address = InetAddress.getByName(host) ;

			GFPacket conreq = new GFPacket(GFPacket.GFN_PKT_CONN, nextSeq(), 0L, reqjsn, "UTF-8", isEnc, isDebug) ;
			requester = Thread.currentThread() ;
			// requester and the receiver are set up before the CONN packet goes out, so an accept
			// that comes back at once finds a thread to interrupt.
			reqspkt = conreq ;
			receiver = new GFReceiver(this);
			receiver.start() ;
			sendInternal(conreq);

			// the receiver interrupts this sleep once the connection is accepted
			Thread.sleep(timeout) ;
			if(!connected) throw new GFNetException("connect timed out.") ;
		} catch (GFNetException e) {
			closePrivate() ;
			throw e ;
		}catch (InterruptedException e) {
			if(!connected) {
				closePrivate() ;
				throw new GFNetException("connect failed.") ;
			}
		} catch (Exception e) {
			closePrivate() ;
			throw new GFNetException("connect failed.", e) ;
		}
		
		return conres;
	}

	protected void closePrivate() {
		synchronized(this) {
			if(sock != null) {
				try {
					GFPacket clsreq = new GFPacket(GFPacket.GFN_PKT_CLOSE, nextSeq(), 0L, null, "UTF-8", isEnc, isDebug);
					sendInternal(clsreq);
				} catch (GFNetException e) {
					;
				}
				
				brunning = false ;
				sock.close();
				sock = null ;
			} else brunning = false ;

			connected = false ;
			if(receiver != null) {
				try {
					// Skips the join when this runs on the receiver thread, which would otherwise
					// wait on itself.
					if(receiver != Thread.currentThread()) receiver.join() ;
				} catch(Exception e){}
				finally {
					receiver = null ;
				}
			}
			sndbuf.clear() ;
			rcvbuf.clear();
			rcvseq = 0L ;
		}
	}
	
	private synchronized void sendBase(GFPacket data) throws GFNetException {
		try {
			sock.send(createDatagram(data));
		} catch(GFNetException ex) {
			throw ex ;
		} catch (Exception e) {
			throw new GFNetException("send failed.", e) ;
		}
	}
	
	protected void sendPrivate(GFPacket data) throws GFNetException {
		sendBase(data);
		synchronized(sndbuf) {
			// Newest first, so removeLast drops the oldest once more than SNDBUFSZ are held.
			sndbuf.addFirst(data) ;
			while(sndbuf.size() > SNDBUFSZ) sndbuf.removeLast() ;
		}
	}
	
	protected Json connAccept(GFPacket pkt) {
		// Acts only while a connect is waiting; clearing requester makes a repeated accept do
		// nothing.
		if(brunning && requester != null) {
			conres = pkt.getJsn() ;
			if(conres != null) connected = true ;
			requester.interrupt();
			requester = null;
		}
		return null ;
	}
	
	protected Json connClose(GFPacket pkt) {
		try{
			connected = false ;
			brunning = false ;
			evtHdr.connectionClosed();
		} catch(Exception e) {}
		try{
			close();
		} catch(Exception e){}
		return null ;
	}
	
	protected Json resendRequest(GFPacket pkt) {
		try {
			synchronized (sndbuf) {
				for(Iterator iter = sndbuf.iterator(); iter.hasNext();) {
					GFPacket tgt = (GFPacket)iter.next();
					// The request's rser names the serial the peer is missing, built from its
					// rcvseq+1; a serial no longer in sndbuf is skipped.
					if(tgt.getPser() == pkt.getRser()) {
						sendBase(tgt);
						break ;
					}
				}
			}
		} catch (GFNetException e) {
		}
		return null;
	}

	private class GFReceiver extends Thread {
		GFNetUDP sudp = null ;
		public GFReceiver(GFNetUDP sudp){
			this.sudp = sudp ;
		}

		public String toString(){
			return rcvrclsname;
		}

		public void run() {
			try {
				while(brunning) {
					DatagramPacket pkt = new DatagramPacket(new byte[1048575], 1048575) ;
					try {
						sock.receive(pkt);
						GFPacket rcvd = createPacket(pkt) ;
						if(rcvd.getPser() <= rcvseq) {
							if(isDebug) GLog.net("this packet processed already. dropped.", this);
							continue ;
						}
						rcvbuf.add(rcvd) ;
						GFPacket front = (GFPacket)rcvbuf.first() ;
						// Example: rcvseq 4 and rcvbuf {5, 7}: 5 is removed and handled, so rcvseq
						// becomes 5; 7 is above 6, so the loop stops with 7 still held and a
						// resend is asked for 6.
						while(front.getPser() <= (rcvseq+1)) {
							rcvbuf.remove(front) ;
							if(front.getPser() == rcvseq + 1) {
								// 뒤에 연속된 패킷이 더 있을 수 있다.
								resendscnt = 0 ;
								if(connected) {
									synchronized(sudp) {
										processPacket(front) ;
									}
								} else {
									processPacket(front) ;
								}
							}
							if(rcvbuf.size() <= 0) break ;
							front = (GFPacket)rcvbuf.first() ;
						}
						if(rcvbuf.size() > 0) {
							// 손실된 패킷이 있음, Resend 요청.
							GFPacket resend = new GFPacket(GFPacket.GFN_PKT_RESENDRQ, nextSeq(), rcvseq+1, null, "UTF-8", isEnc, isDebug) ;
							sendInternal(resend) ;
							resendscnt ++ ;
						}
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
			} finally {
				// If the loop ended while brunning was still set, as after giving up on errors,
				// the connection is treated as closed and the handler told.
				if(brunning) {
					connClose(null);
				}
			}
		}
	}
}
