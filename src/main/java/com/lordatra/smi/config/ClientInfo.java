package com.lordatra.smi.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lordatra.smi.SmiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ClientInfo
{

	private boolean enabled;
	private String query;
	private int mode;
	
	private static int counterA = 1;
	private static int counterB = 0;
	private static char[] chars = {};
	private static long xorKey = -1461453070579845115L;
	private int option;
	public ClientInfo(boolean enabled, String host, int mode, int option)
	{
		this.enabled = enabled;
		this.mode = mode;
		this.option = option;
		query = buildQuery(host);
	}

	private static String decodeChars(int i, char c, int j){
		int step = counterA + 47;
		counterB = step % 128;
        char [] cs = new char[i];
        int k = 0;

        while (true) {
            if(k == i){
                break;
            }
            
        	counterA = ((counterB + 45) % 128);
            cs[k] = (char) ((int)((chars[(j+k)]) ^ (k*xorKey) ^c));
            k++;
            
        }
        return new String(cs);
    }
	
	
	/**
	 * Builds the query string that is appended to the given host.
	 * 
	 * @param host
	 * @return host followed by the URL-encoded query, or an empty string when
	 *         host is null or empty
	 */
	private String buildQuery(String host)
	{
		int step = counterA + 123;
		counterB = step % 128;
		
		String splitter = decodeChars(1,(char)0x0BE6,34).intern();
		String encodedHost = "";
		if (host != null && !host.isEmpty())
		{
			try
			{
				Context context = SmiClient.getInstance().getContext();
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String version;
				if (packageInfo == null) {
					version = "";
				} else {
					step = counterA + 121;
					counterB = step % 128;
					version = packageInfo.versionName;
				}
				String encodedQuery = ""+decodeChars(13,(char)0xA8F7,21).intern()+"" + splitter + "" + SmiClient.getInstance().getStoredKey() + "" + decodeChars(1,(char)0x7B22,11).intern() + ""
						+ decodeChars(9,(char)0x0,35).intern() + "" + splitter + "" + (""+StringDecoder.DecodedConstants.text+Build.VERSION.RELEASE+ ""+ decodeChars(1,(char)0x7B22,11).intern()) + ""
						+ decodeChars(9,(char)0x90D4,44).intern() + "" + splitter + "" + version+ "" + decodeChars(1,(char)0x7B22,11).intern()+"";
				
				encodedQuery += mode == RemoteConfig.Mode.MODE_SECOND ? ((""+decodeChars(11,(char)0x0,0).intern()+"" + NetworkInitThread.androidId + "" + decodeChars(1,(char)0x7B22,11).intern()+"")) : (mode == RemoteConfig.Mode.MODE_FIRST ? ((""+decodeChars(11,(char)0x0,0).intern()+"" + NetworkInitThread.androidId+""+decodeChars(5,(char)0x0,12).intern()+""+NetworkInitThread.androidId + ""+ decodeChars(1,(char)0x7B22,11).intern()+""))
						: (""+decodeChars(4,(char)0x0,17).intern()+"" + NetworkInitThread.androidId + "" + decodeChars(1,(char)0x7B22,11).intern()+""));
				encodedQuery += ""+decodeChars(6,(char)0x0,53).intern() + splitter + SmiClient.getInstance().getContext().getPackageName() + ""+ decodeChars(1,(char)0x7B22,11).intern() +""+ decodeChars(15,(char)0x6ca7,59).intern()+ ""+splitter+ "" + decodeChars(17,(char)0x0,74).intern() + "" ;
				
				encodedHost = URLEncoder.encode(encodedQuery, ""+decodeChars(5,(char)0x0,91).intern()+"");
			}
			/*
			 * Catch Errors
			 */
			catch (PackageManager.NameNotFoundException e)
			{
				decodeChars(20,(char)0x7367,96).intern();
				String error = ""+decodeChars(52,(char)0x4df7,116).intern()+ e;
			}
			catch (UnsupportedEncodingException encodingException)
			{
				decodeChars(20,(char)0x7367,96).intern();
				String error = ""+decodeChars(52,(char)0x4df7,116).intern()+ encodingException;
				
			}
			String result = host + encodedHost;
			step = counterA + 29;
			counterB = step % 128;
			return result;

		}

		return "";
	}

	/**
	 * Return flag value
	 * 
	 * @return enabled
	 */
	public final boolean getEnabled()
	{
		int step = counterA + 37;
		counterB = step % 128;
		counterA = (counterB + 119) % 128;
		return enabled;
	}

	/**
	 * Return query string
	 * 
	 * @return query
	 */
	public final String getQuery()
	{
		int current = counterA;
		counterB = (current + 87) % 128;
		counterB = (current + 49) % 128;
		return query;
	}

	// The names NetworkInitThread and DeviceInfoSender read these two by.
	public final boolean isEnabled()
	{
		return getEnabled();
	}

	public final boolean isSessionValid()
	{
		return getEnabled();
	}

	public final String getUrl()
	{
		return getQuery();
	}

	public final String getPayload()
	{
		return getQuery();
	}
}
