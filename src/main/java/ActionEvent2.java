/**
 * Carries plain fields for pointer coordinates, key values, an option string, an argument array
 * and two ObjectDefinition6 references, with no instance behaviour of its own. It also hosts three
 * unrelated static helpers. One loads ObjectDefinition3 entries through a shared cache backed by
 * an archive index. One orders two texts by expanding ligatures, folding accents and breaking ties
 * in stages. One turns a positive base-37 long back into a capitalised display name. Each helper
 * wraps any RuntimeException through HslColour.wrapError with a short location tag.
 */
public class ActionEvent2 extends Node {
	
	ObjectDefinition6 target; 
	ObjectDefinition6 component;
	
	public static final int MAX_LENGTH = 234;
	int mouseX;
	public static final int FLAG_BITS = 0x47;
	String optionText;
	int mouseY;
	int keyCode;
	static final int MAX_DEPTH = 0x51;
	static final int BLOCK_SIZE = 0x8;
	int optionIndex;
	Object[] args;
	static LinkNode cachedNode;
	public static final int MASK = 0x12c0120;
	int keyChar;

	/**
	 * Returns the cached definition for id when present. On a miss it reads file id of group 13
	 * from the archive index, builds a fresh definition, stores the id on it in scaled form and
	 * decodes the bytes. A second call with the same id then returns the identical instance.
	 */
	public static ObjectDefinition3 loadDefinition(int id, int guard) {
		try {
			ObjectDefinition3 definition = (ObjectDefinition3)ObjectDefinition3.definitionCache.get(id);
			if(definition != null) {
				if(guard == -1598754687) throw new IllegalStateException();
				return definition;
			} else {
				byte[] data = ObjectDefinition3.archiveIndex.getFile(13, id, 1992205581);
				definition = new ObjectDefinition3();
				definition.objectId = -2077296993 * id;
				// With no file data the definition keeps its constructor defaults and is still
				// returned and cached, so a missing id never yields null.
				if(data != null) {
					if(guard == -1598754687) throw new IllegalStateException();
					definition.decodeLoop(new PacketBuffer(data), 896512038);
				}

				// The cache is filled whether or not data was found, so later lookups of an absent
				// id skip the archive read.
				ObjectDefinition3.definitionCache.put(definition, id);
				return definition;
		   }
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "v.v()");
		}
    }

    /**
     * Compares two texts with ligatures expanded and accents folded, case-insensitively first;
     * ties are broken by length and then by exact characters.
     */
    public static int compareIgnoringAccents(CharSequence first, CharSequence second, int lang, int guard) {
		try {
			int length = first.length();
			int otherLength = second.length();
			int index = 0;
			int otherIndex = 0;
			int pending = 0;
			int otherPending = 0;
      
			while(index - pending < length || otherIndex - otherPending < otherLength) {
				// When only one side is exhausted the shorter expanded text sorts first, giving -1
				// or 1 without consulting character values.
				if(index - pending >= length) {
					if(guard <= -1971202740) throw new IllegalStateException();
					return -1;
				}

				if(otherIndex - otherPending >= otherLength) {
					if(guard <= -1971202740) throw new IllegalStateException();
					return 1;
				}

				// A pending value is the second letter of a ligature expanded in the previous step
				char current;
				if(pending != 0) {
					if(guard <= -1971202740) throw new IllegalStateException();
					current = (char)pending;
				} else {
					current = first.charAt(index++);
				}

				char other;
				if(otherPending != 0) {
					other = (char)otherPending;
				} else {
					other = second.charAt(otherIndex++);
				}

				int expansion;
				if('\u00c6' == current) {
					if(guard <= -1971202740) throw new IllegalStateException();
					expansion = 69;
				} else if('\u00e6' == current) {
					if(guard <= -1971202740) throw new IllegalStateException();
					expansion = 101;
				} else if(current == '\u00df') {
					expansion = 115;
				} else if(current == '\u0152') {
					if(guard <= -1971202740) throw new IllegalStateException();
					expansion = 69;
				} else if('\u0153' == current) {
					expansion = 101;
				} else {
					expansion = 0;
				}

				// The ligature itself is compared now, after foldAccent, and its expansion letter
				// is compared in the next step against the other text's next character.
				pending = expansion;
				int otherExpansion;
				if('\u00c6' == other) {
					if(guard <= -1971202740) throw new IllegalStateException();
					otherExpansion = 69;
				} else if('\u00e6' == other) {
					if(guard <= -1971202740) throw new IllegalStateException();
					otherExpansion = 101;
				} else if(other == '\u00df') {
					if(guard <= -1971202740) throw new IllegalStateException();
					otherExpansion = 115;
				} else if(other == '\u0152') {
					if(guard <= -1971202740) throw new IllegalStateException();
					otherExpansion = 69;
				} else if(other == '\u0153') {
					if(guard <= -1971202740) throw new IllegalStateException();
					otherExpansion = 101;
				} else {
					otherExpansion = 0;
				}

				otherPending = otherExpansion;
				char folded = TextUtil.foldAccent(current, lang, 525369289);
	          char otherFolded = TextUtil.foldAccent(other, lang, 2016245836);
	          // Two folded characters count as equal when they match directly, in upper case or in
	          // lower case. Only when all three checks fail does the caseKey difference decide the
	          // order.
	          if (otherFolded != folded) {
				if(guard <= -1971202740) throw new IllegalStateException();
				if (Character.toUpperCase(folded) != Character.toUpperCase(otherFolded)) {
	                 folded = Character.toLowerCase(folded);
	                 otherFolded = Character.toLowerCase(otherFolded);
	                 if (otherFolded != folded) {
						if(guard <= -1971202740) throw new IllegalStateException();
						return BitBuffer.caseKey(folded, lang, 1935553218) - BitBuffer.caseKey(otherFolded, lang, 402015782);
	                 }
	              }
	          }
	      }

	      // Reaching here means the expanded, folded texts tied. The raw characters are then
	      // compared case-insensitively without accent folding, over the common prefix only.
	      if(guard <= -1971202740) throw new IllegalStateException();
	      int min = Math.min(length, otherLength);
	      for(int position = 0; position < min; ++position) {
			if(guard <= -1971202740) throw new IllegalStateException();
			char current = first.charAt(position);
			char other = second.charAt(position);
			if(current != other) {
				if(guard <= -1971202740) throw new IllegalStateException();
				if(Character.toUpperCase(current) != Character.toUpperCase(other)) {
					char lower = Character.toLowerCase(current);
					char otherLower = Character.toLowerCase(other);
					if(otherLower != lower) {
						if(guard <= -1971202740) throw new IllegalStateException();
						return BitBuffer.caseKey(lower, lang, -337062410) - BitBuffer.caseKey(otherLower, lang, 894242174);
					}
				}
			}
	      }

	      // Still tied: a longer raw text sorts after a shorter one. This matters when ligatures
	      // made unequal raw lengths expand to equal lengths.
	      int lengthDifference = length - otherLength;
	      if(0 != lengthDifference) {
			if(guard <= -1971202740) throw new IllegalStateException();
			return lengthDifference;
	      } else {
			// Final case-sensitive pass. For "ABC" against "abc" every earlier stage ties and the
			// lengths match, so the result is caseKey('A') minus caseKey('a').
			for(int position = 0; position < min; ++position) {
				if(guard <= -1971202740) throw new IllegalStateException();
				char current = first.charAt(position);
				char other = second.charAt(position);
				if(current != other) {
					if(guard <= -1971202740) throw new IllegalStateException();
					return BitBuffer.caseKey(current, lang, -63982633) - BitBuffer.caseKey(other, lang, -1051768744);
	            }
	         }

			return 0;
		  }
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "v.v()");
		}
   }

    /**
     * Decodes a base-37 encoded name; '_' capitalises the preceding character and becomes a non-breaking space.
     */
    public static String decodeName(long base37) {
      try {
         // Zero, negatives and values at or above the upper bound are rejected with null rather
         // than decoded.
         if(base37 > 0L && base37 < 6582952005840035281L) {
            // A remainder of zero means the last character would be table entry 0, which is
            // treated as invalid and yields null.
            if(base37 % 37L == 0L) return null;
            else {
               int length = 0;

               // Counts the base-37 digits so the builder is sized exactly once.
               for(long remaining = base37; remaining != 0L; remaining /= 37L) {
                  ++length;
               }

               StringBuilder sb = new StringBuilder(length);

               // Digits come out least significant first, which is the last character of the name,
               // so the builder holds the name backwards until the reverse below.
               while(0L != base37) {
                  long previous = base37;
                  base37 /= 37L;
                  char character = NameCodec.BASE37_CHARACTERS[(int)(previous - 37L * base37)];
                  // Because of the backward build, the character appended just before this one is
                  // the one that follows the underscore in the final name, and that is the
                  // character upper-cased here.
                  if('_' == character) {
                     int last = sb.length() - 1;
                     sb.setCharAt(last, Character.toUpperCase(sb.charAt(last)));
                     // 160 is the non-breaking space that replaces the underscore.
                     character = 160;
                  }

                  sb.append(character);
               }

               sb.reverse();
               // The name's first character is always capitalised, whatever the digits encoded.
               sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
               return sb.toString();
            }
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "v.c()");
      }
   }

	ActionEvent2() {
	}

}
