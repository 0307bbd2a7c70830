/*
 * Plain holder for a category's id, name, order, color and wage, with helpers that read the wage's
 * sign.
 */
package com.eltevo.free.atl.model;

import com.eltevo.free.atl.utils.ColorFormatter;

public class Category {
	private long id;
	private String name;
	private double wage;
	private int order;
	private int color;
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the magnitude only; the sign is read through isPositiveWage, and a wage of 0 makes
	 * hasWage false.
	 */
	public double getAbsoluteWage() {
		return Math.abs(wage);
	}
	public double getWage() {
		return wage;
	}
	public boolean hasWage() {
		return wage != 0;
	}
	public boolean isPositiveWage() {
		return wage > 0;
	}
	public int getOrder() {
		return order;
	}
	public int getColor() {
		return color;
	}
	public void setWage(double wage) {
		this.wage = wage;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setColor(int color) {
		this.color = color;
	}
	@Override
	public String toString() {
		// Renders the color int through ColorFormatter rather than as a raw number.
		return "Category [id=" + id + ", name=" + name + ", wage=" + wage + ", order=" + order + ", color=" + ColorFormatter.format(color) + "]";
	}

}
