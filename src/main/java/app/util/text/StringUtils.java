/*
 * Collects small static helpers that build strings from fixed parts, mostly with a StringBuilder
 * either created with a capacity hint or passed in by the caller. It also has helpers that log,
 * report crashes or touch Android objects. Methods that take a builder append to it, so its
 * earlier contents stay and appear in any returned string or log line. The class has no fields, so
 * each call is independent.
 */
package app.util.text;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.help.ActivityBase;
import app.logging.Logger;

import app.remote.base.common.wrapper.RemoteObject;

import app.common.AppException;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    @SuppressWarnings("boxing")
    public static void appendAndWarn(StringBuilder sb, String str1, String str2, String str3, final String TAG) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        Log.w(TAG, sb.toString());
    }

    /**
     * Reports the failure through the crash logger and returns a bare RemoteException with no
     * message or cause; it is not thrown here.
     */
    public static RemoteException newRemoteException(String text, Throwable throwable) {
        Logger.logCrash(new AppException(text, throwable));
        return new RemoteException();
    }

    /**
     * Recycles the parcel after reading the binder, so the caller must not read from or reuse that
     * parcel afterwards.
     */
    public static RemoteObject readInterface(Parcel parcel) {
        RemoteObject remote = RemoteObject.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return remote;
    }

    /**
     * The length argument only sets initial capacity; the result may be longer, e.g. capacity 4
     * with id= and 42 still gives id=42.
     */
    public static String concatStrInt(int length, String str1, int int2) {
        return new StringBuilder(length)
                .append(str1)
                .append(int2)
                .toString();
    }

    public static String concatStrIntStrInt(int length, String str1, int int2, String str3, int int4) {
        return new StringBuilder(length)
                .append(str1)
                .append(int2)
                .append(str3)
                .append(int4)
                .toString();
    }

    public static String concatStrStr(int length, String str1, String str2) {
        return new StringBuilder(length)
                .append(str1)
                .append(str2)
                .toString();
    }

    public static String concatStrStrStr(int length, String str1, String str2, String str3) {
        return new StringBuilder(length)
                .append(str1)
                .append(str2)
                .append(str3)
                .toString();
    }

    public static int scaleAndOffset(int value, int scale, int denominator, int offset) {
        // Multiplies before dividing in int arithmetic, so value 7, scale 3, denominator 2, offset
        // 1 gives 21 / 2 = 10, plus 1 = 11; a zero denominator throws ArithmeticException and
        // large products wrap.
        value *= scale;
        return value / denominator + offset;
    }

    public static int lengthPlus(String t, int extra) {
        // A null string counts as the four characters of null, so lengthPlus(null, 2) returns 6.
        return String.valueOf(t).length() + extra;
    }

    public static String concatStrStrStrStr(int length, String s1, String s2, String s3, String s4) {
        return new StringBuilder(length)
                .append(s1)
                .append(s2)
                .append(s3)
                .append(s4)
                .toString();
    }

    public static String appendRecyclerState(RecyclerView recyclerView, StringBuilder sb) {
        // Each object contributes its toString text, and the returned string includes whatever the
        // builder held before.
        sb.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return sb.toString();
    }

    public static String appendSimpleName(Class type, StringBuilder sb, String appendix) {
        // getSimpleName is empty for an anonymous class, leaving only the appendix.
        sb.append(type.getSimpleName());
        sb.append(appendix);
        return sb.toString();
    }

    public static String concatInt(String s1, int int2) {
        return s1 + int2;
    }

    public static String concatFragment(String s1, Fragment fragment, String s3) {
        return s1 + fragment + s3;
    }

    public static String concatPair(String str1, String str2) {
        return str1 + str2;
    }

    public static String concatTriple(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    public static String appendIntAndString(StringBuilder sb, int int2, String str2) {
        sb.append(int2);
        sb.append(str2);
        return sb.toString();
    }

    @SuppressWarnings("boxing")
    public static String appendTwoStrings(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    @SuppressWarnings("boxing")
    public static String appendThreeStrings(StringBuilder sb, String str1, String str2, String str3) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static int hashAndScale(String value, int length, int multiplier) {
        // Int arithmetic wraps on overflow; for a, hashCode 97 plus length 1 times multiplier 31
        // gives 3038.
        return (value.hashCode() + length) * multiplier;
    }

    @SuppressWarnings("boxing")
    public static String appendFourStrings(StringBuilder sb, String str1, String str2, String str3, String str4) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithFour(
        int capacity, String first, String second, String third, String fourth
    ) {
        // Returns the builder itself so callers can keep appending; capacity is only a starting
        // size.
        return new StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .append(fourth);
    }

    public static StringBuilder newBuilderFrom(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderTriple(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static void appendNamed(ActivityBase base, StringBuilder builder, String text) {
        // Adds the name reported by the activity base; nothing is returned, so the caller reads
        // the builder.
        builder.append(base.getAppName());
        builder.append(text);
    }

    public static void logException(String message, Exception cause) {
        // Only records the failure; the exception is not thrown.
        Logger.logCrash(new AppException(message, cause));
    }

    public static void appendIntAndLog(StringBuilder builder, int value) {
        builder.append(value);
        Logger.logLine(builder.toString());
    }

    public static void logFragment(StringBuilder builder, Fragment fragment, String label) {
        builder.append(fragment);
        // The label is used as the Android log tag at debug level.
        Log.d(label, builder.toString());
    }

    public static Paint setStrokeAndNewPaint(Paint paint, float width) {
        // The width is set on the given paint, while the returned Paint is a separate object with
        // default settings.
        paint.setStrokeWidth(width);
        return new Paint();
    }

    public static void appendCharSeq(StringBuilder builder, String str1, char delim, String str2) {
        builder.append(str1);
        // append(char) adds the character itself, not its numeric code.
        builder.append(delim);
        builder.append(str2);
    }

    public static void appendFourStringsVoid(StringBuilder builder, String str1, String str2, String str3, String str4) {
        builder.append(str1);
        builder.append(str2);
        builder.append(str3);
        builder.append(str4);
    }
}
