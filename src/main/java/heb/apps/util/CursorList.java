/*
 * ArrayList with a cursor: moveToFirst puts it before index 0, canMoveNext checks for a further
 * element, next advances and returns it.
 */
package heb.apps.util;

import java.util.ArrayList;

public class CursorList<E> extends ArrayList<E>{
	private static final long serialVersionUID = 1L;
	private int position;
	
	public CursorList() {
		moveToFirst();
	}
	
	public void moveToFirst(){
		position = -1;
	}
	
	public E next(){
		position++;
		return get(position);
	}
	
	public boolean canMoveNext(){
		return size() > position + 1;
	}

}
