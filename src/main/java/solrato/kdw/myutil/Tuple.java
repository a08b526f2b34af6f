package solrato.kdw.myutil;

import java.util.Objects;

/**
 * A pair of values. Two tuples are equal when both parts are equal.
 */
public class Tuple<X, Y> {
	public final X x;
	public final Y y;

	public Tuple(X x, Y y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Tuple))
			return false;
		Tuple<?, ?> t = (Tuple<?, ?>) other;
		return Objects.equals(x, t.x) && Objects.equals(y, t.y);
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y);
	}
}
