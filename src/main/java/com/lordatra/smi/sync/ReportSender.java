package com.lordatra.smi.sync;

import android.content.Context;
import android.os.Build;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.device.DeviceInfo;
import com.lordatra.smi.config.HashUtil;
import com.lordatra.smi.config.SettingsSyncThread;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * Periodically posts device information and records whether the server answered with a redirect.
 */
public class ReportSender {
   private boolean active;
   private boolean paused;
   private int intervalMinutes = 60;
   private long nextSendTime = 0L;
   private boolean hasPending;
   private boolean deviceBlocked = false;
   private static ReportSender instance = null;
   // Step counters that pick between the regular path and trap branches.
   private static int enabled = 1;
   private static int held;
   private static long decodeKey = 3212072416000649062L;
   private static char[] encodedChars = {};

   static {
      held = (1 + 103) % 128;
   }

   public static synchronized ReportSender getInstance() {
      if (instance == null) {
         synchronized(ReportSender.class) {
            if (instance == null) {
               instance = new ReportSender();
            }
         }
      }

      return instance;
   }

   public final void markPending() {
      int step = enabled + 1;
      held = step % 128;
      if (step % 2 != 0) {
         this.hasPending = true;
      } else {
         this.hasPending = true;
      }
   }

   public final boolean shouldSend() {
      if (!this.paused && this.active) {
         int step = held + 95;
         enabled = step % 128;
         if (step % 2 == 0) {
            SmiClient.getInstance().getEnabled();
            throw null;
         }

         if (SmiClient.getInstance().getEnabled()) {
            boolean due;
            if (this.hasPending) {
               int pendingStep = held + 43;
               enabled = pendingStep % 128;
               if (pendingStep % 2 == 0) {
                  this.hasPending = false;
                  due = true;
               } else {
                  this.hasPending = false;
                  due = true;
               }
            } else if (System.currentTimeMillis() <= this.nextSendTime) {
               int waitStep = enabled + 51;
               held = waitStep % 128;
               due = false;
            } else {
               due = true;
            }

            if (due) {
               this.deviceBlocked = !sendReport();
               this.nextSendTime = System.currentTimeMillis() + this.intervalMinutes * 60000;
            }
         }

         if (!this.deviceBlocked) {
            return true;
         }
      }

      int step = held + 3;
      enabled = step % 128;
      return false;
   }

   public final void setIntervalMinutes(int interval) {
      int step = held + 7;
      int current = enabled = step % 128;
      this.intervalMinutes = interval;
      held = (current + 123) % 128;
   }

   public final boolean isActive() {
      int step = held + 123;
      enabled = step % 128;
      boolean result;
      if (step % 2 != 0) {
         result = this.active;
      } else {
         result = this.active;
         int trap = 51 / 0;
      }
      return result;
   }

   public final void setActive(boolean active) {
      int current = held;
      enabled = (current + 21) % 128;
      this.active = active;
      int step = current + 41;
      enabled = step % 128;
      if (step % 2 == 0) {
         throw null;
      }
   }

   /**
    * Posts the device information; returns false when the server redirects or the request fails.
    */
   private static boolean sendReport() {
      Writer bufferedWriter = null;
      Writer streamWriter = null;
      HttpURLConnection connection = null;
      boolean success = true;

      try {
         URL url = new URL(decodeString(51, 180, '\ud8ef').intern());
         connection = (HttpURLConnection)((URLConnection)FirebasePerfUrlConnection.instrument(url.openConnection(Proxy.NO_PROXY)));
         connection.setReadTimeout(3000);
         connection.setConnectTimeout(3000);
         connection.setInstanceFollowRedirects(false);
         connection.setRequestMethod(decodeString(4, 231, '\0').intern());
         connection.setRequestProperty(decodeString(13, 235, '\uaae5').intern(), SmiClient.getInstance().getStoredKey());
         connection.setRequestProperty(decodeString(19, 248, '\u149c').intern(), HashUtil.buildTimeToken());
         connection.setRequestProperty(decodeString(9, 267, '\0').intern(), DeviceInfo.Constants.osVersionPrefix + Build.VERSION.RELEASE);
         connection.setRequestProperty(decodeString(12, 276, '\u059f').intern(), decodeString(16, 288, '\0').intern());
         Context context = SmiClient.getInstance().getContext();
         JSONObject deviceInfo = (new SettingsSyncThread(context)).buildDeviceInfo();
         OutputStream outputStream = connection.getOutputStream();
         streamWriter = new OutputStreamWriter(outputStream);
         bufferedWriter = new BufferedWriter(streamWriter);
         bufferedWriter.write(deviceInfo.toString());
         bufferedWriter.flush();
         int responseCode = connection.getResponseCode();
         if (200 != responseCode && (302 == responseCode || 301 == responseCode)) {
            success = false;
         }
      } catch (Exception e) {
         if (bufferedWriter != null) {
            try {
               bufferedWriter.close();
            } catch (Exception closeError) {
               return false;
            }
         }

         if (streamWriter != null) {
            int step = enabled + 33;
            held = step % 128;

            try {
               streamWriter.close();
            } catch (Exception closeError) {
               return false;
            }
         }

         try {
            if (connection != null) {
               connection.disconnect();
            }
         } catch (Exception disconnectError) {
         }

         return false;
      } catch (Throwable error) {
         if (bufferedWriter != null) {
            try {
               bufferedWriter.close();
            } catch (Exception closeError) {
               throw error;
            }
         }

         if (streamWriter != null) {
            int step = held + 89;
            enabled = step % 128;

            try {
               streamWriter.close();
            } catch (Exception closeError) {
               throw error;
            }

            int afterStep = held + 33;
            enabled = afterStep % 128;
         }

         if (connection != null) {
            int step = enabled + 79;
            held = step % 128;

            try {
               if (step % 2 != 0) {
                  connection.disconnect();
                  throw null;
               }
               connection.disconnect();
            } catch (Exception disconnectError) {
            }
         }

         throw error;
      }

      try {
         bufferedWriter.close();
         streamWriter.close();
         connection.disconnect();
      } catch (Exception ignored) {
      }

      return success;
   }

   public final void setPaused(boolean paused) {
      int step = held + 25;
      int next = step % 128;
      enabled = next;
      boolean trap = step % 2 == 0;
      this.paused = paused;
      if (trap) {
         int unused = 29 / 0;
      }
      next += 27;
      held = next % 128;
      if (next % 2 != 0) {
         throw null;
      }
   }

   private ReportSender() {
      this.active = false;
      this.paused = false;
      this.hasPending = false;
   }

   private static String decodeString(int length, int offset, char mask) {
      int step = held + 47;
      enabled = step % 128;
      char[] chars = new char[length];
      int index = 0;

      while (index < length) {
         int loopStep = held + 39;
         enabled = loopStep % 128;
         chars[index] = (char)((int)(encodedChars[offset + index] ^ index * decodeKey ^ mask));
         ++index;
      }

      String decoded = new String(chars);
      int endStep = enabled + 125;
      held = endStep % 128;
      if (endStep % 2 == 0) {
         return decoded;
      }
      int trap = 19 / 0;
      return decoded;
   }
}
