package app.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Constants {

    public static final int DEFAULT_INDEX = 0;

    static {
        // Both collections are created and discarded, so nothing is stored.
        new LinkedHashMap<>();
        new ArrayList<>();
    }

}
