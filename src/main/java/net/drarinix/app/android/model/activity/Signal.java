/*
 * Four activity control signals, each persisted with its timestamp through a SignalEvent.
 */
package net.drarinix.app.android.model.activity;

public enum Signal {START, PAUSE, RESUME, STOP, }
