/*
 * Integer combinatorics helpers: combinations computes binomial coefficients in int arithmetic,
 * and countSequences adds up such coefficients over positions and values drawn from diceCount,
 * subtracting terms tied to target.
 */
package unnamed;

public final class MathUtils2 {

  private MathUtils2() {
  }

  /**
   * Swaps so that k holds the larger of k and n-k, then multiplies n down to k+1 while dividing by
   * 1, 2, … so every division is exact. For C(5,2): 5/1=5, 20/2=10.
   */
  public static int combinations(int n, int k) {
    int inverse = n - k;
    if (inverse > k) {
      int temp = inverse;
      inverse = k;
      k = temp;
    }
    int result = 1;
    int j = 1;
    while (n > k) {
      result *= n;
      if (j <= inverse) {
        result /= j;
        j++;
      }
      n--;
    }
    while (j <= inverse) {
      result /= j;
      j++;
    }
    return result;
  }

  public static int countSequences(int[] diceCount, int target, boolean weaklyHeighted) {
    int n = diceCount.length;

    int sum = 0;
    for (int value : diceCount) {
      sum += value;
    }

    int idx, j;

    int total = 0;
    int include = 0;
    for (idx = 0; idx < n - 1; idx++) {
      include = include | (1 << idx);
      for (j = 1; j < diceCount[idx]; j++) {
        int n2 = sum - j;
        int k2 = n - idx - 2;

        int count = combinations(n2 - 1, k2);

        if (weaklyHeighted && include == 0 && (n2 - (k2 + 1)) >= (k2 + 1)) {
          count = count - combinations(n2 - (k2 + 2), k2);
        }

        if (n - idx - 1 > 1) {
          int subtract = 0;
          for (int idx2 = n2 - k2; idx2 > target; idx2--) {
            subtract += combinations(n2 - idx2 - 1, (n - idx - 1) - 2);
          }
          count = count - subtract * (n - 1 - idx);
        } else if (n2 > target) {
          count -= 1;
        }

        total += count;
        // The element's bit stays set only while its first width is counted
        include = include & ~(1 << idx);
      }
      // After the inner loop, j equals diceCount[idx], or 1 when that count is 1 or less, and that
      // amount is removed from the running sum.
      sum -= j;
    }
    return total;
  }
}
