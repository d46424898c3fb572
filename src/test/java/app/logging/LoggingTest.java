/*
 * Checks the logging helpers: tail-truncating string formatting, creating a traced activity, and
 * CallerId's hex dump, object dump and bundle handling. CallerId's settings are static and shared,
 * so the dump test puts them back in finally.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garriza.java42.base.components.callerid.impl.CallerId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.log.async.TailTruncatingString;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    /** A plain %s keeps the whole text; a precision keeps its tail. */
    @Test
    public void tailTruncatingTextFormats() {
        assertEquals("Logger.java", String.format("%s", new TailTruncatingString("Logger.java")));
        // A precision of 4 on the 11-character "Logger.java" keeps the last four characters,
        // "java", where an ordinary string would give "Logg".
        assertEquals("java", String.format("%.4s", new TailTruncatingString("Logger.java")));
    }

    /** An activity with tracing on can be made. */
    @Test
    public void tracedActivityIsCreated() {
        TraceActivity traced = new TraceActivity(true, true) { };
        assertTrue(traced.traceLifecycle);
    }

    /** A hex dump writes every row, with its line break, to the stream that was set. */
    @Test
    public void hexDumpRowsGoToTheSetStream() throws InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CallerId.setOutputStream(new PrintStream(out, true));
        CallerId.setEnableDump(true);
        try {
            CallerId.dumpHex("bytes", new byte[20]);
            CallerId.flush();
            // The expected text spans the end of one row, the platform line separator and the
            // start of the next, so it is found only if both rows are written with the break
            // between them.
            String rowBreak = "........ - ........" + System.lineSeparator() + "00000000 ";
            // The stream is polled every 50 ms for up to 60 rounds, about 3 s, rather than read
            // once after flush.
            for (int i = 0; i < 60 && !out.toString().contains(rowBreak); i++) Thread.sleep(50);
            assertTrue(out.toString(), out.toString().contains(rowBreak));
        } finally {
            CallerId.setEnableDump(false);
            CallerId.setOutputStream(System.out);
        }
    }

    /** A null object dumps as null, and a bundle from the default loader can be dropped again. */
    @Test
    public void nullDumpsAndDefaultBundlesAreHandled() {
        // Nothing is asserted; the test fails only if one of these calls throws.
        CallerId.dumpObjectProperties("none", null, false, false);
        CallerId.registerResourceBundle("app.logging.NoSuchBundle", null);
        CallerId.unregisterResourceBundle("app.logging.NoSuchBundle");
    }
}
