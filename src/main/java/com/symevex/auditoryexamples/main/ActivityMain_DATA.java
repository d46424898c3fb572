/*
 * Keeps this activity's saved state in one serializable D_00 object, which is written and read
 * whole through the ObjectOutput/ObjectInput hooks below.
 */
package com.symevex.auditoryexamples.main;

import androidx.annotation.Keep;

import com.symevex.android42.activity.J42Data_Activity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ActivityMain_DATA extends J42Data_Activity
{
	@Keep
	public static class D_00 implements Serializable
	{
		private static final long serialVersionUID = 21000991234L;
		private static long sequenceIdNext = 0x10001;
		/**
		 * Each new instance takes the static counter's value, then advances it; a deserialized
		 * instance keeps its stored id, because Java serialization does not run field initializers
		 * of a Serializable class.
		 */
		private long sequenceId = sequenceIdNext++;
											private Map<String, Object> properties = new HashMap<>();

		private D_00() { }
	}
	
	private static final long serialVersionUID = 8783200L;
	public int getDebugValue() { return 0; }
	public void setDebugValue(int value) { }
	
					private D_00 data = new D_00();
	public void app_readExternal(ObjectInput in)
	{
		try
		{
			// If reading or the cast fails, the trace is printed and the previous data object
			// stays in place.
			data = (D_00) in.readObject();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void app_writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(data);
	}
}
