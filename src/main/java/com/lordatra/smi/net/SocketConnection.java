/*
 * Relays bytes between an accepted client channel and an upstream server channel on one selector,
 * after an optional handshake with the server. The constructor records the client and works out
 * the server address. register opens the upstream channel, sends the handshake when the task is
 * not roaming, makes both channels non-blocking and sets their interest. handle then moves data
 * through two ChannelBuffers and recomputes interest whenever a buffer changes phase. The static
 * helpers build and parse handshake frames and store the proxy host in SyncTask and a shared
 * socket token in a static field.
 */
package com.lordatra.smi.net;

import android.util.Base64;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.config.HashUtil;
import com.lordatra.smi.config.StringDecoder;
import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.sync.ConnectionAcceptor;
import com.lordatra.smi.sync.MessageCodes;
import com.lordatra.smi.sync.SyncTask;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main socket class
 */
public class SocketConnection implements SelectionHandler {

	// encoded character table read by decode()
	private static char[] stringTable;
	/**
	 * Key mixed into each decoded char, multiplied by the char's position, in decode.
	 */
	private static long stringKey;
	public static String TAG;
	/**
	 * Static, so every connection shares it; set only by readHandshakeResponse for an extended
	 * reply.
	 */
	private static String SOCKET_TOKEN;

	private Selector selector;
	private SocketChannel serverChannel;
	/**
	 * Carries server-to-client data: filled from serverChannel and drained to clientChannel.
	 */
	private final ChannelBuffer readState = new ChannelBuffer(true);
	/**
	 * Carries client-to-server data: filled from clientChannel and drained to serverChannel.
	 */
	private final ChannelBuffer writeState = new ChannelBuffer(false);
	private SyncTask syncTask = null;
	/**
	 * -1 means not yet known; clientPort is set in the constructor, and serverPort and localPort
	 * are set in register.
	 */
	private int clientPort = -1;
	private int serverPort = -1;
	private int localPort = -1;
	private String serverAddress = "";
	/**
	 * Timestamps in milliseconds; lastReadTime stays 0 until the first server data arrives, so the
	 * first-read delay is reported once.
	 */
	private long createdTime = 0L;
	private long connectedTime = 0L;
	private long lastReadTime = 0L;
	/**
	 * Becomes true only at the end of register and decides whether teardown enqueues 68.
	 */
	private boolean registered = false;
	private final SocketChannel clientChannel;

