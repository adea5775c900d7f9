package com.lordatra.smi.sync;

import org.json.JSONArray;
import org.json.JSONException;

public final class SyncTask$4 implements Runnable {
   private static int phase;
   private static int cycle = 1;
   private SyncTask task;
   private JSONArray keys;

   public SyncTask$4(SyncTask task, JSONArray keys) {
      this.task = task;
      this.keys = keys;
   }

   @Override
   public final void run() {
      if (!SyncTask.getAllowedKeys().isEmpty()) {
         int clearStep = cycle + 55;
         phase = clearStep % 128;
         if (clearStep % 2 != 0) {
            SyncTask.getAllowedKeys().clear();
            throw null;
         }
         SyncTask.getAllowedKeys().clear();
      }

      int step = cycle + 117;
      phase = step % 128;
      int index = 0;

      while (index < this.keys.length()) {
         int loopStep = phase + 27;
         cycle = loopStep % 128;
         boolean added;
         try {
            SyncTask.getAllowedKeys().add(this.keys.getString(index));
            added = true;
         } catch (JSONException e) {
            String tag = SyncTask.logTag;
            added = false;
         }

         if (added && loopStep % 2 == 0) {
            throw null;
         }

         ++index;
         int nextStep = cycle + 117;
         phase = nextStep % 128;
      }

      int endStep = cycle + 43;
      phase = endStep % 128;
   }
}
