/*
 * Static helpers that read bundled assets through Global.AssetMgr, or in-memory bytes, into
 * trimmed text lines, raw bytes, or a map from zip entry name to bytes, plus small string and
 * circular-index utilities. Each reader closes its streams in a finally block, so they are closed
 * even when reading throws. A main method times one asset read with XTimer.
 */
package com.quabevex.util;

import com.quabevex.platform.android.Global;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class XTool {
	static public String[] getText(byte[] bytes,String character_set)
		throws java.io.IOException,Exception{

		BufferedReader br=null;
		try{
			br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes),character_set));
	
			ArrayList<String> lst=new ArrayList<String>();
			String s;
			while( (s=br.readLine())!=null ){
				// Each line is trimmed, so leading and trailing whitespace is lost; blank lines
				// stay as empty strings.
				lst.add( s.trim() );
			}
	
	
			String[] sa=new String[lst.size()];
			lst.toArray(sa); 
			lst.clear();
	
			return sa;
		}finally{
			if(br!=null) br.close();	
		}			
	}		

	static public String[] readFile(String path, String character_set)
			throws java.io.IOException,Exception{
	
		BufferedReader br=null;
		try{
			br = new BufferedReader(new InputStreamReader(Global.AssetMgr.open(path),character_set));
	
			ArrayList<String> lst=new ArrayList<String>();
			String s;
			while( (s=br.readLine())!=null ){
				lst.add( s.trim() );
			}
	
	
			String[] sa=new String[lst.size()];
			lst.toArray(sa); 
			lst.clear();
	
			return sa;
		}finally{
			if(br!=null) br.close();	
		}	
	}
	
	static public byte[] getFile(String path)
		throws java.io.IOException,Exception{

		final int BUFFER_LENGTH=1024;
		
		ByteArrayOutputStream baos=null;
		BufferedInputStream bis=null;
		try{
			byte[] buffer = new byte[BUFFER_LENGTH];
			
			baos = new ByteArrayOutputStream();
			bis= new BufferedInputStream(Global.AssetMgr.open(path));
			
			int count;
			// The read may fill less than the buffer, so only count bytes are copied. A return of
			// -1 marks the end of the stream.
			while( (count=bis.read(buffer, 0, BUFFER_LENGTH) ) != -1 ){
				baos.write(buffer, 0, count);
			}
			byte[] result =  baos.toByteArray();
			
			return result;
		}finally{
			if(baos  !=null)  baos.close();
			if(bis  !=null)  bis.close();
		}
	}
	
	static public Map<String,Object> getZip(byte[] zipBytes)
		throws java.io.IOException,Exception{

		Map<String,Object> map = new TreeMap<String,Object>();		
		
		ByteArrayInputStream bais=null;
		ZipInputStream  zin=null;
		ByteArrayOutputStream baos=null;
		try{
	        bais = new ByteArrayInputStream(zipBytes);
	        zin = new ZipInputStream( bais );
	 
	        ZipEntry zipEntry = null;
	        while ((zipEntry = zin.getNextEntry()) != null) { 
	        	if (zipEntry.isDirectory()) {
	        		continue; 
	        	}
	        	// A fresh buffer for each entry keeps the entries' bytes separate. The TreeMap
	        	// keeps values keyed and sorted by entry path.
	        	baos = new ByteArrayOutputStream();

	            byte[] buf = new byte[1024];
                int size = 0;
                // Here -1 marks the end of the current entry, not of the whole archive.
                while ( (size = zin.read(buf)) != -1 ) {
                     baos.write(buf, 0, size);
                }
	            map.put(zipEntry.getName(), baos.toByteArray());
	        }
	        
		}finally{
			if(baos  !=null)  baos.close();
			if(bais  !=null)  bais.close();
			if(zin  !=null)  zin.close();
		}
		
		return map;
	}	


	static public String getOwnerPrefix(Object owner,Object self){
		return owner.toString()+" > "+self.toString();
	}
	
	/**
	 * Wraps curIdx+depth into 0..len-1 by adding or subtracting len once: curIdx 4, depth 2, len 5
	 * gives 6-5=1. A sum more than one len outside the range is left out of range.
	 */
	static public int getIndex( int curIdx, int depth, int len ){
		int i=curIdx+depth;

		if(i<0) i+=len;
		else    if(i>=len) i-=len;

		return i;
	}	

	static public String getClassPreetyName(Class cls){
		// Class.toString gives text such as "class com.a.B", and the part after the last dot, "B",
		// is returned. With no dot, lastIndexOf returns -1 and the whole string is kept.
		String toString=cls+"";
		int ldx=toString.lastIndexOf(".")+1;
		return toString.substring(ldx, toString.length() );
	}
	
	private XTool() {
	}
	
	public static void main(String[] args){
		try {
			XTimer xt=new XTimer("XTool");
			xt.reset();
			XTool.getFile("./bin/resource/data/system.properties");
			xt.print("2");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
