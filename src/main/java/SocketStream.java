/*
 * Wraps a TCP socket: reads go straight to its input stream, while writes are buffered in a
 * 5000-byte ring that a separate thread drains to the output stream. A write call copies bytes
 * into the ring under this object's monitor, starts the writer through owner on first use and
 * notifies it; the writer waits on the same monitor, sends contiguous spans outside it and flushes
 * once caught up. Writer failures are stored in writeError and raised by the next write call.
 * Closing sets closed, wakes the writer to send what remains and close the socket, then joins its
 * thread.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketStream implements Runnable {

	public static final int tagA = 119;
	public static final int tagB = 116;
	/**
	 * Set by close, terminate or dispose; afterwards reads return 0 or nothing, writes are
	 * ignored, and the writer loop exits once the ring is empty.
	 */
	boolean closed;
	/**
	 * Handle returned by owner.submitRunnableWithPriority for the writer; closers wait while its
	 * state is 0 and join its value as a Thread when state is 1.
	 */
	LinkNode worker;

	/**
	 * onFinish, onRelease and finalize all pass a guard below 62, so dispose takes its normal
	 * closing path.
	 */
	protected void onFinish() {
		dispose((byte) -14);
	}

	@Override
	protected void finalize() {
		try {
			dispose((byte) -23);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.finalize(").append(')').toString());
		}
	}

	/**
	 * Returns 0 once closed instead of touching the stream.
	 */
	public int available(int unused) throws IOException {
		try {
			if (this.closed) {
				return 0;
			}
			return input.available();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.x(").append(')').toString());
		}
	}

	/**
	 * When closed returns 0, which a caller cannot tell from a zero byte; otherwise input.read
	 * gives -1 at end of stream and throws if nothing arrives within the 30-second timeout.
	 */
	public int readByte(int guard) throws IOException {
		try {
			if (this.closed) {
				if (guard != -1244732151) {
					throw new IllegalStateException();
				}
				return 0;
			}
			return input.read();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.z(").append(')').toString());
		}
	}

	public int remaining() throws IOException {
		if (closed) {
			return 0;
		}
		return input.available();
	}

	public void readBlock(byte[] data, int offset, int length, int guard) throws IOException {
		try {
			if (this.closed) {
				if (guard == 584090027) {
					throw new IllegalStateException();
				}
				return;
			}
			int read;
			// Loops until length bytes are in; for length 10, a first read of 4 moves offset up 4
			// and leaves 6. A read of 0 or -1 ends in EOFException, so a short block is never
			// returned silently.
			for (; length > 0; length -= read) {
				if (guard == 584090027) {
					throw new IllegalStateException();
				}
				read = input.read(data, offset, length);
				if (read <= 0) {
					throw new EOFException();
				}
				offset += read;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.d(").append(')').toString());
		}
	}

	InputStream input;
	OutputStream out;
	RequestQueue owner;
	Socket socket;
	/**
	 * 5000-byte ring, allocated on the first write and set to null when the writer loop ends;
	 * writePos * -1610707827 is the next index to fill and readPos * 238014209 the next index to
	 * send.
	 */
	byte[] buffer;
	int readPos;
	int writePos;

	public SocketStream(Socket sock, RequestQueue owner) throws IOException {
		try {
			closed = false;
			readPos = 0;
			writePos = 0;
			writeError = false;
			this.owner = owner;
			socket = sock;
			// Reads block at most 30000 ms before throwing; TCP_NODELAY sends small writes without
			// Nagle batching.
			socket.setSoTimeout(30000);
			socket.setTcpNoDelay(true);
			input = socket.getInputStream();
			out = socket.getOutputStream();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.<init>(").append(')').toString());
		}
	}

	/* Writer thread: drains the 5000-byte ring buffer to the socket until closed. */
	@Override
	public void run() {
		try {
			try {
				while (true) {
					int p, counter;
					synchronized (this) {
						// An empty ring exits the loop if closed, else waits for a writer's
						// notifyAll; after waking the span may still be 0, and the loop just
						// repeats.
						if ((writePos * -1610707827) == (readPos * 238014209)) {
							if (closed) break;
							try {
								this.wait();
							} catch (InterruptedException e) {
							}
						}
						p = readPos * 238014209;
						// Sends one contiguous span: up to the write index, or up to the buffer
						// end when the writer has wrapped. With read index 4900 and write index
						// 100, this pass sends 100 bytes from 4900, the read index becomes 0, and
						// the next pass sends bytes 0 to 99.
						if (-1610707827 * writePos >= 238014209 * readPos)
							counter = (-1610707827 * writePos - readPos * 238014209);
						else
							counter = 5000 - 238014209 * readPos;
					}
					if (counter > 0) {
						try {
							// The send runs outside the monitor so writers can keep filling the
							// ring; an IOException only sets writeError for the next write call to
							// report.
							out.write(buffer, p, counter);
						} catch (IOException e) {
							writeError = true;
						}
						readPos = (readPos * 238014209 + counter) % 5000 * 741421313;
						try {
							// Flushes only when the sender has caught up with the writer, so a
							// burst of writes goes out with one flush.
							if ((writePos * -1610707827 == (238014209 * readPos))) out.flush();
						} catch (IOException e) {
							writeError = true;
						}
					}
				}
				// Reached only after closed was set and the ring emptied; closes input, output and
				// socket in that order.
				try {
					if (input != null) input.close();
					if (out != null) out.close();
					if (null != socket) socket.close();
				} catch (IOException e) {
				}
				buffer = null;
			} catch (Exception e) {
				// Any other exception goes to ChannelTable.reportError and ends the loop.
				ChannelTable.reportError(null, e, -1026689269);
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("bj.run(").append(')').toString());
		}
	}

	/**
	 * Runs the same drain loop as run on the calling thread and returns only once the stream is
	 * closed and the ring empty.
	 */
	public void pumpWrites() {
		try {
			while (true) {
				int p, counter;
				synchronized (this) {
					if ((writePos * -1610707827) == (readPos * 238014209)) {
						if (closed) break;
						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}
					p = readPos * 238014209;
					if (-1610707827 * writePos >= 238014209 * readPos)
						counter = (-1610707827 * writePos - readPos * 238014209);
					else
						counter = 5000 - 238014209 * readPos;
				}
				if (counter > 0) {
					try {
						out.write(buffer, p, counter);
					} catch (IOException e) {
						writeError = true;
					}
					readPos = (readPos * 238014209 + counter) % 5000 * 741421313;
					try {
						if ((writePos * -1610707827 == (238014209 * readPos))) out.flush();
					} catch (IOException e) {
						writeError = true;
					}
				}
			}
			try {
				if (input != null) input.close();
				if (out != null) out.close();
				if (null != socket) socket.close();
			} catch (IOException e) {
			}
			buffer = null;
		} catch (Exception e) {
			ChannelTable.reportError(null, e, -1607121853);
		}
	}

	/**
	 * Same drain loop as pumpWrites.
	 */
	public void drainWrites() {
		try {
			while (true) {
				int p, counter;
				synchronized (this) {
					if ((writePos * -1610707827) == (readPos * 238014209)) {
						if (closed) break;
						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}
					p = readPos * 238014209;
					if (-1610707827 * writePos >= 238014209 * readPos)
						counter = (-1610707827 * writePos - readPos * 238014209);
					else
						counter = 5000 - 238014209 * readPos;
				}
				if (counter > 0) {
					try {
						out.write(buffer, p, counter);
					} catch (IOException e) {
						writeError = true;
					}
					readPos = (readPos * 238014209 + counter) % 5000 * 741421313;
					try {
						if ((writePos * -1610707827 == (238014209 * readPos))) out.flush();
					} catch (IOException e) {
						writeError = true;
					}
				}
			}
			try {
				if (input != null) input.close();
				if (out != null) out.close();
				if (null != socket) socket.close();
			} catch (IOException e) {
			}
			buffer = null;
		} catch (Exception e) {
			ChannelTable.reportError(null, e, -1363219321);
		}
	}

	/**
	 * Same drain loop as pumpWrites.
	 */
	public void flushWrites() {
		try {
			while (true) {
				int p, counter;
				synchronized (this) {
					if ((writePos * -1610707827) == (readPos * 238014209)) {
						if (closed) break;
						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}
					p = readPos * 238014209;
					if (-1610707827 * writePos >= 238014209 * readPos)
						counter = (-1610707827 * writePos - readPos * 238014209);
					else
						counter = 5000 - 238014209 * readPos;
				}
				if (counter > 0) {
					try {
						out.write(buffer, p, counter);
					} catch (IOException e) {
						writeError = true;
					}
					readPos = (readPos * 238014209 + counter) % 5000 * 741421313;
					try {
						if ((writePos * -1610707827 == (238014209 * readPos))) out.flush();
					} catch (IOException e) {
						writeError = true;
					}
				}
			}
			try {
				if (input != null) input.close();
				if (out != null) out.close();
				if (null != socket) socket.close();
			} catch (IOException e) {
			}
			buffer = null;
		} catch (Exception e) {
			ChannelTable.reportError(null, e, -1802942772);
		}
	}

	public int read() throws IOException {
		if (closed) return 0;
		return input.read();
	}

	/**
	 * Sets closed and wakes the writer so it sends what is buffered, then waits for the worker to
	 * start and joins its thread; repeat calls return at once.
	 */
	public void close() {
		if (closed) return;
		synchronized (this) {
			closed = true;
			this.notifyAll();
		}
		if (worker != null) {
			while (worker.state == 0)
				Util.sleepLong(1L);
			if (1 == worker.state) {
				try {
					((Thread) worker.value).join();
				} catch (InterruptedException e) {
				}
			}
		}
		worker = null;
	}

	protected void onRelease() {
		dispose((byte) 52);
	}

	/**
	 * A stored writer failure is raised once as IOException before anything is buffered. Bytes go
	 * into the ring one by one, and the call throws when the write index reaches read index plus
	 * 4900 modulo 5000: from an empty ring at 0, the 4900th byte lands at 4899, moves the index to
	 * 4900 and throws with that byte already stored.
	 */
	public void write(byte[] data, int offset, int length) throws IOException {
		if (this.closed) return;
		if (writeError) {
			writeError = false;
			throw new IOException();
		}
		if (buffer == null) buffer = new byte[5000];
		synchronized (this) {
			for (int index = 0; index < length; index++) {
				buffer[writePos * -1610707827] = data[offset + index];
				writePos = (1 + -1610707827 * writePos) % 5000 * -175106491;
				if (writePos * -1610707827 == (4900 + 238014209 * readPos) % 5000)
					throw new IOException();
			}
			// The first write starts the writer through owner with priority argument 3; notifyAll
			// wakes it if it is waiting on an empty ring.
			if (null
					== worker) worker = owner.submitRunnableWithPriority(this, 3, (byte) 8);
			this.notifyAll();
		}
	}

	/**
	 * Set by the writer thread when a write or flush fails; the next write-family call clears it
	 * and throws IOException.
	 */
	boolean writeError;

	/**
	 * Same closing steps as close.
	 */
	public void terminate() {
		if (closed) return;
		synchronized (this) {
			closed = true;
			this.notifyAll();
		}
		if (worker != null) {
			while (worker.state == 0)
				Util.sleepLong(1L);
			if (1 == worker.state) {
				try {
					((Thread) worker.value).join();
				} catch (InterruptedException e) {
				}
			}
		}
		worker = null;
	}

	/**
	 * Same closing steps as close, with RuntimeExceptions tagged; a guard of 62 or more throws
	 * IllegalStateException instead of returning on a second call or joining.
	 */
	public void dispose(byte guard) {
		try {
			if (closed) {
				if (guard >= 62) {
					throw new IllegalStateException();
				}
				return;
			}
			synchronized (this) {
				closed = true;
				this.notifyAll();
			}
			if (worker != null) {
				while (worker.state == 0)
					Util.sleepLong(1L);
				if (1 == worker.state) {
					if (guard >= 62) {
						throw new IllegalStateException();
					}
					try {
						((Thread) worker.value).join();
					} catch (InterruptedException e) {
					}
				}
			}
			worker = null;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.m(").append(')').toString());
		}
	}

	public int bytesAvailable() throws IOException {
		if (closed) {
			return 0;
		}
		return input.available();
	}

	/**
	 * Same loop as readBlock without the guard; returns with data untouched when closed.
	 */
	public void readFully(byte[] data, int offset, int length) throws IOException {
		if (this.closed) {
			return;
		}
		int read;
		for (; length > 0; length -= read) {
			read = input.read(data, offset, length);
			if (read <= 0) {
				throw new EOFException();
			}
			offset += read;
		}
	}

	public int ready() throws IOException {
		if (closed) {
			return 0;
		}
		return input.available();
	}

	/**
	 * Same loop as readBlock without the guard; returns with data untouched when closed.
	 */
	public void readRemaining(byte[] data, int offset, int length) throws IOException {
		if (this.closed) {
			return;
		}
		int read;
		for (; length > 0; length -= read) {
			read = input.read(data, offset, length);
			if (read <= 0) {
				throw new EOFException();
			}
			offset += read;
		}
	}

	/**
	 * Same buffering and 4900-byte limit as write; a guard of -752058997 or below throws
	 * IllegalStateException at each checkpoint instead.
	 */
	public void writeBuffered(byte[] data, int offset, int length, int guard) throws IOException {
		try {
			if (this.closed) {
				if (guard <= -752058997) {
					throw new IllegalStateException();
				}
				return;
			}
			if (writeError) {
				if (guard <= -752058997) {
					throw new IllegalStateException();
				}
				writeError = false;
				throw new IOException();
			}
			if (buffer == null) {
				buffer = new byte[5000];
			}
			synchronized (this) {
				for (int index = 0; index < length; index++) {
					buffer[writePos * -1610707827] = data[offset + index];
					writePos = (1 + -1610707827 * writePos) % 5000 * -175106491;
					if (writePos * -1610707827 == (4900 + 238014209 * readPos) % 5000) {
						if (guard <= -752058997) {
							throw new IllegalStateException();
						}
						throw new IOException();
					}
				}
				if (null == worker) {
					if (guard <= -752058997) {
						throw new IllegalStateException();
					}
					worker = owner.submitRunnableWithPriority(this, 3, (byte) 8);
				}
				this.notifyAll();
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.j(").append(')').toString());
		}
	}

	/**
	 * Same as write.
	 */
	public void bufferWrite(byte[] data, int offset, int length) throws IOException {
		if (this.closed) return;
		if (writeError) {
			writeError = false;
			throw new IOException();
		}
		if (buffer == null) buffer = new byte[5000];
		synchronized (this) {
			for (int index = 0; index < length; index++) {
				buffer[writePos * -1610707827] = data[offset + index];
				writePos = (1 + -1610707827 * writePos) % 5000 * -175106491;
				if (writePos * -1610707827 == (4900 + 238014209 * readPos) % 5000)
					throw new IOException();
			}
			if (null
					== worker) worker = owner.submitRunnableWithPriority(this, 3, (byte) 8);
			this.notifyAll();
		}
	}

	/**
	 * Same drain loop as pumpWrites.
	 */
	public void drainQueue() {
		try {
			while (true) {
				int p, counter;
				synchronized (this) {
					if ((writePos * -1610707827) == (readPos * 238014209)) {
						if (closed) break;
						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}
					p = readPos * 238014209;
					if (-1610707827 * writePos >= 238014209 * readPos)
						counter = (-1610707827 * writePos - readPos * 238014209);
					else
						counter = 5000 - 238014209 * readPos;
				}
				if (counter > 0) {
					try {
						out.write(buffer, p, counter);
					} catch (IOException e) {
						writeError = true;
					}
					readPos = (readPos * 238014209 + counter) % 5000 * 741421313;
					try {
						if ((writePos * -1610707827 == (238014209 * readPos))) out.flush();
					} catch (IOException e) {
						writeError = true;
					}
				}
			}
			try {
				if (input != null) input.close();
				if (out != null) out.close();
				if (null != socket) socket.close();
			} catch (IOException e) {
			}
			buffer = null;
		} catch (Exception e) {
			ChannelTable.reportError(null, e, -1473825364);
		}
	}

	/**
	 * Identical to write, including the stored-failure check and the 4900-byte limit.
	 */
	public void queueWrite(byte[] data, int offset, int length) throws IOException {
		if (this.closed) return;
		if (writeError) {
			writeError = false;
			throw new IOException();
		}
		if (buffer == null) buffer = new byte[5000];
		synchronized (this) {
			for (int index = 0; index < length; index++) {
				buffer[writePos * -1610707827] = data[offset + index];
				writePos = (1 + -1610707827 * writePos) % 5000 * -175106491;
				if (writePos * -1610707827 == (4900 + 238014209 * readPos) % 5000)
					throw new IOException();
			}
			if (null
					== worker) worker = owner.submitRunnableWithPriority(this, 3, (byte) 8);
			this.notifyAll();
		}
	}

	/**
	 * Null gives false. The cleaned name is matched case-insensitively against each cleaned friend
	 * name, then against the cleaned local username.
	 */
	static boolean containsName(String name, short mask) {
		try {
			if (null == name) {
				if (mask >= 212) {
					throw new IllegalStateException();
				}
				return false;
			}
			String target = BufferPool.cleanString(name, client.nameFormat, 826439690);
			// The loop bound is -466500839 * client.friendCount, and each entry is cleaned with
			// the same client.nameFormat as the target before comparing.
			for (int index = 0; index < -466500839 * client.friendCount; index++) {
				if (mask >= 212) {
					throw new IllegalStateException();
				}
				String entry = client.friends[index].value;
				if ((target).equalsIgnoreCase(BufferPool.cleanString(entry, client.nameFormat, 993446474))) {
					if (mask >= 212) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return (target).equalsIgnoreCase(BufferPool.cleanString(CameraState.localPlayer.name, client.nameFormat, 1778534657));
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bj.dr(").append(')').toString());
		}
	}

	/**
	 * Searches none, secondary, primary in that order for the first type whose id times 380988303
	 * equals key, and returns null if none matches. A match with any guard other than 241935881
	 * throws IllegalStateException.
	 */
	public static OpcodeType fromCode(int key, int guard) {
		try {
			OpcodeType[] ordered = {OpcodeType.none, OpcodeType.secondary, OpcodeType.primary};
			for (int index = 0; index < ordered.length; index++) {
				OpcodeType type = ordered[index];
				if ((type.id * 380988303) == key) {
					if (guard == 241935881) {
						return type;
					}
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("bj.v(").append(')').toString());
		}
	}
}
