package com.daltato.util;

import com.google.common.base.Objects;
import com.google.common.collect.Sets;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Implements a linked list of *immutable* history nodes that allow history to
 * be shared between distinct positions in the list. This is useful for particle
 * filters where particles in the past have morphed and it is wasteful to store
 * separate copies of the history when the nodes of the history are immutable.
 *
 * @param <E>
 */
public class SharedHistoryList<E> implements Collection<E> {
  
	private int size = 0;
	private HistoryNode<E> head = null;

	public static <T> SharedHistoryList<T> create() {
	  return new SharedHistoryList<T>();
	}

	/** Makes another list containing the same head pointer (not exactly a copy). */
	public SharedHistoryList<E> copy() {
		SharedHistoryList<E> result = new SharedHistoryList<E>();
		result.head = head;
		result.size = size;
		return result;
	}

	/**
	 * Iterates from the most recently added element to the oldest.
	 */
	public HistoryIterator<E> historyIterator() {
		return new HistoryIterator<E>(head);
	}

	/** The interesting one. Allows you to add to the history. */
	@Override
	public boolean add(E e) {
		// This is O(1) and touches no existing node, which is what keeps shared histories
		// unaffected.
		HistoryNode<E> next = new HistoryNode<E>(e, head);
		head = next;
		size++;
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean changed = false;
		for (E next : c) {
			// Returns true whenever c is non-empty. The last element of c becomes the newest, so
			// iteration yields c in reverse.
			changed |= this.add(next);
		}
		return changed;
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException(
		    "I'm not fully sure what this would mean yet, so I'm leaving "
				+ "this unimplemented for now.");
	}

	@Override
	public boolean contains(Object o) {
		// Linear scan, newest first. Objects.equal allows null on either side.
		for (E val : this) {
			if (Objects.equal(o, val)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		// Relies on the hashCode and equals of the elements.
		Set<?> lookingFor = Sets.newHashSet(c);
		for (E val : this) {
			lookingFor.remove(val);
			if (lookingFor.isEmpty()) {
				return true; // fast escape
			}
		}
		return false;
	}

	@Override
	public boolean isEmpty() {
		if (head == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException(
				"The point of sharing histories isn't to be removing things. "
						+ "Worse, doing so would effectively be modifying the lists of "
						+ "other lists that share history with this one.");
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException(
				"@see SharedHistoryLinkedList#remove");
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException(
				"Interesting. Implement this if you need it in the future. It's most "
						+ "likely a bad idea though, @see SharedHistoryLinkedList#remove");
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public Object[] toArray() {
		// Arrays come out oldest first, the reverse of iterator order. After adding a, b, c the
		// iterator gives c, b, a and toArray gives [a, b, c].
		int N = size();
		Object[] result = new Object[N];
		fillReverse(result, N);
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T[] toArray(T[] array) {
		int size = size();
		// Follows the Collection contract: a large enough array is reused and the slot after the
		// last element is set to null. Otherwise a new array of the same component type is made.
		T[] r = array.length >= size ? array : 
		  (T[]) Array
				.newInstance(array.getClass().getComponentType(), size);
		fillReverse(r, size);
		if (r.length > size) {
			r[size] = null;
		}
		return r;
	}

	/** Fill the array r with count elements in the order that they were inserted. */
	private <T> void fillReverse(T[] r, int count) {
		int maxIndex = count - 1;
		int k = 0;
		for (E val : this) {
			// The k-th newest element goes to index count-1-k.
			r[maxIndex - k] = (T) val;
			k++;
		}
	}
	
	@Override
	public Iterator iterator() {
		return this.historyIterator();
	}

	/**
	 * Both fields are final, so a node never changes once built and can be shared by any number of
	 * lists.
	 */
	private static class HistoryNode<E> {
		private final E value;
		private final HistoryNode<E> previous;

		private HistoryNode(E value, HistoryNode<E> previous) {
			this.value = value;
			this.previous = previous;
		}
	}

	/**
	 * Traverses a history in reverse insertion order, starting at the given
	 * node.
	 * 
	 * @param <E>
	 */
	public static class HistoryIterator<E> implements Iterator<E> {

		private HistoryNode<E> node;

		private HistoryIterator(HistoryNode<E> start) {
			node = start;
		}

		@Override
		public boolean hasNext() {
			if (node != null) {
				return true;
			}
			return false;
		}

		@Override
		public E next() {
			if (!this.hasNext()) {
				throw new NoSuchElementException();
			}
			E result = node.value;
			// Moves toward older elements. The oldest node's previous is null, which ends
			// iteration.
			node = node.previous;
			return result;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException(
					"Really? As far as I know the only reason for SharedHistoryLinkedList "
							+ "is shared histories as particles are resampled. Why "
							+ "would we remove anything?");
		}

	}

}
