/*
 * Base for XML readers from a URL: the constructor keeps the address, getXMLParser opens the
 * stream and binds a pull parser to it, and subclasses implement startParsing.
 */
package dalvoLin.util;

import com.quabevex.system.GLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class XMLParser {
	
	private String mAddr;
	private InputStream mStream;

	public XMLParser(String strUrl)
	{
		mAddr = strUrl;
	}
	

	/**
	 * Returns null after any failure, with the opened stream closed; on success the stream stays
	 * open until closeStream.
	 */
	public XmlPullParser getXMLParser(String encode)
	{

		XmlPullParser parser = null;
		
		try 
		{
			URL targetURL = new URL(mAddr);
			InputStream is = targetURL.openStream();
			mStream = is;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();			
			parser.setInput(is, encode);
		}catch(Exception e) {
			e.printStackTrace();
			GLog.info("URL :: " + mAddr, this);
			GLog.info(e.getMessage(), this);
			parser = null;
			closeStream();
		}
		
		return parser;
	}
	
	/**
	 * Also clears mStream, so repeated calls are harmless.
	 */
	protected void closeStream()
	{
		if (mStream != null) {
			try {
				mStream.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			mStream = null;
		}
	}
	
	public abstract void startParsing();	
}
