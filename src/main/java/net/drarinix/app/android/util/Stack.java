/*
 * Last-in-first-out stack over a linked list, with the top at the list's end and a separate
 * counter kept equal to the list's length.
 */
package net.drarinix.app.android.util;

import java.util.LinkedList;
import java.util.List;

public class Stack<T> {

    private final List<T> list = new LinkedList<T>();
    private int size = 0;

    public void push(final T elem) {
        this.list.add(elem);
        this.size++;
    }

    public T pop() throws IndexOutOfBoundsException {
        if (this.size <= 0) {
            this.size = 0;
            throw new IndexOutOfBoundsException("Stack is empty");
        }

        // Pre-decrementing yields the last index, so with size 3 this removes index 2 and leaves
        // size 2.
        return this.list.remove(--this.size);
    }

    public T peek() throws IndexOutOfBoundsException {
        if (this.size <= 0) {
            this.size = 0;
            throw new IndexOutOfBoundsException("Stack is empty");
        }

        return this.list.get(this.size - 1);
    }

    public int size() {
        return this.size;
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

}
