/*
 * Attaches a TaskType to a Callable so that Executor can route it, and wraps each call with trace
 * logging of the executing thread and error logging of anything the task throws. compareTo orders
 * wrappers by the declaration order of TaskType.
 */
package net.drarinix.app.android.thread;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

public final class TypedCallableWrapper<V>
implements Callable<V>, Comparable<TypedCallableWrapper<?>> {
	
	private static final Logger LOG = LoggerFactory.logger();
	
	private final TaskType taskType;
	private final Callable<V> task;
	/**
	 * One builder is reused for the trace messages and cleared before and after each use.
	 */
	private final StringBuilder sb;

	public TypedCallableWrapper(TaskType taskType, Callable<V> task) {
		this.taskType = taskType;
		this.task = task;
		this.sb = new StringBuilder();
	}

	@Override
	public V call() throws Exception {
		if (LOG.isTraceEnabled()) {
			sb.setLength(0);
			Executor.appendThreadIdentity(Thread.currentThread(), sb);
			sb.append(" begins to execute ");
			Executor.appendObjectIdentity(task, sb);
			LOG.trace(sb.toString());
			sb.setLength(0);
		}
		try {
			return task.call();
		}
		catch (Throwable t) {
			LOG.error("encountered problem while executing", t);
			// At debug level the stack trace is logged a second time as plain text.
			if (LOG.isDebugEnabled()) {
				StringWriter trace = new StringWriter();
				PrintWriter pw = new PrintWriter(trace);
				t.printStackTrace(pw);
				LOG.error(trace.toString());
			}
			// Exceptions and Errors are rethrown unchanged; only a Throwable that is neither is
			// wrapped in ExecutionException.
			if (t instanceof Exception) {
				throw (Exception) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new ExecutionException(t);
		}
		finally {
			if (LOG.isTraceEnabled()) {
				sb.setLength(0);
				Executor.appendThreadIdentity(Thread.currentThread(), sb);
				sb.append(" ends execution of ");
				Executor.appendObjectIdentity(task, sb);
				LOG.trace(sb.toString());
				sb.setLength(0);
			}
		}
	}

	@Override
	public int compareTo(TypedCallableWrapper<?> another) {
		// For example, GUI sorts before NETWORK because it is declared first; two wrappers with
		// the same type compare equal.
		return taskType.compareTo(another.taskType);
	}
	
	public Callable<V> getTask() {
		return task;
	}
	
	public TaskType getTaskType() {
		return taskType;
	}
}
