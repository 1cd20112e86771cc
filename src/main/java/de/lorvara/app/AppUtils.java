/*
 * Provides a shared Joda-Time formatter that prints a date as day.month.year, hours:minutes with
 * German locale.
 */
package de.lorvara.app;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class AppUtils {

    /** German date and time, e.g. "24.12.2015, 18:30"; callers append " Uhr". */
    public static final DateTimeFormatter printFormatter =
            DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm").withLocale(Locale.GERMANY);

    /**
     * Private, so the class only serves its static field.
     */
    private AppUtils() {
    }
}
