package com.lordatra.smi.sync;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.StringDecoder;
import com.lordatra.smi.status.EventDispatcher;
import com.lordatra.smi.log.ReportScheduler;
import com.lordatra.smi.net.ConnectionServer;
import com.lordatra.smi.net.PropertyBridge;
import com.lordatra.smi.events.TrackingRecord;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class SyncTask implements Serializable, Runnable {

    public static final String logTag;

    private final String appKey;
    private int resultType;

    private static boolean busy;
    public static boolean initialized;
    public static ScheduledFuture scheduledTask;
    public static ScheduledExecutorService scheduler;
    public static boolean enabled;
    public static boolean debugEnabled;
    public static volatile ArrayBlockingQueue<TrackingRecord> eventQueue;
    private static boolean activeFlag;
    private static SyncTask instance;
    private static ConnectionServer activeSession;
    private static int fallbackCode;
    public static String deviceId;
	private static boolean isRunning;
	private static long lastSentMillis;
	private static long lastRunMillis;
	private static AtomicLong bytesSent;
	private static String appId;

	private static List<SdStateChangeListener> stateListeners;
	private static boolean logEnabled;
	private static int attemptCount;
	private static NetworkInitThread syncThread;

	private static int opCounter;
	private static int opIndex;
	private static char[] cipherChars;
	private static long cipherKey;

	public static SmiResult buildResult(Object videoStartObj) {
		int i = opCounter;
		int i1 = i + 3;
		opIndex = i1 % 128;
		if (activeSession != null) {
			i += 77;
			opIndex = i % 128;
			if (i % 2 != 0) {
				return resolveVideo(SmiClient.getInstance().getContext(), videoStartObj, appId);
			}
			SmiResult resolveVideo = resolveVideo(SmiClient.getInstance().getContext(), videoStartObj, appId);
			int trap = 4 / 0;
			return resolveVideo;
		}
		SmiResult smiResult = new SmiResult();
		smiResult.setSdState(SdState.SD_NOT_AVAILABLE);
		smiResult.setSdReason(SdReason.SD_NOT_AVAILABLE_SD_REGISTRATION_NOT_DONE);
		smiResult.setVideoObject(videoStartObj);
		int i3 = opIndex + 27;
		opCounter = i3 % 128;
		return smiResult;
	}

	public static void initialize(Context context) {
		int i = opCounter + 13;
		opIndex = i % 128;
		int i2 = i % 2;
		busy = true;

		try {
			Context applicationContext = context.getApplicationContext();
			StringDecoder.empty = applicationContext.getPackageName();
			if (i2 == 0) {
				activeFlag = false;
			} else {
				activeFlag = true;
			}
			if (syncThread == null || !syncThread.isAlive()) {
				syncThread = new NetworkInitThread(context);
				syncThread.start();
			}
			prepareEnvironment();
			Handler handler2 = new Handler(applicationContext.getMainLooper());
			String stringValue = loadConfigString();
			final SyncTask execute = execute(context, "", stringValue, "", true);

			final SmiResult smiResult2 = new SmiResult(execute);
			// Result types other than 2 and 6 end the start-up here
			if (execute.resultType != 2 && execute.resultType != 6) {
				isRunning = false;
				EventDispatcher.updateResult(smiResult2);
				EventDispatcher.flush(applicationContext);
				final Context ctx = applicationContext;
				handler2.post(new Runnable() {
					private static int runCounter = 1;
					private static int runIndex;

					@Override
					public final void run() {
						int i6 = runCounter + 39;
						runIndex = i6 % 128;
						if (i6 % 2 != 0) {
							throw null;
						}
						if (scheduledTask != null && getLastException(execute) == null) {
							scheduledTask.cancel(false);
						}
						try {
							if (!SyncTask.handleFailure(ctx, smiResult2, getLastException(execute))) {
								return;
							}
							int i8 = runIndex + 113;
							runCounter = i8 % 128;
							if (i8 % 2 == 0) {
								smiResult2.getSdState();
								throw null;
							}
							if (smiResult2.getSdState() != SdState.WIFI) {
								EventDispatcher.dispatch(SmiClient.getInstance().getContext(), EventDispatcher.NotificationType.STATUS, execute.getResultType());
							}
						} catch (Exception ignored) {
						}
					}
				});
			} else if (ReportSender.getInstance().shouldSend()) {
				smiResult2.setSdReason(SdReason.SD_NOT_AVAILABLE_ZERO_BALANCE_CAMPAIGN);
				smiResult2.setSdState(SdState.SD_NOT_AVAILABLE);
				handler2.post(new Runnable() {
					public void run() {
						notifyListeners(SmiClient.getInstance().getContext(), smiResult2);
					}
				});
			} else {
				isRunning = true;
				long j = bytesSent.get();
				ReportTimerTask operationTask = new ReportTimerTask(context, stringValue);
				if (scheduledTask != null) {
					scheduledTask.cancel(false);
					scheduledTask = null;
				}

				int tryToSync = SdPhase.STEP_ONE;
				try {
					instance = execute;
					if ((SmiClient.getInstance().getEnabled() ? lastRunMillis : lastSentMillis) < System.currentTimeMillis()) {
						tryToSync = tryToSync(execute);
						if (tryToSync == SdPhase.STEP_ONE) {
							try {
								scheduleDeadlines();
							} catch (Exception ignored) {
							}
						}
					}
				} catch (Exception ignored) {
				}
				if (SdPhase.STEP_THREE != tryToSync) {
					if (tryToSync == SdPhase.STEP_ONE) {
						if (activeSession != null) {
							int i3 = opIndex + 53;
							opCounter = i3 % 128;
							logEnabled = true;
						} else {
							logEnabled = false;
						}
						processPending(applicationContext, execute);

						if (ReportSender.getInstance().isActive()) {
							smiResult2.setSdReason(SdReason.SD_AVAILABLE_ONLY_FOR_ZERO_BALANCE_USERS);
						} else {
							smiResult2.setSdReason(SdReason.SD_REASON_NONE);
						}
						EventDispatcher.updateResult(smiResult2);
						final Context context_final = applicationContext;
						handler2.post(new Runnable() {
							private static int runCounter = 1;
							private static int runIndex;
							private static int indexOffset = -1951729240;
							private static byte[] messageData = {};
							private static int charOffset = -1520908426;

							// Decodes a message from messageData
							private static String decodeMessage(int index, int base, short delta) {
								StringBuilder builder = new StringBuilder();
								byte[] data = messageData;
								int count = 1;
								if (data == null) {
									throw null;
								}
								int offset = indexOffset;
								byte length = data[index + offset];
								if (length > 0) {
									int position = index + length - 2 + offset + 1;
									char c = (char) (base + charOffset);
									builder.append(c);
									while (count < length) {
										byte[] current = messageData;
										if (current == null) {
											throw null;
										}
										int i5 = runCounter + 87;
										runIndex = i5 % 128;
										c += (byte) (current[position] + delta);
										builder.append(c);
										count++;
										int i7 = runCounter + 115;
										runIndex = i7 % 128;
										position--;
									}
								}
								return builder.toString();
							}

							@Override
							public final void run() {
								try {
									keepWebView(new WebView(context_final));
								} catch (Exception e) {
									decodeMessage(1951729240, 1520908495, (short) -71).intern();
								}
								EventDispatcher.dispatch(context_final, EventDispatcher.NotificationType.STATUS, execute.getResultType());
								decodeMessage(1951729278, 1520908541, (short) -120).intern();
								if (!isActive()) {
									int i6 = runIndex + 47;
									runCounter = i6 % 128;
									notifyListeners(context_final, smiResult2);
								}
								int i6 = runIndex + 89;
								runCounter = i6 % 128;
								if (i6 % 2 == 0) {
									throw null;
								}
							}
						});
					} else if (tryToSync == SdPhase.STEP_TWO) {
						j = 300000L;
						smiResult2.setSdReason(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
						smiResult2.setSdState(SdState.SD_NOT_AVAILABLE);
						handler2.post(new Runnable() {
							public void run() {
								notifyListeners(SmiClient.getInstance().getContext(), smiResult2);
							}
						});
					} else {
						j = 0L;
					}
					if (j > 0) {
						int i3 = opIndex + 97;
						opCounter = i3 % 128;
						int i4 = i3 % 2;
						if (!(i4 != 0)) {
							scheduledTask = scheduler.schedule(operationTask, j, TimeUnit.MILLISECONDS);
						} else {
							scheduledTask = scheduler.schedule(operationTask, j, TimeUnit.MILLISECONDS);
							throw null;
						}
					}
				}
			}
			if (!enabled) {
				enabled = true;
				ReportScheduler.scheduleImmediate(applicationContext);
			}
		} catch (Exception ignored1) {
		}
		busy = false;
	}

	public static void attachWebView(WebView webView) {
		activeFlag = false;
		if (activeSession != null) {
			int i = opIndex + 93;
			opCounter = i % 128;
			int i2 = opIndex + 47;
			opCounter = i2 % 128;
			boolean even = i2 % 2 == 0;
			Context applicationContext = webView.getContext().getApplicationContext();
			int length;
			int offset;
			if (even) {
				length = 9;
				offset = 3437;
			} else {
				length = 72;
				offset = 31983;
			}
			PropertyBridge.install(applicationContext, decodeChars(length, offset, '\u0000').intern(), activeSession.getPort());
		}
	}

	public static void addStateListener(SdStateChangeListener sdStateChangeListener) {
		int i = opIndex + 29;
		opCounter = i % 128;
		stateListeners.add(sdStateChangeListener);
		int i3 = opIndex + 51;
		opCounter = i3 % 128;
	}

	// Decodes an obfuscated string from cipherChars
	private static String decodeChars(int length, int offset, char key) {
		int i2 = opIndex + 9;
		opCounter = i2 % 128;
		char[] chars;
		int index;
		if (i2 % 2 == 0) {
			chars = new char[length];
			index = 0;
		} else {
			chars = new char[length];
			index = 1;
		}
		while (index < length) {
			int i4 = opCounter + 45;
			opIndex = i4 % 128;
			if (i4 % 2 != 0) {
				chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
				index++;
				continue;
			}
			long value = cipherChars[offset - index];
			chars[index] = (char) (int) (index % cipherKey * value + key);
			index += 20;
		}
		return new String(chars);
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Integer-coded phases compared against the result of tryToSync
	public static final class SdPhase {
		private static boolean tableMode = true;
		private static boolean fallbackMode = true;
		private static int decodeOffset;
		private static int phaseCounter;
		private static char[] decodeTable;
		public static final int STEP_ONE;
		public static final int STEP_TWO;
		public static final int STEP_THREE;
		public static final int STEP_FOUR;
		private static final int[] allValues;
		private static int phaseIndex;

		static {
			phaseIndex = 1;
			decodeOffset = 91;
			decodeTable = new char[]{};
			decode("").intern();
			STEP_ONE = 1;
			decode("").intern();
			STEP_TWO = 2;
			decode("").intern();
			STEP_THREE = 3;
			decode("").intern();
			STEP_FOUR = 4;
			allValues = new int[]{1, 2, 3, 4};
			int i = phaseCounter + 123;
			phaseIndex = i % 128;
			if (i % 2 == 0) {
				throw null;
			}
		}

		public static int[] values() {
			int i = phaseIndex + 77;
			phaseCounter = i % 128;
			int[] result;
			if (i % 2 != 0) {
				result = allValues.clone();
				int trap = 50 / 0;
			} else {
				result = allValues.clone();
			}
			int i1 = phaseCounter + 97;
			phaseIndex = i1 % 128;
			return result;
		}

		private static String decode(String s) {
			try {
				byte[] bytes = s.getBytes("");
				char[] table = decodeTable;
				int offset = decodeOffset;
				if (tableMode) {
					int i1 = phaseIndex + 21;
					phaseCounter = i1 % 128;
					int length = bytes.length;
					char[] chars = new char[length];
					int index = i1 % 2 != 0 ? 1 : 0;
					for (; index < length; index++) {
						chars[index] = (char) (table[bytes[length - 1 - index] + 127] - offset);
					}
					return new String(chars);
				}
				if (fallbackMode) {
					throw null;
				}
				throw null;
			} catch (Throwable undeclared) {
				throw sneakyThrow(undeclared);
			}
		}

		protected SdPhase() {
		}

		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
