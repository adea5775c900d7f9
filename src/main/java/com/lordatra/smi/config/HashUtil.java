package com.lordatra.smi.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

/**
 * Hashing helpers used to build a time token.
 */

public final class HashUtil
{

	private static int counterA = 1;
	private static int counterB = 0;
	
	private static int salt = -1787496031;
	private static byte[] padding = {};
	private static int offset = 35;
	private static int key = 437506923;

	/**
	 * @return Hash String, or null if it could not be built.
	 */
	public static String buildTimeToken()
	{
		String timeToken;

		try
		{
			StringBuilder tempTimeToken = new StringBuilder();
			long ts = System.currentTimeMillis();
			Date dt = new Date(ts);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dt);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			int minutes = calendar.get(Calendar.MINUTE);
			
			boolean rounded = false;
			if (minutes >= 0)
			{
				int step = counterB + 125;
				counterA = step % 128;
				if (step % 2 == 0 ? minutes < 89 : minutes < 15)
				{
					int next = counterA + 35;
					counterB = next % 128;
					if (next % 2 != 0) {
						calendar.set(45, 1);
					} else {
						calendar.set(Calendar.MINUTE, 0);
					}
					rounded = true;
				}
			}
			if (!rounded)
			{
				if (minutes >= 15 && minutes < 30)
				{
					calendar.set(Calendar.MINUTE, 15);
				}
				else if (minutes >= 30 && minutes < 45)
				{
					calendar.set(Calendar.MINUTE, 30);
				}
				else
				{
					calendar.set(Calendar.MINUTE, 45);
				}
				int step = counterA + 111;
				counterB = step % 128;
			}
			
			tempTimeToken.append(calendar.getTimeInMillis());
			timeToken = digest(tempTimeToken.toString());
			
		}
		catch (Exception e)
		{
			/*
			 * In case of Exception the token is null
			 */
			decode(-18, -437506832, 1787496031).intern();
			decode(-19, -437506820, 1787496047).intern();
			timeToken = null;
		}
		int step = counterB + 81;
		counterA = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		return timeToken;
	}

	/**
	 * This method is used to get Hex String.
	 * 
	 * @param message
	 *            string
	 * @return Hext String
	 */
	public static String hexDigest(String message)
	{
		byte[] messageDigestt;
		StringBuffer hexStringBuffer;
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance(decode(-32, -437506846, 1787496075).intern());
			messageDigest.update(message.getBytes());
			messageDigestt = messageDigest.digest();
			hexStringBuffer = new StringBuffer();
		}
		catch (NoSuchAlgorithmException e)
		{
			decode(-18, -437506832, 1787496031).intern();
			decode(-20, -437506814, 1787496077).intern();
			return "";
		}
		int step = counterB + 53;
		counterA = step % 128;
		int counter = 0;
		while (counter < messageDigestt.length)
		{
			step = counterB + 15;
			counterA = step % 128;
			if (step % 2 == 0) {
				// the index is not advanced on this path
				hexStringBuffer.append(Integer.toHexString(messageDigestt[counter] | 0x17AC));
			}
			else {
				hexStringBuffer.append(Integer.toHexString(messageDigestt[counter] & 0xFF));
				counter++;
			}
		}
		return hexStringBuffer.toString();
	}

	/**
	 * This method is used to get digest String.
	 * 
	 * @param message
	 *            string
	 * @return Digest String
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String digest(String message) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		int step = counterA + 17;
		counterB = step % 128;
		MessageDigest messageDigest = MessageDigest.getInstance(decode(-30, -437506840, 1787496062).intern());
		messageDigest.update(message.getBytes(decode(-25, -437506818, 1787496066).intern()), 0, message.length());
		byte[] digestedMessage = messageDigest.digest();
		String result = toHex(digestedMessage);
		
		step = counterA + 19;
		counterB = step % 128;
		
		if (step % 2 != 0) {
			throw null;
		}
		
		return result;
		
	}

	/**
	 * @param digest
	 *            array
	 * @return Hex String
	 */
	private static String toHex(byte[] digest)
	{
		StringBuilder digestedMessageString = new StringBuilder();
		

		int digestLength = digest.length;
		int step = counterA + 107;
		counterB = step % 128;
		for (int i = 0; i < digestLength; i++)
		{
			int byteCharacter, byteCharacterShift4, byteCharacterAnd15;
			step = counterA + 33;
			counterB = step % 128;
			if (step % 2 != 0) {
				byteCharacter = digest[i];
				byteCharacterShift4 = byteCharacter << 4 & 0x67;
				byteCharacterAnd15 = 1;
			}
			else {
				byteCharacter = digest[i];
				byteCharacterShift4 = byteCharacter >>> 4 & 15;
				byteCharacterAnd15 = 0;
			}

			// byteCharacterAnd15 counts the nibbles written for this byte
			while (true)
			{
				if (byteCharacterShift4 >= 0 && byteCharacterShift4 <= 9)
				{
					byteCharacterShift4 = byteCharacterShift4 + 48;
				}
				else
				{
					byteCharacterShift4 = byteCharacterShift4 - 10;
					byteCharacterShift4 = byteCharacterShift4 + 97;
				}
				digestedMessageString.append((char) byteCharacterShift4);
				byteCharacterShift4 = byteCharacter & 15;
				if (byteCharacterAnd15 > 0)
				{
					break;
				}
				byteCharacterAnd15++;
			}
		}
		return digestedMessageString.toString();
	}

	
	
	private static String decode(int lengthSeed, int firstChar,
			int position) {
		StringBuilder builder = new StringBuilder();
		int base = offset;
		int length = lengthSeed + base;
		int fromTable;
		if (length == -1) {
			fromTable = 1;
		} else {
			fromTable = 0;
		}
		if (fromTable != 0) {
			int step = counterB + 33;
			counterA = step % 128;
			byte[] table = padding;
			if (table == null) {
				throw null;
			}
			int next = counterA + 69;
			counterB = next % 128;
			length = (byte) (next % 2 == 0 ? table[salt + position] + base : table[salt * position] >> base);
		}
		if (length > 0) {
			int step = counterB + 79;
			counterA = step % 128;
			int index = position + length - 2 + salt + fromTable;
			char c = (char) (firstChar + key);
			builder.append(c);
			int i = 1;
			while (i < length) {
				byte[] table = padding;
				if (table == null) {
					throw null;
				}
				c += (byte) table[index];
				builder.append(c);
				i += 1;
				index += -1;
			}
		}
		return builder.toString();
	}
}
