/*
 * Gathers text and lookup helpers. forChannelId finds a ReleaseChannel by numeric code, and
 * removeListeners detaches the shared InputHandler from an AWT Component. normalizeName reduces a
 * name to the letters and digits its base-37 packing keeps, then unpacks it through
 * ActionEvent2.decodeName. encodeString and readString move text between chars and Windows-1252
 * bytes. Each instance holds seven settings, six of them stored multiplied by fixed constants.
 */
import java.awt.Component;

public final class TextCodec {

	public static ReleaseChannel forChannelId(int channelId, byte check) {
		try {
			// Searches the four channels in order and returns the first whose code, multiplied by
			// a fixed constant, equals channelId. A null result means no match, so callers must
			// check for it.
			ReleaseChannel[] channels = new ReleaseChannel[]{ReleaseChannel.LIVE, ReleaseChannel.BUILDLIVE, ReleaseChannel.WIP, ReleaseChannel.RC};

			for(int index = 0; index < channels.length; ++index) {
				if(check != 6) {
					throw new IllegalStateException();
				}

				ReleaseChannel channel = channels[index];
				if(channelId == channel.code * -1553513619) {
					if(check != 6) {
						throw new IllegalStateException();
					}

					return channel;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ce.v(" + ')');
		}
	}

	public static void removeListeners(Component component, int check) {
		try {
			// If any removal throws, the later removals and the reset of InputHandler.state are
			// skipped.
			component.removeMouseListener(InputHandler.instance);
			component.removeMouseMotionListener(InputHandler.instance);
			component.removeFocusListener(InputHandler.instance);
			InputHandler.state = 0;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ce.c(" + ')');
		}
	}

	public static String normalizeName(CharSequence name, byte check) {
		try {
			// Letters map to 1 to 26 with case ignored, digits map to 27 to 36, and any other char
			// maps to 0. Example: "Ab" packs to 1*37+2 = 39, the same as "ab".
			long encoded = 0L;
			int length = name.length();

			// Letters and digits are packed in base 37; packing stops once the value reaches 37^11
			for(int index = 0; index < length; ++index) {
				// Because the multiply comes before the char test, every char adds a base-37
				// digit, and an unmapped char adds a zero digit. Example: "a_" packs to 37, and
				// the strip loop below reduces it to 1.
				encoded *= 37L;
				char character = name.charAt(index);
				charCheck: {
					if(character >= 65) {
						if(check >= 11) {
							throw new IllegalStateException();
						}

						if(character <= 90) {
							if(check >= 11) {
								throw new IllegalStateException();
							}

							encoded += (long)(character + 1 - 65);
							break charCheck;
						}
					}

					if(character >= 97) {
						if(check >= 11) {
							throw new IllegalStateException();
						}

						if(character <= 122) {
							if(check >= 11) {
								throw new IllegalStateException();
							}

							encoded += (long)(1 + character - 97);
							break charCheck;
						}
					}

					if(character >= 48) {
						if(check >= 11) {
							throw new IllegalStateException();
						}

						if(character <= 57) {
							encoded += (long)(27 + character - 48);
						}
					}
				}

				if(encoded >= 177917621779460413L) {
					if(check >= 11) {
						throw new IllegalStateException();
					}
					break;
				}
			}

			// Strip trailing zero digits
			for(; encoded % 37L == 0L; encoded /= 37L) {
				if(check >= 11) {
					throw new IllegalStateException();
				}

				// An empty or all-unmapped name packs to 0, which stays divisible by 37 forever,
				// so this break prevents an endless loop.
				if(0L == encoded) {
					break;
				}

				if(check >= 11) {
					throw new IllegalStateException();
				}
			}

			// A null result from ActionEvent2.decodeName is replaced with an empty string, so null
			// is never returned.
			String decoded = ActionEvent2.decodeName(encoded);
			if(decoded == null) {
				if(check >= 11) {
					throw new IllegalStateException();
				}

				decoded = "";
			}

			return decoded;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ce.b(" + ')');
		}
	}

	// Writes the characters as Windows-1252 bytes; unmappable characters become '?'
	public static int encodeString(CharSequence text, int start, int end, byte[] output, int outputOffset, byte check) {
		try {
			// count is end minus start and is also the return value. One byte is written per char
			// at output[outputOffset + index], so output needs count free slots from outputOffset.
			// If end is below start, nothing is written and the negative count is returned.
			int count = end - start;

			for(int index = 0; index < count; ++index) {
				if(check == 0) {
					throw new IllegalStateException();
				}

				char character = text.charAt(index + start);
				// Chars 1 to 127 and 160 to 255 pass through unchanged. Every other char,
				// including char 0, goes through the chain below, which maps the Unicode chars
				// that Windows-1252 places at bytes 128 to 159.
				if((character <= 0 || character >= 128) && (character < 160 || character > 255)) {
					if(character == 8364) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -128;
					} else if(character == 8218) {
						output[index + outputOffset] = -126;
					} else if(character == 402) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -125;
					} else if(character == 8222) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -124;
					} else if(character == 8230) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -123;
					} else if(character == 8224) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -122;
					} else if(character == 8225) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -121;
					} else if(character == 710) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -120;
					} else if(character == 8240) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -119;
					} else if(character == 352) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -118;
					} else if(character == 8249) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -117;
					} else if(character == 338) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -116;
					} else if(character == 381) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -114;
					} else if(character == 8216) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -111;
					} else if(character == 8217) {
						output[outputOffset + index] = -110;
					} else if(character == 8220) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -109;
					} else if(character == 8221) {
						output[outputOffset + index] = -108;
					} else if(character == 8226) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -107;
					} else if(character == 8211) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -106;
					} else if(character == 8212) {
						output[index + outputOffset] = -105;
					} else if(character == 732) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -104;
					} else if(character == 8482) {
						output[index + outputOffset] = -103;
					} else if(character == 353) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -102;
					} else if(character == 8250) {
						output[outputOffset + index] = -101;
					} else if(character == 339) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[index + outputOffset] = -100;
					} else if(character == 382) {
						output[index + outputOffset] = -98;
					} else if(character == 376) {
						if(check == 0) {
							throw new IllegalStateException();
						}

						output[outputOffset + index] = -97;
					} else {
						// Chars with no Windows-1252 byte, and char 0, become '?' (63), so each
						// input char still yields exactly one byte.
						output[index + outputOffset] = 63;
					}
				} else {
					// The cast keeps the low 8 bits, so char 233 is stored as byte -23, which
					// Channel.decodeString reads back as 233.
					output[outputOffset + index] = (byte)character;
				}
			}

			return count;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ce.m(" + ')');
		}
	}

	public static boolean debug = false;

	public static final int MODE_TWO = 227;

	public static final int LIMIT_CODE = 148;

	static int[] lookupTable;

	static int counter = 0;

	int index;
	int size;
	int offset;
	int length;
	int limit;
	boolean enabled = true;
	int count;

	/**
	 * Every int argument is stored multiplied by its own fixed constant rather than as given;
	 * enabled is kept unchanged.
	 */
	TextCodec(int index, int count, int size, int offset, int length, int limit, boolean enabled) {
		try {
			this.index = index * -1627026797;
			this.size = size * 1149537245;
			this.offset = offset * 346336599;
			this.length = length * 721297491;
			this.limit = limit * 1206084059;
			this.enabled = enabled;
			this.count = count * -1550543419;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ce.<init>(" + ')');
		}
	}

    /**
     * Reads a chat string: its length as a smart (one byte below 128, else a short less 32768, the
     * form putSmart writes, so 32767 at most), then that many Windows-1252 bytes, the form
     * encodeString writes. The first commit holds no other packing for chat text. At most
     * maxLength characters are kept; the rest are skipped.
     */
    static String readString(PacketBuffer buffer, int maxLength, int guard) {
        int length = buffer.readSmartUnsignedE();
        // position advances by the full length rather than the truncated one, so the next read
        // begins after the whole string. Example: length 20 with maxLength 12 decodes 12 bytes but
        // moves past all 20.
        int start = buffer.position * -893670275;
        buffer.position += length * 1799630037;
        return Cp1252Codec.decodeBytes(buffer.buffer, start, Math.min(length, maxLength));
    }
}
