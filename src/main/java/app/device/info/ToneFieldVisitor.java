/*
 * Reflection filter that copies integer constants whose names start with TONE_ into the given map,
 * under the name with "TONE_" removed.
 */
package app.device.info;

import app.logging.Logger;
import lib.base.tools.common.impl.reflect.core.ReflectionDump;

import java.lang.reflect.Field;
import java.util.Map;

public final class ToneFieldVisitor implements ReflectionDump.FieldFilter {
	public final Map toneMap;

	public ToneFieldVisitor(Map toneMap) {
		this.toneMap = toneMap;
	}

	@Override public boolean accept(Object memberOwner, Field field) {
		try {
			field.setAccessible(true);
			// A field that is not an int makes getInt throw; the error is logged and the field is
			// skipped.
			if (field.isAccessible()) {
				if (field.getName().startsWith("TONE_")) {
					toneMap.put(field.getName().replace("TONE_", ""), field.getInt(memberOwner));
				}
			}
		} catch (Exception e) {
			Logger.logCrash(e);
		}
		// Returns false for every field; the map filling is the useful result.
		return false;
	}
}
