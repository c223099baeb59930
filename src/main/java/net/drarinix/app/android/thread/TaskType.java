/*
 * Executor sends GUI tasks to the main thread and all other types to its pools.
 */
package net.drarinix.app.android.thread;

public enum TaskType {
	GUI,
	NETWORK,
	CALCULATION,
	BACKGROUND
}
