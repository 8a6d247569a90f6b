/**
 * Holds a single int, value, decoded from group 16 of archive. Opcode 5 carries it as an unsigned
 * short, 0 ends the stream, and every other opcode reads nothing. getDefinition, fetchDefinition
 * and loadDefinition are identical lookups through a shared 64-entry LruCache. When the archive
 * has no file, each caches a default definition with value 0. isValidText and resetFrameCounters
 * are separate static helpers.
 */
public class SequenceDefinition extends BaseDefinition {

	static final int CONST_15 = 15;

	static final int CONST_128 = 128;

	public int value;

	public static LruCache cache = new LruCache(64);

	public static ArchiveStore archive;

	public static final int ACTIVE_FRAME_LIMIT = 115;

	void decodeField(PacketBuffer var1, int var2, int var3) {
		try {
			if (5 == var2) {
				value = var1.readUnsignedShort((byte) 0) * -1949014439;
			}
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5, "av.b(" + ')');
		}
	}

	void decodeAll(PacketBuffer var1, int var2) {
		try {
			while (true) {
				int var3 = var1.readUnsignedByteAl(1627527826);
				if (var3 == 0) {
					if (var2 == -1405641395) {
						return;
					}
					return;
				}
				decodeField(var1, var3, 966473704);
			}
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5, "av.c(" + ')');
		}
	}

	public static SequenceDefinition getDefinition(int var0) {
		SequenceDefinition var1 = (SequenceDefinition) cache.lookup(var0);
		if (null != var1) {
			return var1;
		}
		byte[] var2 = archive.getFile(16, var0, 2029892791);
		var1 = new SequenceDefinition();
		if (null != var2) {
			var1.decodeAll(new PacketBuffer(var2), 113749934);
		}
		cache.putNode(var1, var0);
		return var1;
	}

	SequenceDefinition() {
		super();
		try {
			value = 0;
		} catch (RuntimeException var2) {
			throw HslColour.wrapError(var2, "av.<init>(" + ')');
		}
	}

	/**
	 * Returns the result of SaveData.parseRadix for the text in base 10.
	 */
	public static boolean isValidText(CharSequence var0, int var1) {
		try {
			return SaveData.parseRadix(var0, 10, true, 1670978427);
		} catch (RuntimeException var2) {
			throw HslColour.wrapError(var2, "av.c(" + ')');
		}
	}

	public static SequenceDefinition fetchDefinition(int var0) {
		SequenceDefinition var1 = (SequenceDefinition) cache.lookup(var0);
		if (null != var1) {
			return var1;
		}
		byte[] var2 = archive.getFile(16, var0, 1869055646);
		var1 = new SequenceDefinition();
		if (null != var2) {
			var1.decodeAll(new PacketBuffer(var2), 1171605397);
		}
		cache.putNode(var1, var0);
		return var1;
	}

	void decodeBody(PacketBuffer var1) {
		while (true) {
			int var2 = var1.readUnsignedByteAl(1937100358);
			if (var2 == 0) {
				return;
			}
			decodeField(var1, var2, 1712905599);
		}
	}

	public static SequenceDefinition loadDefinition(int var0) {
		SequenceDefinition var1 = (SequenceDefinition) cache.lookup(var0);
		if (null != var1) {
			return var1;
		}
		byte[] var2 = archive.getFile(16, var0, 1741120448);
		var1 = new SequenceDefinition();
		if (null != var2) {
			var1.decodeAll(new PacketBuffer(var2), -1694101109);
		}
		cache.putNode(var1, var0);
		return var1;
	}

	/**
	 * Does nothing when ValueStore.table has no entry for var0. Otherwise it sets each element of
	 * values to -1 and the same indices of dataValues to 0, so dataValues must be at least as long
	 * as values.
	 */
	static void resetFrameCounters(int var0, int var1) {
		try {
			ValueStore var2 = (ValueStore) ValueStore.table.get(var0);
			if (var2 == null) {
				return;
			}
			for (int var3 = 0; var3 < var2.values.length; ++var3) {
				var2.values[var3] = -1;
				var2.dataValues[var3] = 0;
			}
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5, "av.i(" + ')');
		}
	}

	/**
	 * Handles opcodes the same way as decodeField, without error wrapping.
	 */
	void decodeOpcode(PacketBuffer var1, int var2) {
		if (5 == var2) {
			value = var1.readUnsignedShort((byte) 0) * -1949014439;
		}
	}
}
