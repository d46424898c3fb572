/*
 * Prints caller-labelled diagnostic lines, timings for entry and exit pairs, hex dumps and
 * reflective field tables, and also manages resource bundles and per-thread stopwatches. Most
 * output starts in getLocationInfoInternal, which reads a stack position into a CallerInfo and
 * pads its columns to the widest values seen so far. It then passes through flag checks that
 * combine the per-top-level-class map loggableExceptionList with global enable flags, and each
 * line is handed to a new AsyncLogger on callerStream. A few paths write to System.out directly.
 * All of this runs on shared static state: enable flags, output level, column widths and the
 * push/pop stacks. Entry and exit timing keeps a thread-local chain of TimerNode objects, so each
 * identifyBasicEntry must be matched by an identifyBasicExit on the same thread.
 */
package com.garriza.java42.base.components.callerid.impl;

import lib.base.tools.common.error.LoggedException;
import lib.base.tools.common.impl.boot.core.Bootstrap;
import app.model.Placeholder;
import app.log.async.AsyncLogger;
import app.log.async.TailTruncatingString;
import lib.base.tools.common.impl.reflect.core.ReflectionDump;
import lib.base.tools.common.impl.reflect.core.TypeReference;
import lib.base.tools.common.impl.timing.core.SymmetryInfo;
import lib.base.tools.common.impl.util.core.MathUtils;
import lib.base.tools.trace.core.CallerInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;

/**
 * Every method of this class is static and works on the shared static fields below, so a setting
 * changed from one thread affects output from all threads.
 */
public class CallerId {

	/**
	 * Right-justifies the first string in 25 columns and appends the second one; for example
	 * "doLogDeltaTime=" (15 characters) gets 10 leading spaces.
	 */
	private static final String initialFormat = "%25s%s";

	/**
	 * Keyed by top-level class name. A true entry forces output for that class and a false entry
	 * suppresses it; with no entry, the lookup returns null and the global flags decide.
	 */
	public static Map<String,Boolean> loggableExceptionList= new HashMap<String, Boolean>();
	private static Boolean isLoggableEnabledAll = true;	
	/**
	 * Created once, by the first registerDevelopmentResourceBundle call, from the directory of
	 * that bundle's properties file, and reused for every later development bundle and cache
	 * clear.
	 */
	private static ClassLoader devClassLoader = null;
	/**
	 * Groups thousands and drops the fraction; it formats the calls-per-second figure, so 81300.8
	 * becomes "81,301".
	 */
	private static final DecimalFormat formatter = new DecimalFormat("#,###,###");

	/**
	 * Run the bootstrap before the rest of the class is initialized.
	 */
	static{Bootstrap.init();}

	/**
	 * Static initializers run in textual order, so this value is built only after the
	 * Bootstrap.init() block above has finished.
	 */
	public static ReflectionDump<Object> pp = new TypeReference<Object>(true, CallerId.class, false){};
	private static Map<Object,Long> entryExitClock = new HashMap<Object,Long>();

	/**
	 * Time of the most recent getLogMarker call from any thread; the delta column measures from
	 * here.
	 */
	private static long lastLocationMS = System.currentTimeMillis();
	private static String  _msString = "";   
	
	/**
	 * Global switch read by the gate in identifyBasic(OutputLevel,int,String), by isLoggable and
	 * by setEnable.
	 */
	private static boolean isEnabled = false;
	/**
	 * Gates dumpHex, dumpObject, the object part of identifyBasic(String,Object), and dumps for
	 * classes without an explicit flag.
	 */
	private static boolean isEnabledDump = false;
	/**
	 * Default for entry and exit lines when the calling class has no explicit entry in
	 * loggableExceptionList.
	 */
	private static boolean isEnabledEntryExit = false;
	/**
	 * Gates identifyInfo, and with it the configuration lines that setEnable and identifyCodeBase
	 * print.
	 */
	private static boolean isEnabledInfo = false;
	
	/**
	 * Selects how much location detail each line carries;
	 * identifyBasic(OutputLevel,CallerInfo,String) prints only for Type_00 through Type_03, so
	 * Type_04 and Type_CUSTOM produce no line there.
	 */
	public static enum OutputLevel 
	{
		Type_00, Type_01, Type_02, Type_03, Type_04, Type_CUSTOM;
		public long mask = 0;
	    OutputLevel() {
	        // Gives each constant one bit: Type_00 gets 1, Type_01 gets 2, and so on up to
	        // Type_CUSTOM with 32.
	        this.mask = 1<<this.ordinal();
	    }
	    @Override
	    public String toString() {
	    	String b = Long.toBinaryString(mask);
	    	// Pads the binary digits to 16 with zeros after a "0x" prefix, so Type_03 (mask 8)
	    	// prints "0x0000000000001000".
	    	b = String.format("0x%16s", b).replace(' ', '0');
	        return b;
	    }
	};
	/**
	 * With Type_01, a line shows the padded file, line and method of the reported location.
	 */
	private static OutputLevel outputLevel = OutputLevel.Type_01;
	/**
	 * Destination for every AsyncLogger line; println(Object) and printlnOnce ignore it and write
	 * to System.out.
	 */
	private static PrintStream callerStream = System.out;
	/**
	 * These three flags pick the bracketed prefixes that getLogMarker builds for each line.
	 */
	private static boolean doLogDeltaTime = true;
	private static boolean doLogThreadId = false;
	private static boolean doLogThreadName = false;
	
	/**
	 * Holds one OutputLevel per pushState call, next to four booleans per call in stateStack.
	 */
	private static final Stack<OutputLevel> outputLevelStack = new Stack<OutputLevel>();
	/**
	 * Booleans are pushed in the order enabled, dump, entry/exit, info; popState must take them
	 * off in reverse.
	 */
	private static final Stack<Boolean> stateStack = new Stack<Boolean>();
	public static long delta = System.nanoTime();
	/**
	 * Keyed by class name and filled on first request by getRecorder.
	 */
	public static Map<String,Recorder> recorders = new HashMap<String,Recorder>();

	/**
	 * This type of error is printed none the less.
	 */
	public static void ___identifyError(String message)
	{	
		// Prints through println without consulting any enable flag or the per-class map, so this
		// line appears even when all logging is switched off.
		CallerInfo ci = getLocationInfoInternal(2);
		// trim strips the column padding added by getLocationInfoInternal, giving a label such as
		// "(Foo.java:12) (Bar.java:30)".
		String callerPart = ci.callerFile.trim() + ":" + ci.callerLine + ")"; 
		String eline = " " + ci.fileName.trim() + ":" + ci.line + ") " + callerPart; 
		println(ci,ci.logMarker,eline,message);
	}
	
	/**
	 * Builds one string with each argument on a new line as "P<i>:<SimpleName>{<toString>}",
	 * separated by " , ". For ("a", null) it gives "\nP0:String{a} , \nP1:null{null}". An array
	 * argument shows only its type and size.
	 */
	private static String __formatObjects(Object ... args)
	{
	
		StringBuffer sb = new StringBuffer();
		if(args != null )
		{
			int i = 0;
			for (Object object : args)
			{
				if(object instanceof Object[])
				{
					sb.append("\n" );
					sb.append( "P" + i + ":" + object.getClass().getSimpleName() + " size:" + ((Object[])object).length);
					sb.append( " ");
					i++;
				}
				else
				{
					sb.append("\n" );
					sb.append( "P" + (i++) + ":");
					sb.append( object == null ? "null" : object.getClass().getSimpleName());
					sb.append("{");
					sb.append( object == null ? "null" : object.toString());
					sb.append("}");
					
					// i has already been advanced past this argument, so the separator is skipped
					// after the last one.
					if(i < args.length)
					{
						sb.append( " , ");
					}
				}
			}
		}
		return sb.toString();
	}	
	
	private static Boolean _isLoggable(CallerInfo ci)
	{
		// Cuts at the first '$' so frames in nested or anonymous classes use their top-level
		// entry; "a.B$1" looks up "a.B". A missing entry returns null, and callers treat null
		// differently from false.
		String key = ci.className.split("\\$", 2)[0];// Find the top level class.
		Boolean localReturn = loggableExceptionList.get(key);
		return localReturn;
	}
	
	/**
	 * Shared by every thread calling identifyBasicTime; lastTime starts at 0, so the first call
	 * reports milliseconds since the epoch.
	 */
	private static long nowTime;
	private static long lastTime;
	
