/*
 * Formats and parses the app's French-facing text: durations, times, prices, discounts, dates for
 * display and for the API, plurals and item lists. The price helpers chain into each other.
 * getStrPrice picks a locale from the Currency name or falls back to a fixed symbol. The discount
 * helpers share getDiscount and isEqual. Most date helpers build a fresh formatter or Calendar on
 * each call and set a Paris or UTC zone, so no state is shared between calls.
 */
package com.pelbedex.flexyandroid.util;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.model.PriceableObject;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StringKit {

    private static final String LOGTAG = StringKit.class.getSimpleName();

    /**
     * Splits total minutes into hours and a remainder: 125 gives 2 and 5, printed "2h05"; 120
     * gives "2h"; 45 has zero hours and falls through to "45min".
     */
    public static String getStrDuration(long minutes) {
        long hours = minutes / 60;
        minutes %= 60;

        if (hours > 0 && minutes > 0) {
            return String.format(Locale.FRANCE, "%dh%02d", hours, minutes);
        }
        else if (hours > 0 && minutes == 0) {
            return String.format(Locale.FRANCE, "%dh", hours);
        }
        else {
            return  minutes + "min";
        }
    }

    public static String getStrTime(int hours, int minutes) {
        // Both fields are zero-padded to two digits, so 9 and 5 give "09h05".
        return String.format(Locale.FRANCE, "%02dh%02d", hours, minutes);
    }

    public static String getStrPrice(float price, GlobalVariables globalVariables) {
        return getStrPrice(price, globalVariables.currency);
    }

    /**
     * A null currency is logged and falls back to the euro-symbol form. Pound and Euro use the UK
     * or French currency formatter, Franc Suisse uses the fixed-symbol form with "CHF", and any
     * other name throws.
     */
    private static String getStrPrice(float price, Currency currency) {
        if (currency == null) {
            LogMe.e(LOGTAG, "Currency is not set (might happen if companyCode is wrong) !");
            return getStrPrice(price, "€");
        }

        Locale locale;
        switch (currency.name) {
            case "Pound":
                locale = Locale.UK;
                break;
            case "Euro":
                locale = Locale.FRANCE;
                break;
            case "Franc Suisse":
                return getStrPrice(price, "CHF");
            default:
                throw new RuntimeException("Currency not found = (" + currency.name + ")");
        }

        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        // Sets the formatter's currency to the one for the same locale, so UK gives pounds and
        // France gives euros.
        format.setCurrency(java.util.Currency.getInstance(locale));
        return format.format(price);
    }

    public static String getStrPrice(float price, String symbole) {
        // The French locale gives a comma decimal with two places: 12.5 with "€" gives "12,50 €".
        return String.format(Locale.FRANCE, "%.2f " + symbole, price);
    }

    public static float parseFloat(String sPrice) {
        // Accepts a comma decimal by swapping it for a dot, so "12,50" parses to 12.5;
        // Float.parseFloat throws NumberFormatException on other text.
        sPrice = sPrice.replace(",", ".");
        return Float.parseFloat(sPrice);
    }

    public static float getDiscount(float originalPrice, float finalPrice) {
        // A zero original price would divide by zero, so it yields no discount instead.
        if (isEqual(originalPrice, 0)) {
            return 0;
        }
        // Returns the percentage of the original price that was removed: 50 down to 40 gives 100 *
        // 10 / 50 = 20.
        return 100 * ((originalPrice - finalPrice) / originalPrice);
    }

    public static float computeDiscount(PriceableObject item) {
        return getDiscount(item.getOriginalPrice(), item.getFinalPrice());
    }

    public static boolean hasDiscount(PriceableObject item) {
        // Compares with the 0.0001 tolerance of isEqual, so tiny float residues count as no
        // discount.
        return !isEqual(computeDiscount(item), 0);
    }

    public static boolean isEqual(double v1, double v2) {
        // Uses an absolute tolerance of 0.0001, so values closer than that count as equal.
        return (Math.abs(v1 - v2) < 0.0001);
    }

    public static float getPrice(String strPrice) throws ParseException {
        // Turns dots into commas so the French parser reads "12.50" as 12,50; parse throws
        // ParseException when the text does not start with a number.
        String strDoublePrice = strPrice.replace(".", ",");
        NumberFormat format    = NumberFormat.getInstance(Locale.FRANCE);

        Number     numberPrice = format.parse(strDoublePrice);
        return numberPrice.floatValue();
    }

    public static String getStrDiscount(float discount) {
        // Negates and rounds to a whole percent: 20 gives "-20 %".
        return String.format(Locale.FRANCE, "%.0f", -discount) + " %";
    }

    public static String getStrDiscount(float originalPrice, float finalPrice) {
        return getStrDiscount(getDiscount(originalPrice, finalPrice));
    }

    public static float getFixedPrice(float originalPrice, float discount) {
        return applyDiscount(originalPrice, discount);
    }

    public static Date convertToDate(long timeMs) {
        return new Date(timeMs);
    }

    public static String convertToDateyyyyMMdd(Date date) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        df.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        return df.format(date);
    }

    public static Date convertToDate(String stringDate) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        df.setTimeZone(TimeZone.getTimeZone("France/Paris"));
        Date ret = null;
        try {
            // Parses yyyyMMdd text; on ParseException the error is logged and null is returned, so
            // callers must handle null.
            ret = df.parse(stringDate);
        }
        catch (ParseException e) {
            LogMe.e(LOGTAG, "Could not parse dateStr");
        }
        return ret;
    }

    public static Date getCurrentMonday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        // Calendar numbers Sunday as 1 and Monday as 2. Adding 7 before the modulo turns Sunday's
        // -1 into 6, so Sunday steps back six days and Wednesday (4) back two, with the time of
        // day kept.
        int diff = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        calendar.add(Calendar.DAY_OF_MONTH, -((diff + 7) % 7));
        return calendar.getTime();
    }

    public static List<String> getWeekDates(String startDate) {
        List<String> weekDates = new ArrayList<>();
        Date dateStart = StringKit.convertToDate(startDate);
        // Builds seven consecutive yyyyMMdd strings, starting with the given day itself at i = 0.
        for (int i = 0; i < 7 ; i++) {
            Date newDate = add(dateStart, Calendar.DAY_OF_MONTH, i);
            weekDates.add(StringKit.convertToDateyyyyMMdd(newDate));
        }
        return weekDates;
    }

    public static String convertToDateUx(Date date) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        df.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        return df.format(date);
    }

    public static DateTime getDateTime(String yyyyMMdd) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd");
        return DateTime.parse(yyyyMMdd, formatter);
    }

    public static String convertToDayOfWeek(int dayOfWeek) {
        DateFormatSymbols dfs = DateFormatSymbols.getInstance(Locale.FRANCE);
        String weekdays[] = dfs.getWeekdays();
        // weekdays[0] est vide
        dayOfWeek = 1 + (dayOfWeek + 1) % 7;
        // Maps an index where 0 is Monday onto the French weekday table, where 1 is Sunday: 0
        // gives 1 + 1 = 2 (lundi), 5 gives 1 + 6 = 7 (samedi), 6 gives 1 + 0 = 1 (dimanche).
        return weekdays[dayOfWeek];
    }

    public static String convertToDateCompleteUx(Date date) {
        return convertToDateCompleteUx(date, false);
    }

    public static String convertToDateCompleteUx(Date date, boolean isMonthOnly) {
        String pattern = (isMonthOnly ? "MMMM yyyy" : "EEEE dd MMMM yyyy");
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern)
                                                    .withZone(DateTimeZone.forID("Europe/Paris"))
                                                    .withLocale(Locale.FRENCH);
        // French day and month names come out lower case, so the first letter is upper-cased for
        // display.
        return capitalizeFirstLetter(formatter.print(new DateTime(date)));
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static long getNowMs() {
        return convertToMs(getNowDate());
    }

    ////////////////////////////// To call API ////////////////////////////////

    public static String convertToDateApi(Date date) {
        // Produces an ISO-style timestamp with milliseconds; the Z is a literal character and
        // matches only because the zone is set to UTC.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    public static String convertToDateApi(long timeMs) {
        return convertToDateApi(new Date(timeMs));
    }

    public static long getValidationDateLong() {
        return convertToMs(getValidationDate());
    }

    public static long convertToMs(Date date) {
        return date.getTime();
    }

    public static long convertToMs(String stringDate) {
        return convertToDate(stringDate).getTime();
    }

    public static Date getValidationDate() {
        Calendar cal = Calendar.getInstance();
        // Gives one year from the current moment.
        cal.add(Calendar.YEAR, 1);
        cal.setTimeZone(TimeZone.getTimeZone("France/Paris"));
        return cal.getTime();
    }

    ///////////////////////////////////////////////////////////////////////////

    public static Date add(Date date, int field, int amount) {
        // Uses the default-zone Calendar, so DAY_OF_MONTH steps follow local calendar days; a
        // negative amount goes back in time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static String conjugate(int n, String word, String word_pl) {
        // Zero and one both take the singular: conjugate(0, "jour") is "0 jour", and conjugate(3,
        // "jour") is "3 jours".
        if (n <= 1) {
            return n + " " + word;
        }
        return n + " " + word_pl;
    }

    public static String conjugate(int n, String word) {
        return conjugate(n, word, word + "s");
    }

    public static String capitalizeFirstLetter(String string) {
        // Null or empty input is returned as is, which avoids calling substring on an empty
        // string.
        if(TextUtils.isEmpty(string)) {
            return string;
        }
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    public static String toFriendlyList(List<String> items) {
        return toFriendlyList(items, " et ", ", ");
    }

    public static String toFriendlyList(Object[] items) {
        return toFriendlyList(items, " et ", ", ");
    }

    public static String toFriendlyList(List<String> items, String dernierSeparateur, String separateur) {
        return toFriendlyList(items.toArray(), dernierSeparateur, separateur);
    }

    /**
     * Joins all but the last item with the normal separator and puts the final separator before
     * the last item. For example, a, b, c gives "a, b et c" and a, b gives "a et b". A single item
     * is returned alone, and at least one item is expected.
     */
    public static String toFriendlyList(Object[] items, String dernierSeparateur, String separateur) {
        if (items.length == 1) {
            return items[0].toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length - 1; i++) {
            sb.append(items[i]);
            if (i< items.length - 2) {
                sb.append(separateur);
            }
        }
        sb.append(dernierSeparateur).append(items[items.length - 1]);
        return sb.toString();
    }

    public static boolean containsLowerCase(String sentence, String word) {
        return sentence.toLowerCase().contains(word.toLowerCase());
    }

    public static float applyDiscount(float originalPrice, float discount) {
        // The discount is a percentage: 50 with 20 gives 50 * 0.8 = 40.
        return originalPrice * (1 - discount / 100);
    }

    public static float computePriceHT(float priceTTC, float tva) {
        // Removes a percentage tax from a tax-inclusive price: 120 at 20 gives 120 / 1.2 = 100.
        return priceTTC / (1 + tva / 100);
    }

}
