/*
 * Sorts a list in place by natural order or by a comparator, leaving null, empty and
 * single-element lists alone. When sorting in place throws, both overloads copy the elements into
 * an array-backed list, sort that copy, and replace the original contents through clear and
 * addAll, so the list must still support those two calls.
 */
package sdk.core.common.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSorter {
    /**
     * @param values
     */
    public static <T extends Comparable<? super T>> void sort(List<T> values) {
        if (values != null && values.size() > 1) {
            try {
                Collections.sort(values);
            } catch (Throwable th) {
                // The array-backed copy is fixed-size but supports set, which Collections.sort
                // needs.
                List subList = Arrays.asList(values.toArray());
                Collections.sort(subList);
                values.clear();
                values.addAll(subList);
            }
        }
    }

    /**
     * @param values
     * @param comparator
     * @param <T>
     */
    public static <T> void sort(List<T> values, Comparator<T> comparator) {
        if (values != null && values.size() > 1) {
            try {
                Collections.sort(values, comparator);
            } catch (Throwable th) {
                List<T> subList = Arrays.asList((T[]) values.toArray());
                Collections.sort(subList, comparator);
                values.clear();
                values.addAll(subList);
            }
        }
    }
}
