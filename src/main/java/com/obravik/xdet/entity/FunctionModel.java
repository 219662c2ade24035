/*
 * Immutable school app module record with an id, an int number, a display name and a code, all set
 * once by the constructor.
 */
package com.obravik.xdet.entity;

/**
 * 学校应用模块
 */
public class FunctionModel {
	private String id;
	private int no;
	private String name;
	private String code;

	public FunctionModel(String id, int no, String name, String code) {
		this.id = id;
		this.no = no;
		this.name = name;
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public int getNo() {
		return no;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
