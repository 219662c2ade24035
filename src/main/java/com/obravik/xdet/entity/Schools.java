/*
 * Immutable school list entry holding an id, a display name and an integer no, all fixed at
 * construction.
 */
package com.obravik.xdet.entity;

/**
 * 学校列表项
 */
public class Schools {
	private String id;
	private String name;
	private int no;

	public Schools(String id, String name, int no) {
		this.id = id;
		this.name = name;
		this.no = no;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNo() {
		return no;
	}
}
