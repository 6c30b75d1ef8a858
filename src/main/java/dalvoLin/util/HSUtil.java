package dalvoLin.util;

import java.util.StringTokenizer;

public class HSUtil {

	/**
	 * 주어진 문자열과 토큰으로 문자열 배열을 만들어 반환함. 
	 * 
	 * @param str  토큰으로 분리할 문자열
	 * @param token 분리 과정에서 사용할 토큰
	 * 
	 * @return  분리여 완료된 문자열 배열
	 */
	public static String[] Split(String str, String token)
	{
		// A null str throws NullPointerException.
		StringTokenizer strTknz = new StringTokenizer(str, token);
		String[] strs = new String[strTknz.countTokens()];
		
		for(int i=0; i<strs.length; i++)
		{
			strs[i] = strTknz.nextToken();
		}
		return strs;
	}
}
