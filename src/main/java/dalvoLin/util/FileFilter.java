package dalvoLin.util;

import android.os.Environment;

import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import dalvoLin.OffenceContext;

/**
 * Lazily created singleton that reads a whole zip into a table mapping entry names to byte arrays.
 */
public class FileFilter {
	
	private static FileFilter Instance = null;
	
	private FileFilter()
	{
	}
	
	public static FileFilter getInstance()
	{
		if(Instance == null)
			Instance = new FileFilter();
		return Instance;
	}

	/**
	 * InputStream을 zip경로 통해 가져온다.
	 * Input : URL of server(Explict URL)
	 * @param url zip 파일의 URL
	 * @return 엔트리 이름별 바이트 배열 테이블
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public Hashtable getZipTable(URL url) throws Exception{
		GLog.info("***************************************************",this);
		GLog.info("\t getZipTable Start\t"+"> "+url.toString(),this);
		GLog.info("***************************************************",this);
			
			URLConnection conn;
			conn = url.openConnection(); // Requested
			InputStream is = conn.getInputStream();
			ZipInputStream zipIn = new ZipInputStream(is);
			try {
			Hashtable table = new Hashtable(); // 여기서 Hastable을 사용한다.

			
			ZipEntry entry = null; // 각 Entry
			// Each entry is read to its end before the next one is requested, since ZipInputStream
			// only moves forward.
			while ((entry = zipIn.getNextEntry()) != null) { //Entry들을 넣는다.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int count = -1;
				
				while ((count = zipIn.read(buf)) != -1) {
					baos.write(buf, 0, count);
				}
				
				// Entry 얻었으면 Item으로 추가.
				table.put(entry.getName(), baos.toByteArray());
				baos.flush();
				baos.close();
			}

			zipIn.closeEntry();// 마무리.
			GLog.info("***************************************************",this);
			GLog.info("\t getZipTable End\t\t\t\t  ",this);
			GLog.info("***************************************************",this);
			return table; // 테이블을 넘겨 주어야 한다
			} finally {
				zipIn.close();
				is.close();
			}
		
	}
	
	/**
	 * InputStream을 로컬  zip경로 통해 가져온다.
	 * Input : asset internel string 파일(zip 포함).
	 * @param fileName asset 내 zip 파일 경로
	 * @return 엔트리 이름별 바이트 배열 테이블
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public Hashtable getZipTable(String fileName) throws Exception{
		GLog.info("***************************************************",this);
		GLog.info("\t getZipTable Start\t"+ "> " + fileName,this);
		GLog.info("***************************************************",this);
			
			InputStream is;
			is = Global.AssetMgr.open(fileName);	
			Hashtable table = new Hashtable(); // 여기서 Hastable을 사용한다.

			ZipInputStream zipIn = new ZipInputStream(is);
			
			ZipEntry entry = null; // 각 Entry
			while ((entry = zipIn.getNextEntry()) != null) { //Entry들을 넣는다.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int count = -1;
				
				while ((count = zipIn.read(buf)) != -1) {
					baos.write(buf, 0, count);
				}
				
				// Entry 얻었으면 Item으로 추가.
				table.put(entry.getName(), baos.toByteArray());
				baos.flush();
				baos.close();
			}
			

			zipIn.closeEntry();// 마무리.
			zipIn.close();
			is.close();
			GLog.info("***************************************************",this);
			GLog.info("\t getZipTable End\t\t\t\t  ",this);
			GLog.info("***************************************************",this);
			
			return table; // 테이블을 넘겨 주어야 한다
		
	}
	
	/**
	 * 로컬 파일 경로(OffenceContext.localFilePath)의 zip 파일을 읽어오는 함수.
	 * @param fileName 로컬 파일 경로 기준 zip 파일 이름
	 * @return 엔트리 이름별 바이트 배열 테이블
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public Hashtable getExtZipTable( String fileName) throws Exception{
		GLog.info("***************************************************",this);
		GLog.info("\t getZipTable Start\t"+ "> " + fileName,this);
		GLog.info("***************************************************",this);
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Global.gameContext.getFilesDir().getAbsolutePath();
		}
		// The path is joined directly to fileName, so localFilePath must end with a separator.
		String filePath = OffenceContext.localFilePath;

		ZipFile zipFile = new ZipFile(filePath + fileName);
		
		Enumeration<? extends ZipEntry> e = zipFile.entries();
		
		Hashtable table = new Hashtable();
		
		while(e.hasMoreElements()){
			ZipEntry entry = e.nextElement();
			InputStream zipIn = zipFile.getInputStream(entry);
			
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count = -1;
			
			while ((count = zipIn.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			
			// Entry 얻었으면 Item으로 추가.
			table.put(entry.getName(), baos.toByteArray());
			baos.flush();
			baos.close();
			zipIn.close();

		}
		
		zipFile.close();
		GLog.info("***************************************************",this);
		GLog.info("\t getZipTable End\t\t\t\t  ",this);
		GLog.info("***************************************************",this);
		
		return table; // 테이블을 넘겨 주어야 한다
		
	}
}
