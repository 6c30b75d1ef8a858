/*
 * Reads a line-based version manifest, from a URL or a local file, and keeps the app version,
 * resource version, resource count and a list of file names paired with versions. getCmdMode
 * routes each line by its marker, @1@, @2@ or @3@, to the parser for that kind; other lines are
 * only logged. The lists are never cleared, so results accumulate across calls, and getFileVer
 * reads the first matching entry.
 */
package dalvoLin.util;

import android.os.Environment;

import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import dalvoLin.NetManager;
import dalvoLin.OffenceContext;

public class ResVersionChecker implements OffenceContext{
	int appVersion;
	int resVersion;
	int res개수;
	ArrayList<String> fileName = new ArrayList<String>();
	ArrayList<Integer> fileVersion = new ArrayList<Integer>();

	final String CMD_APP_VER="@1@";
	final String CMD_RES_VER="@2@";
	final String CMD_FILEINFO = "@3@";

	final int APP_VER = 1;
	final int RES_VER = 2;
	final int FILEINFO = 3;
	
	String CMD_APP_VER_version = "@1@versionNum=>";
	String CMD_RES_VER_version = "@2@resVersion=>";
	String CMD_RES_VER_개수 = "@2@resQuantity=>";
	String CMD_FILEINFO_str = CMD_FILEINFO+"=>";
	
	/**
	 * Returns true even when opening or reading fails. Any exception, including a malformed
	 * number, goes to NetManager.exceptionOccurred.
	 */
	public boolean loadVersion(URL url){


		LineNumberReader lnr = null;
		try {
			lnr = new LineNumberReader(new InputStreamReader(url.openStream()));
			while(true){
				String line = lnr.readLine();
				if(line==null)break;

				switch(getCmdMode(line)){
				case APP_VER:
					APP_VER_open(line);
					break;
				case RES_VER:
					RES_VER_open(line);
					break;
				case FILEINFO:
					RES_INFO_open(line);
					break;
					
				default:
				}
				GLog.info(lnr.getLineNumber()+": "+line, this);
			}

		} catch (Exception e) {
			NetManager.getInstance().exceptionOccurred(e);
		} finally {
			if(lnr!=null){
				try { lnr.close(); } catch (IOException e) { }
			}
		}

		
		return true;
	}
	public boolean loadVersion(String filepath){

		LineNumberReader lnr = null;
		try {
			String mSdPath=null;
			
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				mSdPath = Global.gameContext.getFilesDir().getAbsolutePath();
			}
			// The path actually used is localFilePath, inherited from OffenceContext. filepath is
			// appended to it with no separator added.
			mSdPath=localFilePath;
			
			
			File fileDir = new File(mSdPath+filepath);
			// This is the only false result, and it also marks resVersion as -1.
			if(!fileDir.exists())
			{//리소스버전파일 존재 안함
				resVersion = -1;
				return false;
			}
			
			
			// Only IO exceptions are caught here. A malformed number in the file propagates to the
			// caller after the finally block closes the reader.
			lnr = new LineNumberReader(new FileReader(mSdPath+filepath));
			while(true){
				String line = lnr.readLine();
				if(line==null)break;

				switch(getCmdMode(line)){
				case APP_VER:
					APP_VER_open(line);
					break;
				case RES_VER:
					RES_VER_open(line);
					break;
				case FILEINFO:
					RES_INFO_open(line);
					break;
					
				default:
				}
				GLog.info(lnr.getLineNumber()+": "+line, this);
			}
			lnr.close();

		}catch (FileNotFoundException e) {
			NetManager.getInstance().exceptionOccurred(e);
		}catch (IOException e) {
			NetManager.getInstance().exceptionOccurred(e);
		}finally {
			if(lnr!=null){
				try { lnr.close(); } catch (IOException e) { }
			}
		}

		return true;
	}

	private int getCmdMode(String lineStr){
		int result = -1;
		// Markers are found anywhere in the line and tested in order, so a line holding both @1@
		// and @2@ counts as APP_VER. A line with no marker gives -1.
		if(lineStr.indexOf(CMD_APP_VER)>-1){
			result = APP_VER;
		}else if(lineStr.indexOf(CMD_RES_VER)>-1){
			result =  RES_VER;
		}else if(lineStr.indexOf(CMD_FILEINFO)>-1){
			result =  FILEINFO;
		}
		return result;
	}
	private void APP_VER_open(String cmd){

		if(cmd.indexOf(CMD_APP_VER_version)>-1){
			// Assumes the prefix starts the line: for "@1@versionNum=>12" the 15-character prefix
			// is cut off and 12 is parsed.
			String subStr = cmd.substring(CMD_APP_VER_version.length());
			appVersion = Integer.parseInt(subStr);
		}
	}
	private void RES_VER_open(String cmd){

		if(cmd.indexOf(CMD_RES_VER_version)>-1){
			String subStr = cmd.substring(CMD_RES_VER_version.length());
			resVersion = Integer.parseInt(subStr);
		}else if(cmd.indexOf(CMD_RES_VER_개수)>-1){
			String subStr = cmd.substring(CMD_RES_VER_개수.length());
			res개수  = Integer.parseInt(subStr);
		}

	}
	private void RES_INFO_open(String cmd){

		if(cmd.indexOf(CMD_FILEINFO_str)>-1){
			String subStr = cmd.substring(CMD_FILEINFO_str.length());
			// For "@3@=>a.png#5" the remainder a.png#5 splits into the name a.png and the version
			// 5. Both lists grow together, so index i pairs a name with its version.
			StringTokenizer strTknz = new StringTokenizer(subStr,"#");
			fileName.add(String.valueOf(strTknz.nextToken()));
			fileVersion.add(Integer.parseInt((String)strTknz.nextToken()));
		}

	}

	public int getVer(){
		return resVersion;

	}

	public List<String> getFilename(){
		return fileName;
	}

	public int getAppVer(){
		return appVersion;

	}

	public int getFileVer(String filename){
		// Returns -1 when the name is unknown.
		return fileName.indexOf(filename)!=-1?fileVersion.get(fileName.indexOf(filename)):-1;

	}


}
