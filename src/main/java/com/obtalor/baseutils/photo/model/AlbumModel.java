/*
 * Mutable holder for one photo album's display data: its name, a recent string, an item count and
 * a checked flag. The count can be set directly or built up one at a time through increaseCount,
 * and checked is read and written through isCheck and setCheck.
 */
package com.obtalor.baseutils.photo.model;

public class AlbumModel {

	private String name;

	private String recent;

	private int count;

	private boolean checked;

	public AlbumModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public AlbumModel(){
		
	}

	public AlbumModel(String name, int count, String recent, boolean checked) {
		this.name = name;
		this.count = count;
		this.recent = recent;
		this.checked = checked;
	}

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public String getRecent() {
		return recent;
	}


	public void setRecent(String recent) {
		this.recent = recent;
	}

	public void increaseCount() {
		count++;
	}

	public boolean isCheck() {
		return checked;
	}

	public void setCheck(boolean isCheck) {
		this.checked = isCheck;
	}

}
