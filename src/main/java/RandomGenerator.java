/*
 * Extends java.util.Random and adds no members or behavior.
 */
import java.util.Random;

final class RandomGenerator extends Random {
	public RandomGenerator() {
	}
}