	/**
	 * Prints 16 bytes per row: two groups of eight hex pairs joined by " - ", with an extra space
	 * after the fourth pair of each group. Two spaces follow, then the same bytes as characters.
	 * Holding the class lock keeps rows from concurrent dumps apart.
	 */
	static public final synchronized void dumpHex( String label, byte[] data)
	{
		if(!isEnabledDump){return;}
		
       // The header goes through the flag gate; the returned CallerInfo is reused so print applies
       // the caller's per-class setting to each fragment.
       CallerInfo ci = identifyBasic(outputLevel,3,"Hex dump of "+ label + " size=" + (data!=null?data.length:"NULL[]"));

       int offset = 0;
       // width is bytes per half group, and xwidth, twice that, is bytes per group; two groups
       // make a row.
       int width = 4;
       while(data != null && offset < data.length)
       {
     	  int xwidth = 2*width;
     	  int startOffset = offset;
     	  for(int i = 0,k;i != 2;i++)
     	  {
     		  k = 0;
     		  for(;k != xwidth;)
     		  {
     			  // Stops mid-group when the data runs out, so the last row may be short.
     			  if(offset >= data.length){break;  }
 				  String hexStr = Integer.toHexString(data[offset]& 0xff).toUpperCase();
 				  hexStr = hexStr.length() == 1 ? "0"  + hexStr : hexStr;
 				  print(ci,hexStr + (k == (width - 1) ? " " : ""));
     			  k++;
     			  offset++;
     		  }
     		  // Leaving here before the separator means a row that ends in its first group has no
     		  // trailing " - ".
     		  if(offset >= data.length){break;  }
 			  if(i == 0)
 			  	print(ci," - ");
     	  }
    	  print(ci,"  ");
    	  // Rewinds to the row start so the character pass covers the same bytes as the hex pass.
    	  offset = startOffset;
     	  for(int i = 0,k;i != 2;i++)
     	  {
     		  k = 0;
     		  for(;k != xwidth;)
     		  {
     			  if(offset >= data.length){break;  }
 				  // A one-byte array is decoded with the platform default charset to print the
 				  // character.
 				  byte[] abc = new byte[1];
 				  abc[0] = data[offset]; 
 				  // Only values from 27 through 127 are printed as characters; every other byte
 				  // shows as '.'.
 				  if( (abc[0]&0xff) > 26 && (abc[0]&0xff) <128 )
 				  {
 					  print(ci,new String(abc));
 				  }
 				  else
 				  {
 					  print(ci,".");
 				  }
     			  k++;
     			  offset++;
     		  }

     		  
     		  if(offset >= data.length){break;  }
 			  if(i == 0)
 			  	print(ci," - ");
     	  }
    	  // Each row ends with the platform line separator stored in newLine.
    	  print(ci,newLine);
       }
	}
	
	/**
	 * Prints a header naming the object's class (or saying it is null) and then the field table;
	 * does nothing unless dumping is enabled.
	 */
	public static void dumpObject(String objectName,Object obj)
	{
		if(!isEnabledDump){return;}

		if(obj == null)
		{
			 identifyBasic(outputLevel,3,"ID:" + objectName + "  Object dump is null.");
		}
		else
		{
			 identifyBasic(outputLevel,3,"ID:" + objectName + "  Object dump of " + obj.getClass().getName());
			 dumpObjectProperties(objectName,obj, false, false);
		}
	}

	/**
	 * Labels the dump with getIdentity(3), the location and caller of this call. It proceeds
	 * unless the calling class is explicitly disabled, and the four-argument overload then applies
	 * the dump flag.
	 */
	public static void dumpObjectProperties(Object obj)
	{
		String objectName = getIdentity(3);
		CallerInfo ci = getLocationInfoInternal(2);
		Boolean loggableCheckResult = _isLoggable(ci);
		if(loggableCheckResult == null || loggableCheckResult == true)
		{
    		if(loggableCheckResult != null && loggableCheckResult == true)
    		{
    		}
    		dumpObjectProperties(objectName, obj, false, false);
		}
	}		

