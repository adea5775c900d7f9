package com.lordatra.smi.config;

public final class StringDecoder {
	
	
	private static int key = 889912980;
	private static int counterA = 1;
	private static byte[] data = {};
	private static int offset = 32;
	private static int charBase = 1411933619;
	public static String empty = "";
	public static String valueA = decode(-25, -1411933534, (short) -118,
			-889912966).intern();
	public static String valueB = decode(-25, -1411933534, (short) -118,
			-889912966).intern();
	public static String valueC = decode(-25, -1411933534, (short) -118,
			-889912966).intern();
	private static int counterB;

	static {
		int step = counterA + 65;
		counterB = step % 128;
	}

	/**
	 * Builds a string from a start character and the byte deltas stored in the data table.
	 */
	private static String decode(int lengthSeed, int firstChar, short delta,
			int position) {
		StringBuilder builder = new StringBuilder();
		int base = offset;
		int length = lengthSeed + base;
		int fromTable;
		if (length == -1) {
			int step = counterA + 81;
			counterB = step % 128;
			fromTable = 1;
		} else {
			int step = counterA + 69;
			counterB = step % 128;
			fromTable = 0;
		}
		if (fromTable != 0) {
			byte[] table = data;
			if (table == null) {
				throw null;
			}
			length = (byte) (table[key + position] + base);
		}
		if (length > 0) {
			int step = counterB + 87;
			counterA = step % 128;
			int index = position + length - 2 + key;
			if (fromTable != 0) {
				counterB = (counterA + 67) % 128;
				index++;
			}
			char c = (char) (firstChar + charBase);
			builder.append(c);
			int i = 1;
			while (i < length) {
				int next = counterB + 33;
				counterA = next % 128;
				byte[] table = data;
				if (table == null) {
					throw null;
				}
				c += (byte) (table[index] + delta);
				builder.append(c);
				i += 1;
				index += -1;
			}
		}
		return builder.toString();
	}

	public static String getValue() {
		int step = counterA + 11;
		counterB = step % 128;
		int length;
		int delta;
		if (step % 2 != 0) {
			length = 13;
			delta = 71;
		} else {
			length = -17;
			delta = 86;
		}
		String str = decode(length, -1411933504, (short) delta,
				-889912980).intern();
		return str;
	}
	
	public static final class DecodedConstants {

		private static int counterA = 1;
		private static int key = -313914508;
		private static byte[] data = {};
		private static int offset = 15;
		private static int charBase = 1154381158;
		public static final String text;
		private static int counterB;

		static {
			text = new StringBuilder().append(getValue()).append(decode(-10, -1154381107, (short) -65, 313914508).intern()).append(decode(-14, -1154381111, (short) -63, 313914512).intern()).toString();
			int step = counterB + 21;
			counterA = step % 128;
			if (step % 2 == 0) {
				throw null;
			}
		}

		
		
		private static String decode(int lengthSeed, int firstChar, short delta,
				int position) {
			StringBuilder builder = new StringBuilder();
			int base = offset;
			int length = lengthSeed + base;
			int fromTable;
			if (length == -1) {
				fromTable = 1;
			}
			else {
				fromTable = 0;
			}
			if (fromTable == 1) {
				int step = counterB + 79;
				counterA = step % 128;
				byte[] table = data;
				if (table == null) {
					throw null;
				}
				length = (byte) (table[key + position] + base);
			}
			if (length > 0) {
				int index = position + length - 2 + key + fromTable;
				char c = (char) (firstChar + charBase);
				builder.append(c);
				int i = 1;
				while (i < length) {
					int step = counterB + 93;
					counterA = step % 128;
					byte[] table = data;
					if (table == null) {
						throw null;
					}
					counterB = (counterA + 21) % 128;
					c += (byte) (table[index] + delta);
					builder.append(c);
					i += 1;
					index += -1;
				}
			}
			return builder.toString();
		}
	}

}
