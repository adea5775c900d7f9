/*
 * Runs as a separate thread to finish an SD check whose first result needed the gateway check,
 * writing the outcome into a shared SmiResult. SmiClient starts it and reads that result after
 * join. The retry phase of the given task picks the path: STEP_FOUR runs a fresh probe and execute
 * and maps the new result type to a state and reason, STEP_ONE copies the state from the original
 * task, and any other phase marks a gateway failure.
 */
package com.lordatra.smi;

import android.content.Context;

import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.sync.SyncTask;

import java.net.SocketTimeoutException;

/**
 * Checks the gateway connectivity of an SD result and fills in the given SmiResult.
 *
 */
public final  class SdStateThread extends Thread {
	
	private SmiClient parent;
	private SyncTask sdResult;
	private Context context;
	private String settings;
	private String url;
	/**
	 * Only written here, never returned; the caller sees the changes after joining the thread.
	 */
	private SmiResult sdtResult;
	
	public SdStateThread(final SmiClient parent, final SyncTask sdResult, final Context context, final String settings, final String url,final SmiResult result) {
		super();
		this.parent = parent;
		this.sdResult = sdResult;
		this.context= context;
		this.settings=settings;
		this.url=url;
		this.sdtResult = result;
	}
	
	@Override
	public void run(){
		try{
				// If connectWithRetry throws, the outer catch records a connection timeout.
				int phase = SyncTask.connectWithRetry(sdResult);
				if (SyncTask.SdPhase.STEP_FOUR==phase) {
					try{
						SyncTask resultList;
						NetworkInitThread.refreshStatus();
						SyncTask.startProbe(context);
		                resultList = SyncTask.execute(context, "", settings, url, false);
						// A result type matching none of these branches leaves sdtResult
						// unchanged.
						if(resultList.getResultType()==2||resultList.getResultType()==6){
							// result types 2 and 6 need the gateway check
							if(SyncTask.SdPhase.STEP_ONE==SyncTask.connectWithRetry(resultList)){
								sdtResult.setZmi(resultList);
							}
							else{
								sdtResult.setSdState(SdState.SD_NOT_AVAILABLE);
								sdtResult.setSdReason(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
							}
						}
						else if(resultList.getResultType()==SdState.SD_NOT_AVAILABLE.getStatusCode()){
							sdtResult.setSdState(SdState.SD_NOT_AVAILABLE);
							sdtResult.setSdReason(SdReason.valueOf(resultList.getResultCode()));
						}
						else if(resultList.getResultType()==SdState.WIFI.getStatusCode()){
							sdtResult.setSdState(SdState.WIFI);
							sdtResult.setSdReason(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
						}
						
					}catch(SocketTimeoutException e){
						sdtResult.setSdState(SdState.SD_NOT_AVAILABLE);
						sdtResult.setSdReason(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
						 
					}catch(Exception e){
						// other failures leave the result unchanged
					}
					
				}
				else if(SyncTask.SdPhase.STEP_ONE==phase){
					
					// Only the state is set; the reason keeps whatever value sdtResult already
					// held.
					sdtResult.setSdState(SdState.valueOf(sdResult.getResultType()));
				}
				else{
					sdtResult.setSdState(SdState.SD_NOT_AVAILABLE);
					sdtResult.setSdReason(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
				}
			
		}catch(Exception e){
			sdtResult.setSdState(SdState.SD_NOT_AVAILABLE);
			sdtResult.setSdReason(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
		}
		
	}

}
