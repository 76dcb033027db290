/*
 * Serves district names from a list of DistrictEntity to a wheel, and treats a null list as having
 * zero items.
 */
package com.privivo.ttcd_android.view.date_picker;

import com.privivo.ttcd_android.entity.DistrictEntity;

import java.util.List;

public class DistrictAdapter implements WheelAdapter {

	private List<DistrictEntity> datas;

	public DistrictAdapter(List<DistrictEntity> datas) {
		this.datas = datas;
	}

	@Override
	public int getItemsCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public String getItem(int index) {
		// Stays null when the list is null or empty, or when reading a name throws, as a negative
		// index such as -1 does.
		String district = null;
		try {
			if (datas != null && getItemsCount() != 0) {
				// an index past the item count falls back to the first district
				district = index >= getItemsCount() ? datas.get(0).getName() : datas.get(index).getName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return district;
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}

}
