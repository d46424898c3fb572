package app.log.async;

import java.util.Formattable;
import java.util.Formatter;

public class TailTruncatingString implements Formattable {
    public String text;

    public TailTruncatingString(String string) {
        text = string;

        if (string == null) {
            throw new RuntimeException();
        }
    }

    public int length() {
        return text.length();
    }

    @SuppressWarnings("boxing")
    @Override
    public void formatTo(Formatter formatter, int flags, int width, int precision) {
        // Longer text keeps only its last precision characters and ignores width. Example:
        // "abcdef" with precision 3 prints "def". Without a precision (-1) the whole text is kept.
        if (precision >= 0 && text.length() > precision) {
            int offset = text.length() - precision;
            formatter.format("%s", text.substring(offset));
        }
        else {
            formatter.format("%" + (width < 0 ? "" : width) + (precision < 0 ? "" : "." + precision) + "s", text);
        }
    }
}
