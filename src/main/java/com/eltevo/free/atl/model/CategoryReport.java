/*
 * Pairs one category with an interest figure, the time logged in that category and a total
 * duration, all set by whatever builds the report; it computes nothing itself.
 */
package com.eltevo.free.atl.model;

public class CategoryReport {
	private Category category;
	private double interest;
	/**
	 * categoryDuration and totalDuration are set independently, and nothing here keeps the first
	 * at or below the second.
	 */
	private long categoryDuration;
	private long totalDuration;
	public Category getCategory() {
		return category;
	}
	public double getInterest() {
		return interest;
	}
	public long getCategoryDuration() {
		return categoryDuration;
	}
	public long getTotalDuration() {
		return totalDuration;
	}
	public void setInterest(double interest) {
		this.interest = interest;
	}
	public void setCategoryDuration(long categoryDuration) {
		this.categoryDuration = categoryDuration;
	}
	public void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	@Override
	public String toString() {
		return "CategoryReport [category=" + category + ", interest=" + interest + ", categoryDuration=" + categoryDuration + ", totalDuration=" + totalDuration + "]";
	}
}
