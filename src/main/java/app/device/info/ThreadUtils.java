/*
 * Helpers that move work between threads. runDelayed sleeps on a new daemon thread and then runs
 * an action. showAfterDelay builds on it: it hides views now and shows them again later on the UI
 * thread. scheduleTask gives a similar one-shot delay through a java.util.Timer. Daemon threads do
 * not keep the process alive. isMainThread compares the current thread with the main looper's
 * thread, and this decides when showAfterDelay must re-post itself.
 */
package app.device.info;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.common.AppException;
import app.common.DaemonThread;
import lib.base.tools.common.error.LoggedException;
import lib.base.tools.trace.core.CallerInfo;
import app.logging.Logger;
import app.util.text.StringUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
* Thread related checks and interactions.
**/
public class ThreadUtils {
    static { 
	    new HashMap<Runnable, TimerTask>(); 
	}
  
	/**
	* Runs the action on a new daemon thread after the given delay.
	**/
	public static Thread runDelayed(final long delay, final Runnable action) {
		Thread result = new DaemonThread(
	 		new Runnable() {
	 	        @Override public void run() {
	 	        	// Interrupting the returned thread cuts the sleep short, and the action then
	 	        	// runs early. A zero or negative delay runs the action at once; its exceptions
	 	        	// are logged, not propagated.
	 	        	if (delay > 0) {
						try {
							Thread.sleep(delay);
						} catch (InterruptedException ignored) {
						}
	 	        	}
					try {
						if (action != null) {
	 	        			action.run();
						}
					} catch (Exception logException) {
	 	        		StringUtils.logException("J42UT0085E:", logException);
					}
				}
			}
		);
		result.setDaemon(true);
		result.start();
		return result;
	}

	/**
	* Hides the views, then after the delay shows them again on the UI thread and runs the action.
	**/
	public static void showAfterDelay(final Activity activity, final long delay, final Runnable action, final View... views) {
	    if (activity != null) {
   	    	// Views must be hidden on the UI thread, so a call from another thread re-posts the
   	    	// whole call there and runs it again once.
   	    	if (ThreadUtils.isMainThread()) {
   	    		if (views != null) {
                    for (View view : views) {
	   	    			view.setVisibility(View.INVISIBLE);
       	    		}
                }
		    	runDelayed(
		    		delay, 
		    		new Runnable() {
 	                	@Override public void run() {
	 	                	// If the activity has been destroyed, both the reveal and the action
	 	                	// are dropped.
	 	                	if (!activity.isDestroyed()) {
	 	                		activity.runOnUiThread(
				                	new Runnable() {
				                		@Override public void run() {
		 	                				try {
					    	       			if (views != null) {
				                                    for (View view : views) {
					   	                        		view.setVisibility(View.VISIBLE);
						   	    					}
				                                }
											    if (action != null) {
											      action.run();
											    }
					    			 		} catch (Exception logException) {
					    			 			StringUtils.logException("J42UT0115E:", logException);
	 	                				}
							    		}
		                            }
			                    );
		                    }
	    		        }
	    		    }
	    		);
   	    	} else {
   	    		activity.runOnUiThread(
			    	new Runnable() {
   	    		    	@Override public void run() {
    	               		showAfterDelay(activity, delay, action, views);
   	    		    	}
			    	}
       	    	);
   	    	}
   	    } else {
	    	// A null activity is only logged; the views stay as they are and the action is not
	    	// run.
	    	Logger.logCrash(new LoggedException("J42UT0074E: Null activity"));
	    }
	}

	/**
	* Schedules the task on a daemon timer named after the caller.
	**/
	public static void scheduleTask(long delay, final Runnable task) {
		final CallerInfo info = new CallerInfo(2);
		// The timer thread is named from the CallerInfo class name and line joined by a colon,
		// such as Foo:42, which links the thread to where it was scheduled.
		final String name = info.className + ":" + info.line;
		try {
			final Timer timer = new Timer(name, true);
			TimerTask timerTask = new TimerTask() {
				@Override public void run() {
					task.run();
					// Cancelling after the single run ends the timer's thread. Unlike runDelayed,
					// exceptions from the task are not caught here, and a null task is not
					// checked.
					timer.cancel();
				}
			};
			timer.schedule(timerTask, delay);
		} catch (Exception exception) {
			Logger.logCrash(new AppException(StringUtils.concatPair("J42UT0068E:", name), exception));
		}
	}

	public static boolean isMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}
}
