/*
 * Computes the difference between two yyyyMMddHHmmss timestamps in milliseconds, end minus
 * current, with both parsed in the device's default time zone.
 */
package dalvoLin.util;

import com.quabevex.system.GLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dalvoLin.NetManager;

public class SGUtil {
	// 두개의 시간차 구하기	
	public static long compareTime(String curdate, String enddate){
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

		Date curDate, endDate;
		try {
			curDate = sf.parse(curdate);
			endDate = sf.parse(enddate);
		} catch (ParseException e) {
			NetManager.getInstance().exceptionOccurred(e);
			e.printStackTrace();
			return 0;
		}
		
		// The result is negative when the end is earlier; times one hour apart give 3600000. A
		// parse failure returns 0, the same as equal times.
		long l = endDate.getTime() - curDate.getTime();
		GLog.info("$$$ curDate :: "+curDate.getTime()+"["+curDate.toString()+"]", "SGUtil");
		GLog.info("$$$ endDate :: "+endDate.getTime()+"["+endDate.toString()+"]", "SGUtil");
		GLog.info("$$$ compareTime :: "+l, "SGUtil");
		
		return l;
	}
	
	
	
}
