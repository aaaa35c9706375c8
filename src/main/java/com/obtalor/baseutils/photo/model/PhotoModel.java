/*
 * Serializable, selectable photo entry keyed by its original path. equals and hashCode both look
 * only at originalPath, so two instances with the same path compare equal whatever their checked
 * state.
 */
package com.obtalor.baseutils.photo.model;

import java.io.Serializable;

public class PhotoModel implements Serializable{

	/**
	 * 原路径
	 */
	private String originalPath;
	/**
	 * 是否选中
	 */
	private boolean checked;


	public PhotoModel() {
		checked=false;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PhotoModel))
			return false;
		PhotoModel other = (PhotoModel) obj;
		// Null-safe path comparison: two null paths count as equal, but a null path and a non-null
		// path do not.
		if (originalPath == null) {
			if (other.originalPath != null)
				return false;
		} else if (!originalPath.equals(other.originalPath))
			return false;
		return true;
	}


	public String getOriginalPath() {
		return originalPath;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((originalPath == null) ? 0 : originalPath.hashCode());
		return result;
	}

	public boolean isChecked() {
		return checked;
	}


	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}
}
