package com.fasterxml.jackson.core.internal.shaded.fdp.v2_18_7;

import java.math.BigInteger;
import java.util.Map;

class ParseDigitsTaskCharArray {

    private ParseDigitsTaskCharArray() {
    }

    /**
     * Parses a BigInteger using an iterative approach.
     *
     * @param str   a string with digits
     * @param start the start of the string, inclusive
     * @param end   the end of string, exclusive
     * @return a {@link BigInteger}
     */
    static BigInteger parseDigitsIterative(char[] str, int start, int end) {
        // len is the digit count of the half-open range [start, end).
        int len = end - start;
        BigSignificand v = new BigSignificand(FastIntegerMath.estimateNumBits(len));
        // The first len mod 8 digits are parsed alone so the loop sees only whole 8-digit blocks.
        // For 19 digits that is 3 leading digits, then two blocks.
        int endOfUnalignedDigits = start + (len & 0b111);
        int nd8 = FastDoubleSwar.tryToParseUpTo7Digits(str, start, endOfUnalignedDigits);
        // A negative result marks a non-digit. Failures are gathered in valid and reported once,
        // after every block has been read.
        boolean valid = nd8 >= 0;
        v.add(nd8);
        for (int i = endOfUnalignedDigits; i < end; i += 8) {
            int digits = FastDoubleSwar.tryToParseEightDigits(str, i);
            valid &= digits >= 0;
            // Each block holds eight decimal digits, so the value so far is scaled by 10^8 as the
            // block joins it.
            int pow10 = 100_000_000;
            v.fma(pow10, digits);
        }
        if (!valid) {
            throw new NumberFormatException("illegal syntax");
        }
        return v.toBigInteger();
    }

    /**
     * Parses a BigInteger using a recursive divide and conquer approach.
     *
     * @param str           a string with decimal digits.
     * @param start         the start of the string, including
     * @param end           the end of the string, excluding.
     * @param powers        the powers of ten
     * @param cutoffDigits the number of cutoff digits for the divide and conquer strategy
     * @return a {@link BigInteger}
     */
    static BigInteger parseDigitsRecursive(char[] str, int start, int end, Map<Integer, BigInteger> powers, int cutoffDigits) {
        if (end - start <= cutoffDigits) {
            return parseDigitsIterative(str, start, end);
        } else {
            int mid = FastIntegerMath.splitFloor16(start, end);

            BigInteger high = ParseDigitsTaskCharArray.parseDigitsRecursive(str, start, mid, powers, cutoffDigits);
            // The result is high * 10^(end - mid) + low, so powers must hold the key end - mid.
            BigInteger pow = powers.get(end - mid);
            BigInteger atLow = ParseDigitsTaskCharArray.parseDigitsRecursive(str, mid, end, powers, cutoffDigits);
            BigInteger atHigh = FftMultiplier.multiply(high, pow);
            return atLow.add(atHigh);
        }
    }
}
