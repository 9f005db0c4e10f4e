/*
 * Defines every known release as a constant built by the private constructor, which also appends
 * it to ALL; as nothing else can construct one, each version has exactly one instance, and
 * fromVersionString finds it by scanning ALL for its dotted string. Ordering compares major, then
 * minor, then patch numerically, and the two boolean helpers are thin wrappers over compareTo.
 */
package com.solsalor.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * A release of the product. Versions are ordered by their numbers, so 3.4.10 is greater than 3.4.8.
 */
public final class ProductVersion implements Comparable<ProductVersion> {

    /**
     * ALL must be declared before the constants: static fields initialise in text order, and each
     * constructor call adds to it, so moving this line below them would make the first add throw
     * NullPointerException.
     */
    private static final List<ProductVersion> ALL = new ArrayList<ProductVersion>();

    public static final ProductVersion FIRST = new ProductVersion(3, 0, 0);
    public static final ProductVersion V_3_1_0 = new ProductVersion(3, 1, 0);
    public static final ProductVersion V_3_2_0 = new ProductVersion(3, 2, 0);
    public static final ProductVersion V_3_3_3 = new ProductVersion(3, 3, 3);
    public static final ProductVersion V_3_4_0 = new ProductVersion(3, 4, 0);
    public static final ProductVersion V_3_4_3 = new ProductVersion(3, 4, 3);
    public static final ProductVersion V_3_4_4 = new ProductVersion(3, 4, 4);
    public static final ProductVersion V_3_4_5 = new ProductVersion(3, 4, 5);
    public static final ProductVersion V_3_4_7 = new ProductVersion(3, 4, 7);
    public static final ProductVersion V_3_4_8 = new ProductVersion(3, 4, 8);
    public static final ProductVersion V_3_4_10 = new ProductVersion(3, 4, 10);
    public static final ProductVersion V_3_4_14 = new ProductVersion(3, 4, 14);
    public static final ProductVersion V_3_4_15 = new ProductVersion(3, 4, 15);
    public static final ProductVersion V_3_4_17 = new ProductVersion(3, 4, 17);
    public static final ProductVersion V_3_4_19 = new ProductVersion(3, 4, 19);
    public static final ProductVersion V_3_4_21 = new ProductVersion(3, 4, 21);
    public static final ProductVersion V_3_4_75 = new ProductVersion(3, 4, 75);
    public static final ProductVersion V_3_4_78 = new ProductVersion(3, 4, 78);
    public static final ProductVersion V_3_4_81 = new ProductVersion(3, 4, 81);
    public static final ProductVersion V_3_4_83 = new ProductVersion(3, 4, 83);
    public static final ProductVersion V_3_4_85 = new ProductVersion(3, 4, 85);
    public static final ProductVersion V_3_4_88 = new ProductVersion(3, 4, 88);
    public static final ProductVersion V_3_4_92 = new ProductVersion(3, 4, 92);
    public static final ProductVersion V_3_4_93 = new ProductVersion(3, 4, 93);
    public static final ProductVersion V_3_4_94 = new ProductVersion(3, 4, 94);

    /** The newest version: this build. */
    public static final ProductVersion CURRENT = V_3_4_94;

    private final int major;
    private final int minor;
    private final int patch;

    private ProductVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Registering here is what lets fromVersionString find a version, so a new constant is
        // found without further changes.
        ALL.add(this);
    }

    public boolean isEqualOrGreaterThan(ProductVersion other) {
        return compareTo(other) >= 0;
    }

    public boolean isLowerThan(ProductVersion other) {
        return compareTo(other) < 0;
    }

    @Override
    public int compareTo(ProductVersion other) {
        int c = Integer.compare(major, other.major);
        if (c == 0) {
            c = Integer.compare(minor, other.minor);
        }
        // Patch is compared only when major and minor tie: V_3_3_3 against V_3_4_0 gives a
        // negative result from the minors (3 < 4) alone. A null argument throws
        // NullPointerException.
        return c != 0 ? c : Integer.compare(patch, other.patch);
    }

    public String toVersionString() {
        return major + "." + minor + "." + patch;
    }

    /**
     * @return the version named by the string, or null when no version has that name.
     */
    public static ProductVersion fromVersionString(String versionString) {
        for (ProductVersion version : ALL) {
            // The match is exact text: "3.4.94" returns V_3_4_94, but "3.4.094" or " 3.4.94"
            // returns null, as does a null argument, since equals(null) is false.
            if (version.toVersionString().equals(versionString)) {
                return version;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return toVersionString();
    }
}
