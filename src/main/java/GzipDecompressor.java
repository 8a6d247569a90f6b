/*
 * Unpacks gzip-framed bytes held in a PacketBuffer, and also holds static helpers for a tree of
 * ObjectDefinition6 components. The two decompress methods look for the gzip magic bytes 31 and
 * -117 (0x1f 0x8b) at the scaled read offset. They then create one raw-deflate Inflater per
 * instance on first use, feed it everything between a fixed 10-byte header and the 8-byte trailer,
 * and reset it after success or failure so the next call starts fresh. findAncestor climbs parent
 * links a counted number of levels, updateChildren walks a component array recursively and
 * advances frame timers and rotation, and isFlagSet tests the low bit.
 */
import java.util.zip.Inflater;

public class GzipDecompressor {
    
    public static final int HEADER_MARK_A = 57;	
    public static final int HEADER_MARK_B = 118;
	/**
	 * Length of the gzip trailer (CRC-32 plus uncompressed size) that is left out of the inflater
	 * input; decompressQuick uses this constant, while decompress writes the literal 8.
	 */
	static final int GZIP_TRAILER_SIZE = 8;
	static final int FLAG_MASK_32 = 32;
	static ArchiveStore sharedCache;
	/**
	 * Created on first decompression with nowrap true, so it expects raw deflate data with no zlib
	 * wrapper; both decompress methods share it and reset it after each use.
	 */
	Inflater inflater;
	static final int BUFFER_SIZE = 32768;


	/**
	 * The arguments go to init, whose body only returns, so they leave no state on the instance.
	 */
	GzipDecompressor(int first, int second, int third) {
		this.init(first, second, third);
	}

        /**
         * Initializes a new instance of the {@link GzipDecompressor} class.
         */
	public GzipDecompressor() {
		this.initDefaults();
	}

        /**
         * Decompress a packet using GZIP decompression
         * @param inPacket The in packet.
         * @param out The output buffer.
         * @param check A guard value; one specific value makes the call return early or throw.
         */
	public void decompress(PacketBuffer inPacket, byte[] out, int check) {
		try {
			// The byte at the read offset must be 31, the first gzip magic byte; otherwise control
			// falls through to the generic throw below.
			if (inPacket.buffer[inPacket.position * -893670275] == 31) {
				if (-117 == inPacket.buffer[inPacket.position * -893670275 + 1]) {
					if (null == this.inflater) {
						// With check equal to 186506153, the call returns before any inflater
						// exists and leaves out untouched.
						if (check == 186506153) {
							return;
						}

						this.inflater = new Inflater(true);
					}

					try {
						// skip the 10-byte gzip header and the 8-byte trailer
						this.inflater.setInput(inPacket.buffer, inPacket.position * -893670275 + 10, inPacket.buffer.length - 8 - (10 + inPacket.position * -893670275));
						// The input runs to the end of the whole backing array. For example, a
						// 100-byte buffer with offset 0 passes bytes 10 to 91, which is 82 bytes.
						// inflate fills out up to its length, and the reset that follows drops any
						// pending extra output.
						this.inflater.inflate(out);
					} catch (Exception ex) {
						// Resetting before the throw keeps a failed stream from carrying state
						// into the next call.
						this.inflater.reset();
						throw new RuntimeException("");
					}

					this.inflater.reset();
					return;
				}

				// Reached when byte one matched but byte two did not; this check value raises
				// IllegalStateException instead of the generic RuntimeException, and both end up
				// wrapped.
				if (check == 186506153) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException("");
		} catch (RuntimeException e) {
			// Every RuntimeException, including the ones thrown above, is rethrown through
			// wrapError with the tag du.v(), the same tag isFlagSet uses.
			throw HslColour.wrapError(e, "du.v()");
		}
	}

    /**
     * @param in The input packet.
     * @param out The output buffer.
     */
    public void decompressQuick(PacketBuffer in, byte[] out) {
        // Same gzip handling as decompress but without the check parameter or error wrapping; a
        // wrong magic byte or an inflate failure surfaces as a plain RuntimeException.
        if (in.buffer[in.position * -893670275] == 31 && -117 == in.buffer[in.position * -893670275 + 1]) {
            if (null == this.inflater) {
                this.inflater = new Inflater(true);
            }

            try {
                inflater.setInput(in.buffer, in.position * -893670275 + 10, in.buffer.length - GZIP_TRAILER_SIZE - (10 + in.position * -893670275));
                inflater.inflate(out);
            } catch (Exception ex) {
                inflater.reset();

                throw new RuntimeException("");
            }

            inflater.reset();
        } else {
            throw new RuntimeException("");
        }
    }

	/**
	 * Follows parentId links as many levels as bits 17-19 of resolveCountValue give (0 to 7). It
	 * falls back to parentDefinition when that count is zero or a link is missing; for example, a
	 * count of 2 returns the grandparent.
	 */
	static ObjectDefinition6 findAncestor(ObjectDefinition6 component, int check) {
		try {
			ObjectDefinition6 current = component;
			// bits 17-19 hold how many levels to climb
			int depth = SceneObjectTables.resolveCountValue(component, -1799152904) >> 17 & 7;
			boolean hasDepth = 0 != depth;
			ObjectDefinition6 ancestor;
			if (hasDepth) {
				for (int i = 0; i < depth; ++i) {
					if (check == -555243473) {
						throw new IllegalStateException();
					}

					current = MusicLoader.getComponent(current.parentId * -550959583, 2045579133);
					// The break leaves current null, so the assignment after the loop also yields
					// null and the parentDefinition fallback applies.
					if (null == current) {
						if (check == -555243473) {
							throw new IllegalStateException();
						}

						ancestor = null;
						break;
					}
				}

				ancestor = current;
			} else {
				ancestor = null;
			}

			ObjectDefinition6 result = ancestor;
			if (null == result) {
				if (check == -555243473) {
					throw new IllegalStateException();
				}

				result = component.parentDefinition;
			}

			return result;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "du.cx()");
		}
	}

