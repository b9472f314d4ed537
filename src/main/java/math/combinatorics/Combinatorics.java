package math.combinatorics;

/**
 * Counting helpers based on binomial coefficients.
 */
public final class Combinatorics {

	/**
	 * Don't allow instantiation as this is a utility class.
	 */
	private Combinatorics() { }

	/**
	 * Computes a count from the number of balls placed in each basket.
	 *
	 * @param baskets    Number of balls in each basket.
	 * @param maxValue   Largest number of balls a basket may hold before its
	 *                   sequences are subtracted again.
	 * @param isStrict   Whether to apply the additional correction term.
	 * @return           The computed count.
	 */
	public static int countSequences(int[] baskets, int maxValue, boolean isStrict) {
		int totalBalls = 0;
		for (int value : baskets) {
			totalBalls += value;
		}

		int baskLen = baskets.length;
		int basket = 0;
		int count = 0;

		// One bit per basket, cleared once that basket has been stepped at least once.
		int usedMask = 0;

		while (true) {
			int lastBasket = baskLen - 1;
			if (basket >= lastBasket) {
				return count;
			}

			int basketBit = 1 << basket;
			usedMask |= basketBit;

			int balls = 1;
			while (balls < baskets[basket]) {
				int remaining = totalBalls - balls;
				int basketsLeft = baskLen - basket;
				int k = basketsLeft - 2;

				int seed = binomial(remaining - 1, k);

				if (isStrict && usedMask == 0) {
					int others = basketsLeft - 1;
					if (remaining - others >= others) {
						seed -= binomial(remaining - basketsLeft, k);
					}
				}

				// Subtract the cases in which a basket holds more than maxValue balls.
				if (basketsLeft - 1 > 1) {

					int subSeed = 0;
					for (int value = remaining - k; value > maxValue; value--) {
						subSeed += binomial(remaining - value - 1, basketsLeft - 3);
					}
					seed -= subSeed * (lastBasket - basket);
				}
				else if (remaining > maxValue) {
					seed--;
				}

				count += seed;
				balls++;
				usedMask &= ~basketBit;
			}

			totalBalls -= balls;
			basket++;
		}
	}

	/**
	 * Computes n choose k.
	 */
	private static int binomial(int n, int k) {

		int rest  = n - k;
		int upper = k;

		// Multiply down to the larger of k and n - k, and divide by the factorial
		// of the smaller one.
		if (rest > upper) {
			int swap = rest;
			rest  = upper;
			upper = swap;
		}

		int result = 1;
		int j = 1;

		for (; n > upper; n--) {
			result *= n;
			if (j <= rest) {
				result /= j;
				j++;
			}
		}

		// Divide by the remaining terms of the denominator.
		for (; j <= rest; j++) {
			result /= j;
		}

		return result;
	}
}
