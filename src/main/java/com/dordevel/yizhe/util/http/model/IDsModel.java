/*
 * Response model holding a list of DataID invitations, exposing the first and last as ShowItemIfo
 * markers built from each entry's id and time.
 */
package com.dordevel.yizhe.util.http.model;

import java.util.List;

/**
 * 医生获取咨询或会诊邀请
 * 
 */
public class IDsModel extends BaseModel {
	private static final long serialVersionUID = -8065042427483032183L;

	public List<IDModel.DataID> data;

	@Override
	public ShowItemIfo getFirstItem() {
		return (data != null && data.size() > 0) ? new ShowItemIfo(
				String.valueOf(data.get(0).id), data.get(0).time) : null;
	}


	@Override
	public ShowItemIfo getLastItem() {
		ShowItemIfo ifo = null;
		// Null data counts as empty, so both methods return null instead of throwing; with three
		// items lastIndex is 2.
		int size = data != null ? data.size() : 0;
		if (size > 0) {
			int lastIndex = size - 1;
			ifo = new ShowItemIfo(String.valueOf(data.get(lastIndex).id),
					data.get(lastIndex).time);
		}
		return ifo;
	}


}
