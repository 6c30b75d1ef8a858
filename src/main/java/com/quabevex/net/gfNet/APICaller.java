package com.quabevex.net.gfNet;

import com.quabevex.system.GLog;
import com.quabevex.util.XTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class APICaller {
  /**
   * Used to encode every header line; the query bytes themselves are made by String.getBytes()
   * with the platform default charset.
   */
  private static final String DEFAULT_CHARSET="EUC-KR";
  /**
   * Milliseconds, shared by all instances: used as the connect timeout, the socket read timeout
   * and the time getResource waits for its worker thread.
   */
  public static long timeout=15000L;

  private String host;     // 호스트명
  private int port;        // 포트번호
  private byte[] params;   // 파라미터 parameter
  private String uri;      // URI
  private String charset;  // Character Set
  private String ownerStr; // 오너 문자열
  private String url;   // URL
  
  /**
   * The socket and both streams are set by processBinary and closed by cancel, which may run on
   * another thread.
   */
  private Socket sock;     // 소켓 객체
  private OutputStream os; // 출력 스트림
  private InputStream is;  // InputStream object
  
  public APICaller(String url, Object owner) throws GFNetException {
    this(url,DEFAULT_CHARSET,owner);
  }
  
  /** 생성자 - URL , Character Set , Debug 객체 입력 * */
  public APICaller(String url, String charset, Object owner) throws GFNetException {
    this.charset=charset;
    this.url=url;
    // The prefix is passed with every GLog call this object makes.
    this.ownerStr=XTool.getOwnerPrefix(owner,this);
    parseUrl(url);
  }
  
  private void parseUrl(String url) throws GFNetException{
    int pos=0;
    if (url.startsWith("http://")){
      pos+=7;
      
      int p=url.indexOf(':',pos);
      int q=url.indexOf('/',pos);       
      
      if (q>-1) {
        if (p>-1 && p<q) {
          host=url.substring(pos,p);
          port=Integer.parseInt(url.substring(p+1,q));
        } else {
          host=url.substring(pos,q);
          port=80;
        }
        // The query is searched only from the path start on, and its bytes become the POST body or
        // the GET query.
        p=url.indexOf('?',q);
        
        if (p>-1) {
          params=url.substring(p+1).getBytes();
          uri=url.substring(q,p);
        } else {
          params=new byte[0];
          uri=url.substring(q);
        }
      } else if (pos>-1) {
        if (p>-1) {
          host=url.substring(pos,p);
          port=Integer.parseInt(url.substring(p+1));
        } else {
          host=url.substring(pos);
          port=80;
        }
        params=new byte[0];
        uri="/";
      } else {
        throw new GFNetException("unrecognized URL '"+url+"'");
      }
      
    } else if (url.startsWith("https://")) {
      throw new GFNetException("'https' not implemented yet.");
    } else {
      throw new GFNetException("unknown scheme for '"+url+"'");
    }
  }
  
  /**
   * Appends CRLF and encodes with the constructor's charset; any encoding or I/O error is wrapped
   * in GFNetException.
   */
  private void writeLine(OutputStream os, String str) throws GFNetException {
    try {
      os.write((str+"\r\n").getBytes(charset));
    } catch (Exception ex) {
      throw new GFNetException("write to output stream failed.",ex);
    }
  }
  
  private void writeHeader(OutputStream os) throws GFNetException {
    // Content-Length is the byte count of params, which processBinary writes right after the blank
    // line that ends this header.
    writeLine(os, "POST "+uri+" HTTP/1.1");
    writeLine(os, "User-Agent: "+getClass().getName());
    writeLine(os, "Host: "+host+":"+port);
    writeLine(os, "Content-Type: application/x-www-form-urlencoded");
    writeLine(os, "Content-Length: "+params.length);
    writeLine(os, "");
  }
  
  private void writeHeaderGet(OutputStream os) throws GFNetException {
    // The query goes on the request line after '?'; no body is sent, so no length header is
    // written.
    writeLine(os, "GET "+uri+"?"+new String(params)+" HTTP/1.1");
    writeLine(os, "User-Agent: "+getClass().getName());
    writeLine(os, "Host: "+host+":"+port);
    writeLine(os, "");
  }
  
  /**
   * Reads exactly size bytes, at most 8192 per read; a size of zero or less returns an empty
   * array. If the stream ends first, an exception is thrown instead of a short result. For size
   * 20000 the first read asks for 8192 bytes, and the loop runs until all 20000 have arrived.
   */
  private byte[] readBytes(InputStream is, int size) throws GFNetException {
    int remain=size,rsz;
    ByteArrayOutputStream res=new ByteArrayOutputStream();
    byte[] buf=new byte[Math.max(0,Math.min(size,8192))];
    
    while (remain>0){
      try {
        rsz=is.read(buf,0,Math.min(remain,buf.length));
      } catch (Exception ex) {
        ex.printStackTrace();
        throw new GFNetException("read from input stream failed.",ex); 
      }
      if (rsz>-1){
        res.write(buf,0,rsz);
        remain-=rsz;
      } else {
        break;
      }
    }
    if (remain>0) {
      throw new GFNetException("cannot read data from input stream.");
    }
    return res.toByteArray();
  }
  
  private byte[] readChunked(InputStream is) throws GFNetException {
    int b,chunklen;
    byte[] chunk;
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
    StringBuffer sb=new StringBuffer();
    try {
      while (true){
        // Each pass reads one chunk-size line in hex, ignoring CR; for 1a it then reads 26 bytes.
        // If the stream ends before LF, chunklen stays 0 and the loop ends as if the last chunk
        // had been seen.
        sb.delete(0,sb.length());
        chunklen=0;
        while (true){
          b=is.read();
          if (b <0){
            break;
          }
          if (b != '\r'){
            if (b == '\n'){                  
              chunklen=Integer.parseInt(sb.toString().trim(),16);
              break;
            } else {
              sb.append((char)b);
            }
          }
        }
        if (chunklen>0){
          chunk=readBytes(is,chunklen);
          baos.write(chunk);
        }
              
        // Skips the rest of the line after the chunk data, normally its CRLF; after the zero chunk
        // this consumes the blank line that ends the body.
        while (true){
          b=is.read();
          if (b< 0 || b =='\n'){
            break;
          }
        }
        if (chunklen<=0){
          break;
        }
      }
    } catch (Exception ex){
      throw new GFNetException("read chunked data failed.",ex); 
    }
    return baos.toByteArray();             
  }

  
  /** API 처리 Method * */
  public synchronized byte[] processBinary(boolean isget) throws GFNetException {

    // Synchronized, so a second call on the same object waits. Each call opens a new socket, and
    // cancel in finally closes it whether the call succeeds or fails.
    try {     
      GLog.net("request --> [URL]: "+url,ownerStr);
      GLog.net("Please Wait....",ownerStr);
      
      int b,contlen=-1,status=200;
      String statusmsg="";
      String line;
      
      // Buffer 변수 정의
      StringBuffer sb=new StringBuffer();
      
      // Flag 변수 정의
      boolean p=false, chunked=false;
      
      sock=new Socket();
      // The read timeout and the connect timeout both use the static timeout, cast to int
      // milliseconds.
      sock.setSoTimeout((int)timeout);
      sock.connect(new InetSocketAddress(host,port),(int)timeout);
      os=sock.getOutputStream();

      if (isget) writeHeaderGet(os);
      else {
        writeHeader(os);
        // The body is written only for POST and only when the query is not empty.
        if (params.length>0) os.write(params);
      }
      os.flush();
      
      is=sock.getInputStream();
      
      GLog.net("Reading Data.....",ownerStr);
      
      // Reads the headers byte by byte, skipping CR. The flag p means the last byte ended a line,
      // so two line ends in a row mark the blank line that ends the headers. Header names are
      // matched by case-insensitive prefix.
      while (true){
        b=is.read();
        if (b <0){
          break;
        }
        if (b == '\r'){
          continue;
        }
        if (b == '\n'){
          line=sb.toString();
          if (p){
            break;		// empty line ends the headers
          } else {
            p=true;
            if (line.startsWith("HTTP/")){
              // For HTTP/1.1 200 OK, c1 is 9 and c2 is 12, giving status 200 and message OK. A
              // status line without a second space makes substring throw, which is wrapped below.
              int c1=line.indexOf(' ')+1;
              int c2=line.indexOf(' ',c1);
              status=Integer.parseInt(line.substring(c1,c2));
              statusmsg=line.substring(c2+1);
            } else if (line.regionMatches(true,0,"Content-Length",0,"Content-Length".length())){
              contlen=Integer.parseInt(line.substring(line.indexOf(':')+1).trim());
            } else if (line.regionMatches(true,0,"Transfer-Encoding",0,"Transfer-Encoding".length())){
              if (line.substring(line.indexOf(':')+1).indexOf("chunked") >-1){
                chunked=true;
              } else {
                chunked=false;
              }
            }
          }
          sb.delete(0,sb.length());
        } else {
          p=false;
          sb.append((char)b);
        }
      }
      // Only status 200 is accepted; any other code, including other 2xx codes, fails the call.
      if (status != 200){
        throw new Exception("Server returned error("+status+":"+statusmsg+")");
      }
      
      byte[] res;
      // Chunked encoding takes precedence over Content-Length; with neither, the body length is
      // unknown and the call fails.
      if (chunked){
        res=readChunked(is);
      } else if (contlen>=0){
        res=readBytes(is,contlen);
      } else {
        throw new Exception("response has no Content-Length data");
      }
      if (res == null){
        throw new NullPointerException("Response Data Is NULL - "+url);
      }
      GLog.net("response --> result code: "+status+" ("+res.length+" bytes) - [URL]: "+url,ownerStr);
      return res;
    } catch (ConnectException ce) {
      GLog.except("System Connection Exception!!",ce,ownerStr);
      throw new GFNetException("System Connection Exception!!",ce);
    } catch (Exception ex) {
      throw new GFNetException("HTTP process failed.",ex);
    } finally {
      cancel();
    }
  }

  /**
   * Each close has its own try, so a null or already closed stream does not stop the rest; before
   * processBinary has run, all three fields are null and nothing happens. Closing the socket from
   * another thread makes a blocked read in processBinary throw.
   */
  public void cancel() {
      try{is.close();} catch (Exception ex){}
      try{os.close();} catch (Exception ex){}
      try{sock.close();} catch (Exception ex){}
  }
  
  @Override
  public String toString() {
    return "APICaller";
  }
  
  /**
   * Defaults to a POST request.
   */
  public static byte[] getResource(String url,Object owner) throws GFNetException{
	return getResource(url,false,owner);
  }
  
  public static byte[] getResource(String url,boolean isget,Object owner) throws GFNetException{				
	  
	  // The semaphore starts with no permits, so semGet blocks until the worker releases one or
	  // timeout passes.
	  MySem mysem= new MySem(0);
	  HTTPProc tc=new HTTPProc(new APICaller(url, owner),mysem,isget);
	  tc.start();
	  
	  try {
		  mysem.semGet(timeout);
		  // cancel runs whether or not the worker has finished, closing the socket so that a
		  // request still running after the wait fails.
		  tc.cancel();
	  } catch (InterruptedException ie){
		  // Restores the interrupt flag that the interrupted wait cleared.
		  Thread.currentThread().interrupt();
		  tc.cancel();
	  }
	  // A GFNetException caught by the worker is rethrown. If neither err nor res is set, as after
	  // a timeout or another exception in the worker, the call ends in NullPointerException.
	  if (tc.err != null){
		  throw tc.err;
	  }
	  if (tc.res == null){
		  throw new NullPointerException("Response Data Is NULL - "+url);
	  }
	  return (tc.res);
	
  }
  
  /**
   * Counting semaphore on its own monitor, used here as a one-shot signal from the worker thread
   * to getResource.
   */
  private static class MySem{
	  private int samnum;
	  public MySem(int num){
		  samnum=num;
	  }
	  /**
	   * Waits until a release arrives, even across spurious wakeups. If no release arrives within
	   * the timeout, it returns false without taking a permit.
	   */
	  public synchronized boolean semGet(long timeout) throws InterruptedException{
		if (samnum>0){
			samnum--; 
		} else {
			// With timeout 15000, end is fixed once and each wakeup recomputes the time left, so
			// early wakeups do not extend the wait; a timeout of zero or less waits with no limit.
			long end=System.currentTimeMillis()+timeout;
			while (samnum<=0){
				long left=end-System.currentTimeMillis();
				if (timeout>0 && left<=0) return false;
				wait(timeout>0?left:0);
			}
			samnum--;
		}
		return true;
	  }
	  public synchronized void semRelease() throws InterruptedException{			
		// notifyAll wakes every waiter, and each rechecks the count in its loop.
		samnum++;
		notifyAll();
	  }
  }
  
  
  /**
   * Fetches one fixed URL by GET with owner Tester and prints any failure.
   */
  public static void main(String[] args) {
	try {
		getResource("http://203.0.113.10/aha/ecoedu/download/vodseries/infoimg.jpg",true,"Tester");	  	  
	} catch(Exception ex) {
		ex.printStackTrace();	
	}
  }
  
  /**
   * HTTP Processor 클래스 * 
   */
  public static class HTTPProc extends Thread {

	/**
	 * The worker runs processBinary once; getResource reads res and err after the semaphore is
	 * released.
	 */
	APICaller ac=null;  	
	byte[] res=null;
	GFNetException err=null;
	MySem caller=null;
	boolean isget=false;

	public HTTPProc(APICaller ac,MySem th,boolean isget) {
		this.ac = ac;
		this.caller=th;
		this.isget=isget;
	}
	
	public HTTPProc(APICaller ac,MySem th) {
		this(ac,th,false);
	}

	@Override
	public void run() {
		try{
			res = ac.processBinary(isget);
		} catch (GFNetException ex) {
			err=ex;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Releasing in finally wakes the waiting caller on success, on GFNetException or on
			// any other exception; in the last case res and err both stay null.
			try{caller.semRelease();}catch(InterruptedException ie){}
		}
	}
	
	public synchronized void waitEnd(long millis) 
	throws InterruptedException{
		// Waits on this thread object's monitor for up to millis milliseconds.
		wait(millis);		
	}
	
	/**
	 * Closes the caller's socket, which makes a blocked read in run fail.
	 */
	public void cancel() {
		// cancel 죽여
		ac.cancel();
	}

  }

}
