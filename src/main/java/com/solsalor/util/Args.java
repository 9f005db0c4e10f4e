package com.solsalor.util;

/**
 * Helper class for validating constraints on method arguments.
 */
public class Args {

    private static final String ARGUMENT = "Argument '";
    private static final String CAN_NOT_BE_NULL = "' can not be null!";
    private static final String IS_OUTSIDE_VALID_RANGE = "' is outside valid range!";

    /**
     * Checks if an object is not null.
     *
     * @param obj The object to check for nullness.
     * @param name the descriptive name of the object to print in case it is null.
     * @throws IllegalArgumentException if the object is null.
     */
    public static void notNull(Object obj, String name) {
        // A null name is itself reported as an error, using "name" as the argument name.
        if (name == null) {
            throw new IllegalArgumentException(getNotNullMsg("name"));
        }

        if (obj == null) {
            throw new IllegalArgumentException(getNotNullMsg(name));
        }
    }

    static String getNotNullMsg(String name) {
        if (name == null) {
            throw new IllegalArgumentException(getNotNullMsg("name"));
        }

        // For example, "file" gives "Argument 'file' can not be null!".
        return ARGUMENT + name + CAN_NOT_BE_NULL;
    }

    /**
     * Checks if the value is more than the value.
     *
     * @param value The value to check.
     * @param minimum the value that the checked value must be more than.
     * @param name the descriptive name of the object to print in case it is not in the valid range.
     * @throws IllegalArgumentException if the value is less than or equal to the minimum value.
     */
    public static void moreThan(int value, int minimum, String name) {
        // The bound is exclusive: moreThan(0, 0, "n") throws and moreThan(1, 0, "n") passes.
        if (value <= minimum) {
            throw new IllegalArgumentException(ARGUMENT + name + IS_OUTSIDE_VALID_RANGE);
        }
    }

    /**
     * Checks if the value is less than the value.
     *
     * @param value The value to check.
     * @param maximum the value that the checked value must be less than.
     * @param name the descriptive name of the object to print in case it is not in the valid range.
     * @throws IllegalArgumentException if the value is more than or equal to the maximum value.
     */
    public static void lessThan(int value, int maximum, String name) {
        // The bound is exclusive: lessThan(10, 10, "n") throws and lessThan(9, 10, "n") passes.
        if (value >= maximum) {
            throw new IllegalArgumentException(ARGUMENT + name + IS_OUTSIDE_VALID_RANGE);
        }
    }

    /**
     * Checks if the value is between two values minimum and maximum.
     *
     * @param value The value to check.
     * @param min the minimum value that the checked value must be more than.
     * @param max the maximum value that the checked value must be less than.
     * @param name the descriptive name of the object to print in case it is not in the valid range.
     * @throws IllegalArgumentException if the value is not strictly between the minimum and maximum values.
     */
    public static void inRange(int value, int min, int max, String name) {
        // Both bounds are exclusive: inRange(5, 0, 10, "n") passes while 0 and 10 throw. When max
        // <= min + 1, every value throws.
        if ((value <= min) || (value >= max)) {
            throw new IllegalArgumentException(ARGUMENT + name + IS_OUTSIDE_VALID_RANGE);
        }
    }

    /**
     * Equality that accepts nulls: two nulls are equal, null and non-null are not, and otherwise
     * o1.equals decides.
     */
    public static boolean equals(Object o1, Object o2) {
        if (o1 == null) {
            return (o2 == null);
        }

        return o1.equals(o2);
    }
}