	/**
	 * Interrupts the AsyncLogger flusher thread if one exists, waits half a second, then queues a
	 * marker line.
	 */
	public static void flush()
	{
		if(AsyncLogger.flusher != null)
			AsyncLogger.flusher.interrupt();
		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException ignore)
		{
			// Restores the interrupt status that catching InterruptedException cleared, so callers
			// can still see it.
			Thread.currentThread().interrupt();
		}
		CallerId.printlnMessageElement("*************** MESSAGE QUEUE FLUSHED ******************");
	}

	/**
	 * Goes through println(Object), so the result lands on System.out with a location prefix and
	 * no enable check.
	 */
	public static void format(String format,Object ... parms)
	{
		println(String.format(format,parms));
	}
		
	public static String formatObject(String objectName,Object obj)
	{
		return ReflectionDump.formatValue(objectName, obj);
	}
	
	/**
	 * Emits one line per argument as "   P<i>: <SimpleName>: <toString>", or the type and size for
	 * arrays; a null argument array prints nothing.
	 */
	private static void formatObjectsAndPrint(Object ... args)
	{
		
		if(args != null )
		{
			int i = 0;
			for (Object object : args)
			{
				StringBuffer sb = new StringBuffer();
				if(object instanceof Object[])
				{
					sb.append("   " );
					sb.append( "P" + i + ": " + object.getClass().getSimpleName() + " size:" + ((Object[])object).length);
					sb.append( " ");
					printlnMessageElement(sb.toString());
					i++;
				}
				else
				{
					sb.append("   " );
					sb.append( "P" + (i++) + ": ");
					sb.append( object == null ? "null" : object.getClass().getSimpleName()).append(": ");
					sb.append( object == null ? "null" : object.toString());					
					printlnMessageElement(sb.toString());
				}
			}
		}
	}
	
	
	/**
	 * Returns the location of the caller and of the caller's caller.
	 * The returned String can be printed, or used to label the value as output
	 * E.G.  dumpObject( "SessionConfig (" + getIdentity() + ")",obj);
	 */
	public static String getIdentity()
	{
		// Produces something like "   (Foo.java:12). <-   (Bar.java:30) ": the padded file and
		// dot-filled line of the reported frame, then its caller's file and line.
		CallerInfo ci = getLocationInfoInternal(2);
		return ci.fileName + ":" + ci.line + ") <-"+ci.callerFile + ":" +ci.callerLine + ") ";
	}
	
	/**
	 * Returns the raw CallerInfo with no padding, log marker or width updates, unlike
	 * getLocationInfoInternal.
	 */
	public static CallerInfo getLocationInfo(int depth)
	{
		// A Throwable is only created here to capture the current stack; it is never thrown.
		Throwable thrw = new Throwable();
		StackTraceElement[] stackTrace = thrw.getStackTrace();
		return new CallerInfo(depth,stackTrace);
	}

	/**
	 * Returns the caller information for the given stack depth, with the file,
	 * caller file, method, line and extra columns padded to the widest values seen so far.
	 */
	private static CallerInfo getLocationInfoInternal(int depth)
	{
		// getLogMarker resets lastLocationMS, so every lookup restarts the delta clock, even one
		// whose line is later suppressed.
		String loc = getLogMarker();
		String formatDef = "(" ;
	
		Throwable thrw = new Throwable();
		StackTraceElement[] stackTrace = thrw.getStackTrace();
		// Both objects are read from the same trace; ci keeps the raw values for measuring, and
		// trimedCallerInfo receives the padded ones and is returned.
		CallerInfo ci = new CallerInfo(depth,stackTrace);
		CallerInfo trimedCallerInfo = new CallerInfo(depth,stackTrace);  // padded copy that is returned
		ci.logMarker = loc;
		trimedCallerInfo.logMarker = loc;
		
		
		// Widths are static on CallerInfo and only grow until reset(). If "(A.java" came first
		// with width 7 and "(LongName.java" later widened it to 14, "(A.java" is then printed with
		// 7 leading spaces.
		TailTruncatingString fileString = new TailTruncatingString( formatDef+ci.fileName);
		if(fileString.length() > CallerInfo.fileWidth)
		{
			CallerInfo.fileWidth = fileString.length();
		}
		trimedCallerInfo.fileName = String.format("%"+CallerInfo.fileWidth+"."+CallerInfo.fileWidth+"s", fileString);


		int callerFmLen = 0; // callerFile Length
		TailTruncatingString callerFileString = new TailTruncatingString(formatDef+ci.callerFile);
		// Types 00 to 02 track the caller file in its own width; other levels widen the shared
		// file width and add 9 columns, so a file width of 14 pads the caller to 23.
		if(outputLevel == OutputLevel.Type_00 ||outputLevel == OutputLevel.Type_01 ||outputLevel == OutputLevel.Type_02  )
		{
			if(callerFileString.length() > CallerInfo.callerFileWidth)
			{
				CallerInfo.callerFileWidth = callerFileString.length();
			}
			callerFmLen =  CallerInfo.callerFileWidth;
		}
		else
		{
			if(callerFileString.length() > CallerInfo.fileWidth)
			{
				CallerInfo.fileWidth = callerFileString.length();
			}
			callerFmLen =  CallerInfo.fileWidth + 9; 
		}		
		trimedCallerInfo.callerFile = String.format("%"+callerFmLen+"."+callerFmLen+"s", callerFileString);
		
		
		// Method names get "()" and are left-justified, so the message column starts at the same
		// place.
		String methodmm = ci.methodName + "()";	
		if(methodmm.length() > CallerInfo.methodWidth)
		{
			CallerInfo.methodWidth = methodmm.length() ;
		}
		trimedCallerInfo.methodName =  String.format("%-"+CallerInfo.methodWidth+"."+CallerInfo.methodWidth+"s", methodmm);

		methodmm = ci.callerMethod + "()";	
		if(methodmm.length() > CallerInfo.callerMethodWidth)
		{
			CallerInfo.callerMethodWidth = methodmm.length() ;
		}
		trimedCallerInfo.callerMethod = String.format("%-"+CallerInfo.callerMethodWidth+"."+CallerInfo.callerMethodWidth+"s", methodmm);

		
		
		String lineString = ci.line + ")";
		if(lineString.length() > CallerInfo.lineWidth)
		{
			CallerInfo.lineWidth = lineString.length();
		}
		trimedCallerInfo.line   =  String.format("%-"+CallerInfo.lineWidth+"."+CallerInfo.lineWidth+"s", lineString).replace(' ', '.');
		
		TailTruncatingString extraString = new TailTruncatingString(ci.extra);
		if(extraString.length() > CallerInfo.extraWidth)
		{
			CallerInfo.extraWidth = extraString.length() ;
		}
		trimedCallerInfo.extra =  String.format("%"+CallerInfo.extraWidth+"."+CallerInfo.extraWidth+"s", extraString);
		
		
		DateFormat sdf = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);

		String today = sdf.format(new Date());

		// CallerInfo.callCount advances once for every location lookup.
		String cc = String.format("[%4.4s]", "" + CallerInfo.callCount++);
		
		return trimedCallerInfo;
	}

	/**
	 * Builds the bracketed prefixes chosen by the doLog flags. With only the delta enabled and 37
	 * ms since the last marker it returns "[    37]". The precision cuts long values: a delta of
	 * 1234567 shows as "[123456]", and thread names keep 12 characters.
	 */
	private static String getLogMarker()
	{
		String t = "";
		if(doLogDeltaTime)
		{
			t += String.format("[%6.6s]", "" + (System.currentTimeMillis() - lastLocationMS));
		}
		if(doLogThreadId)
		{
			t += String.format("[%6.6s]", "" + (Thread.currentThread().getId()));
		}
		if(doLogThreadName)
		{
			t += String.format("[%12.12s]", "" + (Thread.currentThread().getName()));
		}
		// The clock is taken again after formatting and shared by all threads, so the next delta
		// counts from here whatever thread prints next.
		lastLocationMS = System.currentTimeMillis();
		
		return t;
	}
	
	public static PrintStream getOutputStream()
	{
		return callerStream;
	}

	/**
	 * Returns the same Recorder each time for a given class name, creating it on the first call.
	 */
	public static Recorder getRecorder(Class<?> clazz)
	{
		Recorder recorder = recorders.get(clazz.getName());
		if (recorder == null)
		{
			recorder = new Recorder();
			recorders.put(clazz.getName(), recorder);
		}
		return recorder;
	}
	
	/**
	 * Caller must invoke method without parameters 
	 * to identify the symmetrical objects.
	 */
	public static SymmetryInfo getSymmetryObject()
	{
		return getLocationInfo(3);
	}

	/**
	 * Prints a DUMP header through the flag gate for arrays and maps, then lists the elements
	 * through identifyBasicPrivate, which prints without checking flags.
	 */
	private static void identifyBasic(Object obj)
	{
		if ((obj instanceof Object[])) 
		{
			identifyBasic(outputLevel,3,"DUMP: Object[]");
		}
		if ((obj instanceof java.util.Map)) 
		{
			identifyBasic(outputLevel,3,"DUMP: Map");
		}
		identifyBasicPrivate(obj);
	}
	
	/**
	 * Opens a timed span for the current thread. The first call creates a root TimerNode in the
	 * thread-local. A nested call walks to the deepest open node, attaches a child and pauses that
	 * node. Time spent logging here is booked as paused, so identifyBasicExit can leave it out.
	 */
	public static void identifyBasicEntry(Object... args)
	{
		TimerNode parent = TimerNode.current.get();
		// With no open span this thread starts a new root; otherwise the walk below reaches the
		// innermost open span.
		TimerNode tn = (parent == null) ? new TimerNode() : parent;
		if (parent != null)
		{
			while (true) 
			{
				if (tn.child == null) 
				{
					tn.child = new TimerNode();
					tn.child.parent = tn;
					// The enclosing span is paused while the child runs, so its own result later
					// leaves out the child's whole duration.
					tn.setRunning(false);
					tn = tn.child;
					break;
				}
				tn = tn.child;
			}
		} 
		else
		{
			// Only the root is kept in the thread-local; nested nodes are reached through child
			// links.
			TimerNode.current.set(tn);
		}

		tn.startNanos = System.nanoTime();
		// A new node starts in the running state, so this first pause is allowed; it records when
		// logging began.
		tn.setRunning(false);

		CallerInfo ci = getLocationInfoInternal(2);
		

		// An explicit per-class flag decides when present; otherwise isEnabledEntryExit does. The
		// arguments follow the ENTRY line, one per line.
		Boolean loggableCheckResult =  _isLoggable(ci);
		if(loggableCheckResult == null)
		{
			if(isEnabledEntryExit)
			{
				identifyBasic(outputLevel,ci,"ENTRY: CallerId= " +ci.callerFile.trim() + ":" + ci.callerLine + ")." + ci.callerMethod);
				formatObjectsAndPrint(args);
			}
		}
		else
		{
			if(loggableCheckResult)
			{
				identifyBasic(outputLevel,ci,"ENTRY: CallerId= " +ci.callerFile.trim() + ":" + ci.callerLine + ")." + ci.callerMethod);
				formatObjectsAndPrint(args);
			}
		}
		// Resuming adds the nanoseconds since the pause above to elapsedNanos, which holds paused
		// time to subtract.
		tn.setRunning(true);
	}
	
	/**
	 * Closes the innermost span on this thread and returns its nanoseconds with pauses and logging
	 * removed. Without an open span it throws.
	 */
	public static long identifyBasicExit(Object... args) {
		// Marks the start of this method's own bookkeeping, which the calculation below subtracts.
		long startedAt = System.nanoTime();

		TimerNode tn = TimerNode.current.get();
		if (tn == null)
			throw new RuntimeException("ProgramCheck: EXIT without ENTRY");

		// Walks to the deepest node, the one opened by the matching entry. It resumes the parent,
		// or for the root clears the thread-local so the next entry starts a fresh chain.
		while (true) 
		{
			if (tn.child == null) 
			{
				if (tn.parent != null)
					tn.parent.setRunning(true);
				if (tn.child == null && tn.parent == null)
					TimerNode.current.remove();
				break;
			}
			tn = tn.child;
		}

		// Example: the span started at 0 ms and was paused from 0 to 2 ms by entry logging, so
		// elapsedNanos holds 2 ms. Exit began at 12 ms and the walk took 0.01 ms. The result is
		// 12.01 − 0 − 2 − 0.01 = 10 ms.
		long elapsedNanos = System.nanoTime() - tn.startNanos - tn.elapsedNanos - (System.nanoTime() - startedAt);
		double elapsedMS = elapsedNanos / 1e6;
		double elapsedus = elapsedNanos / 1e3;
		
		// Measures the cost of the exit logging below so it can be charged to the parent as paused
		// time.
		long startedAt2 = System.nanoTime();

		CallerInfo ci = getLocationInfoInternal(2);

		Boolean loggableCheckResult =  _isLoggable(ci);
		
		boolean isLoggingEnabled = false;
		if(loggableCheckResult != null)
		{
			isLoggingEnabled = loggableCheckResult;
		}
		else
		{
			isLoggingEnabled = isEnabledEntryExit;
		}
		if(isLoggingEnabled)
		{
			// Calls per second is 1000 divided by the milliseconds, so a 2.5 ms span gives 400. A
			// zero span gives infinity, which DecimalFormat prints as its infinity symbol.
			String cps = formatter.format(Double.parseDouble("" + (1000.000/elapsedMS)));

			// Picks the unit: over 1000 ms prints seconds (1500 ms gives "1.500sec"), over 1 ms
			// prints milliseconds, and anything else prints microseconds (0.25 ms gives
			// "250.000µsec").
			if (elapsedMS > 1000) 
			{
				
				identifyBasic(outputLevel,ci," EXIT: [" + String.format("%,.3f", elapsedMS / 1000) + "sec](" + cps + "cps) ");
				formatObjectsAndPrint(args);
			}
			else if (elapsedMS > 1.0) 
			{
				identifyBasic(outputLevel,ci," EXIT: [" + String.format("%,.3f", elapsedMS ) + "msec](" + cps + "cps) ");
				formatObjectsAndPrint(args);
			} 
			else 
			{
				identifyBasic(outputLevel,ci," EXIT: [" + String.format("%,.3f", elapsedus) + "\u00b5sec](" + cps + "cps) ");
				formatObjectsAndPrint(args);
			}
		}
		long elapsedNanos2 = System.nanoTime() - startedAt2;
		
		// The exiting node must be its parent's current child. Detaching it lets the parent's next
		// entry attach a fresh child, and the exit logging cost is added to the parent's paused
		// time.
		if (tn.parent != null) {
			if (tn.parent.child != tn)
				throw new RuntimeException("ProgramCheck:");
			tn.parent.elapsedNanos += elapsedNanos2;
			tn.parent.child = null;
		}
		return elapsedNanos;
	}

	
	/**
	 * Prints array elements, Iterable values or Map entries one per line as "[..]", "V:[..]" or
	 * "K:[..] V:[..]"; anything else, null included, prints as its string form.
	 */
	private static void identifyBasicPrivate(Object obj)
	{
		if ((obj instanceof Object[])) 
		{
			Object[] abc = (Object[]) obj;
			for (Object object : abc)
			{
				printlnMessageElement(  "      [" +  object + "] ");
			}
		} 
		else if ((obj instanceof Iterable)) 
		{
			for (Object object : ((Iterable) obj)) 
			{
				printlnMessageElement(  "    V:[" +  object + "]");
			}
		} 
		else if ((obj instanceof java.util.Map))
		{
			Map mp = ((Map) obj);
			for (Map.Entry entry : (Set<Map.Entry>) mp.entrySet()) 
			{
				Object localKey = entry.getKey();
				Object value = entry.getValue();
				printlnMessageElement(  "    K:[" +  localKey + "] V:[" + value  +  "]");
			}
		}
		else if ((obj instanceof Hashtable)) 
		{
			Hashtable mp = ((Hashtable) obj);
			for (Map.Entry entry : (Set<Map.Entry>) mp.entrySet()) 
			{
				Object localKey = entry.getKey();
				Object value = entry.getValue();
				printlnMessageElement(  "    K:[" +  localKey + "] V:[" + value  +  "]");
			}
		}
		else
		{
			printlnMessageElement(""+ obj);
		}
	}
	
	/**
	 * Reports and returns the milliseconds since the previous call from any thread; the TIME line
	 * goes through the flag gate.
	 */
	public static long identifyBasicTime(String message)
	{
		nowTime = System.currentTimeMillis();
		long elapsed = (nowTime - lastTime);
		lastTime = System.currentTimeMillis();
		
		CallerInfo ci = identifyBasic(outputLevel,3," TIME: [" + elapsed+"ms] " + message);
		
		return elapsed;
	} 
	
	/**
	 * All three lines go through identifyInfo, so nothing appears unless isEnabledInfo is set.
	 */
	public static void identifyCodeBase()
	{
		CodeSource codeSource = CallerId.class.getProtectionDomain().getCodeSource();
		URL codeBaseLocation = codeSource.getLocation();

		DateFormat df = DateFormat.getInstance();
		String simpleDate = df.format(new Date());
		identifyInfo(stringFormat(" CallerId is ready at:", simpleDate));
		identifyInfo(stringFormat(" isDevelopmentEnvironment=", "" + isDevelopmentEnvironment() ));
		identifyInfo(stringFormat(" CodeBase=", "" + codeBaseLocation ));
	}

	/**
	 * identifyBasic(OutputLevel,CallerInfo,String) checks no flags, so errors, like AUDIT and WARN
	 * lines, print at levels Type_00 to Type_03 even when logging is disabled.
	 */
	public static void identifyError(String message)
	{	
		CallerInfo ci = getLocationInfoInternal(2);
		String eline2 = "ERROR: " + message + (" CallerId= " +ci.callerFile.trim() + ":" + ci.callerLine + ")");
		identifyBasic(outputLevel,ci,eline2);
	}
	
	/**
	 * Gated only by isEnabledInfo; the per-class map and isEnabled are not consulted.
	 */
	public static void identifyInfo(String infoMessage)
	{
		if(isEnabledInfo)
		{
			CallerInfo ci = getLocationInfoInternal(2);
			
			String eline = " INFO: " + ci.callerFile.trim() + ":" + ci.callerLine + ")";
			String infoLine2 = " " + infoMessage;
			identifyBasic(outputLevel,ci,eline+infoLine2);
		}
	}
	
	public static void identifyMessage(String message)
	{	
		CallerInfo ci = getLocationInfoInternal(2);
		identifyBasic(outputLevel,ci,"AUDIT: " + message);
	}
	
	/**
	 * reset() first sets every column width back to 1; the banner then goes to System.out through
	 * println(Object).
	 */
	public static void identifyVersion(Object who,String version,String year)
	{	
		CallerId.reset();
		String moduleName = ( who == null ? "Unknown" : who.getClass().getSimpleName() ) ;
		println( String.format("%s v%s - Copyright(C) %s - All Rights Reserved",
				moduleName,version,year));
	
	}
	
	public static void identifyWarning(String message)
	{	
		CallerInfo ci = getLocationInfoInternal(2);
		identifyBasic(outputLevel,ci," WARN: " + message + (" CallerId= " +ci.callerFile.trim() + ":" + ci.callerLine + ")"));
	}
	
	/**
	 * True if either environment variable is defined, whatever its value.
	 */
	private static boolean isDevelopmentEnvironment()
	{
		boolean isDevelopmentEnvironment = false;	
	
		if(System.getenv("eclipse42") != null)
		{
			isDevelopmentEnvironment = true;
		}
		if(System.getenv("java42") != null)
		{
			isDevelopmentEnvironment = true;
		}
		return isDevelopmentEnvironment;
	}
	
	public static boolean isEnabled()
	{
		return isEnabled;
	}
	
	
	/**
	 * Returns the explicit per-class flag if there is one. Without one it returns true when
	 * isEnabled is set and null otherwise, so callers must handle null as well as false.
	 */
	public static Boolean  isLoggable() 
	{
		CallerInfo ci = new CallerInfo(2);
		Boolean enabled = loggableExceptionList.get(ci.className.split("\\$", 2)[0]);
		boolean enabledAll = isEnabled;
		if(enabled == null && enabledAll)
		{
			enabled = true;
		}
		return enabled;
	}
	
	/**
	 * Maps a timer ID to a per-thread map of start times in System.nanoTime units, so each thread
	 * can run the same ID on its own.
	 */
	public static Map<Long,Map<Thread,Long>> timers = Collections.synchronizedMap(new HashMap<Long,Map<Thread,Long>>());

	/**
	 * True only when the current thread has started this ID and not yet stopped it.
	 */
	public static boolean isTimerRunning(Long timerID)
	{
		if(timers.containsKey(timerID))
		{
			Map<Thread, Long> timersForTheThread = timers.get(timerID);
			return timersForTheThread.containsKey(Thread.currentThread());
		}
		return false;	
	}
	
	/**
	 * A sample entry/exit pair around a 500 ms sleep, used as the inner span in m3.
	 */
	public static void m1() throws InterruptedException 
	{
		identifyBasicEntry("");
			Thread.sleep(500);
		identifyBasicExit("");
	}
	
	/**
	 * Compares identifyBasicExit's result with a direct nanoTime measurement of a sleep just under
	 * 1 ms. The error is 100 − expected/actual × 100, so actual 1,100,000 against expected
	 * 1,000,000 prints +9.09%.
	 */
	public static void m2(long sleepMS) throws InterruptedException 
	{
		identifyBasicEntry("");
		long start = System.nanoTime();
			Thread.sleep(0,999999);
		long end = System.nanoTime();
		long actual = identifyBasicExit("");
		long expected = end-start;
		identifyBasic(
				"actual:"+actual
				+" expected:"+expected
				+" error: "
				+String.format("%+2.2f",100.0 - ((double)expected)/((double)actual)*100.0)
				+"%");
	}

	
	/**
	 * Nests m1 and m2 inside another pair; this outer span is paused while they run, so its result
	 * leaves out their time.
	 */
	public static void m3(long sleepMS) throws InterruptedException 
	{
		identifyBasicEntry("");
			m1();
			m2(sleepMS);
		identifyBasicExit("");
	}

	/**
	 * Turns on general, info and entry/exit output, marks Placeholder.class as explicitly enabled,
	 * and prints a sample map through the plain, object and reflective dump calls.
	 */
	public static void main(String[] args) {
    	setEnable(true);
    	setEnableInfo(true);
    	setEnableEntryExit(true);
    	setEnableDump(false);
    	setLoggableEnabled(true, Placeholder.class);
    	
		HashMap map = new HashMap();
		map.put("22", "22");
		map.put("222", "22");
		map.put("122", "22");
		map.put("2222", "22");
		// This String argument picks identifyBasic(String), while the next line's two arguments
		// pick the object-dumping overload.
		identifyBasic("1map:" + map);
		identifyBasic("2map",map);
		dumpObjectProperties(map);
		// Passing a Class picks the overload that dumps with isClass set to true.
		dumpObjectProperties(map.getClass());

		try
		{
			Thread.sleep(5000);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/*----------------------------------*/
	/** popState
	 *  pushState must be called at least once.
	 */
	/*----------------------------------*/
	public static void popState()
	{
		// Pops in the reverse order of pushState; without a matching push, Stack.pop throws
		// EmptyStackException.
		isEnabledInfo = stateStack.pop();
		isEnabledEntryExit = stateStack.pop();
		isEnabledDump = stateStack.pop();
		isEnabled = stateStack.pop();
		outputLevel = outputLevelStack.pop();
		
	}

	
	/**
	 * Writes one fragment with no line break, as dumpHex needs. It is skipped only when the
	 * caller's class is explicitly false, and otherwise ignores the global flags.
	 */
	private static void print(CallerInfo ci,String anyObjectA) 
	{
		Boolean loggableCheckResult =  _isLoggable(ci);
		if(loggableCheckResult != null && loggableCheckResult == false)
		{
			return;
		}
		
		if(!AsyncLogger.lastSingleLine)
		{
			new AsyncLogger(0,false,false,callerStream,"msString", "", "");
		}
		new AsyncLogger(0,true,false,callerStream,"msString", "", anyObjectA);
	}
	/**
	 * Prints the exception type and message with newlines flattened to spaces, one "at" line per
	 * frame, then "Caused by:" and the cause through recursion; none of it checks enable flags.
	 */
	public static void printStackTrace(Throwable object) {
		
			CallerInfo ci = getLocationInfoInternal(2);
			
			String formatDef = "( ";
			String eline = formatDef + ci.fileName + ":" + ci.line + ").";
			
			StackTraceElement[] stack = object.getStackTrace();
			String message =  object.getMessage() ==null ? "" : object.getMessage().replace('\n', ' ');
			String stname = object.getClass().getName();

				println(ci,ci.logMarker,eline + ci.methodName, stname + " [" + message + "]");

	           for(StackTraceElement stElement : stack)
	           {
	        	   println(ci,ci.logMarker,"at", stElement.toString());
	           }
	           
	           if(object.getCause() != null)
	           {
	        	   println(ci,ci.logMarker,"Caused by:", "");
	        	   printStackTrace(object.getCause());
	        	   
	           }
	           
	}

	private static void println(CallerInfo ci,String locationLabel, String anyObjectALabel ,   String anyObjectA)
	{
		new AsyncLogger(0,callerStream,locationLabel, anyObjectALabel, anyObjectA);
	}
	
	/**
	 * Uses a fresh log marker, so each element line also restarts the delta clock.
	 */
	private static void printlnMessageElement(String anyObject) 
	{
		String locationLabel = getLogMarker();
		new AsyncLogger(0,callerStream,locationLabel,"",anyObject);
	}
	
	/**
	 * Remembers every location-and-message key that printlnOnce has already printed.
	 */
	public static Map<String,String> map = new HashMap<String,String>();
	/**
	 * Prints the first time a given source line passes a given message and returns true; later
	 * identical calls print nothing and return false, for example inside a loop.
	 */
	public static boolean printlnOnce(Object message)
	{
		CallerInfo ci = new CallerInfo(2);
		boolean didPrint = false;
		String key = ci.fileName + ci.line  + message;
		if(!map.containsKey(key))
		{
			map.put(key, key);
			String formatDef = "(" ; 
			String lineInfo = formatDef + ci.fileName + ":" + ci.line + ") " + ci.methodName + " ";
			System.out.println(lineInfo+message);	
			didPrint = true;
		}	
		return didPrint;
	}
	
	/*-------------------------------*/
	/** pushState
	 *  Save current state of CallerId 
	 * and requires one popState to 
	 * resume state.
	 */
	/*-------------------------------*/
	public static void pushState()
	{
		// Saves the four flags and the level so popState can restore them; each push needs exactly
		// one pop.
		stateStack.push(isEnabled);
		stateStack.push(isEnabledDump);
		stateStack.push(isEnabledEntryExit);
		stateStack.push(isEnabledInfo);
		outputLevelStack.push(outputLevel);
	}

	/**
	 * With base name "messages", uses "messages.properties" in the working directory. The first
	 * call creates a class loader rooted at that file's directory. A missing file is created with
	 * only comment lines, and the bundle is then loaded through registerResourceBundle.
	 */
	public synchronized static LoadedBundle registerDevelopmentResourceBundle(String resourceBundleBaseName)
	{
		LoadedBundle result = null;
		File file = new File(resourceBundleBaseName + ".properties");

		// The loader is made only once; if its URL cannot be built it stays null, and loading
		// falls back to the default class loader path.
		if(devClassLoader == null)
		{
			File parentDir = file.getAbsoluteFile().getParentFile();
			try
			{
				URL url = parentDir.toURI().toURL();
				URL[] urls = new URL[] {url};
				devClassLoader = new URLClassLoader(urls);
			}
			catch (MalformedURLException err)
			{
				CallerId.printStackTrace(err);
			}
		}
		
		// Creating a comment-only file lets getBundle find an empty bundle instead of failing on a
		// missing one.
		if(!file.exists())
		{
			try
			{
				FileWriter writer2 = new FileWriter(file);
				writer2.write("###############################################################" + CallerId.newLine);
				writer2.write("# This file was autocreated on " + (new Date()).toString() + CallerId.newLine);
				writer2.write("###############################################################" + CallerId.newLine);
				writer2.write("#" + CallerId.newLine);
				writer2.write("#" + CallerId.newLine);
				writer2.close();
			}
			catch (Exception err)
			{
				CallerId.printStackTrace(err);
			}
		}
		
		try
		{
			result = CallerId.registerResourceBundle(resourceBundleBaseName, devClassLoader);
		}
		catch (Exception err)
		{
			CallerId.printStackTrace(err);
		}
		
		return result;
	}	
	
	
	/**
	 * Returns the cached entry for this base name if there is one. Otherwise it loads the bundle
	 * for the default locale and caches the result. On failure it logs CID1376E and caches a
	 * LoadedBundle with null name and bundle, which later calls get without retrying until
	 * unregisterResourceBundle removes it.
	 */
	public synchronized static LoadedBundle registerResourceBundle(String resourceBundleBaseName,ClassLoader classLoader)
	{
		LoadedBundle cachedVersion = LoadedBundle.cache.get(resourceBundleBaseName);
		LoadedBundle result = cachedVersion;
	    if (result == null) 
	    {
		    try 
		    {
		    	if(classLoader == null)
		    	{
			    	// Clearing the ResourceBundle cache makes getBundle reread a properties file
			    	// that was edited since it was last loaded.
			    	ResourceBundle.clearCache();
		    		ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceBundleBaseName, Locale.getDefault());
		    		result = new LoadedBundle(resourceBundleBaseName,resourceBundle,null);
		    	}
		    	else
		    	{
			    	ResourceBundle.clearCache(classLoader);
		    		ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceBundleBaseName, Locale.getDefault(), classLoader);
		    		result = new LoadedBundle(resourceBundleBaseName,resourceBundle,null);
		    	}
		    } 
		    catch(Exception e)
		    {
		    	String message = "CID1376E: "+e.getMessage();
		    	CallerId.identifyError(message);
		    	result = new LoadedBundle(null,null,null);
		    }
		    
		    LoadedBundle.cache.put(resourceBundleBaseName, result);
	    }
		
		return result;
	}
	
	
	
	/**
	 * Sets every CallerInfo column width back to 1 so padding starts fresh, then constructs an
	 * AsyncLogger carrying AsyncLogger.stopMarker.
	 */
	public static void reset()
	{
		CallerInfo.fileWidth = 1;
		CallerInfo.callerFileWidth = 1;
		CallerInfo.lineWidth = 1;
		CallerInfo.methodWidth = 1;
		CallerInfo.callerMethodWidth = 1;
		CallerInfo.extraWidth = 1;
		AsyncLogger resetter = new AsyncLogger(AsyncLogger.stopMarker,null,null,null,null);
		
	}
	
	/**
	 * Is called in case a message key is not found during development. Appends the missing key 
	 * with the given default value to the development properties file of the bundle
	 * and reloads the bundle.
	 */
	public static LoadedBundle saveDevelopmentMessage(LoadedBundle loadedBundle,MessageKey messageKey, String defaultValue)
	{
		synchronized(CallerId.class)
		{
			boolean logBadKey = loadedBundle.bundle != null
					? !loadedBundle.bundle.containsKey(messageKey.getKey())
					: true;

			if (logBadKey)
			{
				File propertyFile = new File(loadedBundle.name+".properties");
				
				if (propertyFile.exists())
				{
					try
					{
						FileWriter writer = new FileWriter(propertyFile,true);
						writer.write(String.format("%-32s = %s%s", messageKey.getKey(), defaultValue,newLine));
						writer.flush();
						writer.close();
						unregisterResourceBundle(loadedBundle.name);
						loadedBundle = registerDevelopmentResourceBundle(loadedBundle.name);
					}
					catch (Exception err)
					{
						CallerId.printStackTrace(err);
					}
				}
			}
		}
		return loadedBundle;
	}	
	
	
	/**
	 * Enabling sets the flag before logging, while disabling logs first and clears it after. That
	 * way the CONFG state-change line passes the isEnabled gate in both directions. The three info
	 * lines print only when isEnabledInfo is set.
	 */
	public static void setEnable(Boolean setEnabledTo)
	{
		boolean viewState = isEnabled;
		if(setEnabledTo)
		{
			isEnabled = setEnabledTo;
			identifyInfo(stringFormat("doLogDeltaTime=","" + doLogDeltaTime));
			identifyInfo(stringFormat("doLogThreadId=","" + doLogThreadId));
			identifyInfo(stringFormat("doLogThreadName=","" + doLogThreadName));
		}
		if(setEnabledTo.booleanValue() != viewState)
		{
			identifyBasic(outputLevel,3,"CONFG: CallerId state change. OldState:" + viewState + " NewState:" + setEnabledTo);
		}
		if(!setEnabledTo.booleanValue())
		{
			isEnabled = setEnabledTo;
		}
	}

	
	/**
	 * Logs the new dump setting through the ungated identifyBasic variant, so the line appears
	 * whatever the other flags are.
	 */
	public static void setEnableDump(Boolean setEnabledTo)
	{
		isEnabledDump = setEnabledTo;
		CallerInfo ci = getLocationInfoInternal(2);
		identifyBasic(outputLevel,ci,"isEnabledDump:" + isEnabledDump);
	}
	
	public static void setEnableEntryExit(Boolean setEnabledTo)
	{
		isEnabledEntryExit= setEnabledTo;
	}
	
	public static void setEnableInfo(Boolean setEnabledTo)
	{
		isEnabledInfo = setEnabledTo;
	}	
	

	/**
	 * Stores both delays in AsyncLogger's static fields, where they apply to all later logging.
	 */
	public static void setLogWinowTimeMS(long initialMS,long windowMS)
	{
		AsyncLogger.initialFlushDelay = initialMS;
		AsyncLogger.flushDelay = windowMS;
	}
	
	
	/*----------------------------------*/
	/** setLoggableEnabled
	 * Enables or disables logging explicitly
	 * for the top level class given.
	 * @param setEnabledTo
	 * @param clazz
	 */
	/*----------------------------------*/
	public static void setLoggableEnabled(Boolean setEnabledTo , Class<?> clazz)
	{
		// The key is the canonical name, while lookups use the name before the first '$'. Entries
		// therefore take effect only for top-level classes, whose two names match.
		loggableExceptionList.put(clazz.getCanonicalName(),setEnabledTo);
	}
	
	
	/*----------------------------------*/
	/** setLoggableEnabledAll
	 *  Stores the global loggable flag.
	 *  Default setting is true for all.
	 */
	/*----------------------------------*/
	public static void setLoggableEnabledAll(boolean enableAll)
	{
		if(enableAll)
		{
			isLoggableEnabledAll = true;
		}
		else
		{
			isLoggableEnabledAll = false;
		}
	}
		
	/**
	 * Type_03 moves the caller's file, line and method onto a second line under the message.
	 */
	public static void setOutputLevel(OutputLevel recivedLocationType)
	{
		outputLevel = recivedLocationType;
	}
		
	public static void setOutputStream(PrintStream streamToUse)
	{
		callerStream = streamToUse;
	}
	
	

	public static void setShowDeltaMS(boolean setTo)
	{
		doLogDeltaTime = setTo;
	}
	
	public static void setShowThreadId(boolean setTo)
	{
		doLogThreadId = setTo;
	}
	
	public static void setShowThreadName(boolean setTo)
	{
		doLogThreadName = setTo;
	}
	
	
	/**
	 * Starts a daemon thread that sleeps for Long.MAX_VALUE, then waits about a millisecond. Being
	 * a daemon, the thread never keeps the JVM from exiting.
	 */
	public static void startDoNothingThread() {
		Thread doNothing = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		doNothing.setDaemon(true);
		doNothing.start();
		try {
			doNothing.join(1L);
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs exactly two strings to fill initialFormat; any other count prints the current stack to
	 * System.err and returns "".
	 */
	private static String stringFormat(String ... strings) 
	{
		String lineInfo ;
		if(strings != null && (strings.length == 2))
		{
			lineInfo = String.format(initialFormat,strings[0],strings[1]);
		}
		else
		{
			Thread.dumpStack();
			lineInfo = "";
		}
		return lineInfo;
	}
	
	
	/**
	 * Turns on entry/exit output and times three spans at each sleep length, from 100 ms down to
	 * 50 µs, so the EXIT lines show each unit choice and the overhead at that scale.
	 */
	public static void testCalerId() {
    	setEnable(true);
    	setEnableInfo(true);
    	setEnableEntryExit(true);
		for (int i = 0; i != 3; i++) {
			identifyBasicEntry("Testing 100 millisecond");
			long milli = 100;
			MathUtils.sleepMillis(milli);
			identifyBasicExit();
		}
		for (int i = 0; i != 3; i++) {
			identifyBasicEntry("Testing 10 millisecond");
			long milli = 10;
			MathUtils.sleepMillis(milli);
			identifyBasicExit();
		}
		for (int i = 0; i != 3; i++) {
			identifyBasicEntry("Testing 1 millisecond");
			long milli = 1;
			MathUtils.sleepMillis(milli);
			identifyBasicExit();
		}
		for (int i = 0; i != 3; i++) {
			identifyBasicEntry("Testing 500 microsecond");
			long micros = 500;
			MathUtils.sleepMicros(micros);
			identifyBasicExit();
		}
		for (int i = 0; i != 3; i++) {
			identifyBasicEntry("Testing 500000 nanosecond");
			long nanos = 500000;
			MathUtils.sleepNanos(nanos);
			identifyBasicExit();
		}
		for (int i = 0; i != 3; i++) {
			identifyBasicEntry("Testing 100000 nanosecond");
			long nanos = 100000;
			MathUtils.sleepNanos(nanos);
			identifyBasicExit();
		}
		for (int i = 0; i != 3; i++) {
			identifyBasicEntry("Testing 50000 nanosecond");
			long nanos = 50000;
			MathUtils.sleepNanos(nanos);
			identifyBasicExit();
		}
	}

	/**
	 * Each round sleeps 2 ms, spins until currentTimeMillis changes to line up with a tick edge,
	 * then spins through one whole tick and adds its length. The average over noTicks rounds is
	 * the tick size, and a total spin count below noTicks counts as undetermined.
	 */
	public static void testMillisecondResolution(int noTicks) throws InterruptedException {
		int countsBusy = 0;
		double totalTime = 0;
		int countsBusy2 = 0;
		   long total2 = 0;
		   long total3 = 0;
		   
		for (int k = 1; k <= noTicks; k++) {
			Thread.sleep(2);
			long time1 = System.currentTimeMillis();
					long time3 = System.nanoTime();
					while (time1 == System.currentTimeMillis()) {
						countsBusy++;
					}
					long time1x = System.nanoTime();
					total2+= (time1x-time3);
			long time2 = System.currentTimeMillis();
					while (time2 == System.currentTimeMillis()) {
						countsBusy2++;
					}
					long time2x = System.nanoTime();
				total3+= (time2x - time1x);
			long time3x =  System.currentTimeMillis();
			double delta = time3x - time2;
			totalTime += delta;
		}
		if (countsBusy < noTicks || countsBusy2 < noTicks)
			System.out.println("System.currentTimeMillis() resolutoin can not be determined.");
		else {
			System.out.println("System.currentTimeMillis() resolutoin is about " + (totalTime / noTicks)
					+ " milliseconds");
			System.out.println("Checker1: " + countsBusy);
			System.out.println("Checker2: " + countsBusy2);
			System.out.println("Checker3: " + ((total2 )/noTicks)+" uSec");
			System.out.println("Checker4: " + ((total3 )/noTicks)+" uSec");
		}
	}

	/**
	 * Same tick measurement as the millisecond test, applied to System.nanoTime, with the average
	 * printed in nanoseconds.
	 */
	public static void testNanosecondResolution(int noTicks) {
		int countsBusy = 0;
		double totalTime = 0;
		int countsBusy2 = 0;

		for (int k = 1; k <= noTicks; k++) {
			long time1 = System.nanoTime();
			while (time1 == System.nanoTime()) {
				countsBusy++;
			}
			long time2 = System.nanoTime();
			while (time2 == System.nanoTime()) {
				countsBusy2++;
			}
			long time3 = System.nanoTime();

			double delta = time3 - time2;

			totalTime += delta;
		}

		if (countsBusy < noTicks || countsBusy2 < noTicks)
			System.out.println("System.nanoTime() resolutoin can not be determined.");
		else {
			System.out.println("System.nanoTime() resolutoin is about " + (totalTime / noTicks) + " nanoseconds");
		}
	}
	
	/**
	 * Records this thread's start time for the ID. A second start on the same thread without a
	 * stop prints a LoggedException stack trace and keeps the first start.
	 */
	public static void timerMSstart(Long timerID)
	{
		// The check and the put hold the map's own lock, so two threads starting a new ID share
		// one map.
		synchronized(timers)
		{
			if(!timers.containsKey(timerID))
			{
				timers.put(timerID, Collections.synchronizedMap(new HashMap<Thread, Long>()));
			}
		}
		
		// Timer IDs are never removed from timers, so the map created or found above is the one
		// read here.
		Map<Thread, Long> timersForTheThread = timers.get(timerID);
		if(timersForTheThread.containsKey(Thread.currentThread()))
		{
			new LoggedException("").printStackTrace();
		}
		else
		{
			timersForTheThread.put(Thread.currentThread(),System.nanoTime());
		}
	}

	/**
	 * Returns milliseconds since this thread's start, so a start at 1,000,000 ns and a stop at
	 * 3,500,000 ns gives 2.5. Without a start it prints a stack trace and returns −42.0, and it
	 * also registers an unknown ID.
	 */
	public static double timerMSstop(Long timerID)
	{

		synchronized(timers)
		{
			if(!timers.containsKey(timerID))
			{
				timers.put(timerID, Collections.synchronizedMap(new HashMap<Thread, Long>()));
			}
		}
		
		Map<Thread, Long> timersForTheThread = timers.get(timerID);
		
		Long remove = timersForTheThread.remove(Thread.currentThread());
		double milliseconds= -42.0;
		if ( remove ==  null )
		{
			new LoggedException("").printStackTrace();	
		}
		else
		{
			long elapsed = System.nanoTime() - remove;
			milliseconds = elapsed / 1e6;
		}
		return milliseconds;
	}
	
	/*----------------------------------*/
	/** unregisterResourceBundle
	 *  This is required when adding a missing
	 *  message key in the middle of a session.
	 *  
	 * @param bundleName
	 */
	/*----------------------------------*/
	public synchronized static void unregisterResourceBundle(String bundleName)
	{
		Map<String,LoadedBundle> cache = LoadedBundle.cache;
	    if (cache.containsKey(bundleName)) 
	    {
	    	cache.remove(bundleName );
	    	if(devClassLoader == null)
	    		ResourceBundle.clearCache();
	    	else
	    		ResourceBundle.clearCache(devClassLoader);
	    }
	}
	
	/**
	 * Not a compile-time constant, so it is assigned in textual order after the static block and
	 * the field initializers above; code running in those earlier initializers would still see
	 * null here.
	 */
	private static final String newLine = System.getProperty("line.separator");
	
	/**
	 * Writes "(File.java:line) method " and the object straight to System.out, ignoring
	 * callerStream and every enable flag.
	 */
	public static void println(Object anyObject) 
	{ 
    	CallerInfo ci = new CallerInfo(2);
		String formatDef = "(" ; 
		String eline = formatDef + ci.fileName + ":" + ci.line + ") " + ci.methodName + " ";
		System.out.println(eline+anyObject);	
	}
	
	/**
	 * Same label as getIdentity() with " <- " between the parts; the depth is given by the caller,
	 * and the dump methods pass 3.
	 */
	public static String getIdentity(int depth)
	{
		CallerInfo ci = getLocationInfoInternal(depth);
		return ci.fileName + ":" + ci.line + ") <- "+ci.callerFile + ":" +ci.callerLine + ") ";
	}
	
	
	private static void println(int depth,Object anyObject) 
	{
    	CallerInfo ci = new CallerInfo(depth);
		String formatDef = "(" ; 
		String eline = formatDef + ci.fileName + ":" + ci.line + ") " + ci.methodName + " ";
		System.out.println(eline+anyObject);	
	}
	
	/**
	 * Looks up the location at the given depth, then prints unless the class is explicitly false.
	 * Printing also needs isEnabled or isEnabledDump, or an explicit true. okToLog holds when the
	 * class is set to false. The CallerInfo is returned even when nothing prints, so callers can
	 * reuse it.
	 */
	private static CallerInfo identifyBasic(OutputLevel locationType, int depth,String message)
	{
		CallerInfo ci = getLocationInfoInternal(depth);
		Boolean loggableCheckResult =  _isLoggable(ci);
		boolean okToLog =  (loggableCheckResult != null && loggableCheckResult == false);
		boolean anyDetailsEnabled =  isEnabled || isEnabledDump;
		if(!okToLog && 	(anyDetailsEnabled || ((loggableCheckResult != null) && loggableCheckResult == true)))
		{ 		
			identifyBasic(locationType, ci,message);
		}
		return ci;
	}
	
	/**
	 * Labels the dump with getIdentity(3) and passes isClass as true, so the Class itself is
	 * handed to ReflectionDump.dumpFields.
	 */
	public static void dumpObjectProperties(Class<?> someClass) {
		String objectName = getIdentity(3);
		CallerInfo ci = getLocationInfoInternal(2);
		Boolean loggableCheckResult = _isLoggable(ci);

		if (loggableCheckResult == null || loggableCheckResult == true) {
			if (loggableCheckResult != null && loggableCheckResult == true) {
			}
			dumpObjectProperties(objectName, someClass, true, false);
		}
	}

	/**
	 * Sends one line with no flag checks. Type_00 shows file and line, Type_01 adds the method,
	 * Type_02 adds the caller after "<-", and Type_03 puts the caller on a second line under the
	 * message.
	 */
	private static void identifyBasic(OutputLevel locationType,CallerInfo ci,String message) 
	{
		if (locationType == OutputLevel.Type_00) {
			println(ci,ci.logMarker," ( " + ci.fileName + ":" + ci.line + ")", message);
		}
		if (locationType == OutputLevel.Type_01) {
			println(ci,ci.logMarker," ( " + ci.fileName + ":" + ci.line + ")." + ci.methodName, message);
		}
		if (locationType == OutputLevel.Type_02) {
			println(ci,ci.logMarker," " + ci.fileName + ":" + ci.line + ")." + ci.methodName + " <- " + ci.callerFile + ":"
					+ ci.callerLine + ")." + ci.callerMethod,message);
		}
		if (locationType == OutputLevel.Type_03) {
			String lineInfo = message + "\n" + ci.callerFile + ":" + ci.callerLine + ")." + ci.callerMethod;
			println(ci, ci.logMarker," " + ci.fileName + ":" + ci.line + ")." + ci.methodName, lineInfo);
		}
	}

	/**
	 * Applies a setting for timeMS milliseconds, then restores it; nothing happens if the state
	 * already matches. The daemon thread logs its end line under the temporary setting, then
	 * popState restores all four flags and the level.
	 */
	public static void setEnable(Boolean setEnabledTo, final long timeMS)
	{
		boolean viewState = isEnabled;
		if( viewState != setEnabledTo)
		{
			pushState();
			// Forced on so the start line passes the isEnabled gate. The nested setEnable then
			// compares against true, so turning off prints a state-change line and turning on does
			// not.
			isEnabled = true;
			
			identifyBasic(outputLevel,3,timeMS + "ms CallerId timer started. OldState:" + viewState + " NewState:" + setEnabledTo);
			
			setEnable(setEnabledTo);
			
			Thread tim= new Thread(	new Runnable() 
			{										
				public void run(){
					try {
						Thread.sleep(timeMS);
	
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
					identifyBasic("CallerId: " + timeMS + "ms ID timer ended.");
					popState();
				}
			});
			
			tim.setDaemon(true);
			tim.start();
		}
	}
	
	/*----------------------------------*/
	/** dumpObjectProperties
	 *  Dump the current property name,
	 *  type and signature followed by
	 *  the property value.
	 */
	/*----------------------------------*/
	public static void dumpObjectProperties(String objectName,final Object obj,final boolean isClass, final boolean allPublic)
	{
		// The header goes through the flag gate before any further checks, so it can print even
		// when the table is skipped below.
		Boolean loggableCheckResult = _isLoggable(identifyBasic(outputLevel,3,"ID: " + objectName + "  Object dump of " + (obj == null ? null : isClass ? ((Class) obj).getName() : obj.getClass().getName())));
		
		// An explicit false for the calling class stops the dump here.
		if (!(loggableCheckResult == null || loggableCheckResult == true ))
		{
			return;
		}	
		
		// an explicit class setting dumps even when dumping is disabled
		if(!(loggableCheckResult != null && loggableCheckResult == true) && (!isEnabledDump || obj == null))
		{
			return;
		}

		final List<FieldInfo> fields = new ArrayList<FieldInfo>();
		// The FieldInfo constructor widens these shared widths, so they are zeroed before each
		// dump collects its fields.
		FieldInfo.fieldWidth = 0; 
		FieldInfo.hexWidth = 0; 
		FieldInfo.classWidth = 0; 
		FieldInfo.valueWidth = 0; 
		FieldInfo.binaryWidth = 0; 
		FieldInfo.modifiersWidth = 0; 
		FieldInfo.typeWidth = 0;
		
		// The filter records each field it is offered into fields and returns false; the table is
		// printed afterwards from that list.
		ReflectionDump.dumpFields(isClass, obj,allPublic,new ReflectionDump.FieldFilter()
		{
			public boolean accept(Object instance, Field instanceField)
			{
				String modifiers;
				String typeName;
				String fieldName ;
				String className;
				Object valueObjectToPrint;

        		try
        		{
        			// Allows private fields to be read; any failure on a field is caught below.
        			instanceField.setAccessible(true);
        			// Access level of the field....
        			int mod = instanceField.getModifiers();
    		    	
    		    	modifiers = "";
    		    	// Static final fields show as "CON." instead of "FIN.STA.", so a private
    		    	// static final field gets "CON.PRI." and a package-private instance field gets
    		    	// "PAK.".
    		    	if(Modifier.isStatic(mod) && Modifier.isFinal(mod)  )
    		    	{
    		    		modifiers += Modifier.isStatic(mod) ? "CON." : ""; 
    		    	}
    		    	else
    		    	{
    		    		modifiers += Modifier.isFinal(mod) ? "FIN." : "";
    		    		modifiers += Modifier.isStatic(mod) ? "STA." : "";
    		    	}
    		    	modifiers += Modifier.isPrivate(mod) ? "PRI." : "";
    		    	modifiers += Modifier.isProtected(mod) ? "PRO." : "";
    		    	modifiers += Modifier.isPublic(mod) ? "PUB." : "";
    				modifiers += (!Modifier.isPrivate(mod) 
    						&& 	!Modifier.isProtected(mod) 
    						&& 	!Modifier.isPublic(mod))? "PAK." : "";
    			
    				typeName = instanceField.getType().getSimpleName();
        			className = instanceField.getDeclaringClass().getSimpleName();
        			fieldName = instanceField.getName();
					
					// With no instance there is nothing to read, so the value column shows null.
					valueObjectToPrint = instance == null ? null : instanceField.get(instance);
					
 
					fields.add(new FieldInfo(className,fieldName,typeName,instanceField.getType(),modifiers,valueObjectToPrint));
				}
        		catch(Exception err)
        		{
        			// A field that cannot be read prints its stack trace and name and is left out
        			// of the table.
        			printStackTrace(err);
        			CallerId.printlnMessageElement("ERROR: field.getName()=" + instanceField.getName());
        		}
				
				return false;
			}
		});
		{
			char[] cc = new char[80];
			Arrays.fill(cc,'-');
		}
		String fpad7 = MathUtils.repeatChar(7,'-');
		// Each rule segment is one dash longer than its column's widest value, and each cell is
		// two wider, so columns are separated by at least one space.
		String fpadString =  MathUtils.repeatChar(FieldInfo.classWidth+1,'-');
		String fpadfield =  MathUtils.repeatChar(FieldInfo.fieldWidth+1,'-');
		String fpadtypel =  MathUtils.repeatChar(FieldInfo.typeWidth+1,'-');
		String fpadvalue =  MathUtils.repeatChar(FieldInfo.valueWidth+1,'-');
		String fpadmodifiers =  MathUtils.repeatChar(FieldInfo.modifiersWidth+1,'-');
		printlnMessageElement(String.format("%-"+(FieldInfo.classWidth+2)+"s%-"+(FieldInfo.fieldWidth+2)+"s%-"+(FieldInfo.typeWidth+2)+"s%-"+(FieldInfo.modifiersWidth+2)+"s%s" ,fpadString,fpadfield,fpadtypel,fpadmodifiers,fpadvalue));
		printlnMessageElement(String.format("%-"+(FieldInfo.classWidth+2)+"s%-"+(FieldInfo.fieldWidth+2)+"s%-"+(FieldInfo.typeWidth+2)+"s%-"+(FieldInfo.modifiersWidth+2)+"s%s","CLASS","FIELD","TYPE","MODIFIERS","VALUE" ));
		printlnMessageElement(String.format("%-"+(FieldInfo.classWidth+2)+"s%-"+(FieldInfo.fieldWidth+2)+"s%-"+(FieldInfo.typeWidth+2)+"s%-"+(FieldInfo.modifiersWidth+2)+"s%s" ,fpadString,fpadfield,fpadtypel,fpadmodifiers,fpadvalue));
		for(FieldInfo fi:fields)
		{
			
			String className = fi.className;
			String fieldName = fi.fieldName;
			String typeName = fi.typeName;
			String modifiers = fi.modifiers;
			String value = fi.value;

				String classNameF = "%-"+(FieldInfo.classWidth+2)+"s";
				String fieldNameF = "%-"+(FieldInfo.fieldWidth+2)+"s";
				String typeNameF = "%-"+(FieldInfo.typeWidth+2)+"s";
				String modifiersF = "%-"+(FieldInfo.modifiersWidth+2)+"s";
				value = value == null ?  "" : MathUtils.padField(value, FieldInfo.valueWidth, ' ', "",0);
				String valueF = "%"+(FieldInfo.valueWidth+2)+"s";

				String hex =  fi.hex == null ?  "" : "0x"+MathUtils.padField(fi.hex, FieldInfo.hexWidth, '0', "_",4);
				// The hex cell width is hexWidth + 4 + hexWidth/4, so a hexWidth of 8 gives 14
				// columns.
				String hexF = "%"+((FieldInfo.hexWidth+4) + FieldInfo.hexWidth/4 )+"s";
				
				String binary =   fi.binary == null ?  "" : "0b"+MathUtils.padField(fi.binary, FieldInfo.binaryWidth, '0', "_",4);
				String binaryF = "%"+((FieldInfo.binaryWidth+4) + FieldInfo.binaryWidth/4 )+"s";
				
				String arrayHexF = "%"+((FieldInfo.hexWidth+4) + FieldInfo.hexWidth/4 )+"s";
				String arrayHex = fi.arrayHex == null ?  ""  : fi.arrayHex;
					
				// Prints one row with class, field, type and modifiers left-justified, and value,
				// hex, binary and array hex right-justified.
				String lineInfo = String.format(classNameF+fieldNameF+typeNameF+modifiersF+valueF+hexF+binaryF+arrayHexF,new Object[]{className,fieldName,typeName,modifiers,value,hex,binary,arrayHex});
				printlnMessageElement(lineInfo);

		}
		printlnMessageElement(String.format("%-"+(FieldInfo.classWidth+2)+"s%-"+(FieldInfo.fieldWidth+2)+"s%-"+(FieldInfo.typeWidth+2)+"s%-"+(FieldInfo.modifiersWidth+2)+"s%s" ,fpadString,fpadfield,fpadtypel,fpadmodifiers,fpadvalue));
	}
	
	/**
	 * One row of the field table. The static widths are shared by all rows and only grow;
	 * dumpObjectProperties zeroes them before each dump.
	 */
	public static class FieldInfo
	{
		public static int fieldWidth; 
		public static int classWidth; 
		public static int typeWidth; 
		public static int modifiersWidth; 
		public static int valueWidth; 
		
		public static int hexWidth;
		public static int binaryWidth;
		
		
		public  String fieldName;
		public  String typeName;
		public  String className;
		public  String modifiers;
		public String value;

		public  String arrayHex;
		public String hex; 
		public String binary; 
		public FieldInfo(String className,String fieldName, String typeName,Class<?> type, String modifiers,Object value)
		{
			this.fieldName = fieldName != null? fieldName.trim() :"null";
			this.typeName = typeName.trim();
			this.className = className.trim();
			// Concatenation turns a null modifiers or value into "null", so value is never null
			// after this.
			this.modifiers = modifiers+"";
			this.value = value+"";
			
			try
			{
				// The branches test the field's declared type. A null boxed value or null array
				// throws during unboxing or indexing, and the catch below leaves hex and binary
				// unset.
				if(type == Integer.class)
				{
					this.hex = Integer.toHexString((Integer)value);
					this.binary = Integer.toBinaryString((Integer)value);
				}
				if(type == Integer[].class)
				{
					arrayHex = "";
					for (int i = 0; i != ((Integer[])value).length; i++)
					{
						arrayHex += ((Integer[])value)[i] == null ? "null." : Integer.toHexString(((Integer[])value)[i] ) +".";
					}
				}					
				if(type == int[].class)
				{
					arrayHex = "";
					for (int i = 0; i != ((int[])value).length; i++)
					{
						arrayHex += Integer.toHexString(((int[])value)[i] ) +".";
					}
				}
				if(type == Long.class)
				{
					this.hex = Long.toHexString((Long)value);
					this.binary = Long.toBinaryString((Long)value);
				}
				if(type == int.class)
				{
					// Field.get returns primitives boxed, so an int field arrives as Integer; −1
					// gives hex "ffffffff" and 32 ones in binary.
					this.hex = Integer.toHexString((Integer)value);
					this.binary = Integer.toBinaryString((Integer)value);
				}
				if(type == long.class)
				{
					this.hex = Long.toHexString((Long)value);
					this.binary = Long.toBinaryString((Long)value);
				}					
			}
			catch(Exception e)
			{
				// values that cannot be converted are shown without hex and binary
			}
			
			classWidth = Math.max(classWidth,this.className.length());
			fieldWidth = Math.max(fieldWidth,this.fieldName.length());
			typeWidth = Math.max(typeWidth,this.typeName.length());
			modifiersWidth = Math.max(modifiersWidth,this.modifiers.length());
			valueWidth = Math.max(valueWidth,this.value == null ? 0 : this.value.length());
			
			{
				// round up to whole groups of 4 hex digits
				int len = this.hex == null?0:this.hex.length();
				// For example "ff" (2 digits) widens to 4, and "12345" (5 digits) widens to 8.
				if(len%4 != 0)
				{
					len +=  (4 - (len%4));
				}
				hexWidth =Math.max(hexWidth,len);
			}		
			{
				// round up to whole groups of 8 binary digits
				int len = this.binary == null?0:this.binary.length();
				// For example "101" (3 digits) widens to 8, and a 9-digit string widens to 16.
				if(len%8 != 0)
				{
					len +=  (8 - (len%8));
				}
				binaryWidth =Math.max(binaryWidth,len);
			}					
		}
	}
	
	/**
	 * Pairs a base name with its loaded ResourceBundle; both are null when loading failed.
	 * CallerId writes to the cache only while holding the CallerId class lock.
	 */
	public static class LoadedBundle{
		public static final Map<String,LoadedBundle> cache = new HashMap<String,LoadedBundle>();
		public final String name;
		public final ResourceBundle bundle;
		
		public LoadedBundle(String name,ResourceBundle bundle,LoadedBundle wildCard)
		{
			this.name = name;
			this.bundle = bundle;
		}
		
	}

	/**
	 * Supplies the key that saveDevelopmentMessage looks up in the bundle and appends when
	 * missing.
	 */
	public static interface MessageKey
	{
		public String getKey();

	}

	public static class Recorder
	{
	}

	/**
	 * One open entry/exit span. elapsedNanos adds up paused time to subtract at exit, and
	 * resumedAt holds the time of the latest pause. child and parent link the nested spans of one
	 * thread.
	 */
	public static class TimerNode
	{
		public static ThreadLocal<TimerNode> current = new ThreadLocal<TimerNode>();
		public long startNanos = 0;
		public long resumedAt = 0;
		public long elapsedNanos = 0;
		public TimerNode child = null;
		public TimerNode parent = null;
		public boolean running = true;

		public void setRunning(boolean state) 
		{
			// Pause and resume must alternate; a repeated state means an entry or exit call went
			// unmatched, so it throws.
			if (this.running == state)
				throw new RuntimeException("ProgramCheck:");
			this.running = state;
			// Paused at 100 ns with 20 already counted, then resumed at 130 ns, elapsedNanos
			// becomes 50.
			if (state)
				elapsedNanos = System.nanoTime() - resumedAt + elapsedNanos;
			else
				resumedAt = System.nanoTime();
		}
		public String toString()
		{
			return TimerNode.class.getSimpleName() + "@" + hashCode() + " " + elapsedNanos;
		}
	}

	/**
	 * Prefixes the message with "     : " and prints it through the flag gate.
	 */
	public static void identifyBasic(String message)
	{
		identifyBasic(outputLevel,3,"     : " + message);
	}

	/**
	 * Does nothing if the calling class is explicitly false, and otherwise acts only when dumping
	 * is enabled. A null object adds "[null]" to the message and falls to the plain Object branch.
	 * Maps are checked before Iterables, and the elements print without any flag check.
	 */
	public static void identifyBasic(String message, Object anyObject)
	{
		Boolean loggableCheckResult =  _isLoggable(getLocationInfoInternal(2));
		if(loggableCheckResult != null && loggableCheckResult == false)
		{
			return;
		}
		
		String nu = "";
		if(isEnabledDump)
		{
			if(anyObject != null)
			{
				nu = "";
			}
			else
			{
				nu = "[null]";
			}
			
			if ((anyObject instanceof Object[])) 
			{
				message = nu+message;
				identifyBasic(outputLevel,3," DUMP: Object[] " + message);
				identifyBasicPrivate(anyObject);
			} 
			else if ((anyObject instanceof java.util.Map))
			{
				message = nu+message;
				identifyBasic(outputLevel,3," DUMP: Map " + message);
				identifyBasicPrivate(anyObject);
			} 
			else if ((anyObject instanceof Iterable)) 
			{
				message = nu+message;
				identifyBasic(outputLevel,3," DUMP: Iterable " + message);
				identifyBasicPrivate(anyObject);
			}
			else 
			{
				message = nu+message;
				identifyBasic(outputLevel,3," DUMP: Object " + message);
				identifyBasicPrivate(anyObject);
			}
				
		}
	}
}