	static {
		// Any failure is rethrown unchecked through sneakyThrow, so class initialisation fails
		// instead of leaving the table unset.
		try {
			char[] setBuffer = new char[1128];
			// asCharBuffer reads each pair of bytes as one big-endian char.
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(setBuffer, 0, 1128);
			stringTable = setBuffer;
			stringKey = 8806711817519064136L;
			// Offset 1123 plus length 5 reaches exactly the last entry of the 1128-char table.
			TAG = decode('\0', 5, 1123).intern() + SocketConnection.class.getSimpleName();
			SOCKET_TOKEN = "";
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public SocketConnection(SocketChannel channel, SyncTask task) {
		// Counted once for every connection object created.
		AnalyticsThread.getInstance().countEvent();

		this.clientChannel = channel;
		clientPort = channel.socket().getPort();
		syncTask = task;
		// When not roaming, the address is the session token, a decoded one-char string and the
		// host name joined together; when roaming it is the host name alone.
		if (!task.isRoaming()) {
			this.serverAddress = SyncTask.getSessionToken() + decode('\0', 1, 0).intern()
					+ SyncTask.getHostName();
		} else {
			this.serverAddress = SyncTask.getHostName();
		}

		createdTime = System.currentTimeMillis();
	}

	public static String getSocketToken() {
		return SOCKET_TOKEN;
	}

	/**
	 * Returns a header containing information about SMI enabled status
	 * 
	 * @return http header
	 * @throws JSONException
	 */
	private static String buildFirstHandshake() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// The JSON holds a single key whose value is the client's enabled flag.
		jsonObject.put(decode('\0', 4, 659).intern(), SmiClient.getInstance().getEnabled());
		String request = jsonObject.toString();

		return request;
	}

	/*
	 * Registers both channels with the selector, reading while the
	 * corresponding buffer is empty and writing while it holds data
	 */
	private void updateInterest() throws ClosedChannelException
	{
		// Client interest mirrors the buffers: read from the client while writeState accepts
		// input, and write to it while readState holds output.
		int interests = 0;
		
		// room to read more from the client
		if (writeState.isReadPhase())
		{
			interests = interests | SelectionKey.OP_READ;
		}		
		// if there's data to send to the client, tell the selection key
		if (readState.isWritePhase())
		{
			interests = interests | SelectionKey.OP_WRITE;
		}
		
		// configure the client channel
		clientChannel.register(selector, interests, this);
		// Server interest is the reverse pairing: read while readState accepts input, and write
		// while writeState holds output.
		interests = 0;
		if (readState.isReadPhase())
		{
			interests = interests | SelectionKey.OP_READ;
		}
		if (writeState.isWritePhase())
		{
			interests = interests | SelectionKey.OP_WRITE;
		}
		// configure the server channel
		serverChannel.register(selector, interests, this);
	}

	/**
	 * Reads the response from the server during handshake
	 * 
	 * @throws IOException
	 */
	private static int readHandshakeResponse(SocketChannel channel, int type) throws IOException {
		int toReturn = ChannelState.PENDING;

		// Encrypted headers are code, key index and a 2-byte length (4 bytes); other headers are
		// code plus length (3 bytes).
		ByteBuffer buffer = ByteBuffer.allocate(type == ConnectionAcceptor.ENCRYPTED.getCode() ? 4 : 3);
		int count = channel.read(buffer);
		// -1 means end of stream and 0 means nothing arrived; both end the handshake as FAILED.
		if (count == -1) {
			String _stringRepresentation = decode('\u2eaf', 23, 450).intern();
			return ChannelState.FAILED;
		} else if (count <= 0) {
			String _stringRepresentation = decode('\0', 31, 473).intern();
			return ChannelState.FAILED;
		} 
		
		// Masked to unsigned, so a byte of 0xC8 becomes 200 instead of -56.
		int ___serverCode = buffer.get(0) & 0xFF;
		
		String _stringRepresentation = decode('\0', 15, 504).intern();
		String __debug = _stringRepresentation + ___serverCode;
		
		// The payload is read only when the read returned exactly the full header; a shorter read
		// is judged by its code alone.
		if ((count == 4) && (type == ConnectionAcceptor.ENCRYPTED.getCode())) {
			byte ___keyIndex = buffer.get(1);
			readPayload(channel, buffer.getShort(2), type, ___keyIndex);
		} else if (count == 3) {
			readPayload(channel, buffer.getShort(1), type, -1);
			
			// An extended reply carries a second block after the payload: a 2-byte length and a
			// string whose first two chars and last char are dropped, so a 10-char string keeps
			// chars 2 to 8.
			if (type == ConnectionAcceptor.EXTENDED.getCode()) {
				ByteBuffer __buffer = ByteBuffer.allocate(2);
				channel.read(__buffer);
				
				short payloadLength = __buffer.getShort(0);
				if (payloadLength > 0) {
					ByteBuffer buffer2 = ByteBuffer.allocate(payloadLength);
					channel.read(buffer2);
					String parsed = new String(buffer2.array());
					SOCKET_TOKEN = parsed.substring(2, parsed.length() - 1);
				}
			}
		}
		
		// The outcome is judged against SyncTask.getErrorCode() rather than the type argument,
		// although sendHandshake passes that same value.
		int errorCode = SyncTask.getErrorCode();
		// An OK code that matches the current mode completes the handshake, and a refresh is
		// requested first if the task is ready.
		if ((errorCode == ConnectionAcceptor.HASHED.getCode() && ___serverCode == MessageCodes.OK_HASHED)
				|| (errorCode == ConnectionAcceptor.EXTENDED.getCode() && ___serverCode == MessageCodes.OK_EXTENDED)
				|| (errorCode == ConnectionAcceptor.ENCRYPTED.getCode() && ___serverCode == MessageCodes.OK_ENCRYPTED)) {
			_stringRepresentation = decode('\u90fc', 20, 583).intern();

			if (SyncTask.isReady()) {
				SmiController.getInstance().requestRefresh();
			}

			return ChannelState.COMPLETE;
		}

		// In hashed mode, any code other than WAIT_HASHED fails.
		if (errorCode == ConnectionAcceptor.HASHED.getCode() && ___serverCode != MessageCodes.WAIT_HASHED) {
			_stringRepresentation = decode('\0', 28, 603).intern();
			return ChannelState.FAILED;
		}

		// A matching WAIT code in extended or encrypted mode stays PENDING, and so does any mode
		// outside these three.
		if ((errorCode != ConnectionAcceptor.EXTENDED.getCode() || ___serverCode == MessageCodes.WAIT_EXTENDED)
				&& (errorCode != ConnectionAcceptor.ENCRYPTED.getCode() || ___serverCode == MessageCodes.WAIT_ENCRYPTED)) {
			return toReturn;
		}

		_stringRepresentation = decode('\0', 28, 603).intern();
		return ChannelState.FAILED;
	}

	/**
	 * Each block arrives through a single read into a buffer of exactly payloadLength bytes, so a
	 * short read leaves trailing zero bytes in the parsed text.
	 */
	private static void readPayload(SocketChannel channel, int payloadLength,
									int type, int ___keyIndex) throws IOException {
		if (payloadLength > 0) {
			// XOR decoding applies only when the key index is positive; an index of 0 or -1 is
			// read as plain text.
			if (type == ConnectionAcceptor.ENCRYPTED.getCode() && ___keyIndex > 0) {
				ByteBuffer __buffer = ByteBuffer.allocate(payloadLength);
				channel.read(__buffer);

				// The key is the StringTable entry at the index the server sent, which matches how
				// sendHandshake picks its key.
				byte[] ___decryptedData = CipherHelper.xor(StringTable.getString(___keyIndex).getBytes(),
						__buffer.array());

				handleServerReply(new String(___decryptedData));
				return;
			}
			ByteBuffer buffer2 = ByteBuffer.allocate(payloadLength);
			channel.read(buffer2);
			String parsed = new String(buffer2.array());
			handleServerReply(parsed);
		}
	}

	/**
	 * Given a JSON string, extrapolate the values
	 * 
	 * @param data
	 *            SMI server return string
	 */
	private static void handleServerReply(String data) {
		try {

			JSONObject obj = new JSONObject(data);
			// A missing key or invalid JSON resets the proxy host to an empty string, so an
			// earlier value never survives a bad reply.
			String _proxy_host = obj.getString(decode('\u6589', 2, 679).intern());
			SyncTask.setProxyHost(_proxy_host);

		} catch (JSONException e) {
			e.getMessage();
			SyncTask.setProxyHost("");
		}
	}

	/**
	 * Selection handler. Process I/O events from channels
	 */
	@Override
	public final void handle(SelectionKey selectionKey) {

		try {
			// The key's channel decides the direction; isValid is checked again before each
			// operation because the key may have been cancelled in between.
			if (selectionKey.channel() == clientChannel) {
				if (selectionKey.isValid() && selectionKey.isReadable()) {
					// read from down stream client into the upstream buffer
					writeState.readFrom(clientChannel);
					// Interest is recomputed only when a buffer changes phase, not after every
					// read or write.
					if (writeState.isWritePhase()) {
						updateInterest();
					}
				}
				if (selectionKey.isValid() && selectionKey.isWritable()) {
					readState.writeTo(clientChannel);
					if (readState.isReadPhase()) {
						updateInterest();
					}
				}
			}
			if (selectionKey.channel() == serverChannel) {
				if (selectionKey.isValid() && selectionKey.isReadable()) {
					// Only a positive byte count updates the read timing.
					if (readState.readFrom(serverChannel) > 0) {
						long now = System.currentTimeMillis();
						// report the delay until the first data from the server
						if (lastReadTime == 0L && connectedTime > 0L) {
							AnalyticsThread.getInstance().reportFirstRead(now - connectedTime);
						}
						lastReadTime = now;
					}
					if (readState.isWritePhase()) {
						// content has been read, so figure out what the next
						// interest ops should be
						updateInterest();
					}
				}
				if (selectionKey.isValid() && selectionKey.isWritable()) {
					writeState.writeTo(serverChannel);
					if (writeState.isReadPhase()) {
						updateInterest();
					}
				}
			}
		} catch (ClosedChannelException cex) {
			// Both exception paths tear down the same way; close errors are ignored, and 68 is
			// enqueued only if register had finished.
			if (registered) {
				ConnectionServer.enqueue(68);
			}
			if (clientChannel != null) {
				try {
					int port = clientChannel.socket().getPort();
					clientChannel.close();
				} catch (IOException e1) {

				}
			}
			if (serverChannel != null) {
				try {
					int port = serverChannel.socket().getPort();
					serverChannel.close();
				} catch (IOException e1) {

				}
			}

		} catch (IOException ioEx) {
			if (registered) {
				ConnectionServer.enqueue(68);
			}
			if (clientChannel != null) {
				try {
					int port = clientChannel.socket().getPort();
					clientChannel.close();
				} catch (IOException e1) {

				}
			}
			if (serverChannel != null) {
				try {
					int port = serverChannel.socket().getPort();
					serverChannel.close();
				} catch (IOException e1) {

				}
			}

		}
	}

	/**
	 * Initiates the hand shake with server
	 * 
	 * @throws Exception
	 */
	public static int sendHandshake(SocketChannel socketChannel, boolean avoidEncryption) throws Exception {

		// Writes through the socket's blocking stream, which is why register calls this before
		// making serverChannel non-blocking.
		BufferedOutputStream buffOutStream = new BufferedOutputStream(socketChannel.socket().getOutputStream());

		byte __messageCode = MessageCodes.HELLO;

		String token = SyncTask.getSessionToken();
		String __json = buildFirstHandshake();
		// Lengths are char counts, which equal the written byte counts only when every char
		// encodes to one byte.
		short payloadLength = (short) __json.length();

		int errorCode = SyncTask.getErrorCode();
		byte optionalFlag = 0x00;
		if (avoidEncryption) {
			optionalFlag = 0x01;
		}

		// Milliseconds since the last sync; it goes into the hash and, in most modes, into the
		// frame.
		long timeSinceLastHandshake = System.currentTimeMillis()
				- SyncTask.getLastSyncTime2();

		// Base64.DEFAULT adds line breaks, and tokenLength includes them.
		String tokenString = Base64.encodeToString(
				token.getBytes(decode('\u5863', 5, 265).intern()), Base64.DEFAULT);

		short tokenLength = (short) tokenString.length();

		String __hashString = HashUtil.digest(SyncTask.getSessionToken()
				+ timeSinceLastHandshake + StringDecoder.empty);

		short hashLength = (short) __hashString.length();

		// 7 = optional flag (1) + token, hash and payload lengths (2 each), 8 = timestamp
		short messageLength;
		if (errorCode == ConnectionAcceptor.ENCRYPTED.getCode()) {
			__hashString = HashUtil.digest(SyncTask.getSessionToken()
					+ timeSinceLastHandshake + StringDecoder.empty + decode('\0', 16, 270).intern());
			
			hashLength = (short) __hashString.length();
			
			__messageCode = MessageCodes.HELLO_ENCRYPTED;
			
			// Worked example: a 12-char token, a 64-char hash and a 16-char payload give 12 + 7 +
			// 8 + 64 + 16 = 107.
			messageLength = (short) (tokenLength + 7 + 8 + hashLength + payloadLength);
		} else if (errorCode == ConnectionAcceptor.EXTENDED.getCode()) {
			__messageCode = MessageCodes.HELLO_EXTENDED;
			
			messageLength = (short) (tokenLength + 7 + 8 + hashLength + payloadLength);
		} else if (errorCode != ConnectionAcceptor.HASHED.getCode()) {
			// In this mode the raw token is sent with a fixed 4-char decoded hash, so the length
			// is the token, two 2-byte length fields and the 4-char hash.
			__hashString = decode('\ub790', 4, 286).intern();
			tokenString = SyncTask.getSessionToken();
			tokenLength = (short) tokenString.length();
			messageLength = (short) (tokenLength + 4 + 4);
			hashLength = 4;
		} else {
			__messageCode = MessageCodes.HELLO_HASHED;
			
			// 5 is the flag plus the token and hash lengths, and 8 is the timestamp; hashed frames
			// carry no JSON payload.
			messageLength = (short) (tokenLength + 5 + 8 + hashLength);
		}

		if (errorCode == ConnectionAcceptor.ENCRYPTED.getCode()) {

			SecureRandom r = new SecureRandom();
			// nextInt(9) returns 0 to 8, so the key index runs from 1 to 9 and is never 0, which
			// the reply side treats as unencrypted.
			byte ___keyIndex = (byte) (r.nextInt(9) + 1);
			String ___encryptingKey = StringTable.getString(___keyIndex);
			
			// The inner message starts with the flag and has no code or length header; those are
			// added after the XOR.
			ByteBuffer buffer = ByteBuffer.allocate(messageLength);
			buffer.put(optionalFlag);
			buffer.putShort(tokenLength);
			buffer.put(tokenString.getBytes());
			buffer.putLong(timeSinceLastHandshake);
			buffer.putShort(hashLength);
			buffer.put(__hashString.getBytes());
			buffer.putShort(payloadLength);
			buffer.put(__json.getBytes());
			
			byte[] ___cryptKey = ___encryptingKey.getBytes();
			byte[] ___cryptPayload = buffer.array();
			byte[] ___encryptedPayload = CipherHelper.xor(___cryptKey, ___cryptPayload);
						
			// message code, key index and length make 4 extra header bytes
			buffer = ByteBuffer.allocate(___encryptedPayload.length + 4);
			buffer.put(__messageCode);
			buffer.put(___keyIndex);
			buffer.putShort(((short) ___encryptedPayload.length));
			buffer.put(___encryptedPayload);
			
			buffOutStream.write(buffer.array());
			buffOutStream.flush();
		} else {

			// standard byte buffer: message code (1) and message length (2)
			ByteBuffer buffer = ByteBuffer.allocate(messageLength + 3);
			buffer.put(__messageCode);
			buffer.putShort(messageLength);
			// The flag and timestamp are written only for a positive errorCode, and only extended
			// mode appends the JSON.
			if (errorCode > 0) {
				buffer.put(optionalFlag);
			}
			buffer.putShort(tokenLength);
			buffer.put(tokenString.getBytes());
			if (errorCode > 0) {
				buffer.putLong(timeSinceLastHandshake);
			}
			buffer.putShort(hashLength);
			buffer.put(__hashString.getBytes());
			if (errorCode == ConnectionAcceptor.EXTENDED.getCode()) {
				buffer.putShort(payloadLength);
				buffer.put(__json.getBytes());
			}
			
			buffOutStream.write(buffer.array());
			buffOutStream.flush();
		}

		// The reply is read here only when avoidEncryption is true and errorCode is positive;
		// register passes false, so it never waits here.
		if (!avoidEncryption || errorCode <= 0) {
			return ChannelState.PENDING;
		}

		return readHandshakeResponse(socketChannel, errorCode);
	}

	/**
	 * Opens a channel to the specified IP and port
	 * 
	 * @param address
	 * @param port
	 * @return instance of SocketChannel
	 * @throws Exception
	 */
	public static SocketChannel openChannel(String address, int port) throws Exception {
		SocketChannel socketChannel = null;
		try {
			// After initialisation, connects with a 3000 ms timeout; before it, opens a blocking
			// connection with no explicit timeout.
			if (SyncTask.initialized) {
				socketChannel = SocketChannel.open();
				socketChannel.socket()
						.connect(new InetSocketAddress(address, port), 3000);
			} else {
				socketChannel = SocketChannel.open(new InetSocketAddress(
						address, port));
			}
		} catch (Error connectionEx) {
			// log error
			Reporter.sendReport(
					Reporter.getParamName(Reporter.Field2.CONNECTION),
					Reporter.getKeyName(Reporter.EventType.ERROR),
					connectionEx.getMessage() != null ? connectionEx
							.getMessage() : connectionEx.getClass()
							.getSimpleName(), -1);
			String _stringRepresentation = decode('\0', 21, 128).intern();
			String __debug = _stringRepresentation + address
					+ decode('\u09ea', 1, 119).intern() + port;

			// open socket failed, exception
			throw new Exception(connectionEx.getMessage());
		} catch (Exception ex) {
			// Closes a channel that opened but failed to connect before rethrowing.
			if (socketChannel != null) {
				socketChannel.close();
			}
			throw ex;
		}

		return socketChannel;
	}

	/**
	 * Channel registration. Sets up interest and configures channels
	 */
	@Override
	public final void register(Selector selector) {
		// save
		this.selector = selector;
		try {

			// A non-roaming task schedules its next run before connecting.
			if (!syncTask.isRoaming()) {
				SyncTask.scheduleNextRun();
			}
			clientChannel.configureBlocking(false);

			long beginConnect = System.currentTimeMillis();
			// create and connect to the remote host
			serverChannel = openChannel(serverAddress, syncTask.getAttemptCount2());
			
			connectedTime = System.currentTimeMillis();
			long connectTime = connectedTime - beginConnect;
			
			AnalyticsThread.getInstance().reportFour(connectTime);
			
			serverPort = serverChannel.socket().getPort();
			localPort = serverChannel.socket().getLocalPort();

			if (!syncTask.isRoaming()) {
				// An unconnected task past its deadline is reset and its deadlines rescheduled
				// before the handshake.
				if ((!syncTask.isConnected2())
						&& (System.currentTimeMillis() > SyncTask.getDeadline())) {
					SmiController.getInstance().requestReset();
					SyncTask.scheduleDeadlines();
				}
				sendHandshake(serverChannel, false);
			}
			// configure channel - non blocking
			serverChannel.configureBlocking(false);

			SmiClient.getInstance();

			updateInterest();

			registered = true;
			// Paired with enqueue(68) on teardown; registered is set first so any later failure
			// also enqueues 68.
			ConnectionServer.enqueue(391);
		} catch (Exception ex) {
			// log error
			Reporter
					.sendReport(
							Reporter.getParamName(Reporter.Field2.CONNECTION),
							Reporter.getKeyName(Reporter.EventType.ERROR),
							ex.getMessage() != null ? ex.getMessage() : ex
									.getClass().getSimpleName(), -1);
			// Usually false here, because registered is set only at the last steps above.
			if (registered) {
				ConnectionServer.enqueue(68);
			}
			SocketChannel clientSock = clientChannel;
			if (clientSock != null) {
				try {
					int port = clientSock.socket().getPort();
					clientSock.close();
				} catch (IOException e1) {

				}
			}
			SocketChannel serverSock = serverChannel;
			if (serverSock != null) {
				try {
					int port = serverSock.socket().getPort();
					serverSock.close();
				} catch (IOException e1) {

				}
			}

		}
	}

	private static String decode(char key, int length, int offset) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// Only the low 16 bits of each XOR survive the char cast; when i is 0 the middle term
			// is 0, so the first char is the table entry XOR key.
			chars[i] = (char) (stringTable[offset + i] ^ i * stringKey ^ key);
		}
		return new String(chars);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Handshake results returned by sendHandshake and readHandshakeResponse; values() returns a
	 * copy, so callers cannot change VALUES.
	 */
	public static final class ChannelState {

		public static final int COMPLETE = 3;
		public static final int PENDING = 2;
		public static final int FAILED = 1;

		private static final int[] VALUES = new int[] {1, 2, 3};

		public static int[] values() {
			return VALUES.clone();
		}
	}

}
