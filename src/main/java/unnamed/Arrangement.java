/*
 * Sizes a row of small, medium and large items to fill a fixed span and scores how far the large
 * size strays from its ideal. Each constructor call builds one candidate. It fits the small size
 * within its bounds, derives the large and medium sizes from the space left, then moves some space
 * between medium and large toward the ideal large size. findBest builds a candidate for every
 * combination of the given counts and keeps the cheapest. Any size ordering that breaks the rules
 * costs Float.MAX_VALUE.
 */
package unnamed;

public final class Arrangement {

  /**
   * 1-based position of this candidate in findBest's enumeration. It multiplies the cost, so for
   * equal deviation an earlier combination scores lower.
   */
  public final int priority;
  public int smallCount;
  public float smallSize;
  public int mediumCount;
  public float mediumSize;
  public final int largeCount;
  public float largeSize;
  public final float cost;

  public Arrangement(
      int priority,
      float targetSmallSize,
      float minSmallSize,
      float maxSmallSize,
      int smallCount,
      float mediumSize,
      int mediumCount,
      float largeSize,
      int largeCount,
      float availableSpace) {
    this.priority = priority;
    this.smallSize = PermissionUtil.clamp(targetSmallSize, minSmallSize, maxSmallSize);
    this.smallCount = smallCount;
    this.mediumSize = mediumSize;
    this.mediumCount = mediumCount;
    this.largeSize = largeSize;
    this.largeCount = largeCount;
    float totalUsedSpace = smallCount * smallSize + (mediumCount * mediumSize + largeCount * largeSize);
    float unusedSpace = availableSpace - totalUsedSpace;

    // Spare space grows each small item by its share, capped at maxSmallSize; overflow shrinks
    // each one, floored at minSmallSize.
    if (smallCount > 0 && unusedSpace > 0.0f) {
      // Need to scale up if possible but within maxSmallSize.
      this.smallSize += Math.min(unusedSpace / smallCount, maxSmallSize - smallSize);
    } else if (smallCount > 0 && unusedSpace < 0.0f) {
      // Need to scale down if possible but within minSmallSize.
      this.smallSize += Math.max(unusedSpace / smallCount, minSmallSize - smallSize);
    }

    // Later formulas treat the small size as zero when there are no small items.
    this.smallSize = this.smallCount <= 0 ? 0.0f : this.smallSize;
    // Only medium sized items can be uneven; start by counting each medium item as half of a
    // large one and giving the rest of the space evenly to the large and medium items.
    float largeRelativeToEven = (availableSpace - (this.smallCount + mediumCount / 2.0f) * (this.smallCount <= 0 ? 0.0f : this.smallSize)) / (mediumCount / 2.0f + largeCount);

    // Example: span 100, small 10 ×2, medium ×2, large ×1 gives large (100 − 3·10)/2 = 35 and
    // medium (35+10)/2 = 22.5.
    this.mediumSize = (((float) (largeRelativeToEven + this.smallSize)) / 2.0f);
    this.largeSize = largeRelativeToEven;

    // Moves at most a tenth of the total medium space toward the ideal large size, keeping the sum
    // fixed. Continuing the example with ideal large 40: distance 5, cap 4.5, so medium becomes
    // 20.25 and large 39.5.
    if (mediumCount > 0 && this.largeSize != largeSize) {
      float unevenItemDistance = largeCount * (largeSize - this.largeSize);

      float amountToAdjust = Math.min(Math.abs(unevenItemDistance), 0.1f * this.mediumSize * mediumCount);

      if (unevenItemDistance > 0.0f) {
        this.mediumSize -= amountToAdjust / this.mediumCount;
        this.largeSize += amountToAdjust / largeCount;
      } else {
        this.mediumSize += amountToAdjust / this.mediumCount;
        this.largeSize -= amountToAdjust / largeCount;
      }
    }
    // With all three kinds present, sizes must strictly decrease from large to small; otherwise
    // only large > small is required when both exist. Valid cost is priority × |ideal large −
    // actual large|, so the example costs 0.5 × priority.
    cost =
        (largeCount > 0 && this.smallCount > 0 && this.mediumCount > 0)
            ? ((this.largeSize > this.mediumSize && this.mediumSize > this.smallSize)
                ? priority * Math.abs(largeSize - this.largeSize)
                : Float.MAX_VALUE)
            : (largeCount <= 0 || this.smallCount <= 0 || this.largeSize > this.smallSize)
            ? priority * Math.abs(largeSize - this.largeSize)
            : Float.MAX_VALUE;
  }

  @Override
  public String toString() {
    return "Arrangement [priority="
        + priority
        + ", smallCount="
        + smallCount
        + ", smallSize="
        + smallSize
        + ", mediumCount="
        + mediumCount
        + ", mediumSize="
        + mediumSize
        + ", largeCount="
        + largeCount
        + ", largeSize="
        + largeSize
        + ", cost="
        + cost
        + "]";
  }

  public static Arrangement findBest(
          float maxItemSize,
          float idealSmallItemSize,
          float minSmallItemSize,
          float maxSmallItemSize,
          int[] smallCounts,
          float idealMediumItemSize,
          int[] mediumCounts,
          float idealLargeItemSize,
          int[] largeCounts) {
    Arrangement best = null;
    // Counts are enumerated large-major, then medium, then small, with priority rising by one per
    // candidate.
    int priority = 1;
    for (int largeCount : largeCounts) {
      for (int mediumCount : mediumCounts) {
        for (int smallCount : smallCounts) {
          Arrangement arrangement =
              new Arrangement(
                  priority++,
                  idealSmallItemSize,
                  minSmallItemSize,
                  maxSmallItemSize,
                  smallCount,
                  idealMediumItemSize,
                  mediumCount,
                  idealLargeItemSize,
                  largeCount,
                  maxItemSize);

          float cost = arrangement.cost;
          // Strict less-than keeps the earlier candidate on a tie.
          if (best == null || cost < best.cost) {
            // A zero-cost candidate cannot be beaten, so the search stops there.
            if (cost == 0.0f) {
              return arrangement;
            }
            best = arrangement;
          }
        }
      }
    }
    // Null when any count array is empty.
    return best;
  }

}
