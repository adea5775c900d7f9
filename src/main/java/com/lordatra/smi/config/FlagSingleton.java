package com.lordatra.smi.config;

/**
 * Holds a single boolean flag, false until it is set.
 */
public class FlagSingleton
{

  private static FlagSingleton instance = null;
  private boolean flag = false;
  
  private FlagSingleton() {
      // Exists only to defeat instantiation.
  }
  
  public static FlagSingleton getInstance() {
      synchronized (FlagSingleton.class) {
          if(instance == null) {
        	  synchronized (FlagSingleton.class) {
    			instance = new FlagSingleton();
    		  }
          }
          return instance;
      }
  }
  public final boolean getFlag() {
	return flag;
  }
  public final void setFlag(boolean flag){
	    this.flag = flag;
  }

}
