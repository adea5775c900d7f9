package com.lordatra.smi.sync;

import com.lordatra.dex.CharTransform;

import org.json.JSONArray;
import org.json.JSONException;

public final class SyncTask$2 implements Runnable {
   private static int phase = 0;
   private static int cycle = 1;
   private static long decodeKey = 342480300161959452L;
   private SyncTask task;
   private JSONArray keys;

   public SyncTask$2(SyncTask task, JSONArray keys) {
      this.task = task;
      this.keys = keys;
   }

   @Override
   public final void run() {
      int step = cycle + 57;
      phase = step % 128;
      if (!SyncTask.getIgnoredKeys().isEmpty()) {
         SyncTask.getIgnoredKeys().clear();
      }

      int index = 0;

      while (index < this.keys.length()) {
         try {
            SyncTask.getIgnoredKeys().add(this.keys.getString(index));
         } catch (JSONException e) {
            String tag = SyncTask.logTag;
            char[] first = "".toCharArray();
            char[] second = "".toCharArray();
            char[] encoded = "".toCharArray();
            char[] state = first.clone();
            char[] stateKey = second.clone();
            state[0] ^= 0xe1ce;
            stateKey[2] = (char) stateKey[2];
            int length = encoded.length;
            char[] decoded = new char[length];
            int charIndex = 0;

            while (charIndex < length) {
               int loopStep = phase + 19;
               cycle = loopStep % 128;
               if (loopStep % 2 != 0) {
                  CharTransform.apply(state, stateKey, charIndex);
                  decoded[charIndex] = (char)((int)(encoded[charIndex] ^ state[(charIndex + 3) % 4] ^ decodeKey));
                  ++charIndex;
                  continue;
               }
               CharTransform.apply(state, stateKey, charIndex);
               decoded[charIndex] = (char)((int)((encoded[charIndex] | state[charIndex + 2 >>> 4]) + decodeKey));
               charIndex += 54;
            }
         }

         ++index;
         int endStep = phase + 21;
         cycle = endStep % 128;
      }
   }
}
