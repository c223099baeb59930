/*
 * Tags the outcome of a background operation with one of five Type values. Each nested class is
 * stateless and always returns one fixed value, with one class per value; note that DontKnow maps
 * to NEUTRAL.
 */
package net.drarinix.app.android.thread;

/**
 * With Result you can describe the outcome of your background operations
 *
 */
public interface Result {
	
	static enum Type {
		POSITIVE,
		NEGATIVE,
		NEUTRAL,
		INCOMPLETE,
		FAILUREAPI
	}

	Type type();
	
	static class Success implements Result {
		@Override
		public Result.Type type() {
			return Result.Type.POSITIVE;
		}
	}

	static class Failure implements Result {
		@Override
		public Result.Type type() {
			return Result.Type.NEGATIVE;
		}
	}
	
	static class Incomplete implements Result {
		@Override
		public Result.Type type() {
			return Result.Type.INCOMPLETE;
		}
	}
	
	static class DontKnow implements Result {
		@Override
		public Result.Type type() {
			return Result.Type.NEUTRAL;
		}
	}
	
	static class FailureApi implements Result {
		@Override
		public Result.Type type() {
			return Result.Type.FAILUREAPI;
		}
	}
}
