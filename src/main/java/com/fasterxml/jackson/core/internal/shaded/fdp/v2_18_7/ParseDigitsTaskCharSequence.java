package com.fasterxml.jackson.core.internal.shaded.fdp.v2_18_7;

import java.math.BigInteger;
import java.util.Map;

class ParseDigitsTaskCharSequence {

    private ParseDigitsTaskCharSequence() {
    }

    /**
     * Parses a BigInteger using an iterative approach.
     *
     * @param str   a string with digits
     * @param start the start of the string, inclusive
     * @param end   the end of string, exclusive
     * @return a {@link BigInteger}
     */
    static BigInteger parseDigitsIterative(CharSequence str, int start, int end) {
        int len = end - start;
        BigSignificand v = new BigSignificand(FastIntegerMath.estimateNumBits(len));
        // Digits before the first full block are len mod 8. With 12 digits, 4 are parsed here and
        // one 8-digit block follows.
        int endOfUnalignedDigits = start + (len & 0b111);
        int nd8 = FastDoubleSwar.tryToParseUpTo7Digits(str, start, endOfUnalignedDigits);
        // A negative result flags a non-digit. The flag is combined across all blocks and checked
        // only once, after the loop.
        boolean valid = nd8 >= 0;
        v.add(nd8);
        for (int i = endOfUnalignedDigits; i < end; i += 8) {
            int digits = FastDoubleSwar.tryToParseEightDigits(str, i);
            valid &= digits >= 0;
            // There are eight digits per block, so each step scales the running value by 10^8.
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
    static BigInteger parseDigitsRecursive(CharSequence str, int start, int end, Map<Integer, BigInteger> powers, int cutoffDigits) {
        // At or below cutoffDigits the iterative parser is used. Above it, the range is split at
        // mid and each half is parsed on its own.
        if (end - start <= cutoffDigits) {
            return parseDigitsIterative(str, start, end);
        } else {
            int mid = FastIntegerMath.splitFloor16(start, end);

            BigInteger high = ParseDigitsTaskCharSequence.parseDigitsRecursive(str, start, mid, powers, cutoffDigits);
            // The high half sits end - mid decimal places above the low half, so powers needs that
            // exact key.
            BigInteger pow = powers.get(end - mid);
            BigInteger atLow = ParseDigitsTaskCharSequence.parseDigitsRecursive(str, mid, end, powers, cutoffDigits);
            BigInteger atHigh = FftMultiplier.multiply(high, pow);
            return atLow.add(atHigh);
        }
    }
}