	/**
	 * Visits each component whose scaled parentId equals parentId. A scaled offsetX of 0 leads to
	 * recursion and an open sub-interface refresh, and a value of 6 advances frame animation and
	 * rotation by client.cycleDelta. Any check at or below 1903352607 throws, returns or breaks at
	 * the first component.
	 */
	static final void updateChildren(ObjectDefinition6[] components, int parentId, int check) {
		try {
			for (int i = 0; i < components.length; ++i) {
				if (check <= 1903352607) {
					throw new IllegalStateException();
				}

				ObjectDefinition6 component = components[i];
				if (null == component) {
					if (check <= 1903352607) {
						throw new IllegalStateException();
					}
				} else if (-550959583 * component.parentId != parentId) {
					if (check <= 1903352607) {
						throw new IllegalStateException();
					}
				} else {
					// Revised components that isActive accepts are skipped entirely.
					if (component.revised) {
						if (check <= 1903352607) {
							break;
						}

						if (ClientActionHandler.isActive(component, -1216322948)) {
							if (check <= 1903352607) {
								throw new IllegalStateException();
							}
							continue;
						}
					}

					int value;
					if (0 == 372838131 * component.offsetX) {
						if (check <= 1903352607) {
							break;
						}

						if (!component.revised) {
							if (check <= 1903352607) {
								throw new IllegalStateException();
							}

							boolean active = ClientActionHandler.isActive(component, -254516304);
							if (check <= 1903352607) {
								throw new IllegalStateException();
							}

							// Unrevised active components are skipped unless they are the one held
							// in FrameCursor.sharedCache.
							if (active && component != FrameCursor.sharedCache) {
								if (check <= 1903352607) {
									throw new IllegalStateException();
								}
								continue;
							}
						}

						// Recursing over the same array with this componentId as parent reaches
						// entries stored flat beside it; the children array then covers nested
						// ones.
						updateChildren(components, 976778509 * component.componentId, 1959521161);
						if (component.children != null) {
							if (check <= 1903352607) {
								throw new IllegalStateException();
							}

							updateChildren(component.children, component.componentId * 976778509, 2092711005);
						}

						SupportUtil node = (SupportUtil)client.openSubInterfaces.get(976778509 * component.componentId);
						if (null != node) {
							if (check <= 1903352607) {
								throw new IllegalStateException();
							}

							InterfaceManager.refreshInterface(564803477 * node.slot, -2080569402);
						}
					}

					if (component.offsetX * 372838131 == 6) {
						if (check <= 1903352607) {
							throw new IllegalStateException();
						}

						label311: {
							if (-1 == component.iconE * 2113691229) {
								if (check <= 1903352607) {
									return;
								}

								if (-1 == component.iconF * 1282504735) {
									break label311;
								}

								if (check <= 1903352607) {
									throw new IllegalStateException();
								}
							}

							// checkConditions picks iconF, otherwise iconE is used; when both are
							// -1, the labelled break skips the frame step.
							if (FriendEntry.checkConditions(component, 1575180701)) {
								if (check <= 1903352607) {
									throw new IllegalStateException();
								}

								value = component.iconF * 1282504735;
							} else {
								value = component.iconE * 2113691229;
							}

							if (-1 != value) {
								if (check <= 1903352607) {
									throw new IllegalStateException();
								}

								LocType type = HslColour.loadDefinition(value, -2138014661);
								// The elapsed cycles are added to the timer, and then the loop
								// takes away whole frame durations from modelTypes, advancing
								// modelFrame once per duration passed. For example, in the scaled
								// values, a timer of 7 with durations of 5 advances one frame and
								// leaves 2.
								component.transitionTime += 460761233 * client.cycleDelta;

								while (component.transitionTime * -1576157287 > type.modelTypes[component.modelFrame * -44628451]) {
									if (check <= 1903352607) {
										return;
									}

									component.transitionTime -= -827120471 * type.modelTypes[component.modelFrame * -44628451];
									component.modelFrame += 1299049525;
									// Past the last frame, modelFrame steps back by mapSceneId
									// frames to loop; a result below zero or still past the end
									// restarts at frame 0. For example, with 10 frames and a step
									// of 4, frame 10 becomes 6.
									if (component.modelFrame * -44628451 >= type.modelIds.length) {
										if (check <= 1903352607) {
											throw new IllegalStateException();
										}

										component.modelFrame -= type.mapSceneId * 827812089;
										if (component.modelFrame * -44628451 >= 0) {
											if (component.modelFrame * -44628451 >= type.modelIds.length) {
												if (check <= 1903352607) {
													throw new IllegalStateException();
												}

												component.modelFrame = 0;
											}
										} else {
											component.modelFrame = 0;
										}
									}

									// markReady runs after each frame change, not once per call.
									FrameLoader.markReady(component, (short) -16186);
								}
							}
						}

						if (0 != 988261437 * component.rotateW) {
							if (check <= 1903352607) {
								return;
							}

							if (!component.revised) {
								if (check <= 1903352607) {
									throw new IllegalStateException();
								}

								// For unrevised components, rotateW packs two signed 16-bit rates.
								// The high half times cycleDelta advances zoom, and the low half,
								// sign-extended by the shift pair, advances rotateX; both wrap to
								// 0..2047. For example, 0x00030002 with cycleDelta 1 adds 3 and 2.
								value = component.rotateW * 988261437 >> 16;
								int low = 988261437 * component.rotateW << 16 >> 16;
								int deltaHigh = value * (client.cycleDelta * 1124855209);
								int deltaLow = low * (client.cycleDelta * 1124855209);
								component.zoom = (deltaHigh + 1307342173 * component.zoom & 2047) * 856262389;
								component.rotateX = (deltaLow + component.rotateX * -940567991 & 2047) * -83066887;
								FrameLoader.markReady(component, (short) -13232);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "du.co()");
		}

	}

	/**
	 * Returns true only when bit 0 is set; when the bit is set and check is not 380985818, it
	 * throws instead.
	 */
	public static boolean isFlagSet(int flags, int check) {
		try {
			boolean set;
			if (0 != (flags & 1)) {
				if (check != 380985818) {
					throw new IllegalStateException();
				}

				set = true;
			} else {
				set = false;
			}

			return set;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "du.v()");
		}
	}

	/**
	 * The body only returns, so the three arguments have no effect.
	 */
	private void init(int first, int second, int third) {
		try {
			return;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "du.<init>()");
		}
	}

	private void initDefaults() {
		try {
			// Passes -1, 1000000 and 1000000 to init, which ignores them.
			this.init(-1, 1000000, 1000000);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "du.<init>()");
		}
	}
}
