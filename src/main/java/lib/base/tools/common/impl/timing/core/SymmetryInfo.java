package lib.base.tools.common.impl.timing.core;

/** A point in the code that entry and exit timings are matched by. */
public class SymmetryInfo {
}
