package com.renmenex.task;

import java.util.LinkedList;

/**
 * The process's one queue of billing tasks. The head of the queue is the running task; the next
 * one runs when doneTask drops it.
 */
public final class JellyTasks {
	private static JellyTasks instance;
	private LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	
	private JellyTasks() {
	}
	
	public static synchronized JellyTasks getInstance() {
		if (instance == null) {
			instance = new JellyTasks();
		}
		return instance;
	}
	
	public synchronized void addTask(Runnable task) {
		tasks.add(task);
		if (tasks.size() == 1) {
			task.run();
		}
	}
	
	public synchronized void doneTask(Runnable task) {
		tasks.remove(task);
		if (!tasks.isEmpty()) {
			tasks.getFirst().run();
		}
	}
}
