public class Cp1252Codec {
	public static final int defaultRadix = 0x10;
	static int cursor = 0;
	static final char[] extendedCharTable = {'\u20ac', '\u0000', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017d', '\u0000', '\u0000', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\u0000', '\u017e', '\u0178'};
	public static final int codeA = 99;
	public static final int codeB = 107;
	public static final int codeC = 159;

	public static int encodeRange(CharSequence charSequence, int start, int end, byte[] dest, int offset) {
		int count = end - start;
		for (int index = 0; index < count; index++) {
			char c = charSequence.charAt(index + start);
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
				dest[offset + index] = (byte) c;
			} else if (8364 == c) {
				dest[index + offset] = -128;
			} else if (c == 8218) {
				dest[offset + index] = -126;
			} else if (402 == c) {
				dest[index + offset] = -125;
			} else if (c == 8222) {
				dest[offset + index] = -124;
			} else if (c == 8230) {
				dest[offset + index] = -123;
			} else if (8224 == c) {
				dest[index + offset] = -122;
			} else if (8225 == c) {
				dest[offset + index] = -121;
			} else if (c == 710) {
				dest[index + offset] = -120;
			} else if (c == 8240) {
				dest[offset + index] = -119;
			} else if (352 == c) {
				dest[offset + index] = -118;
			} else if (c == 8249) {
				dest[offset + index] = -117;
			} else if (338 == c) {
				dest[index + offset] = -116;
			} else if (c == 381) {
				dest[offset + index] = -114;
			} else if (8216 == c) {
				dest[offset + index] = -111;
			} else if (8217 == c) {
				dest[index + offset] = -110;
			} else if (8220 == c) {
				dest[index + offset] = -109;
			} else if (c == 8221) {
				dest[offset + index] = -108;
			} else if (c == 8226) {
				dest[offset + index] = -107;
			} else if (8211 == c) {
				dest[offset + index] = -106;
			} else if (c == 8212) {
				dest[index + offset] = -105;
			} else if (c == 732) {
				dest[index + offset] = -104;
			} else if (c == 8482) {
				dest[index + offset] = -103;
			} else if (c == 353) {
				dest[index + offset] = -102;
			} else if (8250 == c) {
				dest[offset + index] = -101;
			} else if (339 == c) {
				dest[index + offset] = -100;
			} else if (382 == c) {
				dest[index + offset] = -98;
			} else if (376 == c) {
				dest[offset + index] = -97;
			} else {
				dest[index + offset] = 63;
			}
		}
		return count;
	}

	static final boolean checkRange(int id, int shape, int guard) {
		try {
			ObjectDefinition loc = SceneUtils.loadDefinition(id, -749946159);
			// Shape 11 is checked as shape 10, shapes 5 to 8 as shape 4
			if (shape == 11) {
				if (guard != -498928840) {
					throw new IllegalStateException();
				}
				shape = 10;
			}
			if (shape >= 5) {
				if (guard != -498928840) {
					throw new IllegalStateException();
				}
				if (shape <= 8) {
					if (guard != -498928840) {
						throw new IllegalStateException();
					}
					shape = 4;
				}
			}
			return loc.modelReady(shape, 2120116336);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "" + ')');
		}
	}

	public static byte encodeChar(char c) {
		byte b;
		if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
			b = (byte) c;
		} else if (c == 8364) {
			b = -128;
		} else if (8218 == c) {
			b = -126;
		} else if (402 == c) {
			b = -125;
		} else if (c == 8222) {
			b = -124;
		} else if (8230 == c) {
			b = -123;
		} else if (8224 == c) {
			b = -122;
		} else if (c == 8225) {
			b = -121;
		} else if (c == 710) {
			b = -120;
		} else if (8240 == c) {
			b = -119;
		} else if (352 == c) {
			b = -118;
		} else if (8249 == c) {
			b = -117;
		} else if (c == 338) {
			b = -116;
		} else if (381 == c) {
			b = -114;
		} else if (c == 8216) {
			b = -111;
		} else if (8217 == c) {
			b = -110;
		} else if (c == 8220) {
			b = -109;
		} else if (c == 8221) {
			b = -108;
		} else if (c == 8226) {
			b = -107;
		} else if (c == 8211) {
			b = -106;
		} else if (c == 8212) {
			b = -105;
		} else if (c == 732) {
			b = -104;
		} else if (c == 8482) {
			b = -103;
		} else if (353 == c) {
			b = -102;
		} else if (8250 == c) {
			b = -101;
		} else if (c == 339) {
			b = -100;
		} else if (c == 382) {
			b = -98;
		} else if (376 == c) {
			b = -97;
		} else {
			b = 63;
		}
		return b;
	}

	public static byte encodeCharMapped(char c) {
		int result;
		if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
			result = (byte) c;
		} else if (c == 8364) {
			result = -128;
		} else if (8218 == c) {
			result = -126;
		} else if (402 == c) {
			result = -125;
		} else if (c == 8222) {
			result = -124;
		} else if (8230 == c) {
			result = -123;
		} else if (8224 == c) {
			result = -122;
		} else if (c == 8225) {
			result = -121;
		} else if (c == 710) {
			result = -120;
		} else if (8240 == c) {
			result = -119;
		} else if (352 == c) {
			result = -118;
		} else if (8249 == c) {
			result = -117;
		} else if (c == 338) {
			result = -116;
		} else if (381 == c) {
			result = -114;
		} else if (c == 8216) {
			result = -111;
		} else if (8217 == c) {
			result = -110;
		} else if (c == 8220) {
			result = -109;
		} else if (c == 8221) {
			result = -108;
		} else if (c == 8226) {
			result = -107;
		} else if (c == 8211) {
			result = -106;
		} else if (c == 8212) {
			result = -105;
		} else if (c == 732) {
			result = -104;
		} else if (c == 8482) {
			result = -103;
		} else if (353 == c) {
			result = -102;
		} else if (8250 == c) {
			result = -101;
		} else if (c == 339) {
			result = -100;
		} else if (c == 382) {
			result = -98;
		} else if (376 == c) {
			result = -97;
		} else {
			result = 63;
		}
		return (byte) result;
	}

	public static boolean isSupportedChar(char c) {
		if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
			return true;
		} else {
			if (0 != c) {
				char[] table = extendedCharTable;
				for (int i = 0; i < table.length; ++i) {
					if (c == table[i]) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public static boolean isSupportedCharAlt(char c) {
		if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
			return true;
		} else {
			if (0 != c) {
				char[] table = extendedCharTable;
				for (int i = 0; i < table.length; ++i) {
					if (c == table[i]) {
						return true;
					}
				}
			}
			return false;
		}
	}

	static char toTitleCase(char c) {
		if (c == 181 || 402 == c) {
			return c;
		} else {
			return Character.toTitleCase(c);
		}
	}

	public static byte[] encodeString(CharSequence charSequence) {
		int length = charSequence.length();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; ++i) {
			char c = charSequence.charAt(i);
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
				bytes[i] = (byte) c;
			} else if (8364 == c) {
				bytes[i] = -128;
			} else if (8218 == c) {
				bytes[i] = -126;
			} else if (c == 402) {
				bytes[i] = -125;
			} else if (c == 8222) {
				bytes[i] = -124;
			} else if (8230 == c) {
				bytes[i] = -123;
			} else if (8224 == c) {
				bytes[i] = -122;
			} else if (c == 8225) {
				bytes[i] = -121;
			} else if (710 == c) {
				bytes[i] = -120;
			} else if (c == 8240) {
				bytes[i] = -119;
			} else if (352 == c) {
				bytes[i] = -118;
			} else if (8249 == c) {
				bytes[i] = -117;
			} else if (c == 338) {
				bytes[i] = -116;
			} else if (381 == c) {
				bytes[i] = -114;
			} else if (8216 == c) {
				bytes[i] = -111;
			} else if (8217 == c) {
				bytes[i] = -110;
			} else if (8220 == c) {
				bytes[i] = -109;
			} else if (8221 == c) {
				bytes[i] = -108;
			} else if (c == 8226) {
				bytes[i] = -107;
			} else if (c == 8211) {
				bytes[i] = -106;
			} else if (c == 8212) {
				bytes[i] = -105;
			} else if (c == 732) {
				bytes[i] = -104;
			} else if (c == 8482) {
				bytes[i] = -103;
			} else if (353 == c) {
				bytes[i] = -102;
			} else if (c == 8250) {
				bytes[i] = -101;
			} else if (339 == c) {
				bytes[i] = -100;
			} else if (382 == c) {
				bytes[i] = -98;
			} else if (376 == c) {
				bytes[i] = -97;
			} else {
				bytes[i] = 63;
			}
		}
		return bytes;
	}

	Cp1252Codec() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "em.<init>(" + ')');
		}
	}

	public static byte[] encodeStringFallback(CharSequence charSequence) {
		int length = charSequence.length();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; ++i) {
			char c = charSequence.charAt(i);
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
				bytes[i] = (byte) c;
			} else if (8364 == c) {
				bytes[i] = -128;
			} else if (8218 == c) {
				bytes[i] = -126;
			} else if (c == 402) {
				bytes[i] = -125;
			} else if (c == 8222) {
				bytes[i] = -124;
			} else if (8230 == c) {
				bytes[i] = -123;
			} else if (8224 == c) {
				bytes[i] = -122;
			} else if (c == 8225) {
				bytes[i] = -121;
			} else if (710 == c) {
				bytes[i] = -120;
			} else if (c == 8240) {
				bytes[i] = -119;
			} else if (352 == c) {
				bytes[i] = -118;
			} else if (8249 == c) {
				bytes[i] = -117;
			} else if (c == 338) {
				bytes[i] = -116;
			} else if (381 == c) {
				bytes[i] = -114;
			} else if (8216 == c) {
				bytes[i] = -111;
			} else if (8217 == c) {
				bytes[i] = -110;
			} else if (8220 == c) {
				bytes[i] = -109;
			} else if (8221 == c) {
				bytes[i] = -108;
			} else if (c == 8226) {
				bytes[i] = -107;
			} else if (8211 == c) {
				bytes[i] = -106;
			} else if (8212 == c) {
				bytes[i] = -105;
			} else if (732 == c) {
				bytes[i] = -104;
			} else if (c == 8482) {
				bytes[i] = -103;
			} else if (c == 353) {
				bytes[i] = -102;
			} else if (c == 8250) {
				bytes[i] = -101;
			} else if (c == 339) {
				bytes[i] = -100;
			} else if (382 == c) {
				bytes[i] = -98;
			} else if (376 == c) {
				bytes[i] = -97;
			} else {
				bytes[i] = 63;
			}
		}
		return bytes;
	}

	public static int encodeRangeInto(CharSequence charSequence, int start, int end, byte[] dest, int offset) {
		int count = end - start;
		for (int index = 0; index < count; index++) {
			char c = charSequence.charAt(index + start);
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
				dest[offset + index] = (byte) c;
			} else if (8364 == c) {
				dest[index + offset] = -128;
			} else if (c == 8218) {
				dest[offset + index] = -126;
			} else if (402 == c) {
				dest[index + offset] = -125;
			} else if (c == 8222) {
				dest[offset + index] = -124;
			} else if (c == 8230) {
				dest[offset + index] = -123;
			} else if (8224 == c) {
				dest[index + offset] = -122;
			} else if (8225 == c) {
				dest[offset + index] = -121;
			} else if (c == 710) {
				dest[index + offset] = -120;
			} else if (c == 8240) {
				dest[offset + index] = -119;
			} else if (352 == c) {
				dest[offset + index] = -118;
			} else if (c == 8249) {
				dest[offset + index] = -117;
			} else if (338 == c) {
				dest[index + offset] = -116;
			} else if (c == 381) {
				dest[offset + index] = -114;
			} else if (8216 == c) {
				dest[offset + index] = -111;
			} else if (8217 == c) {
				dest[index + offset] = -110;
			} else if (8220 == c) {
				dest[index + offset] = -109;
			} else if (c == 8221) {
				dest[offset + index] = -108;
			} else if (c == 8226) {
				dest[offset + index] = -107;
			} else if (8211 == c) {
				dest[offset + index] = -106;
			} else if (c == 8212) {
				dest[index + offset] = -105;
			} else if (c == 732) {
				dest[index + offset] = -104;
			} else if (c == 8482) {
				dest[index + offset] = -103;
			} else if (c == 353) {
				dest[index + offset] = -102;
			} else if (8250 == c) {
				dest[offset + index] = -101;
			} else if (339 == c) {
				dest[index + offset] = -100;
			} else if (382 == c) {
				dest[index + offset] = -98;
			} else if (376 == c) {
				dest[offset + index] = -97;
			} else {
				dest[index + offset] = 63;
			}
		}
		return count;
	}

	public static byte[] encodeChars(CharSequence charSequence) {
		int length = charSequence.length();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; ++i) {
			char c = charSequence.charAt(i);
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
				bytes[i] = (byte) c;
			} else if (8364 == c) {
				bytes[i] = -128;
			} else if (8218 == c) {
				bytes[i] = -126;
			} else if (c == 402) {
				bytes[i] = -125;
			} else if (c == 8222) {
				bytes[i] = -124;
			} else if (8230 == c) {
				bytes[i] = -123;
			} else if (8224 == c) {
				bytes[i] = -122;
			} else if (c == 8225) {
				bytes[i] = -121;
			} else if (710 == c) {
				bytes[i] = -120;
			} else if (c == 8240) {
				bytes[i] = -119;
			} else if (352 == c) {
				bytes[i] = -118;
			} else if (8249 == c) {
				bytes[i] = -117;
			} else if (338 == c) {
				bytes[i] = -116;
			} else if (381 == c) {
				bytes[i] = -114;
			} else if (8216 == c) {
				bytes[i] = -111;
			} else if (8217 == c) {
				bytes[i] = -110;
			} else if (8220 == c) {
				bytes[i] = -109;
			} else if (8221 == c) {
				bytes[i] = -108;
			} else if (c == 8226) {
				bytes[i] = -107;
			} else if (c == 8211) {
				bytes[i] = -106;
			} else if (c == 8212) {
				bytes[i] = -105;
			} else if (c == 732) {
				bytes[i] = -104;
			} else if (c == 8482) {
				bytes[i] = -103;
			} else if (353 == c) {
				bytes[i] = -102;
			} else if (c == 8250) {
				bytes[i] = -101;
			} else if (339 == c) {
				bytes[i] = -100;
			} else if (382 == c) {
				bytes[i] = -98;
			} else if (376 == c) {
				bytes[i] = -97;
			} else {
				bytes[i] = 63;
			}
		}
		return bytes;
	}

	public static String decodeBytes(byte[] bytes, int version, int length) {
		char[] result = new char[length];
		int i = 0;
		for (int j = 0; j < length; ++j) {
			int value = bytes[j + version] & 255;
			if (0 != value) {
				if (value >= 128 && value < 160) {
					char c = extendedCharTable[value - 128];
					if (c == 0) {
						c = '?';
					}
					value = c;
				}
				result[i++] = (char) value;
			}
		}
		return new String(result, 0, i);
	}

	public static byte encodeCharFast(char c) {
		byte b;
		if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
			b = (byte) c;
		} else if (c == 8364) {
			b = -128;
		} else if (8218 == c) {
			b = -126;
		} else if (402 == c) {
			b = -125;
		} else if (c == 8222) {
			b = -124;
		} else if (8230 == c) {
			b = -123;
		} else if (8224 == c) {
			b = -122;
		} else if (c == 8225) {
			b = -121;
		} else if (c == 710) {
			b = -120;
		} else if (8240 == c) {
			b = -119;
		} else if (352 == c) {
			b = -118;
		} else if (8249 == c) {
			b = -117;
		} else if (c == 338) {
			b = -116;
		} else if (381 == c) {
			b = -114;
		} else if (c == 8216) {
			b = -111;
		} else if (8217 == c) {
			b = -110;
		} else if (c == 8220) {
			b = -109;
		} else if (c == 8221) {
			b = -108;
		} else if (c == 8226) {
			b = -107;
		} else if (c == 8211) {
			b = -106;
		} else if (c == 8212) {
			b = -105;
		} else if (c == 732) {
			b = -104;
		} else if (c == 8482) {
			b = -103;
		} else if (353 == c) {
			b = -102;
		} else if (8250 == c) {
			b = -101;
		} else if (c == 339) {
			b = -100;
		} else if (c == 382) {
			b = -98;
		} else if (376 == c) {
			b = -97;
		} else {
			b = 63;
		}
		return b;
	}

	public static int encodeRangeAlt(CharSequence charSequence, int start, int end, byte[] dest, int offset) {
		int count = end - start;
		for (int index = 0; index < count; index++) {
			char c = charSequence.charAt(index + start);
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
				dest[offset + index] = (byte) c;
			} else if (8364 == c) {
				dest[index + offset] = -128;
			} else if (c == 8218) {
				dest[offset + index] = -126;
			} else if (402 == c) {
				dest[index + offset] = -125;
			} else if (c == 8222) {
				dest[offset + index] = -124;
			} else if (c == 8230) {
				dest[offset + index] = -123;
			} else if (8224 == c) {
				dest[index + offset] = -122;
			} else if (8225 == c) {
				dest[offset + index] = -121;
			} else if (c == 710) {
				dest[index + offset] = -120;
			} else if (c == 8240) {
				dest[index + offset] = -119;
			} else if (352 == c) {
				dest[offset + index] = -118;
			} else if (c == 8249) {
				dest[offset + index] = -117;
			} else if (338 == c) {
				dest[index + offset] = -116;
			} else if (c == 381) {
				dest[offset + index] = -114;
			} else if (8216 == c) {
				dest[offset + index] = -111;
			} else if (8217 == c) {
				dest[index + offset] = -110;
			} else if (8220 == c) {
				dest[index + offset] = -109;
			} else if (c == 8221) {
				dest[offset + index] = -108;
			} else if (c == 8226) {
				dest[offset + index] = -107;
			} else if (8211 == c) {
				dest[offset + index] = -106;
			} else if (c == 8212) {
				dest[index + offset] = -105;
			} else if (c == 732) {
				dest[index + offset] = -104;
			} else if (c == 8482) {
				dest[index + offset] = -103;
			} else if (c == 353) {
				dest[index + offset] = -102;
			} else if (8250 == c) {
				dest[offset + index] = -101;
			} else if (339 == c) {
				dest[index + offset] = -100;
			} else if (382 == c) {
				dest[index + offset] = -98;
			} else if (376 == c) {
				dest[offset + index] = -97;
			} else {
				dest[index + offset] = 63;
			}
		}
		return count;
	}

	public static String decodeRange(byte[] bytes, int offset, int length) {
		char[] result = new char[length];
		int count = 0;
		for (int index = 0; index < length; index++) {
			int value = bytes[index + offset] & 255;
			if (0 != value) {
				if (value >= 128 && value < 160) {
					int mapped = extendedCharTable[value - 128];
					if (mapped == 0) {
						mapped = '?';
					}
					value = mapped;
				}
				result[count++] = (char) value;
			}
		}
		return new String(result, 0, count);
	}
}
